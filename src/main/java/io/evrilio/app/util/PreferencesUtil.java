/*
 * Reads and writes app-wide settings in one private SharedPreferences file, obtained through the
 * App instance. It holds the danmaku switch, the signed-in user as JSON, a device key, the
 * first-launch flag and a newbie tip flag. Every write uses apply(), which updates memory at once
 * and writes to disk asynchronously.
 */
package io.evrilio.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import io.evrilio.app.App;
import io.evrilio.app.entity.User;

public class PreferencesUtil {
    private static final String IS_FIRST_TIME = "isFirstTime";
    private static final String NAME = "PrefrenceUtil_Global";
    private static final String DEVICE_KEY = "deviceKey";
    private static final String CURRENT_USER = "currentUser";
    private static final String DANMAKU_DISPLAY="danmakuDisplay";

    private static SharedPreferences getSharedPreferences(){
        return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }


    public static void saveDanmakuOn(boolean on){
        getSharedPreferences().edit().putBoolean(DANMAKU_DISPLAY,on).apply();
    }

    public static boolean isDanmakuOn(){
        // Danmaku display reads as on until a value is saved.
        return getSharedPreferences().getBoolean(DANMAKU_DISPLAY,true);
    }

    public static void saveCurrentUser(User user){
        // A user without a token is rejected before anything is stored, so every user written here
        // carries a token.
        if(user.getToken() == null){
            throw  new IllegalStateException("current user token can not be null");
        }
        getSharedPreferences().edit().putString(CURRENT_USER, JsonUtil.toJson(user)).apply();
    }

    public static User getCurentUser()
    {
        return JsonUtil.fromJson(getSharedPreferences().getString(CURRENT_USER,null),User.class);
    }
    public static void clearCurrentUser()
    {

        // Putting null for a key removes it in SharedPreferences, so the next read falls back to
        // the null default.
        getSharedPreferences().edit().putString(CURRENT_USER,null).apply();
    }

    public static void saveDeviceKey(String deviceKey){
        getSharedPreferences().edit().putString(DEVICE_KEY, deviceKey).apply();
    }

    public static String getDeviceKey(){
       return  getSharedPreferences().getString(DEVICE_KEY,null);
    }

    public static boolean isFirstTimeLaunch(){
        return getSharedPreferences().getBoolean(IS_FIRST_TIME,true);
    }

    public static void setFirstTimeLaunch(boolean isFirstTime){
        getSharedPreferences().edit().putBoolean(IS_FIRST_TIME, isFirstTime).apply();
    }

    public static void saveNewbieCreateSongTip(){
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // The flag reads true through the default in getNewbieCreateSongTip and is only ever set
        // to false here, so it stays true until this is called once.
        editor.putBoolean("newbieCreateSongTip",false);
        editor.apply();
    }

    public static boolean getNewbieCreateSongTip(){
        return getSharedPreferences().getBoolean("newbieCreateSongTip",true);

    }

}
