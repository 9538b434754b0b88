/*
 * Drives the app's login flows end to end through its real screens against the Backend's data. It
 * checks each outcome in three places: the Backend's tables (users, otps, sms), the
 * "UserPrefereces" preferences, and where a fresh launch from the launcher lands. Shared helpers
 * open the launcher and the login screen, register a new number up to the OTP screen, read the
 * newest SMS for a number, and fill or read the six OTP boxes. The tests build on one another's
 * outcomes: a completed login sets isLogin, user_id and auth_key, so the next launch skips the
 * first screen. The isLogin values the tests expect are "1" for a customer, "2" for the merchant,
 * "3" for a delivery boy and "5" for a medical-shop customer. "-1" is only the default the tests
 * pass when the key is absent.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.DeliveryBoys.DriverHomeActivity;
import tormebex.kikaboni.DeliveryBoys.DriverMainFragment;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.admin.Adminorders;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentHomee;
import tormebex.kikaboni.medicalshop.Medicalshophoomescreen;

/** Logging in from the launcher: customers (OTP, password, guest), the merchant and delivery boys. */
public class LoginJobsTest extends JobTest {

    /**
     * A number that the tests treat as unregistered: registering it creates a new users row, and
     * the forgotten-password screen refuses it as unknown.
     */
    private static final String NEW_MOBILE = "9000000099";

    /**
     * The preferences file holding isLogin, user_id, auth_key and user, which the assertions
     * compare with the Backend's rows.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
    }

    /** Starts the app from its launcher, as the user does, and returns the intent the splash screen hands on. */
    private static Intent launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the queue first makes getNextStartedActivity below return what the splash
        // screen started, not a screen left over from earlier steps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the screens of before
        // The package manager supplies the launcher intent for the app's package, so the splash
        // screen receives the same intent a tap on the launcher icon sends.
        start(SplashScreenActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Each test that calls this fails here if the splash screen hands on nothing, instead of
        // with a null intent later.
        assertNotNull("the splash screen started nothing", next);
        return next;
    }

    /** The launcher, then "Login" on the first screen. */
    private static LoginActivity loginScreen() {
        // Before any login the splash screen hands on to FlashActivity; loginScreen fails at this
        // point once someone is logged in.
        assertEquals(FlashActivity.class.getName(), launch().getComponent().getClassName());
        FlashActivity flash = start(FlashActivity.class);
        click(flash, R.id.flash_login);
        return follow(LoginActivity.class);
    }

    /** A new number on the login screen: the number, then a password, which sends an OTP. */
    private static LoginVerificationActivity registerNewCustomer() {
        LoginActivity login = loginScreen();
        type(login, R.id.login_mobileNo, NEW_MOBILE);
        click(login, R.id.btn_login);
        // The first click only checks the number. For an unregistered one the password field is
        // made visible once the answer arrives, which is why the test waits instead of checking at
        // once.
        waitFor("the password field", () -> login.findViewById(R.id.login_password).getVisibility() == View.VISIBLE);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.btn_login);
        return follow(LoginVerificationActivity.class);
    }

    /** The last text message the stand-in would have sent to the number. */
    private static String lastSms(String mobile) throws Exception {
        // Scanning from the last row backwards returns the newest message. After a resend, for
        // example, the second code is returned, not the first.
        JSONArray sms = rows("sms");
        for (int i = sms.length() - 1; i >= 0; i--) {
            if (mobile.equals(sms.getJSONObject(i).getString("mobilenumber"))) return sms.getJSONObject(i).getString("message");
        }
        throw new AssertionError("no SMS to " + mobile);
    }

    private static void typeCode(Activity otp, String code) {
        // Each box takes one character, so the code must have at least six characters or substring
        // throws.
        int[] boxes = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5, R.id.edt6};
        for (int i = 0; i < 6; i++) type(otp, boxes[i], code.substring(i, i + 1));
    }

    private static String typedCode(Activity otp) {
        // Gives "" when all six boxes are empty; the tests use this to check that a refused code
        // clears the boxes.
        return text(otp, R.id.edt1) + text(otp, R.id.edt2) + text(otp, R.id.edt3)
                + text(otp, R.id.edt4) + text(otp, R.id.edt5) + text(otp, R.id.edt6);
    }

    /** The new customer's account after his login: active, with his password and a session. */
    private static void assertActiveCustomer(String mobile, String password) throws Exception {
        // Status "1" marks a verified account; an unverified number keeps "0", as the wrong-OTP
        // and old-user tests show.
        JSONObject user = row("users", "mobilenumber", mobile);
        assertEquals("1", user.getString("status"));
        assertEquals(password, user.getString("password"));
        assertFalse(user.getString("aut_key").isEmpty());
        // The session counts only if the stored user_id and auth_key equal the row's id and
        // aut_key.
        assertEquals(user.getString("id"), prefs().getString("user_id", ""));
        assertEquals(user.getString("aut_key"), prefs().getString("auth_key", ""));
    }

    /** The screen's main content: the fragment in its content frame. */
    private static void assertShows(FragmentActivity screen, Class<?> content) {
        assertEquals(content, screen.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }

    private static void assertHome(Intent home, Class<?> screen, String from) {
        assertEquals(screen.getName(), home.getComponent().getClassName());
        // The "from" extra tells which path led to the screen, for example "LoginActivity" right
        // after a login and "SplashScreenActivity" on a later launch.
        assertEquals(from, home.getStringExtra("from"));
    }

    @Test
    public void newCustomerLogsInWithTheTypedOtp() throws Exception {
        LoginVerificationActivity otp = registerNewCustomer();
        assertEquals(NEW_MOBILE, text(otp, R.id.phone_otp));
        // The code is the SMS's first word, taken up to its first space.
        typeCode(otp, lastSms(NEW_MOBILE).split(" ")[0]);
        click(otp, R.id.verify);
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("LoginActivity", home.getIntent().getStringExtra("from"));
        // The catalogue fragment is put into content_frame after the screen starts, so the test
        // waits for it instead of checking at once.
        waitFor("the store's catalogue", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentHomee);
        assertEquals("1", prefs().getString("isLogin", "-1"));
        assertActiveCustomer(NEW_MOBILE, "secret1");
        // Once logged in, a fresh launch skips FlashActivity and goes straight to HomeActivity.
        assertHome(launch(), HomeActivity.class, "SplashScreenActivity");
    }

    /** A DELIVER PDU (3GPP, no SMSC, UCS-2 text) as the radio hands an incoming SMS to the platform. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC address
        pdu.write(0x04);                       // SMS-DELIVER, no more messages
        // This byte holds the count of digits, not of bytes: 7 for "5550100".
        pdu.write(from.length());              // originating address: digits, national
        pdu.write(0x81);
        // An odd number of digits is padded with F so every byte holds two digits.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written low digit first. "5550100F" gives 0x55, 0x05, 0x01, 0xF0.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);                       // protocol identifier
        pdu.write(0x08);                       // UCS-2
        byte[] stamp = {0x62, 0x21, 0x71, 0x40, 0x00, 0x00, 0x00};
        pdu.write(stamp, 0, stamp.length);
        // UTF-16BE takes two bytes per character for the characters used here, so the length byte
        // is the body's byte count, 40 for a 20-character message.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void newCustomerLogsInWithTheOtpFilledFromTheSms() throws Exception {
        LoginVerificationActivity otp = registerNewCustomer();
        String sms = lastSms(NEW_MOBILE);
        // The "pdus" and "format" extras are the ones the platform's SMS_RECEIVED broadcast
        // carries.
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("5550100", sms)})
                .putExtra("format", "3gpp");
        otp.sendBroadcast(received);
        // Lets the broadcast be delivered and handled before the boxes are read.
        settle();
        // The OTP screen has taken the code out of the incoming message and typed it into the six
        // boxes itself.
        assertEquals(sms.split(" ")[0], typedCode(otp));
        click(otp, R.id.verify);
        assertHome(follow(HomeActivity.class).getIntent(), HomeActivity.class, "LoginActivity");
        assertActiveCustomer(NEW_MOBILE, "secret1");
    }

    @Test
    public void aWrongOtpShowsItsErrorAndLogsNobodyIn() throws Exception {
        LoginVerificationActivity otp = registerNewCustomer();
        String code = lastSms(NEW_MOBILE).split(" ")[0];
        // Whatever the real code is, the typed one always differs from it.
        typeCode(otp, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.verify);
        toastSays("Please Enter Valid OTP");
        // A refused code clears all six boxes.
        assertEquals("", typedCode(otp));
        assertEquals("-1", prefs().getString("isLogin", "-1"));
        // The account stays unverified and the next launch still shows the first screen.
        assertEquals("0", row("users", "mobilenumber", NEW_MOBILE).getString("status"));
        assertEquals(FlashActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void customerLogsInWithHisPassword() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_mobileNo, CUSTOMER_MOBILE);
        click(login, R.id.btn_login);
        PasswordActivity password = follow(PasswordActivity.class);
        assertEquals(CUSTOMER_MOBILE, text(password, R.id.pass_mobileNo));
        type(password, R.id.pass_Password, CUSTOMER_PASSWORD);
        click(password, R.id.pass_btn_login);
        assertHome(follow(HomeActivity.class).getIntent(), HomeActivity.class, "LoginActivity");
        JSONObject user = row("users", "mobilenumber", CUSTOMER_MOBILE);
        assertEquals(user.getString("id"), prefs().getString("user_id", ""));
        assertEquals(user.getString("aut_key"), prefs().getString("auth_key", ""));
        assertHome(launch(), HomeActivity.class, "SplashScreenActivity");
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginActivity login = loginScreen();
        type(login, R.id.login_mobileNo, CUSTOMER_MOBILE);
        click(login, R.id.btn_login);
        PasswordActivity password = follow(PasswordActivity.class);
        // The first click with an empty password gets its own message, distinct from a wrong one.
        click(password, R.id.pass_btn_login);
        toastSays("Please correct Password");
        type(password, R.id.pass_Password, "wrong1");
        click(password, R.id.pass_btn_login);
        toastSays("Invalid Password");
        // A refused password leaves the password screen open and sets no login.
        assertFalse(password.isFinishing());
        assertEquals("-1", prefs().getString("isLogin", "-1"));
    }

    @Test
    public void oldUserCheckAnswersFromTheStandIn() throws Exception {
        // OldUserActivity takes the number as LoginActivity's screens hand it on ("mob").
        OldUserActivity old = start(OldUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OldUserActivity.class).putExtra("mob", NEW_MOBILE));
        type(old, R.id.userPassword, "secret1");
        click(old, R.id.btn_login);
        // row throws checked exceptions, which the wait condition cannot, so they are rethrown as
        // AssertionError.
        waitFor("the new number to be kept", () -> {
            try {
                return row("users", "mobilenumber", NEW_MOBILE) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject user = row("users", "mobilenumber", NEW_MOBILE);
        // The number is kept inactive, with its password, and an OTP row is created for it.
        assertEquals("0", user.getString("status"));
        assertEquals("secret1", user.getString("password"));
        assertNotNull(row("otps", "mobilenumber", NEW_MOBILE));
    }

    @Test
    public void guestGoesOnAndRegistersAtCheckout() throws Exception {
        assertEquals(FlashActivity.class.getName(), launch().getComponent().getClassName());
        FlashActivity flash = start(FlashActivity.class);
        // Skipping goes to HomeActivity without a login, so isLogin stays absent.
        click(flash, R.id.flash_skip);
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("-1", prefs().getString("isLogin", "-1"));
        // The catalogue's add button (SubCategoryListAdapter) puts the product into the cart table.
        ItemsBean apples = new ItemsBean();
        apples.establishment_id = "5981a4f176089";
        apples.item_category_id = "1";
        apples.items_id = "1";
        apples.item_name = "Apples";
        apples.price = "120";
        apples.count = "1";
        apples.variantprice = "1 kg";
        apples.gstvalue = "0";
        // The product goes straight into the local cart table, as the catalogue's add button would
        // put it.
        new OhrisAppDatabase(home).insertItem(apples);
        click(home, R.id.cart_layout);
        InCartActivity cart = follow(InCartActivity.class);
        click(cart, R.id.continue_layouts);
        // Continuing from the cart as a guest opens a dialog instead of a new screen; its register
        // button leads to the profile form.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.register).performClick();
        UserProfileActivity profile = follow(UserProfileActivity.class);
        type(profile, R.id.reg_name, "Meera");
        type(profile, R.id.reg_email, "meera@mail.example");
        type(profile, R.id.reg_mobileNo, NEW_MOBILE);
        type(profile, R.id.reg_password, "secret1");
        click(profile, R.id.btn_register);
        LoginVerificationActivity otp = follow(LoginVerificationActivity.class);
        typeCode(otp, lastSms(NEW_MOBILE).split(" ")[0]);
        click(otp, R.id.verify);
        assertHome(follow(HomeActivity.class).getIntent(), HomeActivity.class, "LoginActivity");
        // Registering at checkout leaves the "skip" preferences with SKIP set to "0".
        assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences("skip", Context.MODE_PRIVATE).getString("SKIP", ""));
        assertActiveCustomer(NEW_MOBILE, "secret1");
        JSONObject user = row("users", "mobilenumber", NEW_MOBILE);
        assertEquals("Meera", user.getString("username"));
        assertEquals("meera@mail.example", user.getString("email"));
        assertEquals("Meera", prefs().getString("user", ""));
    }

    @Test
    public void forgottenPasswordIsSentBySms() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_mobileNo, CUSTOMER_MOBILE);
        click(login, R.id.btn_login);
        PasswordActivity password = follow(PasswordActivity.class);
        click(password, R.id.fp);
        ForgotPasswordActivity forgot = follow(ForgotPasswordActivity.class);
        type(forgot, R.id.forgot_mobileNo, CUSTOMER_MOBILE);
        click(forgot, R.id.btn_forgot);
        toastSays("Your password has been sent to your mobile number");
        assertTrue(forgot.isFinishing());
        // The password reaches the customer only inside the SMS text.
        assertTrue(lastSms(CUSTOMER_MOBILE).contains(CUSTOMER_PASSWORD));
    }

    @Test
    public void merchantLandsOnAdminHome() throws Exception {
        LoginActivity login = loginScreen();
        // Choosing the merchant role makes the same screen ask for number and password together.
        click(login, R.id.login_merchant);
        type(login, R.id.login_mobileNo, MERCHANT_MOBILE);
        type(login, R.id.login_password, MERCHANT_PASSWORD);
        click(login, R.id.btn_login);
        AdminHomeActivity admin = follow(AdminHomeActivity.class);
        assertEquals("LoginActivity", admin.getIntent().getStringExtra("from"));
        assertShows(admin, Adminorders.class);
        assertEquals("2", prefs().getString("isLogin", "-1"));
        assertEquals(row("users", "mobilenumber", MERCHANT_MOBILE).getString("aut_key"), prefs().getString("auth_key", ""));
        // The merchant's next launch goes to AdminHomeActivity with "from" still "LoginActivity".
        assertHome(launch(), AdminHomeActivity.class, "LoginActivity");
    }

    @Test
    public void deliveryBoyLandsOnDriverHome() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.login_delivery);
        type(login, R.id.login_mobileNo, DRIVER_MOBILE);
        type(login, R.id.login_password, DRIVER_PASSWORD);
        click(login, R.id.btn_login);
        DriverHomeActivity driver = follow(DriverHomeActivity.class);
        assertEquals("LoginActivity", driver.getIntent().getStringExtra("from"));
        assertShows(driver, DriverMainFragment.class);
        JSONObject boy = row("users", "mobilenumber", DRIVER_MOBILE);
        assertEquals(boy.getString("id"), prefs().getString("user_id", ""));
        assertEquals("3", prefs().getString("isLogin", "-1"));
        // A delivery boy's next launch reports "DriverLogin" as its origin.
        assertHome(launch(), DriverHomeActivity.class, "DriverLogin");
    }

    @Test
    public void medicalShopCustomerLandsOnTheMedicalHome() throws Exception {
        JSONObject state = Backend.state();
        // The trailing space in "Medical " is part of the value the app compares with; it turns
        // the first establishment into a medical shop.
        state.getJSONArray("establishments").getJSONObject(0).put("shoptype", "Medical ");
        Backend.setState(state);
        LoginVerificationActivity otp = registerNewCustomer();
        typeCode(otp, lastSms(NEW_MOBILE).split(" ")[0]);
        click(otp, R.id.verify);
        HomeActivity home = follow(HomeActivity.class);
        assertHome(home.getIntent(), HomeActivity.class, "medicalShop");
        assertShows(home, Medicalshophoomescreen.class);
        assertEquals("5", prefs().getString("isLogin", "-1"));
        assertActiveCustomer(NEW_MOBILE, "secret1");
        assertHome(launch(), HomeActivity.class, "medicalShop");
    }

    // ---- the checks the login screens make ----

    @Test
    public void loginScreenChecksTheNumberAndThePasswords() throws Exception {
        LoginActivity login = loginScreen();
        // Nine digits are refused before any request is made.
        type(login, R.id.login_mobileNo, "900000000");
        click(login, R.id.btn_login);
        toastSays("Please enter valid mobile number");

        type(login, R.id.login_mobileNo, NEW_MOBILE);
        click(login, R.id.btn_login);
        toastSays("New number: choose a password to register");
        // Four characters are refused, and no OTP row is created for the number.
        type(login, R.id.login_password, "abcd");
        click(login, R.id.btn_login);
        toastSays("Password must be at least 5 characters");
        assertNull(row("otps", "mobilenumber", NEW_MOBILE));

        click(login, R.id.login_merchant);
        type(login, R.id.login_mobileNo, MERCHANT_MOBILE);
        click(login, R.id.btn_login);
        // In merchant mode an empty password is refused before the check; a wrong one gives the
        // combined number-or-password message.
        toastSays("Please enter password");
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.btn_login);
        toastSays("Invalid mobile number or password");
        assertEquals("-1", prefs().getString("isLogin", "-1"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registrationChecksItsFieldsAndRefusesARegisteredNumber() throws Exception {
        UserProfileActivity profile = start(UserProfileActivity.class);
        click(profile, R.id.btn_register);
        toastSays("Please enter name");
        type(profile, R.id.reg_name, "Meera");
        type(profile, R.id.reg_email, "meera");
        click(profile, R.id.btn_register);
        toastSays("Please enter valid email");
        type(profile, R.id.reg_email, "meera@mail.example");
        // A five-digit number is refused.
        type(profile, R.id.reg_mobileNo, "12345");
        click(profile, R.id.btn_register);
        toastSays("Please enter valid mobile number");
        type(profile, R.id.reg_mobileNo, CUSTOMER_MOBILE);
        type(profile, R.id.reg_password, "abc");
        click(profile, R.id.btn_register);
        toastSays("Password must be at least 5 characters");
        // The user count is taken before the last attempt so that the check below shows no row was
        // added.
        int users = rows("users").length();
        type(profile, R.id.reg_password, "secret1");
        click(profile, R.id.btn_register);
        toastSays("Mobile number already registered, please login");
        assertEquals(users, rows("users").length());
        // Registering an existing number leaves its stored password unchanged.
        assertEquals(CUSTOMER_PASSWORD, row("users", "mobilenumber", CUSTOMER_MOBILE).getString("password"));
    }

    @Test
    public void aResentCodeReplacesTheFirst() throws Exception {
        LoginVerificationActivity otp = registerNewCustomer();
        // Verifying with empty boxes only shows the error; it does not resend.
        click(otp, R.id.verify);
        toastSays("Please Enter Valid OTP");
        String first = lastSms(NEW_MOBILE).split(" ")[0];
        click(otp, R.id.resend);
        // Waits until the newest SMS for the number carries a code other than the first.
        waitFor("a second code", () -> {
            try {
                return !first.equals(lastSms(NEW_MOBILE).split(" ")[0]);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        settle();
        typeCode(otp, first);
        click(otp, R.id.verify);
        // After the resend the first code is refused and the boxes are cleared; only the newest
        // code logs in.
        assertEquals("", typedCode(otp));
        assertEquals("-1", prefs().getString("isLogin", "-1"));
        typeCode(otp, lastSms(NEW_MOBILE).split(" ")[0]);
        click(otp, R.id.verify);
        assertHome(follow(HomeActivity.class).getIntent(), HomeActivity.class, "LoginActivity");
        assertActiveCustomer(NEW_MOBILE, "secret1");
    }

    @Test
    public void forgottenPasswordOfAnUnknownNumber() throws Exception {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.forgot_mobileNo, NEW_MOBILE);
        click(forgot, R.id.btn_forgot);
        toastSays("Mobile number not registered");
        assertFalse(forgot.isFinishing());
        // An unknown number gets no SMS at all.
        assertEquals(0, rows("sms").length());
    }

    @Test
    public void leavingTheSplashScreenBeforeItsDelayOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // The splash screen is set up and then paused, stopped and destroyed at once, before its
        // hand-on would take place.
        Robolectric.buildActivity(SplashScreenActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))
                .setup().pause().stop().destroy();
        // Runs whatever is still queued; the splash screen must have nothing left that would start
        // a screen.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
