/*
 * Turns home-page JSON responses into local database rows. parserHome walks the "channel" array.
 * For each channel it upserts a channel row into ChannelResData and each of its resources into
 * ResourceData and ChannelResData. When the channel has resources it also upserts the channel into
 * ChannelData. It then returns the parsed ChannelEntity list and starts HomeService's GetPic task.
 * parserSonCate upserts sub-category resources, and parserChannelPic updates stored resources with
 * title, time and image data before recording each channel's picture or text. A result of "outime"
 * skips all parsing, and parserHome then returns an empty list.
 */
package com.eldero.model.dataparser;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.model.blf.HomeService;
import com.eldero.model.dao.ChannelData;
import com.eldero.model.dao.ChannelResData;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.entity.ChannelEntity;
import com.eldero.model.entity.ResourceEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析首页栏目关联的所有资源
 *
 */
public class ParserHome {

    /**
     * 首页解析头获取发布频道信息
     */
    public ArrayList<ChannelEntity> parserHome(String result, HomeService srv)
            throws JSONException {

        // Holds the result: it stays empty for "outime" and otherwise gets one ChannelEntity per
        // non-blank channel entry, in response order, whether or not that channel has resources.
        ArrayList<ChannelEntity> listtemp = new ArrayList<ChannelEntity>();

        // "outime" is compared constant-first, so a null result also takes the other branch only
        // if it is not null; for "outime" nothing is parsed, nothing is written and GetPic is not
        // started.
        if ("outime".equals(result)) {

            listtemp = new ArrayList<ChannelEntity>();

        } else {

            listtemp = new ArrayList<ChannelEntity>();
            // Any other result must be a JSON object holding a "channel" array, otherwise
            // JSONException reaches the caller; rows written for earlier channels before a failure
            // stay in the database.
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jArray1 = jsonObject.getJSONArray("channel");
            if (jArray1 != null && jArray1.length() > 0) {
                for (int i = 0; i < jArray1.length(); i++) {

                    // Blank entries are skipped, but i still advances, so the fallback order at
                    // the insert below counts them: if entry 1 is blank and entry 2 has orderId 0,
                    // entry 2 is stored with order 2.
                    if (jArray1.get(i) == null
                            || jArray1.get(i).toString().length() == 0) {
                        continue;
                    }

                    JSONObject jsonObject2 = new JSONObject(jArray1.get(i)
                            .toString());
                    ChannelEntity che = new ChannelEntity();
                    // Each field is copied only when present and non-null; absent fields keep the
                    // ChannelEntity defaults.
                    if (!jsonObject2.isNull("channelId")) {
                        che.setI_id(jsonObject2.getInt("channelId"));
                    }
                    if (!jsonObject2.isNull("orderId")) {
                        che.setI_orderid(jsonObject2.getInt("orderId"));
                    }
                    if (!jsonObject2.isNull("channelType")) {
                        che.setVc_channelType(jsonObject2
                                .getInt("channelType"));
                    }
                    if (!jsonObject2.isNull("channelName")) {
                        che.setVc_channelname(jsonObject2
                                .getString("channelName"));
                    }

                    ChannelResData cdt = new ChannelResData(
                            WeimenHuApp.appContext);
                    ChannelData isch = new ChannelData(WeimenHuApp.appContext);
                    // The channel's own ChannelResData row is looked up by channelId with resource
                    // "0". channelId and orderId are read with getString here, so both must be
                    // present even though they were guarded above. A new row gets orderId as its
                    // order, or the loop index when orderId is 0: with i = 3, orderId 0 gives 3
                    // and orderId 7 gives 7. An existing row is updated and receives no order
                    // value.
                    if (!cdt.isExist(jsonObject2.getString("channelId"), "0")) {
                        if (Integer.parseInt(jsonObject2.getString("orderId")) == 0) {
                            cdt.insertCheRes(che, "c", i);
                        } else {
                            cdt.insertCheRes(che, "c", Integer.parseInt(jsonObject2.getString("orderId")));
                        }
                    } else {
                        cdt.updateCheRes(che, "c");
                    }

                    // "channelResource" must be present and is parsed from its string form; a
                    // channel whose array is empty skips all resource handling and the ChannelData
                    // upsert but is still added to the result list.
                    JSONArray jsonArray = new JSONArray(
                            jsonObject2.getString("channelResource"));
                    if (jsonArray != null && jsonArray.length() > 0) {

                        ArrayList<ResourceEntity> res1enlist = new ArrayList<ResourceEntity>();
                        // Collects the ids of the channel's resources as a comma-separated string,
                        // one "id," piece per resource that has a resourId.
                        StringBuffer resids = new StringBuffer();
                        int resLength = jsonArray.length();
                        for (int j = 0; j < resLength; j++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray
                                    .get(j).toString());
                            ResourceEntity res1en = new ResourceEntity();

                            if (!jsonObject1.isNull("resourId")) {
                                res1en.setI_id(jsonObject1.getInt("resourId"));
                                resids.append(jsonObject1.getInt("resourId"));
                                resids.append(",");

                            }
                            if (!jsonObject1.isNull("resourceName")) {
                                res1en.setVc_resname(jsonObject1
                                        .getString("resourceName"));
                            }
                            if (!jsonObject1.isNull("orderId")) {
                                res1en.setI_orderid(jsonObject1
                                        .getInt("orderId"));
                            }
                            if (!jsonObject1.isNull("hasCate")) {
                                res1en.setHasCate(jsonObject1
                                        .getString("hasCate"));
                            }
                            if (!jsonObject1.isNull("hasSonCate")) {
                                res1en.setHasSonCate(jsonObject1
                                        .getString("hasSonCate"));
                            }
                            if (!jsonObject1.isNull("tempType")) {
                                res1en.setVc_type(jsonObject1
                                        .getString("tempType"));
                            }
                            if (!jsonObject1.isNull("hudongType")) {
                                res1en.setVc_hudongtype(jsonObject1
                                        .getString("hudongType"));
                            }
                            if (!jsonObject1.isNull("url")) {
                                res1en.setVc_url(jsonObject1.getString("url"));
                            }

                            if (!jsonObject1.isNull("showtype")) {
                                res1en.setShowtype(jsonObject1
                                        .getString("showtype"));
                            }

                            if (!jsonObject1.isNull("infotype")) {
                                res1en.setInfotype(jsonObject1
                                        .getString("infotype"));
                            }

                            // The entity is added before its channel id is set; the list holds the
                            // same object, so the list entry carries the id too.
                            res1enlist.add(res1en);
                            res1en.setI_channelid(che.getI_id());
                            ResourceData rdt = new ResourceData(
                                    WeimenHuApp.appContext);

                            // The ResourceData upsert is keyed on resourId, which must be present
                            // here or getInt throws.
                            if (!rdt.isExist(jsonObject1.getInt("resourId"))) {

                                rdt.insertRes(res1en);

                            } else {
                                rdt.updateRes(res1en);
                            }


                            // Channel "341" orders new links by the resource's orderId, falling
                            // back to the array length plus j when orderId is 0: with 4 resources,
                            // j = 1 and orderId 0 give order 5.
                            if (jsonObject2.getString("channelId").equals("341")) {
                                if (!cdt.isExist(jsonObject2.getString("channelId"), jsonObject1.getString("resourId"))) {
                                    if (Integer.parseInt(jsonObject1.getString("orderId")) == 0) {
                                        cdt.insertCheRes(res1en, "r", jsonArray.length() + j);
                                    } else {
                                        cdt.insertCheRes(res1en, "r", Integer.parseInt(jsonObject1.getString("orderId")));
                                    }
                                } else {
                                    cdt.updateCheRes(res1en, "r");
                                }
                            } else {
                                // Every other channel orders new links by position alone, j + 1,
                                // ignoring orderId, so the first resource gets 1.
                                if (!cdt.isExist(jsonObject2.getString("channelId"), jsonObject1.getString("resourId"))) {
                                    cdt.insertCheRes(res1en, "r", j + 1);
                                } else {
                                    cdt.updateCheRes(res1en, "r");
                                }
                            }
                        }
                        // Drops the trailing comma: "12,15," becomes "12,15".
                        che.setVc_resids(resids.toString().substring(0,
                                resids.toString().length() - 1));
                        che.setResList(res1enlist);

                        // The ChannelData upsert runs after the resource loop so that che already
                        // carries resids and resList.
                        if (!isch.isExist(jsonObject2.getString("channelId"))) {
                            isch.insertChannel(che);
                        } else {

                            isch.updateChannel(che);
                        }
                    }
                    listtemp.add(che);

                }
            }

            // GetPic is created as an inner class of the srv instance and started once per parsed
            // response, after every channel has been handled.
            srv.new GetPic().execute();

        }

        return listtemp;
    }

    /**
     * Upserts each entry of the response's "resource" array into ResourceData; this method returns
     * nothing.
     */
    public static void parserSonCate(String result) throws JSONException {

        // result must be non-null, since equals is called on it; "outime" writes nothing.
        if (!result.equals("outime")) {

            JSONObject jsonObject = new JSONObject(result);
            // "resource" must exist or JSONException is thrown before any row is written.
            JSONArray j_Array = jsonObject.getJSONArray("resource");
            if (j_Array != null && j_Array.length() > 0) {

                for (int i = 0; i < j_Array.length(); i++) {

                    JSONObject jsonObject2 = new JSONObject(j_Array.get(i)
                            .toString());
                    ResourceEntity en = new ResourceEntity();
                    // Ids are read from "resourceId" here, unlike the "resourId" key used in
                    // parserHome and parserChannelPic.
                    if (!jsonObject2.isNull("resourceId")) {
                        en.setI_id(jsonObject2.getInt("resourceId"));
                    }
                    if (!jsonObject2.isNull("resourceName")) {
                        en.setVc_resname(jsonObject2.getString("resourceName"));
                    }
                    if (!jsonObject2.isNull("resourceType")) {
                        en.setVc_type(jsonObject2.getString("resourceType"));
                    }
                    if (!jsonObject2.isNull("infoType")) {
                        en.setVc_contenttype(jsonObject2.getString("infoType"));
                    }
                    if (!jsonObject2.isNull("cateimgUrl")) {
                        en.setVc_resourcecatepic(jsonObject2
                                .getString("cateimgUrl"));
                    }
                    if (!jsonObject2.isNull("parid")) {
                        en.setI_parresourceid(jsonObject2.getInt("parid"));
                    }

                    ResourceData rdt = new ResourceData(
                            WeimenHuApp.appContext);

                    // Upsert keyed on the entity id: new ids are inserted, and existing rows go
                    // through updateSonRes instead of updateRes.
                    if (!rdt.isExist(en.getI_id())) {
                        rdt.insertRes(en);
                    } else {
                        rdt.updateSonRes(en);
                    }

                }

            }

        }
    }

    /**
     * Applies picture and title data to already stored resources, then records each channel's
     * picture or text through ChannelData.
     */
    public static void parserChannelPic(String result) throws JSONException {


        if (!"outime".equals(result)) {

            JSONObject jsonObject = new JSONObject(result);

            ChannelData cdata = new ChannelData(WeimenHuApp.appContext);

            // "resource" is required; an empty array skips the resource updates but still goes on
            // to the channel array below.
            JSONArray jArray = jsonObject.getJSONArray("resource");
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jsonObject1 = new JSONObject(jArray.get(i)
                            .toString());
                    ResourceEntity en = new ResourceEntity();
                    if (!jsonObject1.isNull("resourId")) {
                        en.setI_id(jsonObject1.getInt("resourId"));
                    }
                    if (!jsonObject1.isNull("resName")) {
                        en.setVc_resname(jsonObject1.getString("resName"));
                    }

                    if (!jsonObject1.isNull("columnStatus")) {
                        en.setVc_columnstatus(jsonObject1.getString("columnStatus"));
                    }
                    //  传过来的resourceTitle
                    if (!jsonObject1.isNull("resourceTitle")) {
                        // Here "resourceTitle" holds a single JSON object in string form, not an
                        // array of titles.
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("resourceTitle"));
                        if (!jsonObject2.isNull("titleText")) {
                            en.setVc_resfirstinfo(jsonObject2.getString("titleText"));
                        }
                        if (!jsonObject2.isNull("time")) {
                            en.setVc_time(jsonObject2.getString("time"));
                        }
                        if (!jsonObject2.isNull("imageUrl")) {
                            en.setVc_respic(jsonObject2.getString("imageUrl"));
                        }
                        if (!jsonObject2.isNull("haveNew")) {
                            // haveNew is copied only when it equals "1"; any other value leaves
                            // the entity's default in place.
                            if ("1".equals(jsonObject2.getString("haveNew"))) {
                                en.setHaveNew(jsonObject2.getString("haveNew"));
                            }
                        }


                    }

                    // Resources are only updated through updateResPic; no existence check or
                    // insert happens, so ids not already stored are not added.
                    ResourceData rdata = new ResourceData(WeimenHuApp.appContext);
                    rdata.updateResPic(en);

                }
            }


            // The "channel" key is read after all resource updates, so if it is missing the
            // JSONException comes after those rows were already written.
            JSONArray chaJsonArray = new JSONArray(
                    jsonObject.getString("channel"));
            ArrayList<String> ids = new ArrayList<String>();
            for (int i = 0; i < chaJsonArray.length(); i++) {

                JSONObject jsonObject2 = new JSONObject(chaJsonArray.get(i)
                        .toString());
                // A non-empty channelfirstpic takes precedence over channelText, and an empty
                // string counts as absent. Either branch reads channelId and haveNew with
                // getString, so both must be present. A channel with neither field writes nothing.
                if (!jsonObject2.isNull("channelfirstpic") && !jsonObject2.getString("channelfirstpic").equals("")) {
                    cdata.insertChannelPic(jsonObject2
                            .getString("channelfirstpic"), jsonObject2
                            .getString("channelId"), jsonObject2.getString("haveNew"));

                } else if (!jsonObject2.isNull("channelText") && !jsonObject2.getString("channelText").equals("")) {

                    cdata.getChannelInfo(jsonObject2.getString("channelText"), jsonObject2.getString("channelId"), jsonObject2
                            .getString("haveNew"));
                }

                ids.add(jsonObject2.getString("channelId"));


            }


        }
    }

}
