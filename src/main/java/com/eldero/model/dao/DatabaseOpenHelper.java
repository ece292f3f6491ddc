/*
 * Defines the SQLite schema for the app's local store and hands out one shared helper over it. A
 * fresh database gets every table in its newest form from onCreate. An older database is brought
 * forward by onUpgrade, whose switch on the old version falls through case by case, so each later
 * step also runs. Callers such as InfoData reach the database only through getInstance, so they
 * all share this one helper and its schema version.
 */
package com.eldero.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.platform.db.sqlite.BaseDatabaseHelper;

public class DatabaseOpenHelper extends BaseDatabaseHelper {

    /**
     * Name of the database file passed to the base helper; changing it points the helper at a
     * different file and leaves the existing data behind.
     */
    private static final String DATA_NAME = "weimenhu.db";
    /**
     * Schema version compared with the one stored in the database; raising it is what brings
     * onUpgrade into play. Each new step needs a case for the previous version placed after case
     * 10, so the fall-through reaches it.
     */
    private static final int DATA_VERSION = 11;
    /**
     * Filled on the first getInstance call and never reset here.
     */
    private static DatabaseOpenHelper dbHelper2;

    private DatabaseOpenHelper(Context context) {
        super(context, DATA_NAME, null, DATA_VERSION);
    }

    /**
     * The first call builds the helper from its context, and later calls return that same object
     * and ignore the context they pass, so the helper keeps the first caller's context.
     */
    public static DatabaseOpenHelper getInstance(Context context) {
        if (dbHelper2 == null) {
            dbHelper2 = new DatabaseOpenHelper(context);
        }
        return dbHelper2;
    }

    /**
     * Builds every table in its current form in one pass. The column sets here must equal what
     * onUpgrade produces from any older version, since both paths end at version 11. SQLite treats
     * the VARCHAR(n) and INTEGER(n) sizes only as a type affinity and does not enforce the
     * lengths.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // CHANNEL keys on CHANNELID, so a second row with the same channel id is rejected as a
        // constraint violation.
        db.execSQL("CREATE TABLE CHANNEL("// 频道表
                + "CHANNELID INTEGER(10) NOT NULL,"// 频道id
                + "CHANNELINFO VARCHAR(1000)," // 频道简介
                + "CHANNELNAME VARCHAR(100)," // 频道名称
                + "haveNew VARCHAR(100)," // 是否有更新过
                + "CHANNELPIC VARCHAR(255),"// 频道图片
                + "FLAG VARCHAR(10)," // 是否订阅的标志位
                + "RESIDS VARCHAR(255)," // 该频道下面包含的资源栏目
                + "PRIMARY KEY (CHANNELID)"// 主键
                + ");");
        // RESOURCE keys on RESOURCEID; PARRESOURCEID refers back into this same table, but no
        // foreign key is declared, so the database does not check that the parent row exists.
        db.execSQL("CREATE TABLE RESOURCE("// 资源栏目表
                + "RESOURCEID INTEGER(10) NOT NULL,"// 资源栏目id
                + "RESOURCENAME VARCHAR(100)," // 资源栏目名称
                + "RESOURCEPIC VARCHAR(255)," // 资源栏目默认图片
                + "haveNew VARCHAR(100)," // 是否有更新过
                + "RESOURCECATEPIC VARCHAR(255)," // 分类图片
                + "RESOURCEBACKGROUNDPIC VARCHAR(255),"// 资源栏目背景图片
                + "RESFIRSTINFO VARCHAR(1000),"// 资源栏目最新一条信息
                + "PARRESOURCEID INTEGER(100)," // 所属父栏目id
                + "FLAG VARCHAR(10)," // 是否是分类的标志位
                + "CONTENTTYPE VARCHAR(10)," // 该分类下有无子分类标志
                + "COLUMNSTATUS VARCHAR(10)," // 栏目最近更新状态标志
                + "SUBNUM VARCHAR(10)," // 栏目订阅状态标志
                + "SUBSCRIBE VARCHAR(100)," // 栏目订阅状态标志
                + "TIME VARCHAR(100),"
                + "C_TYPE VARCHAR(100)," // 列表栏目类型
                + "HUDONGTYPE VARCHAR(100),"// 互动类型
                + " URL VARCHAR(100)," // 资源内容获取的地址
                + " SHOWTYPE VARCHAR(10)," // 资源栏目是否显示
                + "INFOTYPE VARCHAR(10)," // 信息展现形式
                + " PRIMARY KEY (RESOURCEID)"
                + ");");
        // The two-column key lets one resource belong to many channels, but at most once per
        // channel.
        db.execSQL("CREATE TABLE CHANNELRES("// 频道与资源表字段表
                + "CHANNELID INTEGER(10) NOT NULL,"// 外键，channel的表关联主键id
                + "RESOURCEID INTEGER(10) ,"// 外键，resource的表关联主键id
                + "ORDERID INTEGER(10)," // 顺序字段
                + "CHANNELTYPE INTEGER(10)," // 频道类型
                + "C_TYPE VARCHAR(10),"
                + "PRIMARY KEY (CHANNELID, RESOURCEID)"// 主键
                + ");");
        // One COLLECTION row per INFOID, stored as text; getInfoById in InfoData passes the same
        // info id to CollectionData.isExist to set an item's collected flag.
        db.execSQL("CREATE TABLE COLLECTION("// 收藏表
                + "INFOID Text NOT NULL,"// 信息id
                + "INFOTITLE VARCHAR(300),"// 资讯title
                + "INFOFROM VARCHAR(100)," // 资讯来源
                + "INFOPIC VARCHAR(255)," // 资讯小图片
                + "INFORESOURCEID INTEGER(10)," // 资讯所属资源栏目ID
                + "INFOSTATUS VARCHAR(100)," // 资讯状态
                + "INFOSUBTEXT VARCHAR(1000)," // 摘要
                + "INFOCONTENTTEXT VARCHAR(1000)," // 具体内容
                + "INFOTIME VARCHAR(100)," // 资讯更新时间
                + "WEIBOFROM VARCHAR(1000)," // 微博来源
                + "INSERTTIME VARCHAR(100)," // 收藏的时间
                + "INFOTITLEURL VARCHAR(255)," // 资讯url
                + "INFOBIGPIC VARCHAR(255)," // 资讯大图片
                + "POILOCATION TEXT,"// 坐标
                + "POITYPE VARCHAR(10),"// 坐标位置类型
                + "ADDRESS TEXT,"// 地址
                + "TYPE VARCHAR(10)," // 收藏类型
                + "PRIMARY KEY (INFOID)" + ");");
        // INFO is the table InfoData reads and writes. INFORESOURCEID cannot be null, so every
        // cached item must name its resource column, and InfoData writes the text "false" and
        // "true" into ISREAD rather than numbers.
        db.execSQL("CREATE TABLE INFO("// 资讯表
                + "INFOID VARCHAR(100) NOT NULL,"// 资讯id
                + "INFOTITLE VARCHAR(255),"// 资讯主题
                + "INFOFROM VARCHAR(100)," // 资讯来源
                + "INFOPIC VARCHAR(255)," // 资讯小图片
                + "KEY VARCHAR(100)," //存储的key
                + "TOPID INTEGER(10),"//是否置顶
                + "ORDERID INTEGER(10)," //排序
                + "INFOBIGPIC VARCHAR(255)," // 资讯大图片
                + "INFORESOURCEID INTEGER(10) NOT NULL," // 资讯所属资源分类ID
                + "INFOSTATUS VARCHAR(10)," // 资讯状态字段
                + "INFOSUBTEXT VARCHAR(1000)," // 摘要
                + "INFOCONTENTTEXT VARCHAR(1000)," // 具体内容
                + "INFOTIME VARCHAR(100)," // 资讯更新时间
                + "INFOTITLEURL VARCHAR(255)," // 资讯url
                + "INSERTTIME VARCHAR(100)," // 数据入库时间
                + "WEIBOFROM VARCHAR(1000)," // 微博来源
                + "headUrl Text," // 微博头像
                + "INFOVIDEOPATH VARCHAR(255)," // 视频路径
                + "INFOAUDIOPATH VARCHAR(255)," // 音频路径
                + "ISREAD TEXT,"// 是否已读
                + "POILOCATION TEXT,"// 坐标
                + "POITYPE VARCHAR(10),"// 坐标位置类型
                + "ADDRESS TEXT,"// 地址
                + "PRIMARY KEY (INFOID)" + ");");
        // COMMENTINFOID names the info item as a plain column, with no declared link to INFO.
        db.execSQL("CREATE TABLE COMMENT("// 评论表
                + "COMMENTID VARCHAR(100) NOT NULL, "// 评论唯一标识id
                + "COMMENTINFOID VARCHAR(100), " // 评论所属信息
                + "COMMENTNAME VARCHAR(100), " // 评论发布者姓名
                + "COMMENTTEXT VARCHAR(100)," // 评论内容
                + "COMMENTTIME VARCHAR(255)," // 评论发布时间
                + "PRIMARY KEY (COMMENTID)" + ");");
        // push rows get tid from AUTOINCREMENT, so SQLite does not reuse the id of a deleted row.
        db.execSQL("CREATE TABLE push("
                + "tid INTEGER PRIMARY KEY AUTOINCREMENT, " // 本地id
                + "info_id INTEGER, " // 分类资源ID
                + "info_title TEXT," // 消息主题
                + "info_url TEXT, "// 消息链接
                + "info_type TEXT, "// 分类类型
                + "subtext TEXT, "// 摘要
                + "content TEXT, "// 消息内容
                + "info_time TEXT, "// 消息更新时间
                + "attachment VARCHAR(255), "// 附件（音频，视频，图片）
                + "is_readed TEXT ," // 是否已读
                + "classficationId TEXT);");// 分类ID
        // pushsorts uses the same tid scheme as push; in upgraded databases its publicsort column
        // only arrives in case 10.
        db.execSQL("CREATE TABLE pushsorts("
                + "tid INTEGER PRIMARY KEY AUTOINCREMENT, " // 本地id
                + "id TEXT, " // 资源ID
                + "name TEXT," // 名称
                + "order_id TEXT, "// 序号
                + "state TEXT, "// 状态
                + "is_checked TEXT,"// 是否选中
                + "publicsort TEXT);");// 公众号状态
    }

    /**
     * Runs the switch from oldVersion onward. Cases carry no break, so an old version of 8 runs
     * case 8, then 9, then 10: SHOWTYPE, then HUDONGTYPE and the six location columns, then TYPE,
     * INFOTYPE and publicsort. An oldVersion with no matching case runs nothing. ALTER TABLE
     * appends columns, so upgraded tables end with the same columns as onCreate but in a different
     * order; readers therefore need to select columns by name.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            // Version 1 drops and rebuilds the four core tables, so rows cached in INFO, RESOURCE,
            // CHANNELRES and CHANNEL are lost. COLLECTION is neither dropped nor created here.
            case 1:
                db.execSQL("drop table INFO");
                db.execSQL("drop table RESOURCE");
                db.execSQL("drop table CHANNELRES");
                db.execSQL("drop table CHANNEL");
                // These creates use the older column sets. The ALTER TABLE steps from case 4
                // onward, reached by fall-through, add the missing INFO, RESOURCE, CHANNEL and
                // CHANNELRES columns.
                db.execSQL("CREATE TABLE INFO("// 资讯表
                        + "INFOID VARCHAR(100) NOT NULL,"// 资讯id
                        + "INFOTITLE VARCHAR(255)," // 资讯主题
                        + "INFOFROM VARCHAR(100)," // 资讯来源
                        + "INFOPIC VARCHAR(255)," // 资讯小图片
                        + "INFOBIGPIC VARCHAR(255)," // 资讯大图片
                        + "INFORESOURCEID INTEGER(10) NOT NULL," // 资讯所属资源分类ID
                        + "INFOSTATUS VARCHAR(10)," // 资讯状态字段
                        + "INFOSUBTEXT VARCHAR(1000)," // 摘要
                        + "INFOTIME VARCHAR(100)," // 资讯更新时间
                        + "INFOTITLEURL VARCHAR(255)," // 资讯url
                        + "INSERTTIME VARCHAR(100)," // 数据入库时间
                        + "INFOVIDEOPATH VARCHAR(255)," // 视频路径
                        + "INFOAUDIOPATH VARCHAR(255)," // 音频路径
                        + "ISREAD TEXT, " // 是否已读
                        + "PRIMARY KEY (INFOID)" + ");");
                db.execSQL("CREATE TABLE RESOURCE("// 资源栏目表
                        + "RESOURCEID INTEGER(10) NOT NULL,"// 资源栏目id
                        + "RESOURCENAME VARCHAR(100)," // 资源栏目名称
                        + "RESOURCEPIC VARCHAR(255)," // 资源栏目默认图片
                        + "RESOURCECATEPIC VARCHAR(255)," // 分类图片
                        + "RESOURCEBACKGROUNDPIC VARCHAR(255),"// 资源栏目背景图片
                        + "RESFIRSTINFO VARCHAR(1000),"// 资源栏目最新一条信息
                        + "PARRESOURCEID INTEGER(100),"// 所属父栏目id
                        + "FLAG VARCHAR(10)," // 是否是分类的标志位
                        + "CONTENTTYPE VARCHAR(10)," // 该分类下有无子分类标志
                        + "COLUMNSTATUS VARCHAR(10)," // 栏目最近更新状态标志
                        + "SUBNUM VARCHAR(10)," // 栏目订阅状态标志
                        + "SUBSCRIBE VARCHAR(100),"// 栏目订阅状态标志
                        + "TIME VARCHAR(100),"
                        + "C_TYPE VARCHAR(100),"// 列表栏目类型
                        + " URL VARCHAR(100)," // 资源内容获取的地址
                        + "PRIMARY KEY (RESOURCEID)"
                        + ");");
                db.execSQL("CREATE TABLE CHANNELRES("// 频道与资源表字段表
                        + "CHANNELID INTEGER(10) NOT NULL,"// 外键，channel的表关联主键id
                        + "RESOURCEID INTEGER(10) ,"// 外键，resource的表关联主键id
                        + "ORDERID INTEGER(10)," // 顺序字段
                        + "C_TYPE VARCHAR(10),"
                        + "PRIMARY KEY (CHANNELID, RESOURCEID)"// 主键
                        + ");");
                db.execSQL("CREATE TABLE CHANNEL("// 频道表
                        + "CHANNELID INTEGER(10) NOT NULL,"// 频道id
                        + "CHANNELINFO VARCHAR(1000)," // 频道简介
                        + "CHANNELNAME VARCHAR(100)," // 频道名称
                        + "CHANNELPIC VARCHAR(255),"// 频道图片
                        + "FLAG VARCHAR(10)," // 是否订阅的标志位
                        + "RESIDS VARCHAR(255)," // 该频道下面包含的资源栏目
                        + "PRIMARY KEY (CHANNELID)"// 主键
                        + ");");
                db.execSQL("CREATE TABLE COMMENT("// 评论表
                        + "COMMENTID VARCHAR(100) NOT NULL, "// 评论唯一标识id
                        + "COMMENTINFOID VARCHAR(100), " // 评论所属信息
                        + "COMMENTNAME VARCHAR(100), " // 评论发布者姓名
                        + "COMMENTTEXT VARCHAR(100)," // 评论内容
                        + "COMMENTTIME VARCHAR(255)," // 评论发布时间
                        + "PRIMARY KEY (COMMENTID)" + ");");
                // Cases 2 and 3 repeat this create and the pushsorts one with IF NOT EXISTS, so
                // falling through leaves the tables made here as they are.
                db.execSQL("CREATE TABLE push("
                        + "tid INTEGER PRIMARY KEY AUTOINCREMENT, " // 本地id
                        + "info_id INTEGER, " // 分类资源ID
                        + "info_title TEXT," // 消息主题
                        + "info_url TEXT, "// 消息链接
                        + "info_type TEXT, "// 分类类型
                        + "subtext TEXT, "// 摘要
                        + "content TEXT, "// 消息内容
                        + "info_time TEXT, "// 消息更新时间
                        + "attachment VARCHAR(255), "// 附件（音频，视频，图片）
                        + "is_readed TEXT ," // 是否已读
                        + "classficationId TEXT);");// 分类ID
                db.execSQL("CREATE TABLE pushsorts("
                        + "tid INTEGER PRIMARY KEY AUTOINCREMENT, " // 本地id
                        + "id TEXT, " // 资源ID
                        + "name TEXT," // 名称
                        + "order_id TEXT, "// 序号
                        + "state TEXT, "// 状态
                        + "is_checked TEXT);");// 是否选中
            // Version 2 adds the comment and push tables. IF NOT EXISTS lets the same statements
            // run without error after case 1 has already made them.
            case 2:
                db.execSQL("CREATE TABLE IF NOT EXISTS COMMENT("// 评论表
                        + "COMMENTID VARCHAR(100) NOT NULL, "// 评论唯一标识id
                        + "COMMENTINFOID VARCHAR(100), " // 评论所属信息
                        + "COMMENTNAME VARCHAR(100), " // 评论发布者姓名
                        + "COMMENTTEXT VARCHAR(100)," // 评论内容
                        + "COMMENTTIME VARCHAR(255)," // 评论发布时间
                        + "PRIMARY KEY (COMMENTID)" + ");");
                db.execSQL("CREATE TABLE IF NOT EXISTS push("
                        + "tid INTEGER PRIMARY KEY AUTOINCREMENT, " // 本地id
                        + "info_id INTEGER, " // 分类资源ID
                        + "info_title TEXT," // 消息主题
                        + "info_url TEXT, "// 消息链接
                        + "info_type TEXT, "// 分类类型
                        + "subtext TEXT, "// 摘要
                        + "content TEXT, "// 消息内容
                        + "info_time TEXT, "// 消息更新时间
                        + "attachment VARCHAR(255), "// 附件（音频，视频，图片）
                        + "is_readed TEXT ," // 是否已读
                        + "classficationId TEXT);");// 分类ID
                db.execSQL("CREATE TABLE IF NOT EXISTS pushsorts("
                        + "tid INTEGER PRIMARY KEY AUTOINCREMENT, " // 本地id
                        + "id TEXT, " // 资源ID
                        + "name TEXT," // 名称
                        + "order_id TEXT, "// 序号
                        + "state TEXT, "// 状态
                        + "is_checked TEXT);");// 是否选中
            // When reached by fall-through from case 1 or 2, both tables already exist and these
            // statements do nothing.
            case 3:
                db.execSQL("CREATE TABLE IF NOT EXISTS push("
                        + "tid INTEGER PRIMARY KEY AUTOINCREMENT, " // 本地id
                        + "info_id INTEGER, " // 分类资源ID
                        + "info_title TEXT," // 消息主题
                        + "info_url TEXT, "// 消息链接
                        + "info_type TEXT, "// 分类类型
                        + "subtext TEXT, "// 摘要
                        + "content TEXT, "// 消息内容
                        + "info_time TEXT, "// 消息更新时间
                        + "attachment VARCHAR(255), "// 附件（音频，视频，图片）
                        + "is_readed TEXT ," // 是否已读
                        + "classficationId TEXT);");// 分类ID
                db.execSQL("CREATE TABLE IF NOT EXISTS pushsorts("
                        + "tid INTEGER PRIMARY KEY AUTOINCREMENT, " // 本地id
                        + "id TEXT, " // 资源ID
                        + "name TEXT," // 名称
                        + "order_id TEXT, "// 序号
                        + "state TEXT, "// 状态
                        + "is_checked TEXT);");// 是否选中
            // From here on, every step adds a column. SQLite rejects adding a column that already
            // exists, so each case assumes the database is exactly at that version.
            case 4:
                db.execSQL("ALTER TABLE INFO ADD INFOCONTENTTEXT VARCHAR(1000) default NULL");
                db.execSQL("ALTER TABLE INFO ADD WEIBOFROM VARCHAR(1000) default NULL");
            // Altering COLLECTION here relies on that table already existing in the older
            // database, since this method never creates it.
            case 5:
                db.execSQL("ALTER TABLE CHANNELRES ADD CHANNELTYPE INTEGER(10) default NULL");
                db.execSQL("ALTER TABLE COLLECTION ADD INFOCONTENTTEXT VARCHAR(1000) default NULL");
                db.execSQL("ALTER TABLE COLLECTION ADD WEIBOFROM VARCHAR(1000) default NULL");
            // headUrl has no default clause, which in SQLite still leaves existing rows NULL, just
            // like the explicit default NULL columns.
            case 6:
                db.execSQL("ALTER TABLE CHANNEL ADD haveNew VARCHAR(100) default NULL");
                db.execSQL("ALTER TABLE RESOURCE ADD haveNew VARCHAR(100) default NULL");
                db.execSQL("ALTER TABLE INFO ADD headUrl Text");
            // These are the key, topid and orderid columns that getInfoById selects and sorts on
            // for type "r".
            case 7:
                db.execSQL("ALTER TABLE INFO ADD KEY VARCHAR(100) default NULL");
                db.execSQL("ALTER TABLE INFO ADD TOPID INTEGER(10) default NULL");
                db.execSQL("ALTER TABLE INFO ADD ORDERID INTEGER(10) default NULL");
            case 8:
                db.execSQL("ALTER TABLE RESOURCE ADD SHOWTYPE VARCHAR(10) default NULL");
            // The location columns go into both INFO and COLLECTION, so the two tables keep
            // parallel fields.
            case 9:
                db.execSQL("ALTER TABLE RESOURCE ADD HUDONGTYPE VARCHAR(100) default NULL");
                db.execSQL("ALTER TABLE INFO ADD POILOCATION TEXT default NULL");
                db.execSQL("ALTER TABLE INFO ADD POITYPE VARCHAR(10) default NULL");
                db.execSQL("ALTER TABLE INFO ADD ADDRESS TEXT default NULL");
                db.execSQL("ALTER TABLE COLLECTION ADD POILOCATION TEXT default NULL");
                db.execSQL("ALTER TABLE COLLECTION ADD POITYPE VARCHAR(10) default NULL");
                db.execSQL("ALTER TABLE COLLECTION ADD ADDRESS TEXT default NULL");
            // An upgrade from version 10 runs only these three statements.
            case 10:
                db.execSQL("ALTER TABLE COLLECTION ADD TYPE VARCHAR(10) default NULL");
                db.execSQL("ALTER TABLE RESOURCE ADD INFOTYPE VARCHAR(10) default NULL");
                db.execSQL("ALTER TABLE pushsorts ADD publicsort TEXT default NULL");
        }
    }
}
