/*
 * Side-menu fragment that shows the stored user name, phone number and profile picture, plus a set
 * of menu rows. Most row taps only report a numeric code string to the hosting activity through
 * Listener. The logout row instead asks for confirmation, calls the logout web service, wipes the
 * local session data and reopens LoginActivity. The fragment also shows an unread-count badge read
 * from "UserPrefereces" in onPause and onResume. onAttach captures the listener, and
 * onActivityCreated binds the views and the preferences field; clicks and the badge refresh depend
 * on that binding.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Listener;

public class GlobalFragment extends Fragment implements View.OnClickListener {
    private String TAG = "GlobalFragment";
    private LinearLayout mHome, mFavor, mMyAddress, mPrevOrders, mCallHelloCurry, mNotifications, mAboutHelloCurry, mInviteFriend, mLogout;
    /**
     * These fields are static, so each new fragment instance overwrites them; they point at the
     * views of the most recently created fragment.
     */
    public static TextView mName, mPhone, mHomeTxt, mYourAddress, mFav, mPreviousOrders, mCall, mAbout, mNotify, mHelp, mShare, mLogoutTxt, count;
    public static ImageView mProfile;
    private ListView lv;
    Listener listener;
    private SharedPreferences preferences;
    private SharedPreferences sharedPreferences;
    private RelativeLayout mProfileLayoyt;
    private int height;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement Listener, or this cast throws ClassCastException at
        // attach time.
        listener = (Listener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the root view's layout_* attributes are not resolved
        // against the container; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.listview, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Closes any soft keyboard still open from the previous screen once the menu is shown.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        mName = (TextView) getView().findViewById(R.id.name);
        mNotify = (TextView) getView().findViewById(R.id.notifs);
        mPhone = (TextView) getView().findViewById(R.id.phone);
        count = (TextView) getView().findViewById(R.id.countnoti);
        mProfile = (ImageView) getView().findViewById(R.id.img_profile);
        mProfileLayoyt = (RelativeLayout) getView().findViewById(R.id.profile);
        mHome = (LinearLayout) getView().findViewById(R.id.home);
        mFavor = (LinearLayout) getView().findViewById(R.id.favor);
        mMyAddress = (LinearLayout) getView().findViewById(R.id.address);
        mPrevOrders = (LinearLayout) getView().findViewById(R.id.prev_Orders);
        mCallHelloCurry = (LinearLayout) getView().findViewById(R.id.call_Hellocurry);
        mNotifications = (LinearLayout) getView().findViewById(R.id.notifications);
        mAboutHelloCurry = (LinearLayout) getView().findViewById(R.id.about_HelloCurry);
        mInviteFriend = (LinearLayout) getView().findViewById(R.id.inviteFriend);
        mLogout = (LinearLayout) getView().findViewById(R.id.logout);

        mHomeTxt = (TextView) getView().findViewById(R.id.hometxt);
        mYourAddress = (TextView) getView().findViewById(R.id.your_address);
        mFav = (TextView) getView().findViewById(R.id.your_fav);
        mPreviousOrders = (TextView) getView().findViewById(R.id.previous_orders);
        mCall = (TextView) getView().findViewById(R.id.call_hello_curry);
        mAbout = (TextView) getView().findViewById(R.id.about_hello_curry);
        mHelp = (TextView) getView().findViewById(R.id.help);
        mShare = (TextView) getView().findViewById(R.id.share);
        mLogoutTxt = (TextView) getView().findViewById(R.id.lgt);

        mName.setTypeface(SplashScreenActivity.Roboto_Regular);
        mPhone.setTypeface(SplashScreenActivity.Roboto_Regular);
        mHomeTxt.setTypeface(SplashScreenActivity.Roboto_Light);
        mFav.setTypeface(SplashScreenActivity.Roboto_Light);
        mYourAddress.setTypeface(SplashScreenActivity.Roboto_Light);
        mPreviousOrders.setTypeface(SplashScreenActivity.Roboto_Light);
        mCall.setTypeface(SplashScreenActivity.Roboto_Light);
        mAbout.setTypeface(SplashScreenActivity.Roboto_Light);
        mNotify.setTypeface(SplashScreenActivity.Roboto_Light);
        mHelp.setTypeface(SplashScreenActivity.Roboto_Bold);
        mShare.setTypeface(SplashScreenActivity.Roboto_Light);
        mLogoutTxt.setTypeface(SplashScreenActivity.Roboto_Light);

        preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
        String picture = preferences.getString("userpic", "");
        Log.e("KIH", "image in list view" + picture);
        ImageLoader imageLoader = new ImageLoader(getActivity());

        // An empty "userpic" means no picture is stored, so nothing is loaded and the ImageView
        // keeps its default content. A stored file name is appended to the uploads URL.
        if (!picture.equals("")) {
            Log.e("KIH", "PHOTO PRESENT :::");
            imageLoader.DisplayImage("http://apps.store.example/uploads/users/" + picture, "RECT", mProfile);
        }

        // Falls back to "none" when no user is saved, which displays as "NONE" after the
        // upper-casing below.
        String name = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE).getString("user", "none");
        String mobile = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE).getString("mobile", "none");

        name = name.toUpperCase();
        mName.setText(name);
        mPhone.setText(mobile);

        Log.e("VRV", "name ::" + name);
        Log.e("VRV", "mobile ::" + mobile);


        mProfileLayoyt.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mMyAddress.setOnClickListener(this);
        mPrevOrders.setOnClickListener(this);
        mCallHelloCurry.setOnClickListener(this);
        mNotifications.setOnClickListener(this);
        mAboutHelloCurry.setOnClickListener(this);
        mInviteFriend.setOnClickListener(this);
        mFavor.setOnClickListener(this);
        mLogout.setOnClickListener(this);


        String skip = getActivity().getSharedPreferences("skip", Context.MODE_PRIVATE).getString("SKIP", "");

        // Only a stored "1" hides the logout row. Any other value, including the empty default,
        // shows it.
        if (skip.equalsIgnoreCase("1")) {
            mLogout.setVisibility(View.GONE);
        } else {
            mLogout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.i(TAG, "onClick id ::" + id);
        // Row taps map to codes for the host: profile "0", home "1", address "2", previous orders
        // "3", call "4", about "5", invite "6", and favourites and notifications "7". Logout is
        // handled here.
        switch (v.getId()) {
            case R.id.home: {
                listener.getResponse("1");
                break;
            }

            case R.id.address: {
                listener.getResponse("2");
                break;
            }

            case R.id.profile: {
                listener.getResponse("0");
                break;
            }
            case R.id.prev_Orders: {
                listener.getResponse("3");
                break;
            }
            case R.id.about_HelloCurry: {

                listener.getResponse("5");
                break;
            }
            case R.id.logout: {
                // Nothing is cleared until the user confirms with "Yes"; "No" only closes the
                // dialog.
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
                        getActivity());
                alertDialog.setMessage("Are you sure, do you want to logout?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        // When offline, only the connection dialog is shown. Local session data
                        // stays intact and the user remains logged in.
                        if (cd.isConnectingToInternet()) {
                            List<NameValuePair> urlParameters = new ArrayList<>();
                            preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);

                            String auth_key = preferences.getString("auth_key", "");
                            String user_id = preferences.getString("user_id", "");

                            // The request sends the stored user_id (empty if none) together with a
                            // fixed establishment_id.
                            urlParameters.add(new BasicNameValuePair("user_id", user_id));
                            urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                            Log.i("KIH", " DASHBOARD " + urlParameters);
                            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(),
                                    "http://apps.store.example/api/Services/userlogout", urlParameters, new GlobalWebServiceListener() {
                                @Override
                                public void getResponse(String response) {
                                    Log.i("KIH", " User logout :: " + response);
                                    // The response can arrive after the fragment has detached.
                                    // Returning here avoids calling through a null activity, and
                                    // the session data is left untouched in that case.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String status = object.getString("status");

                                        // Both branches perform the same cleanup. Any parseable
                                        // response therefore logs the user out locally, whatever
                                        // the status value.
                                        if (status.equals("1")) {

                                            // The cleanup clears slot preferences, the local
                                            // database table, cart, user and hardware preferences,
                                            // in that order, before opening the login screen.
                                            SharedPreferences preferencesslots = getActivity().getSharedPreferences("SlotPrefereces", getActivity().MODE_PRIVATE);
                                            SharedPreferences.Editor edit = preferencesslots.edit();
                                            edit.clear();
                                            edit.commit();
                                            sharedPreferences = getActivity().getSharedPreferences("CartPreference", getActivity().MODE_PRIVATE);
                                            OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(getActivity());
                                            ohrisAppDatabase.deleteTable();
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.clear();
                                            editor.commit();
                                            getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE).edit().clear().commit();
                                            getActivity().getSharedPreferences("HardwarePreferences", getActivity().MODE_PRIVATE).edit().clear().commit();
                                            getActivity().getSharedPreferences("CartPreference", getActivity().MODE_PRIVATE).edit().clear().commit();

                                            Intent loginscreen = new Intent(getActivity(), LoginActivity.class);
                                            // FLAG_ACTIVITY_CLEAR_TOP together with finishAffinity
                                            // removes the activities in this task, so Back does
                                            // not return to the signed-in screens.
                                            loginscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(loginscreen);
                                            getActivity().finishAffinity();
                                            getActivity().finish();
                                        } else {
                                            SharedPreferences preferencesslots = getActivity().getSharedPreferences("SlotPrefereces", getActivity().MODE_PRIVATE);
                                            SharedPreferences.Editor edit = preferencesslots.edit();
                                            edit.clear();
                                            edit.commit();
                                            sharedPreferences = getActivity().getSharedPreferences("CartPreference", getActivity().MODE_PRIVATE);
                                            OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(getActivity());
                                            ohrisAppDatabase.deleteTable();
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.clear();
                                            editor.commit();
                                            getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE).edit().clear().commit();
                                            getActivity().getSharedPreferences("HardwarePreferences", getActivity().MODE_PRIVATE).edit().clear().commit();
                                            getActivity().getSharedPreferences("CartPreference", getActivity().MODE_PRIVATE).edit().clear().commit();

                                            Intent loginscreen = new Intent(getActivity(), LoginActivity.class);
                                            loginscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(loginscreen);
                                            getActivity().finishAffinity();
                                            getActivity().finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // An unparseable response still runs the full local
                                        // logout, so a server error never leaves a half-cleared
                                        // session.
                                        clearSessionAndOpenLogin();
                                    }

                                }
                            }, "post");
                            // Starts the request. The result is handled in the getResponse
                            // callback above, not on this line.
                            postmethods.execute();
                        } else {
                            showAlertDialog();
                        }

                        // The confirmation dialog closes right after the request is started,
                        // without waiting for the server's reply.
                        dialog.cancel();
                    }
                });

                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
                break;
            }

            case R.id.inviteFriend: {
                listener.getResponse("6");
                break;
            }
            case R.id.favor: {
                listener.getResponse("7");
                break;
            }
            case R.id.notifications: {
                listener.getResponse("7");
                break;
            }
            case R.id.call_Hellocurry: {
                listener.getResponse("4");
                break;
            }
        }
    }

    public void showAlertDialog() {
        // Shows a one-button notice for the offline case. It is not cancelled by touching outside,
        // so only OK dismisses it.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                getActivity()).create();
        // Setting Dialog Title
        alertDialog.setTitle("Internet Connection");
        // Setting Dialog Message
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.error);
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * ctx must be an Activity, or the cast below throws. The method returns early when no view has
     * focus, because there is then no window token to hide the keyboard from.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Performs the same local logout as the status branches, deleting the database table and
     * clearing every preference file they clear. It is used when the server reply cannot be
     * parsed.
     */
    private void clearSessionAndOpenLogin() {
        getActivity().getSharedPreferences("SlotPrefereces", getActivity().MODE_PRIVATE).edit().clear().commit();
        new OhrisAppDatabase(getActivity()).deleteTable();
        getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE).edit().clear().commit();
        getActivity().getSharedPreferences("HardwarePreferences", getActivity().MODE_PRIVATE).edit().clear().commit();
        getActivity().getSharedPreferences("CartPreference", getActivity().MODE_PRIVATE).edit().clear().commit();
        Intent loginscreen = new Intent(getActivity(), LoginActivity.class);
        loginscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginscreen);
        getActivity().finishAffinity();
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // An empty or "0" count hides the badge; a count of "5" shows "(5)". After logout has
            // cleared "UserPrefereces" the value is "", so the badge hides. Any exception, such as
            // unbound views, is swallowed and the badge stays as it was.
            String inactive_count = preferences.getString("NOTI-COUNT", "");
            if (inactive_count.equalsIgnoreCase("0") || inactive_count.length()==0) {
                count.setVisibility(View.GONE);
            } else {
                count.setVisibility(View.VISIBLE);
                count.setText("("+inactive_count+")");
            }
        }catch (Exception e){}
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Repeats the onPause check so the badge reflects a count changed while the fragment
            // was in the background.
            String inactive_count = preferences.getString("NOTI-COUNT", "");
            if (inactive_count.equalsIgnoreCase("0") || inactive_count.length()==0) {
                count.setVisibility(View.GONE);
            } else {
                count.setVisibility(View.VISIBLE);
                count.setText("("+inactive_count+")");
            }
        }catch (Exception e){}
    }
}
