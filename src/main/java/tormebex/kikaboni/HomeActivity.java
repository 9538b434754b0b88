/*
 * Chooses the first fragment from the "from" extra, then swaps fragments into content_frame as
 * menu rows arrive through getResponse. No transaction here adds to the back stack, so pressing
 * back with an empty stack asks before exiting. loadCatalogue caches the store's catalogue before
 * FragmentHomee is shown when it is not already stored. onActivityResult turns a camera or gallery
 * pick into a file path for Prescriptionpreview. updateAdress passes address changes on only while
 * the address fragment is the one shown.
 */
package tormebex.kikaboni;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.fragments.FragmentAboutUs;
import tormebex.kikaboni.fragments.FragmentAddressScreen;
import tormebex.kikaboni.fragments.FragmentHomee;
import tormebex.kikaboni.fragments.FragmentMainScreen;
import tormebex.kikaboni.fragments.FragmentMyProfile;
import tormebex.kikaboni.fragments.FragmentNotifications;
import tormebex.kikaboni.fragments.FragmentPreviousOrders;
import tormebex.kikaboni.medicalshop.Medicalshophoomescreen;
import tormebex.kikaboni.medicalshop.Prescriptionpreview;
import tormebex.kikaboni.util.AddressListener;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Listener;
import tormebex.kikaboni.util.TitleListener;

/**
 * Hosts the customer screens in R.id.content_frame and answers the side menu (Listener) and the
 * address rows (AddressListener). It does not implement GlobalWebServiceListener, so the
 * fragments' own request listeners keep their replies.
 */
public class HomeActivity extends BaseActivity implements Listener, AddressListener {
    /**
     * Set to this activity in onCreate, so every titleName call goes to this activity.
     */
    private TitleListener titleListener;

    public HomeActivity() {
        super(R.string.hello_world);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the branches below call titleName.
        titleListener = this;
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.sliding);
        // The header's filter icon, which FragmentMainScreen shows over a list of stores.
        mFilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, FilterActivity.class));
                // Finishing leaves the filter screen on top with no HomeActivity beneath it.
                finish();
            }
        });

        // Some screens start this activity without "from" (UserLocationActivity), so it is read
        // with a default.
        String from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "";
        }
        Log.i("HomeActivity", "from ::" + from);

        // The extra is compared ignoring case, so "searchactivity" matches too.
        if (from.equalsIgnoreCase("SearchActivity")) {
            // The store's catalogue is cached in CategoryPrefereces by whoever sent this; the
            // medical home's search sends this without it, so then it is fetched first.
            if (getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE).contains("category")) {
                // A cached catalogue is shown at once; otherwise loadCatalogue fetches it and
                // places the fragment when the reply comes.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentHomee()).commit();
            } else {
                loadCatalogue();
            }
            // The title is set straight away, even while the catalogue is still loading.
            titleListener.titleName("Restaurant");
        } else if (from.equalsIgnoreCase("medicalShop")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Medicalshophoomescreen()).commit();
            titleListener.titleName("Home");
        } else if (from.equalsIgnoreCase("canceled")) {
            // Opens the orders list with from=canceled, where the menu row opens it with "new".
            FragmentPreviousOrders orders = new FragmentPreviousOrders();
            Bundle bundle = new Bundle();
            bundle.putString("from", "canceled");
            orders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, orders).commit();
            titleListener.titleName("My Orders");
        } else if (from.equalsIgnoreCase("na")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentNotifications()).commit();
            titleListener.titleName("Notifications");
        } else {
            // SplashScreenActivity, LoginActivity, LoginVerificationActivity, FilterActivity,
            // OrderSuccessActivity, Payment, USERC and no value: the home screen.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentMainScreen()).commit();
            titleListener.titleName("Home");
        }
    }

    /** Caches the store's catalogue as FragmentMainScreen.launchFragment does, then shows it. */
    private void loadCatalogue() {
        // Session values; an empty string is sent when none is stored.
        SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
        urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id", "")));
        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
        // No progress dialog is shown, and no fragment is placed until the reply arrives.
        new GlobalWebServiceCall(this, "http://apps.store.example/api/Services/restaurants_categories_items", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    // The isFinishing check stops a late reply from caching or committing after
                    // the activity has closed; that case shows the toast instead.
                    if (data.getString("status").equals("1") && !isFinishing()) {
                        // The whole reply is cached as "category", together with the store name
                        // taken from it.
                        getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE).edit().putString("category", response)
                                .putString("RestaurantName", data.getJSONObject("restaurant_categories_items").getString("name")).commit();
                        // The reply can arrive after the activity's state was saved. Plain
                        // commit() would throw an IllegalStateException then.
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentHomee()).commitAllowingStateLoss();
                    } else {
                        Toast.makeText(HomeActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HomeActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                }
            }
        }, "post").execute();
    }

    /**
     * Request codes 1 (camera) and 2 (gallery) come from Medicalshophoomescreen, which starts them
     * on this activity. The picture is handed to Prescriptionpreview as a file path. Results of
     * the fragments' own requests are dispatched by super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so results of the fragments' own requests are delivered before the
        // early returns below.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data stops here.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String filePath = null;
        if (requestCode == 1) {
            try {
                // Without EXTRA_OUTPUT the camera returns a small bitmap in the "data" extra.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 90 out of 100.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                // Named by the current time in milliseconds, for example 1500000000000.jpg, in the
                // external storage root.
                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
                filePath = destination.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            try {
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                // The DATA column gives the picked image's file path. A null cursor throws in the
                // block below and is caught by the outer catch.
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                try {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // The query is for one Uri, so the first row holds the path.
                    cursor.moveToFirst();
                    filePath = cursor.getString(column_index);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other request codes were handled by super, so nothing more happens.
            return;
        }
        Log.d("path", "prescription image " + filePath);
        if (filePath != null) {
            Intent i = new Intent(HomeActivity.this, Prescriptionpreview.class);
            i.putExtra("FILEPATH", filePath);
            startActivity(i);
        } else {
            Toast.makeText(HomeActivity.this, "Unable to load the image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getResponse(String category) {
        Log.i("HomeActivity", "category ::" + category);
        if (category.equals("0")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentMyProfile()).commit();
            titleListener.titleName("Profile");
            mTitle.setText("Profile");
            toggle();
        }
        if (category.equals("1")) {
            SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            // Users whose isLogin is "5" get the medical-shop home instead of the store list.
            if (preferences.getString("isLogin", "").equals("5")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Medicalshophoomescreen()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentMainScreen()).commit();
            }
            titleListener.titleName("Home");
            toggle();
        }
        if (category.equals("2")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentAddressScreen()).commit();
            titleListener.titleName("Your Addresses");
            mTitle.setText("Your Addresses");
            toggle();
        }
        if (category.equals("3")) {
            FragmentPreviousOrders orders = new FragmentPreviousOrders();
            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            orders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, orders).commit();
            titleListener.titleName("My Orders");
            mTitle.setText("My Orders");
            toggle();
        }
        if (category.equals("4")) {
            // Contact Us: the store's number stored from the restaurants reply.
            String number = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("num", "");
            toggle();
            // With no stored number a toast appears instead of opening the dialer with an empty
            // "tel:".
            if (number.length() > 0) {
                // ACTION_DIAL only fills in the number in the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(intent);
            } else {
                Toast.makeText(HomeActivity.this, "Store number not available", Toast.LENGTH_SHORT).show();
            }
        }
        if (category.equals("5")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentAboutUs()).commit();
            titleListener.titleName("About Us");
            mTitle.setText("About Us");
            toggle();
        }
        if (category.equals("6")) {
            toggle();
            String name = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("name", "");
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // If the stored name is "X", the text reads "Shop with me at X on the <app name> app."
            share.putExtra(Intent.EXTRA_TEXT, "Shop with me at " + name + " on the " + getString(R.string.app_name) + " app.");
            startActivity(Intent.createChooser(share, "Invite a friend"));
        }
        if (category.equals("7")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentNotifications()).commit();
            titleListener.titleName("Notifications");
            toggle();
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing on the back stack, back would leave the app, so it asks first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            exitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fades when another screen covers this one.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void exitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);
        alertDialog.setMessage("Are you sure, you want to exit from app ?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Closes only this activity.
                finish();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void updateAdress(Intent intent) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // While another fragment is shown, the intent is dropped.
        if (fragment instanceof FragmentAddressScreen) {
            ((FragmentAddressScreen) fragment).updateAdress(intent);
        }
    }
}
