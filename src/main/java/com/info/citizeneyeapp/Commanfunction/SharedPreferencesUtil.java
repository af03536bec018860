/*
 * Stores and reads string values in one named shared-preferences file, so every caller of the
 * setter and getter uses the same store, and the public constants name the keys held there.
 */
package com.info.citizeneyeapp.Commanfunction;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static final String UMC_SharedPreferenceFile = "UMC_SharedPreferenceFile";

    public static String IS_LOGIN_DETAIL_AVAILABLE = "IS_LOGIN_DETAIL_AVAILABLE";
    public static String LOGIN_ID = "login_id";
    public static String SHARE_TEXT = "share_text";
    public static String USER_Login_RESPONSE_JSON = "user_login_response_json";

    public static String KEEP_ME_LOGIN = "keep_me_login";


    public static void setSharedPrefer(Context context, String key, String value) {
        SharedPreferences refer;
        SharedPreferences.Editor editor;
        refer = context.getSharedPreferences(UMC_SharedPreferenceFile, Context.MODE_APPEND);
        editor = refer.edit();
        editor.putString(key, value);
        // commit saves the change before returning, instead of writing in the background.
        editor.commit();
    }

    public static String getSharedPrefer(Context context, String key) {
        SharedPreferences refer;
        refer = context.getSharedPreferences(UMC_SharedPreferenceFile, Context.MODE_APPEND);
        // An unset key yields "0", never null, so a stored "0" looks the same as a missing entry.
        return refer.getString(key, "0");
    }
}
