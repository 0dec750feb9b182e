/*
 * Counts how many items in a freshly loaded Song array come before the one last seen. One
 * remembered id is kept per list (home, singer, tune) in a private SharedPreferences file. Callers
 * save the id they treat as last seen, then later ask how many entries precede it.
 */
package io.evrilio.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.evrilio.app.App;
import io.evrilio.app.entity.Song;

public class ItemCountHelper {

    private final static String NAME = "ItemCountHelper";

    private static SharedPreferences getSharedPreferences() {
        return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void saveLastItem(String type, String id) {
        getSharedPreferences().edit().putString(type, id).apply();
    }

    /**
     * Returns the index of the first item whose id equals the saved one, e.g. a saved b with ids
     * c, b, a gives 1. No saved id or empty data gives 0, and an id that isn't found counts the
     * whole array.
     */
    private static int getNewItemCount(String type, Song[] data) {
        SharedPreferences sp = getSharedPreferences();
        String lastId = sp.getString(type, null);

        int count = 0;
        if (!TextUtils.isEmpty(lastId) && !ArrayUtil.isEmpty(data)) {
            for (int i = 0; i < data.length; i++) {
                if (data[i].getObjectId().equals(lastId)) {
                    count = i;
                    return count;
                }
            }
            count = data.length;
        }

        return count;
    }

    private static final String HOME = "home";

    public static void saveHomeLastItem(String lastId) {
        saveLastItem(HOME, lastId);
    }

    public static int getHomeNewItemCount(Song[] data) {
        return getNewItemCount(HOME, data);
    }

    private static final String SINGER = "singer";

    public static void saveSingerLastItem(String lastId) {
        saveLastItem(SINGER, lastId);
    }

    public static int getSingerNewItemCount(Song[] data) {
        return getNewItemCount(SINGER, data);
    }


    private static final String TUNE = "tune";

    public static void saveTuneLastItem(String lastId) {
        saveLastItem(TUNE, lastId);
    }

    public static int getTuneNewItemCount(Song[] data) {
        return getNewItemCount(TUNE, data);
    }


}
