package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import tormebex.kikaboni.fragments.FragmentMyProfile;
import tormebex.kikaboni.fragments.LoginVerificationEdit;

/** Issue 8: the customer's profile, password, notifications, pushes, the store's pages, logging out. */
public class CustomerAccountJobsTest extends JobTest {

    /** The customer logged in, on the home screen the app opens. */
    private static HomeActivity home() {
        customerLogin();
        HomeActivity home = follow(HomeActivity.class);
        settle();
        return home;
    }

    private static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void profileChangesMobileNumberAndPictureWithOtp() throws Exception {
        HomeActivity home = home();
        click(home, R.id.profile);
        assertTrue(content(home) instanceof FragmentMyProfile);
        assertEquals("Asha Rao", text(home, R.id.profile_name));
        assertEquals(CUSTOMER_MOBILE, text(home, R.id.profile_mobile));

        // A new picture picked in a gallery app.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        Uri picked = Uri.parse("content://gallery.example/images/7");
        shadowOf(home.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) {
                assertEquals(MediaStore.Images.Media.DATA, column);
                return 0;
            }
            @Override public boolean moveToFirst() {
                return true;
            }
            @Override public String getString(int column) {
                return photo.getPath();
            }
            @Override public void close() {
            }
        });
        shadowOf(home.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        click(home, R.id.profile_image);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        click(home, R.id.profile_update);
        MobileNumberEdit number = follow(MobileNumberEdit.class);
        type(number, R.id.email_forgot, "9000000009");
        click(number, R.id.btn_login);
        toastSays("OTP sent to 9000000009");
        LoginVerificationEdit otp = follow(LoginVerificationEdit.class);
        assertEquals("9000000009", text(otp, R.id.phone_otp));
        String code = row("otps", "mobilenumber", "9000000009").getString("code");
        int[] boxes = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5, R.id.edt6};
        for (int i = 0; i < 6; i++) type(otp, boxes[i], code.substring(i, i + 1));
        click(otp, R.id.verify);
        toastSays("  Profile successfully changed");
        follow(LoginActivity.class);

        JSONObject me = row("users", "id", "1");
        assertEquals("9000000009", me.getString("mobilenumber"));
        assertEquals(photo.length(), new File("target/backend/work/uploads/users", me.getString("image")).length());
    }
}
