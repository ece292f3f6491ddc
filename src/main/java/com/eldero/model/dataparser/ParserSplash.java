/*
 * Handles the startup responses. parserSplash turns the site JSON into up to three guide-page
 * entries and records the site version. parserState writes feature switches into
 * SharedPreferences. It also reads the "function" list with Gson, where resource types starting
 * with "-" toggle search, the message centre or voice. Results are kept in static fields so other
 * code can read them after these calls.
 */
package com.eldero.model.dataparser;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldero.appcore.AppState;
import com.eldero.model.entity.ConsFunEntity;
import com.eldero.model.entity.SplashEntity;
import com.tencent.mm.a.a_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserSplash {

    /**
     * Last "siteVersion" seen by parserSplash; it keeps its value when a response omits it.
     */
    public static int numtext = 0;
    /**
     * Last "booksites" value seen by parserState, kept alongside the copy stored in preferences.
     */
    public static int booksites = 0;
    /**
     * Replaced by the preferences object passed to each parserState call.
     */
    public static SharedPreferences sharedPreference;
    /**
     * Replaced whenever a response contains "function"; otherwise it keeps the previous list,
     * which is null before the first such response.
     */
    public static List<ConsFunEntity> funList;

    public static ArrayList<SplashEntity> parserSplash(String result)
            throws JSONException {
        ArrayList<SplashEntity> splashList;
        // null, "" and "{}" all return an empty list without parsing.
        if (result == null || "".equals(result) || "{}".equals(result)) { //当为空数据时

            splashList = new ArrayList<SplashEntity>();
        } else {

            splashList = new ArrayList<SplashEntity>();
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("siteVersion")) {
                // Parsing the toString form accepts both a number 12 and a string "12"; a
                // non-numeric value throws NumberFormatException, not JSONException.
                numtext = Integer.parseInt(jsonObject.get("siteVersion").toString());
            }
            // Entries are added in the order 1, 2, 3 and only for guide pictures that are present.
            // Each present guidePicN needs its titleN, or getString throws.
            if (!jsonObject.isNull("guidePic1")) {
                SplashEntity sen = new SplashEntity();
                sen.setInfoImg(jsonObject.getString("guidePic1"));
                sen.setInfoTitle(new String(a_2.a(jsonObject.getString("title1"))));
                splashList.add(sen);
            }
            if (!jsonObject.isNull("guidePic2")) {
                SplashEntity sen = new SplashEntity();
                sen.setInfoImg(jsonObject.getString("guidePic2"));
                sen.setInfoTitle(new String(a_2.a(jsonObject.getString("title2"))));
                splashList.add(sen);
            }
            if (!jsonObject.isNull("guidePic3")) {
                SplashEntity sen = new SplashEntity();
                sen.setInfoImg(jsonObject.getString("guidePic3"));
                sen.setInfoTitle(new String(a_2.a(jsonObject.getString("title3"))));
                splashList.add(sen);
            }
        }
        return splashList;
    }

    public static void parserState(SharedPreferences sp, String result) throws JSONException {
        // The preferences object is kept statically for later use.
        sharedPreference = sp;
        // result must be valid JSON; there is no "outime" or empty check here.
        JSONObject jsonObject = new JSONObject(result);
        if (!jsonObject.isNull("weibo")) {
            // Each key is written and committed on its own, so keys written before a failing one
            // stay saved.
            sharedPreference.edit()
                    .putInt("weibo", jsonObject.getInt("weibo")).commit();
        }
        if (!jsonObject.isNull("sendweibo")) {
            sharedPreference.edit()
                    .putInt("sendweibo", jsonObject.getInt("sendweibo"))
                    .commit();
        }
        if (!jsonObject.isNull("weibotype")) {
            sharedPreference
                    .edit()
                    .putInt("weibotype", jsonObject.getInt("weibotype"))
                    .commit();
        }
        if (!jsonObject.isNull("jsearch")) {
            sharedPreference.edit()
                    .putString("jsearch", jsonObject.getString("jsearch"))
                    .commit();
        }
        if (!jsonObject.isNull("booksites")) {
            sharedPreference.edit()
                    .putInt("booksites", jsonObject.getInt("booksites"))
                    .commit();
            booksites = jsonObject.getInt("booksites");

        }
        if (!jsonObject.isNull("sitename")) {
            sharedPreference.edit()
                    .putString("sitename", jsonObject.getString("sitename"))
                    .commit();

        }

        //功能列表
        if (!jsonObject.isNull("function")) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<ConsFunEntity>>() {
            }.getType();

            // Deserialises the "function" array from its string form into ConsFunEntity objects.
            funList = gson.fromJson(jsonObject.getString("function"), type);
            for (int i = 0; i < funList.size(); i++) {
                // Only resource types starting with "-" are acted on here; all other entries just
                // remain in funList.
                if (funList.get(i).getResourceType().startsWith("-")) {
                    // A "-1" entry overwrites the "jsearch" value written from the top-level key
                    // above, because this loop runs later.
                    if ("-1".equals(funList.get(i).getResourceType())) {
                        sharedPreference.edit().putString("jsearch", funList.get(i).getState()).commit();
                    }
                    if ("-2".equals(funList.get(i).getResourceType())) {
                        // Any state other than "0" turns the message centre on: the third tab shows
                        // it instead of the square.
                        if (!"0".equals(funList.get(i).getState())) {
                            AppState.secondMessageTabMode = true;
                            AppState.squareTabMode = false;
                        } else {
                            AppState.secondMessageTabMode = false;
                            AppState.squareTabMode = true;
                        }
                        // The raw state is saved as "newMessage" whatever its value.
                        sharedPreference.edit().putString("newMessage", funList.get(i).getState()).commit();
                    }
                    if ("-3".equals(funList.get(i).getResourceType())) {

                        // A "-3" entry saves its state as "newVoice".
                        sharedPreference.edit().putString("newVoice", funList.get(i).getState()).commit();
                    }

                }

            }
        }
    }

}
