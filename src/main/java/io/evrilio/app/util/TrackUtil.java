/*
 * Sends analytics to TCAgent and logs each call through Log.d under TAG first. Pages are reported
 * with start and end calls that pair up by page name. Events carry an id, plus an optional label
 * and string parameters. trackPage maps an activity's simple class name to its page-view name, and
 * getPv looks that name up.
 */
package io.evrilio.app.util;

import android.app.Activity;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;

import io.evrilio.app.App;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrackUtil {
    private static final String TAG = "talkingdata";
    private static final boolean isOutputLog = true;

    static  boolean isRecord(){
        return true;
    }

    /**
     * Keys are simple class names, so activities with the same simple name in different packages
     * share one entry.
     */
    private static HashMap<String,String> trackPage;
    static {
        trackPage = new HashMap<>();
        trackPage.put("MainActivity","main_view");
        trackPage.put("SongActivity","song_view");
        trackPage.put("SearchActivity","search.result_view");
        trackPage.put("TagPagerActivity","tag_view");

        trackPage.put("ChooseTuneActivity","create.flow_select.tune_view");
        trackPage.put("ChooseSingerActivity","create.flow_select.singer_view");
        trackPage.put("ModifyLyricsActivity","create.flow_write.lyric_view");
        trackPage.put("PreviewSongActivity","create.flow_preview_view");
        trackPage.put("PublishSongActivity","create.flow_fill.info_view");


        trackPage.put("LoginActivity","login.flow_valid.mobile_view");
        trackPage.put("EditUserInfoActivity","login.flow_fill.info_view");


        trackPage.put("SingerActivity","singer_view");
        trackPage.put("TuneActivity","tune_view");

        trackPage.put("NotificationActivity","notification_view");

    }


    public static void trackPageViewStart(String pageName){
        Log.d(TAG, "page_start:" + pageName);
        TCAgent.onPageStart(App.getInstance(), pageName);
    }

    public static void trackPageViewEnd(String pageName){
        Log.d(TAG, "page_end:" + pageName);
        TCAgent.onPageEnd(App.getInstance(), pageName);
    }

    public static void trackEvent(String eventId){
        Log.d(TAG, "event:" + eventId);
        TCAgent.onEvent(App.getInstance(), eventId);
    }

    public static void trackEvent(String eventId,String label){
        Log.d(TAG, "event:" + eventId + " label:" + label);
        TCAgent.onEvent(App.getInstance(), eventId, label);
    }

    public static void trackEvent(String eventId,String label,String... values){

        Log.d(TAG, "event:" + eventId + " label:" + label+"/n");
        if(values!=null)
        {
            // Each raw value is logged on its own line before the values are paired.
            for(int i=0;i<values.length;i++){
                Log.d(TAG, "values:" + values[i] + " ");

            }

        }

        // values are read as alternating key/value pairs
        HashMap<String,String> params = null;
        // Values are read as pairs: ("k1","v1","k2") gives {k1=v1}. An odd trailing entry is
        // dropped, and a repeated key keeps its last value. With null or no values, the label-only
        // overload is used.
        if(values!=null&&values.length>0){
            params = new HashMap<>();
            for(int i=0;i<values.length/2;i++)
            {
                params.put(values[i*2],values[i*2+1]);
            }
        }

        if (params != null)
            TCAgent.onEvent(App.getInstance(), eventId, label, params);
        else
            TCAgent.onEvent(App.getInstance(), eventId, label);
    }

    public static void  trackEvent(String eventId,String label,HashMap<String,String> params){
        // The map is only iterated for logging here and is passed to TCAgent as given; null
        // selects the label-only overload.
        if (params != null) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                Log.d(TAG, "values:" + item.getKey()+" "+item.getValue());
            }
        }

        if (params != null)
            TCAgent.onEvent(App.getInstance(), eventId, label, params);
        else
            TCAgent.onEvent(App.getInstance(), eventId, label);
    }
    public static String getPv(Activity context){

        // Returns null for a null activity or for one not listed in trackPage.
        return context == null ? null:trackPage.get(context.getClass().getSimpleName());
    }

}
