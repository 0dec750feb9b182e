package io.evrilio.app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens activities by address: the route "song/:songId" takes "song/42" and starts its activity
 * with the String extra songId = "42". Slashes at either end don't count, and where several routes
 * fit, the one with the fewest parameters wins ("circle/hot" before "circle/:circleId").
 */
public class Router {
    private static final Router sharedRouter = new Router();

    private final Map<String, Class<? extends Activity>> routes = new LinkedHashMap<>();
    private Context context;

    public static Router sharedRouter() {
        return sharedRouter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void map(String format, Class<? extends Activity> klass) {
        routes.put(trim(format), klass);
    }

    /**
     * Starts the activity of the address as a new task, since the context may be the application.
     *
     * @throws IllegalArgumentException when no route fits
     */
    public void open(String url) {
        String[] parts = trim(url).split("/");
        Intent best = null;
        int bestParams = Integer.MAX_VALUE;
        for (Map.Entry<String, Class<? extends Activity>> route : routes.entrySet()) {
            String[] formatParts = route.getKey().split("/");
            if (formatParts.length != parts.length) {
                continue;
            }
            Intent intent = new Intent(context, route.getValue());
            int params = 0;
            boolean fits = true;
            for (int i = 0; i < parts.length && fits; i++) {
                if (formatParts[i].startsWith(":")) {
                    intent.putExtra(formatParts[i].substring(1), parts[i]);
                    params++;
                } else {
                    fits = formatParts[i].equals(parts[i]);
                }
            }
            if (fits && params < bestParams) {
                best = intent;
                bestParams = params;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("no route for " + url);
        }
        best.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(best);
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }
}
