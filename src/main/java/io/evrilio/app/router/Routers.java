package io.evrilio.app.router;

import android.content.Context;
import android.content.Intent;

import io.evrilio.app.ui.activity.DraftBridgeActivity;
import io.evrilio.app.ui.activity.EventActivity;
import io.evrilio.app.ui.activity.MainActivity;
import io.evrilio.app.ui.activity.RankingActivity;
import io.evrilio.app.ui.activity.SingerActivity;
import io.evrilio.app.ui.activity.SongActivity;
import io.evrilio.app.ui.activity.TagPagerActivity;
import io.evrilio.app.ui.activity.TribeActivity;
import io.evrilio.app.ui.activity.TribeListActivity;
import io.evrilio.app.ui.activity.TuneActivity;
import io.evrilio.app.ui.activity.UserActivity;
import io.evrilio.app.ui.activity.WebActivity;

/**
 * Central routing table: init must run before open, because open reads the shared router and its
 * context.
 */
public class Routers {

    private static Router router;

    /**
     * Registers each route pattern with the activity it opens; the patterns carry no leading
     * slash.
     */
    public static void init(Context ctx) {
        router = Router.sharedRouter();
        router.setContext(ctx);
        router.map("home", MainActivity.class);
        router.map("home/:tabName", MainActivity.class);
        router.map("song/:songId", SongActivity.class);
        router.map("user/:userId", UserActivity.class);
        router.map("draft/:draftId", DraftBridgeActivity.class);
        router.map("event/:eventId", EventActivity.class);
        router.map("tune/:tuneId", TuneActivity.class);
        router.map("singer/:singerId", SingerActivity.class);
        router.map("rank", RankingActivity.class);
        router.map("tag/:tagId", TagPagerActivity.class);
        router.map("circle/hot/", TribeListActivity.class);
        router.map("circle/:circleId", TribeActivity.class);
    }

    /**
     * Does nothing on a null url. Links starting with "http" open in WebActivity, and all others
     * are normalised and passed to the router.
     */
    public static void open(String url) {
        if (url != null) {
            if (url.toLowerCase().startsWith("http")) {
                Intent intent = WebActivity.makeIntent(router.getContext(), url);
                // A new-task flag is needed because the stored context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                router.getContext().startActivity(intent);
            } else {
                try {
                    String prefix = "evrilio://";
                    if (url.startsWith(prefix)) {
                        url = url.substring(prefix.length());
                    }

                    if (!url.startsWith("/")) {
                        url = "/" + url;
                    }

                    if (url.endsWith("/")) {
                        url = url.substring(0, url.length() - 1);
                    }
                    router.open(url);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
