/*
 * Splash screen that waits 1.5 seconds, registers the device and initialises tips, then opens
 * either the user guide or the main screen, depending on the first-launch flag in preferences.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import io.evrilio.app.App;
import io.evrilio.app.R;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.util.DeviceUtil;
import io.evrilio.app.util.PreferencesUtil;
import io.evrilio.app.util.TipUtil;

public class SplashScreenActivity extends BaseActivity {

    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        // NO_HISTORY keeps the splash out of the back stack, so Back from the next screen does not
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @Bind(R.id.splash_image)
    ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The task is posted through the image view and runs on the main thread after 1500 ms.
        // Device registration and tip setup come before the finishing check, so they run even when
        // a link has taken over.
        splashImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Register device
                DeviceUtil.registerDevice(App.getInstance());

                // Init tips
                TipUtil.init();

                // A link has already opened its screen over this splash (NO_HISTORY finished
                // it): stay on that screen.
                if (isFinishing()) {
                    return;
                }

                // When the flag reports a first launch, the guide opens and the flag is left
                // untouched here; the other branch writes false before opening the main screen.
                if (PreferencesUtil.isFirstTimeLaunch()) {
                    // To user guide
                    startActivity(UserGuideActivity.getIntentToMe(getApplicationContext()));
                } else {
                    PreferencesUtil.setFirstTimeLaunch(false);
                    // To main activity
                    startActivity(MainActivity.getIntentToMe(getApplicationContext()));
                }
            }
        }, 1500L);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_splash_screen;
    }
}
