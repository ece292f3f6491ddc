/*
 * Stores and reads cached info items in the INFO table through the shared DatabaseOpenHelper,
 * mapping between InfoEntity objects and rows. Writes build a ContentValues map from the entity;
 * the list insert checks isExist for each id first, and updates leave the read flag untouched.
 * getInfoById reads a page of items for one or more resource columns and fills each item's read
 * flag from the ISREAD text and its collected flag from CollectionData. The other methods mark
 * items read, delete rows, test for any data and summarise the newest time per resource.
 */
package com.eldero.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.appcore.StringUtils;
import com.eldero.model.entity.InfoEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoData {

    /**
     * Always the singleton from getInstance, so every InfoData works on the same helper.
     */
    private DatabaseOpenHelper dbOpenHelper;

    public InfoData(Context context) {
        dbOpenHelper = DatabaseOpenHelper.getInstance(context);
    }

    /**
     * 插入资讯信息数据
     */

    public boolean insertInfo(InfoEntity infoEntity) {
        // Every new row starts unread, because the map sets isread to "false". An insert result of
        // -1 is taken as failure and any other value as success.
        ContentValues values = this
                .getContentValuesInsertCollection(infoEntity);
        long result = dbOpenHelper.insert("info", null, values);
        return result == -1 ? false : true;
    }

    /**
     * Maps one entity onto every INFO column. The lowercase keys match the uppercase column names
     * because SQLite compares identifiers without regard to case.
     */
    private ContentValues getContentValuesInsertCollection(
            InfoEntity infoEntity) {
        ContentValues values = new ContentValues();
        values.put("infoid", infoEntity.getI_id());
        values.put("infotitle", infoEntity.getVc_infotitle());
        values.put("infofrom", infoEntity.getVc_infofrom());
        values.put("weibofrom", infoEntity.getVc_weibofrom());
        values.put("infopic", infoEntity.getVc_infopic());
        values.put("infobigpic", infoEntity.getVc_infobigpic());
        values.put("inforesourceid", infoEntity.getI_inforesourceid());
        values.put("infostatus", infoEntity.getVc_infostatus());
        values.put("infosubtext", infoEntity.getVc_infosubtext());
        values.put("infocontenttext", infoEntity.getVc_infocontenttext());
        values.put("infotime", infoEntity.getVc_infotime());
        values.put("infotitleurl", infoEntity.getVc_infotitleurl());
        values.put("inserttime", infoEntity.getVc_inserttime());
        values.put("infovideopath", infoEntity.getVc_infovideopath());
        values.put("infoaudiopath", infoEntity.getVc_infoaudiopath());
        values.put("headUrl", infoEntity.getHeadUrl());
        values.put("isread", "false");
        values.put("key", infoEntity.getKey());
        values.put("topid", infoEntity.getTopId());
        values.put("orderid", infoEntity.getOrderid());
        values.put("poilocation", infoEntity.getVc_poiLocation());
        values.put("poitype", infoEntity.getPoiType());
        values.put("address", infoEntity.getAddress());
        return values;
    }

    /**
     * 更新资讯用的字段值，不包含已读状态
     */
    private ContentValues getContentValuesUpdateInfoNoRead(
            InfoEntity infoEntity) {
        // Same columns as the insert map minus isread, so updateInfo rewrites an item's content
        // while its read state stays.
        ContentValues values = new ContentValues();
        values.put("infoid", infoEntity.getI_id());
        values.put("infotitle", infoEntity.getVc_infotitle());
        values.put("infofrom", infoEntity.getVc_infofrom());
        values.put("weibofrom", infoEntity.getVc_weibofrom());
        values.put("infopic", infoEntity.getVc_infopic());
        values.put("infobigpic", infoEntity.getVc_infobigpic());
        values.put("inforesourceid", infoEntity.getI_inforesourceid());
        values.put("infostatus", infoEntity.getVc_infostatus());
        values.put("infosubtext", infoEntity.getVc_infosubtext());
        values.put("infocontenttext", infoEntity.getVc_infocontenttext());
        values.put("infotime", infoEntity.getVc_infotime());
        values.put("infotitleurl", infoEntity.getVc_infotitleurl());
        values.put("inserttime", infoEntity.getVc_inserttime());
        values.put("infovideopath", infoEntity.getVc_infovideopath());
        values.put("infoaudiopath", infoEntity.getVc_infoaudiopath());
        values.put("key", infoEntity.getKey());
        values.put("topid", infoEntity.getTopId());
        values.put("orderid", infoEntity.getOrderid());
        values.put("poilocation", infoEntity.getVc_poiLocation());
        values.put("poitype", infoEntity.getPoiType());
        values.put("address", infoEntity.getAddress());
        return values;
    }

    /**
     * 插入一堆数据资讯
     */
    public boolean insertInfo(ArrayList<InfoEntity> infoEntityList) {
        // Returns false for a null or empty list. An entry is inserted only when isExist finds no
        // row with its id, so a cached id keeps its old content even if the new entity differs.
        // The single-insert results are not collected, so true means the loop ended without an
        // exception. For example, three entries of which two already exist insert one row and
        // return true.
        boolean flag = false;
        if (infoEntityList == null || infoEntityList.size() == 0) {
            flag = false;
        } else {
            try {
                for (int i = 0; i < infoEntityList.size(); i++) {
                    if (!isExist(String.valueOf(infoEntityList.get(i).getI_id()))) { // 判断不存在才插入数据库
                        this.insertInfo(infoEntityList.get(i));
                    }
                }
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 更新Info
     */
    public boolean updateInfo(InfoEntity infoEntity) {
        // Matches by infoid and writes every column except isread. Returns true only when at least
        // one row changed, so an id not yet stored gives false and inserts nothing.
        ContentValues values = this
                .getContentValuesUpdateInfoNoRead(infoEntity);
        String whereClause = "infoid = ?";
        String[] whereArgs = {infoEntity.getI_id()};
        long result = dbOpenHelper.update("info", values, whereClause,
                whereArgs);
        return result > 0 ? true : false;
    }

    /**
     * 部分字段的更新值
     */
    private ContentValues getContentValuesUpdateInfo(InfoEntity infoEntity) {
        ContentValues values = new ContentValues();
        values.put("infoid", infoEntity.getI_id());
        values.put("infotitle", infoEntity.getVc_infotitle());
        values.put("infosubtext", infoEntity.getVc_infosubtext());
        values.put("infotime", infoEntity.getVc_infotime());
        values.put("infopic", infoEntity.getVc_infopic());
        values.put("infotitleurl", infoEntity.getVc_infotitleurl());
        values.put("infobigpic", infoEntity.getVc_infobigpic());
        values.put("infovideopath", infoEntity.getVc_infovideopath());
        values.put("infoaudiopath", infoEntity.getVc_infoaudiopath());
        return values;
    }

    /**
     * 根据资源栏目id分页返回信息，r按置顶和排序，c按时间排序
     *
     * @param resourceId 资源栏目id，多个以逗号分隔
     * @param size       每页数量
     * @param page       页码
     * @param type       r 或 c
     */
    public ArrayList<InfoEntity> getInfoById(String resourceId, int size,
                                             int page, String type) {
        // resourceId is pasted into the IN clause as text, so it must already be a list of numeric
        // ids such as "3,7". Null or empty returns an empty list before any query, and only type
        // "r" or "c" sets up a query.
        ArrayList<InfoEntity> infoList = new ArrayList<InfoEntity>();
        Cursor cursor = null;
        if (resourceId == null || resourceId.equals("")) {
            return infoList;
        }
        //显示默认第一页
        if (page < 1) {
            page = 1;
        }
        // page becomes a row offset: page 3 with size 20 gives 40, and the limit text "40,20"
        // skips 40 rows and returns the next 20. A page below 1 was raised to 1 first, so the
        // offset starts at 0.
        page = (page - 1) * size;
        // "r" selects 23 columns with the highest topid first, then the highest orderid. "c"
        // selects only the first 17 and orders by infotime as text, newest first.
        if ("r".equals(type)) {
            cursor = dbOpenHelper.query("info", new String[]{"infoid",
                            "infotitle", "infofrom", "infopic", "infobigpic",
                            "inforesourceid", "infostatus", "infosubtext",
                            "infocontenttext", "infotime", "infotitleurl",
                            "inserttime", "infovideopath", "infoaudiopath",
                            "weibofrom", "isread", "headUrl", "key", "topid", "orderid",
                            "poilocation", "poitype", "address"},
                    "inforesourceid IN(" + resourceId + ")", null, null, null,
                    "topid desc,orderid desc", page + "," + size);
        } else if ("c".equals(type)) {
            cursor = dbOpenHelper.query("info", new String[]{"infoid",
                            "infotitle", "infofrom", "infopic", "infobigpic",
                            "inforesourceid", "infostatus", "infosubtext",
                            "infocontenttext", "infotime", "infotitleurl",
                            "inserttime", "infovideopath", "infoaudiopath",
                            "weibofrom", "isread", "headUrl"},
                    "inforesourceid IN(" + resourceId + ")", null, null, null,
                    "infotime desc", page + "," + size);
        }
        // Cursor indexes follow the projection order above, not the table's column order, which
        // differs between fresh and upgraded databases.
        while (cursor.moveToNext()) {
            InfoEntity info = new InfoEntity();
            info.setI_id(cursor.getString(0));
            info.setVc_infotitle(StringUtils.trimNullable(cursor.getString(1)));
            info.setVc_infofrom(StringUtils.trimNullable(cursor.getString(2)));
            info.setVc_infopic(StringUtils.trimNullable(cursor.getString(3)));
            info.setVc_infobigpic(StringUtils.trimNullable(cursor.getString(4)));
            info.setI_inforesourceid(cursor.getInt(5));
            info.setVc_infostatus(StringUtils
                    .trimNullable(cursor.getString(6)));
            info.setVc_infosubtext(StringUtils
                    .trimNullable(cursor.getString(7)));
            info.setVc_infocontenttext(StringUtils.trimNullable(cursor.getString(8)));
            info.setVc_infotime(StringUtils.trimNullable(cursor.getString(9)));
            info.setVc_infotitleurl(StringUtils.trimNullable(cursor.getString(10)));
            info.setVc_inserttime(StringUtils
                    .trimNullable(cursor.getString(11)));
            info.setVc_infovideopath(StringUtils.trimNullable(cursor.getString(12)));
            info.setVc_infoaudiopath(StringUtils.trimNullable(cursor.getString(13)));
            info.setVc_weibofrom(StringUtils.trimNullable(cursor.getString(14)));
            String isread = cursor.getString(15);
            info.setHeadUrl(StringUtils.trimNullable(cursor.getString(16)));
            // Indexes 17 to 22 exist only in the "r" projection, so "c" items leave the key,
            // topid, orderid and location fields unset.
            if ("r".equals(type)) {
                info.setKey(StringUtils.trimNullable(cursor.getString(17)));
                info.setTopId(StringUtils.trimNullable(cursor.getString(18)));
                info.setOrderid(StringUtils.trimNullable(cursor.getString(19)));
                info.setVc_poiLocation(StringUtils.trimNullable(cursor.getString(20)));
                info.setPoiType(cursor.getInt(21));
                info.setAddress(StringUtils.trimNullable(cursor.getString(22)));
            }
            // Only the exact text "true" written by isRead counts as read; "false", NULL or
            // anything else gives false.
            if ("true".equals(isread)) {
                info.setB_isRead(true);
            } else {
                info.setB_isRead(false);
            }
            // A new CollectionData is made for each row with the application context and asked by
            // info id, so a page of n rows runs n extra lookups.
            CollectionData collectionData = new CollectionData(
                    WeimenHuApp.appContext);
            if (collectionData.isExist(cursor.getString(0))) {
                info.setB_isCollect(true);
            } else {
                info.setB_isCollect(false);
            }
            infoList.add(info);
        }
        cursor.close();
        return infoList;
    }

    /**
     * 判断资讯存在不存在
     *
     * @param infoId 资讯id
     */
    public boolean isExist(String infoId) {
        // Binds infoId as a parameter, and any matching row means the item exists. If reading the
        // cursor throws, the method returns false, and the finally block still closes the cursor.
        boolean isExist = false;
        String sql = "SELECT infoid FROM info WHERE infoid = ?";
        Cursor cursor = dbOpenHelper.query(sql, new String[]{infoId});
        try {
            if (cursor.moveToNext()) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            cursor.close();
        }
        return isExist;
    }

    /**
     * 删除所有信息记录
     */
    public void deleteInfoAll() {
        // Empties INFO entirely; a failure is printed and swallowed, so callers get no signal.
        try {
            String sql = "DELETE FROM info";
            dbOpenHelper.execSQL(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据资源栏目id,删除信息
     */
    public void deleteInfobyResId(int resId) {
        // Deletes every cached item of one resource column, binding resId as an Integer argument;
        // any exception is dropped without logging.
        try {
            String sql = "DELETE FROM info where inforesourceid = ?";
            dbOpenHelper.execSQL(sql, new Integer[]{resId});
        } catch (Exception e) {
        }
    }

    /**
     * 标记信息已读
     *
     * @param infoId 信息id
     */
    public boolean isRead(String infoId) {
        // Writes isread as "true", the text getInfoById tests for. Returns true only if a row with
        // that id was updated.
        ContentValues values = this.getContentValuesIsRead();
        String whereClause = "infoid = ?";
        String[] whereArgs = {infoId};
        long result = dbOpenHelper.update("info", values, whereClause,
                whereArgs);
        return result > 0 ? true : false;
    }

    private ContentValues getContentValuesIsRead() {
        ContentValues values = new ContentValues();
        values.put("isread", "true");
        return values;
    }

    public static boolean isNext = false;

    /**
     * 返回各资源栏目最新信息时间和对应的资源栏目id，均以逗号分隔
     */
    public HashMap<String, String> getResSinceInfoTimes() {
        // Builds two parallel comma lists from one row per resource. Rows (t1, 3) and (t2, 7) give
        // "t1,t2" under resSinceInfoTimes and "3,7" under resIds, so the nth time belongs to the
        // nth id.
        HashMap<String, String> resMap = new HashMap<String, String>();
        Cursor cursor = null;
        StringBuffer times = new StringBuffer();
        StringBuffer resIds = new StringBuffer();
        String time = "";
        String id = "";
        try {
            // Selects one row per resource holding its newest infotime, ordered by
            // resource id. max() compares the times as text.
            String sql = "Select max(infotime),inforesourceid From MAIN.[INFO] group by inforesourceid having max(infotime) is not null order by inforesourceid asc";
            cursor = dbOpenHelper.query(sql, null);
            while (cursor.moveToNext()) {
                times.append(StringUtils.trimNullable(cursor.getString(0)));
                times.append(",");
                resIds.append(cursor.getInt(1));
                resIds.append(",");
            }
            // Drops the trailing comma. With no rows the length is 0, so substring(0, -1) throws,
            // the catch prints it, and the finally block stores both entries as empty strings.
            time = times.toString().substring(0, times.length() - 1);
            id = resIds.toString().substring(0, resIds.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            resMap.put("resSinceInfoTimes", time);
            resMap.put("resIds", id);
            cursor.close();
        }
        return resMap;
    }


    public boolean isHaveData() {
        Cursor cursor;
        // Fetches every row and column of INFO and walks the whole cursor; the result is true when
        // at least one row exists.
        cursor = dbOpenHelper.query("info", null, null, null, null, null, null);
        boolean isHave = false;
        while (cursor.moveToNext()) {
            isHave = true;
        }
        cursor.close();
        return isHave;
    }
}
