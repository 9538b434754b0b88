/*
 * Checks that the launcher activity waits about two seconds and then starts a screen chosen by the
 * isLogin string in the "UserPrefereces" preferences. startAs writes that value and builds the
 * splash activity from the package's launch intent. It then asserts that nothing has started yet,
 * advances the main looper by two seconds and returns the intent that was started. Each test reads
 * that intent's target class and, for the customer homes, its "from" extra.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tormebex.kikaboni.DeliveryBoys.DriverHomeActivity;
import tormebex.kikaboni.admin.AdminHomeActivity;

/** The launcher screen routes, after its delay, by the stored login state. */
@RunWith(KikaboniTestRunner.class)
public class StartTest {

    /**
     * A null argument leaves the key unwritten, so the splash reads its own default. Calls within
     * one test overwrite the same key, so each start sees only the value passed to it.
     */
    private static Intent startAs(String isLogin) {
        Context app = RuntimeEnvironment.getApplication();
        if (isLogin != null) {
            // commit writes synchronously, so the value is stored before the splash activity's
            // setup reads it.
            app.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit()
                    .putString("isLogin", isLogin).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Nothing may start during setup, which proves the route is taken only after the delay.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Advancing the paused main looper by two seconds runs any task posted with a delay of up
        // to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void loggedOutGoesToFlashScreen() {
        assertEquals(FlashActivity.class.getName(), startAs(null).getComponent().getClassName());
    }

    @Test
    public void eachLoginStateGoesToItsHome() {
        // "1" and "5" both reach HomeActivity, and only the "from" extra tells them apart.
        Intent customer = startAs("1");
        assertEquals(HomeActivity.class.getName(), customer.getComponent().getClassName());
        assertEquals("SplashScreenActivity", customer.getStringExtra("from"));

        Intent medical = startAs("5");
        assertEquals(HomeActivity.class.getName(), medical.getComponent().getClassName());
        assertEquals("medicalShop", medical.getStringExtra("from"));

        assertEquals(AdminHomeActivity.class.getName(), startAs("2").getComponent().getClassName());
        assertEquals(DriverHomeActivity.class.getName(), startAs("3").getComponent().getClassName());
    }
}
