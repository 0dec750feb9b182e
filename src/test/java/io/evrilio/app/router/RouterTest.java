/*
 * Maps two patterns on the shared router, opens two paths against them, and checks through
 * Robolectric which activity each path started and with what flags and extras.
 */
package io.evrilio.app.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {
    public static class Hot extends Activity {}

    public static class One extends Activity {}

    @Test
    public void routesByPathAndParameters() {
        Application app = RuntimeEnvironment.getApplication();
        Router router = Router.sharedRouter();
        router.setContext(app);
        router.map("circle/:circleId", One.class);
        // This is mapped after the ":circleId" pattern, yet the test expects "/circle/hot" to
        // reach Hot. So the literal segment must win here, and a leading slash or a missing
        // trailing slash in the opened path must not stop the match.
        router.map("circle/hot/", Hot.class);

        router.open("/circle/hot");
        Intent hot = shadowOf(app).getNextStartedActivity();
        assertEquals(Hot.class.getName(), hot.getComponent().getClassName());
        // The router starts activities from the application context, where the test expects
        // FLAG_ACTIVITY_NEW_TASK to be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, hot.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        router.open("/circle/c42");
        Intent one = shadowOf(app).getNextStartedActivity();
        assertEquals(One.class.getName(), one.getComponent().getClassName());
        // The ":circleId" segment, here "c42", arrives as a string extra under the parameter's
        // name.
        assertEquals("c42", one.getStringExtra("circleId"));
    }
}
