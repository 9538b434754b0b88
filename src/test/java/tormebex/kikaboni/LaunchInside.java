package tormebex.kikaboni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs inside the sandbox (loaded by Robolectric's class loader): starts the launcher Activity,
 * lets its timers and requests to the backend stand-in finish, follows the activities it starts
 * (the splash screen hands on to the next screen) and prints the screen the user ends on.
 */
public final class LaunchInside {
    public static int launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("LAUNCH: no launcher activity");
            return 1;
        }
        String login = System.getProperty("launch.login", "");
        if (!login.isEmpty()) {
            logIn(login.split(":"));
        }
        String name = found.get(0).activityInfo.name;
        Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = null;
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            System.out.println("LAUNCH: activity " + intent.getComponent().getClassName());
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            intent = null;
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) intent = next;
            }
        }
        dump(activity.getWindow().getDecorView(), "");
        return 0;
    }

    /**
     * Gives the start a logged-in state (-Dlaunch.login=customer|merchant|deliveryBoy:mobile:password):
     * logs in through LoginActivity (and PasswordActivity for a customer) as a user does, so that
     * the launcher then routes by what the login stored.
     */
    private static void logIn(String[] login) throws Exception {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        boolean customer = login[0].equals("customer");
        screen.findViewById(customer ? R.id.login_customer
                : login[0].equals("merchant") ? R.id.login_merchant : R.id.login_delivery).performClick();
        ((EditText) screen.findViewById(R.id.login_mobileNo)).setText(login[1]);
        if (!customer) {
            ((EditText) screen.findViewById(R.id.login_password)).setText(login[2]);
        }
        screen.findViewById(R.id.btn_login).performClick();
        settle();
        if (customer) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen = Robolectric.buildActivity(PasswordActivity.class, next).setup().get();
            ((EditText) screen.findViewById(R.id.pass_Password)).setText(login[2]);
            screen.findViewById(R.id.pass_btn_login).performClick();
            settle();
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login's own hand-on is left: the start below begins at the launcher
        }
        System.out.println("LAUNCH: logged in as " + login[0] + ", isLogin "
                + RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("isLogin", "-1"));
    }

    /** Runs the main looper's delayed tasks (e.g. the splash delay) and waits for the requests. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID && v.getResources() != null) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = " #?"; }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("LAUNCH: " + indent + v.getClass().getName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private LaunchInside() {}
}
