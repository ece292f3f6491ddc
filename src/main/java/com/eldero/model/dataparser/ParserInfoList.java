/*
 * Stores info-list JSON into InfoData as one upserted row per title of each resource, and records
 * in isNext whether the server reports a further page. The type "r" or "c" selects which
 * resource-id key is read first. Only "r" takes the key, orderid, topid and POI fields. For "r", a
 * key that differs from Infolist.firstInfoKey clears the resource's stored info before its titles
 * are written. "outime" leaves both the stored data and isNext untouched.
 */
package com.eldero.model.dataparser;

import com.eldero.android.base.jmportal.activity.Infolist;
import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.model.dao.InfoData;
import com.eldero.model.entity.InfoEntity;
import com.tencent.mm.a.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserInfoList {


    /**
     * Shared static paging flag. It is true only when "isnext" equals 1, and false when "isnext"
     * has another value or "resource" is absent. It keeps its previous value when "resource" is
     * present but "isnext" is not.
     */
    public static boolean isNext;

    /**
     * 解析直接信息供给或者栏目信息列表
     */
    public static void parserInfo(String result, String type)
            throws JSONException {

        if (!"outime".equals(result)) {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("resource")) {
                JSONArray jArray = jsonObject.getJSONArray("resource");
                if (!jsonObject.isNull("isnext")) {
                    if (jsonObject.getInt("isnext") == 1) {
                        isNext = true;
                    } else {
                        isNext = false;
                    }
                }

                if (jArray != null && jArray.length() > 0) {
                    // One InfoData instance serves all resources of this response.
                    InfoData idata = new InfoData(WeimenHuApp.appContext);
                    for (int i = 0; i < jArray.length(); i++) {


                        // Blank entries are skipped without affecting the others.
                        if (jArray.get(i) == null
                                || jArray.get(i).toString().length() == 0) {
                            continue;
                        }

                        JSONObject jsonObject1 = new JSONObject(jArray.get(i)
                                .toString());
                        // One entity is created per resource and reused for all of its titles.
                        InfoEntity ientity = new InfoEntity();
                        // "r" reads "resourceId" and "c" reads "resourId"; any other type sets no
                        // resource id here.
                        if ("r".equals(type)) {
                            if (!jsonObject1.isNull("resourceId")) {
                                ientity.setI_inforesourceid(jsonObject1.getInt("resourceId"));
                            }

                        } else if ("c".equals(type)) {
                            if (!jsonObject1.isNull("resourId")) {
                                ientity.setI_inforesourceid(jsonObject1.getInt("resourId"));
                            }

                        }

                        // For both types a present "resourceId" is applied after the type-specific
                        // read, so it wins when both keys exist.
                        if (!jsonObject1.isNull("resourceId")) {
                            ientity.setI_inforesourceid(jsonObject1
                                    .getInt("resourceId"));

                        }
                        if (!jsonObject1.isNull("resName")) {
                            ientity.setVc_infofrom(jsonObject1
                                    .getString("resName"));

                        }
                        // When the list key differs from Infolist.firstInfoKey, all stored info for
                        // this resource is deleted before its titles are saved. No delete happens
                        // while firstInfoKey is null. resourceId is required once a key differs.
                        if ("r".equals(type) && !jsonObject1.isNull("key")) {
                            if (Infolist.firstInfoKey != null) {

                                if (!jsonObject1.getString("key").equals(Infolist.firstInfoKey)) {
                                    idata.deleteInfobyResId(jsonObject1.getInt("resourceId"));
                                }
                            }
                            ientity.setKey(jsonObject1.getString("key"));
                        }

                        if (!jsonObject1.isNull("resourceTitle")) {
                            JSONArray jArrayInfo = new JSONArray(
                                    jsonObject1.getString("resourceTitle"));
                            if (jArrayInfo != null && jArrayInfo.length() > 0) {
                                // Each title is written from the shared ientity, so a field absent
                                // from one title keeps the value set by the previous title of the
                                // same resource.
                                for (int j = 0; j < jArrayInfo.length(); j++) {

                                    JSONObject jsonObject2 = new JSONObject(
                                            jArrayInfo.get(j).toString());

                                    if (!jsonObject2.isNull("titleId")) {
                                        ientity.setI_id(jsonObject2.getString("titleId"));
                                    }
                                    if (!jsonObject2.isNull("titleText")) {
                                        ientity.setVc_infotitle(jsonObject2
                                                .getString("titleText"));
                                    }
                                    if (!jsonObject2.isNull("titleSubtext")) {
                                        // All spaces are removed from the subtext: "a b c" is
                                        // stored as "abc".
                                        ientity.setVc_infosubtext(jsonObject2.getString("titleSubtext").replaceAll(" ", ""));
                                    }
                                    if (!jsonObject2.isNull("time")) {
                                        ientity.setVc_infotime(jsonObject2
                                                .getString("time"));
                                    }
                                    // orderid, topid, vc_poiLocation and i_poitype are read only
                                    // for type "r".
                                    if ("r".equals(type) && !jsonObject2.isNull("orderid")) {
                                        ientity.setOrderid(jsonObject2.getString("orderid"));
                                    }
                                    if (!jsonObject2.isNull("imageUrl")) {
                                        ientity.setVc_infopic(jsonObject2
                                                .getString("imageUrl"));
                                    }
                                    if (!jsonObject2.isNull("origImgUrl")) {
                                        ientity.setVc_infobigpic(jsonObject2.getString("origImgUrl"));
                                    }
                                    if (!jsonObject2.isNull("url")) {
                                        ientity.setVc_infotitleurl(jsonObject2
                                                .getString("url"));
                                    }

                                    if ("r".equals(type) && !jsonObject2.isNull("topid")) {
                                        ientity.setTopId(jsonObject2.getString("topid"));
                                    }
                                    if ("r".equals(type) && !jsonObject2.isNull("vc_poiLocation")) {
                                        ientity.setVc_poiLocation(jsonObject2.getString("vc_poiLocation"));
                                    }
                                    if ("r".equals(type)) {
                                        if (!jsonObject2.isNull("i_poitype")) {
                                            ientity.setPoiType(jsonObject2.getInt("i_poitype"));
                                        }
                                    }

                                    if (!jsonObject2.isNull("titleContent")) {

                                        ientity.setVc_infocontenttext(new String(a_2.a(jsonObject2.getString("titleContent"))));
                                    }
                                    if (!jsonObject2.isNull("vc_address")) {

                                        ientity.setAddress(jsonObject2.getString("vc_address"));
                                    }


                                    // Upsert keyed on the titleId string: new titles are inserted
                                    // and existing ones updated.
                                    if (!idata.isExist(String.valueOf(ientity.getI_id()))) {
                                        idata.insertInfo(ientity);
                                    } else {
                                        idata.updateInfo(ientity);
                                    }

                                }
                            }
                        }
                    }

                }
            } else {
                isNext = false;
            }
        }

    }

}
