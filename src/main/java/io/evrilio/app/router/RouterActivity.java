/*
 * Deep-link entry point: always starts the splash screen, then hands any link in the intent to
 * Routers and finishes itself.
 */
package io.evrilio.app.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.evrilio.app.ui.activity.SplashScreenActivity;

public class RouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent loginIntent = SplashScreenActivity.getIntentToMe(RouterActivity.this);
        startActivity(loginIntent);

        Uri uri = getIntent().getData();
        if (uri != null) {
            String scheme = String.format("%s://", uri.getScheme());

            String url = uri.toString().replaceFirst(scheme, "");
            Routers.open(url);
            setResult(RESULT_OK, null);
        }

        finish();
    }
}
