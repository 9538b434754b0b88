package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the backend stand-in is up and back at its starting data, and the test
 * drives the app's screens as a user does, letting timers and requests finish in between.
 */
@RunWith(KikaboniTestRunner.class)
public abstract class JobTest {

    /** Starting data (stubs/backend/data.json). */
    protected static final String MERCHANT_MOBILE = "9000000001", MERCHANT_PASSWORD = "merchant123";
    protected static final String CUSTOMER_MOBILE = "9000000002", CUSTOMER_PASSWORD = "asha123";
    protected static final String DRIVER_MOBILE = "9000000003", DRIVER_PASSWORD = "ravi123";

    @BeforeClass
    public static void backendUp() throws Exception {
        Backend.start();
    }

    @Before
    public void backendFresh() throws Exception {
        Backend.reset();
    }

    /** Runs the main looper and waits for background requests until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets posted work, timers and requests run for a while (when there is nothing to wait for). */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static ActivityController<? extends Activity> shown;

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown = controller;
        settle();
        return controller.get();
    }

    /** Turns the screen last started: Android makes it anew, as on a rotation. */
    protected static Activity turn() {
        Activity activity = shown.recreate().get();
        settle();
        return activity;
    }

    /** The screen last started goes to the background, as when Home is pressed. */
    protected static void leave() {
        shown.pause().stop();
    }

    /** The screen left comes back to the front. */
    protected static void comeBack() {
        shown.restart().resume();
        settle();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits until the app starts an activity of the given class, and starts it as Android would. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName() + " to be started", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return start(screen, next[0]);
    }

    protected static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        assertNotNull("no field " + id, field);
        field.setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        settle();
    }

    protected static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        assertNotNull("no text view " + id, view);
        return view.getText().toString();
    }

    /** Waits for a toast with this text. */
    protected static void toastSays(String expected) {
        waitFor("toast \"" + expected + "\"", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rows of one table that the stand-in holds now. */
    protected static JSONArray rows(String table) throws Exception {
        return Backend.state().getJSONArray(table);
    }

    /** The one row of a table whose field has the value, or null. */
    protected static JSONObject row(String table, String field, String value) throws Exception {
        JSONArray all = rows(table);
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.getJSONObject(i).optString(field))) return all.getJSONObject(i);
        }
        return null;
    }

    /** Logs in through LoginActivity as the merchant or a delivery boy; returns the home intent's target. */
    protected static void staffLogin(int typeButton, String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        click(login, typeButton);
        type(login, R.id.login_mobileNo, mobile);
        type(login, R.id.login_password, password);
        click(login, R.id.btn_login);
        waitFor("the login to be stored", () -> !"-1".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("isLogin", "-1")));
    }

    /** Logs in through LoginActivity and PasswordActivity as the starting data's customer. */
    protected static void customerLogin() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_customer);
        type(login, R.id.login_mobileNo, CUSTOMER_MOBILE);
        click(login, R.id.btn_login);
        PasswordActivity password = follow(PasswordActivity.class);
        type(password, R.id.pass_Password, CUSTOMER_PASSWORD);
        click(password, R.id.pass_btn_login);
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("isLogin", "-1"));
    }
}
