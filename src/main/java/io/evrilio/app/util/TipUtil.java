/*
 * Loads a list of tips from the server asynchronously and hands them out one at a time. On
 * success, fetchTips stores the array and picks a random start index. getRandomTip then steps
 * through the array cyclically, so callers check isTipReady before calling it.
 */
package io.evrilio.app.util;

import android.support.annotation.NonNull;

import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;

public class TipUtil {
    private static String[] tips;
    private static int randomIndex = 0;

    public static void init(){
        fetchTips();
    }

    public static void fetchTips(){
        NetworkMgr.getCommonService().getTips().enqueue(new ApiCallback<String[]>() {
            @Override
            public void onSuccess(@NonNull String[] result) {
                super.onSuccess(result);
                tips = result;
                randomIndex = (int)(Math.random()*tips.length);
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
            }
        });
    }

    public static String[] getAllTips(){
        return tips;
    }

    public static String getRandomTip(){
        randomIndex++;
        // The index is incremented before the modulo, so with 4 tips and a start of 2 the calls
        // return tips[3], tips[0], then tips[1].
        return tips[randomIndex%tips.length];
    }

    public static boolean isTipReady(){
        return tips!=null&&tips.length>0;
    }

}
