/*
 * Parses a "more categories" response. Each resource's titles are stored as InfoData rows, and the
 * resource itself is stored in ResourceData. For titles of a stored resource whose type is "1", an
 * extra body request is made. When its content type is "2", the media paths are parsed from that
 * body into the title. isNext records whether a further page exists, and the boolean result tells
 * the caller whether any resources were handled.
 */
package com.eldero.model.dataparser;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.webapi.ApiUrls;
import com.eldero.appcore.CacheUtils;
import com.eldero.model.dao.InfoData;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.ResourceEntity;
import com.eldero.platform.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserSceneModel {

    /**
     * This paging flag belongs to this class alone and is set the same way as
     * ParserInfoList.isNext: true only for "isnext" 1, unchanged when the key is absent.
     */
    public static boolean isNext;

    /**
     * Returns false for "outime" or an empty resource array, and true once every resource in a
     * non-empty array has been stored.
     */
    public static boolean parserMoreCate(String result) throws JSONException {

        // result must be non-null, since equals is called on it.
        if (result.equals("outime")) {
            return false;
        }
        JSONObject jsonObject = new JSONObject(result);
        if (!jsonObject.isNull("isnext")) {
            if (jsonObject.getInt("isnext") == 1) {
                isNext = true;
            } else {
                isNext = false;
            }
        }
        // "resource" must exist or JSONException is thrown; an empty array returns false after
        // isNext has already been updated.
        JSONArray j_Array = jsonObject.getJSONArray("resource");
        if (j_Array != null && j_Array.length() > 0) {

            for (int i = 0; i < j_Array.length(); i++) {

                JSONObject jsonObject2 = new JSONObject(j_Array.get(i)
                        .toString());
                ResourceEntity en = new ResourceEntity();
                // resId stays 0 when "resourId" is missing, and that 0 is then used for the titles
                // and for both ResourceData lookups.
                int resId = 0;
                if (!jsonObject2.isNull("resourId")) {
                    resId = jsonObject2.getInt("resourId");
                    en.setI_id(resId);
                }
                if (!jsonObject2.isNull("resName")) {
                    en.setVc_resname(jsonObject2.getString("resName"));
                }
                if (!jsonObject2.isNull("columnStatus")) {
                    en.setVc_columnstatus(jsonObject2.getString("columnStatus"));
                }

                //  传过来的resourceTitle
                if (!jsonObject2.isNull("resourceTitle")) {
                    JSONArray jArrayInfo = new JSONArray(
                            jsonObject2.getString("resourceTitle"));
                    if (jArrayInfo != null && jArrayInfo.length() > 0) {
                        for (int j = 0, len = jArrayInfo.length(); j < len; j++) {

                            JSONObject jsonObject3 = new JSONObject(
                                    jArrayInfo.get(j).toString());
                            // Unlike ParserInfoList, each title gets a fresh entity, so no fields
                            // carry over between titles.
                            InfoEntity infoEntity = new InfoEntity();
                            infoEntity.setI_inforesourceid(resId);
                            // "resName" is read with getString here, so it must be present
                            // whenever the resource has titles.
                            infoEntity.setVc_infofrom(jsonObject2.getString("resName"));
                            if (!jsonObject3.isNull("titleId")) {
                                infoEntity.setI_id(jsonObject3.getString("titleId"));
                            }
                            if (!jsonObject3.isNull("titleText")) {
                                infoEntity.setVc_infotitle(jsonObject3
                                        .getString("titleText"));
                            }
                            if (!jsonObject3.isNull("titleSubtext")) {
                                infoEntity.setVc_infosubtext(jsonObject3
                                        .getString("titleSubtext"));

                            }
                            if (!jsonObject3.isNull("time")) {
                                infoEntity.setVc_infotime(jsonObject3
                                        .getString("time"));
                            }
                            if (!jsonObject3.isNull("imageUrl")) {
                                infoEntity.setVc_infopic(jsonObject3
                                        .getString("imageUrl"));
                            }
                            if (!jsonObject3.isNull("url")) {
                                infoEntity.setVc_infotitleurl(jsonObject3
                                        .getString("url"));
                            }

                            ResourceData rdata = new ResourceData(WeimenHuApp.appContext);
                            // The type comes from the row already stored for resId; this
                            // response's resource row is written only after its titles, further
                            // below.
                            if (rdata.getResById(resId).getVc_type().equals("1")) {
                                // The body request is made for every title of a type "1" resource
                                // before the content type is checked. titleId must be readable as
                                // an int here.
                                String body = getAppBodyJson(resId, String.valueOf(jsonObject3.getInt("titleId")));

                                try {
                                    String hudongtype = rdata.getResById(resId).getVc_contenttype();
                                    String tempType = rdata.getResById(resId).getVc_type();
                                    if ("2".equals(hudongtype) && "1".equals(tempType)) {
                                        // parseAppBody fills infoEntity in place, so its return
                                        // value is not needed.
                                        parseAppBody(body, infoEntity);
                                    }

                                } catch (JSONException e) {
                                    // A JSON error in the body only leaves the media paths unset;
                                    // the title is still stored below.
                                    e.printStackTrace();
                                }

                            }
                            InfoData idata = new InfoData(WeimenHuApp.appContext);
                            // Upsert keyed on titleId, which must be present.
                            if (!idata.isExist(jsonObject3.getString("titleId"))) {
                                idata.insertInfo(infoEntity);
                            } else {
                                idata.updateInfo(infoEntity);
                            }
                        }
                    }
                }

                // A new resource is inserted; an existing one only gets updateResPic, not a full
                // update.
                ResourceData rdata = new ResourceData(WeimenHuApp.appContext);
                if (!rdata.isExist(resId)) {

                    rdata.insertRes(en);
                } else {

                    rdata.updateResPic(en);
                }
            }
            return true;
        }
        return false;
    }


    private static String getAppBodyJson(int resId, String titleId) {
        // Builds the body URL from resId and titleId, fetches it with HttpUtil.httpGet and passes
        // the response through CacheUtils.checkValid.
        String url = ApiUrls.getInstance().getAppBodyUrl(resId, titleId);
        return CacheUtils.checkValid(HttpUtil.httpGet(url));
    }

    private static InfoEntity parseAppBody(String result, InfoEntity res1)
            throws JSONException {

        // The body is parsed only when it is not "outime" and starts with "{"; result must be
        // non-empty for substring(0, 1).
        if (!result.equals("outime") && result.substring(0, 1).equals("{")) {

            JSONObject jsonOnj = new JSONObject(result);

            // Each media path is copied only when present and non-null, and it overwrites whatever
            // res1 held.
            if (!jsonOnj.isNull("imgPath")) {
                res1.setVc_infobigpic(jsonOnj.getString("imgPath"));
            }
            if (!jsonOnj.isNull("videoPath")) {
                res1.setVc_infovideopath(jsonOnj.getString("videoPath"));
            }
            if (!jsonOnj.isNull("audioPath")) {
                res1.setVc_infoaudiopath(jsonOnj.getString("audioPath"));
            }

        }

        return res1;
    }

}
