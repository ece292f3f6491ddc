/*
 * Gives DAO classes insert, update, delete, query and execSQL calls that all run against the
 * database from getWritableDatabase(), so callers never hold an SQLiteDatabase. SQLiteOpenHelper
 * opens the database on the first call and reuses it after that. Subclasses still supply onCreate
 * and onUpgrade for the schema.
 */
package com.eldero.platform.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类的基类：各 DAO 通过它的方法读写数据库，不直接拿 SQLiteDatabase。
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

	public BaseDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase reports an error.
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/**
	 * Returns the number of rows changed; a null whereClause updates every row of the table.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * Returns the number of rows removed; a null whereClause removes every row.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * 执行查询语句（rawQuery）。
	 */
	public Cursor query(String sql, String[] selectionArgs) {
		// Even reads use the writable database. The caller owns the returned Cursor and must close
		// it.
		return getWritableDatabase().rawQuery(sql, selectionArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
	}

	/**
	 * 执行非查询语句；bindArgs 为 null 时不带参数。
	 */
	public void execSQL(String sql, Object[] bindArgs) {
		if (bindArgs == null) {
			getWritableDatabase().execSQL(sql);
		} else {
			getWritableDatabase().execSQL(sql, bindArgs);
		}
	}
}
