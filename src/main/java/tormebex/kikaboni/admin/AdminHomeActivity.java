/*
 * Hosts the admin screens of the app in a single container and handles the payment flow that
 * returns to it. On start, onCreate reads the required "from" extra and either puts a fragment
 * with a "from" argument into the content_frame container or launches another activity. Later,
 * getResponse switches the fragment by a numeric menu code. A payment result arriving in
 * onActivityResult is checked over HTTPS by checkPaymentStatus, and on success it is reported to
 * the app's server through GlobalWebServiceCall. Helpers for reverse geocoding, location settings,
 * permissions and loading a store's catalogue share the title view and several SharedPreferences
 * files.
 */
package tormebex.kikaboni.admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.DeliveryBoys.CompletedFragment;
import tormebex.kikaboni.DeliveryBoys.ReceivedFragment;
import tormebex.kikaboni.adapter.RestaruntAdapter;
import tormebex.kikaboni.coupons.CouponsList;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentAddressScreen;
import tormebex.kikaboni.fragments.FragmentHomee;
import tormebex.kikaboni.shoppality.AddnewCategory;
import tormebex.kikaboni.shoppality.LocationFragment;
import tormebex.kikaboni.shoppality.ProductAddmsg;
import tormebex.kikaboni.shoppality.StoreDetails;
import tormebex.kikaboni.shoppality.StoreSubdetails;
import tormebex.kikaboni.shoppality.SuccessAdd;
import tormebex.kikaboni.shoppality.SuspendedProducts;
import tormebex.kikaboni.shoppality.Taxes;
import tormebex.kikaboni.shoppality.Termsandconditions;
import tormebex.kikaboni.shoppality.TotalProducts;
import tormebex.kikaboni.subdetails.Categories;
import tormebex.kikaboni.subdetails.Deliveryboys;
import tormebex.kikaboni.subdetails.NotificationDetails;
import tormebex.kikaboni.util.AddressListener;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GPSTracker;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Listener;
import tormebex.kikaboni.util.TitleListener;
import tormebex.kikaboni.util.Utils;

/**
 * Acts as both the Listener that receives menu codes and the AddressListener that forwards address
 * updates; every fragment it shows is placed into R.id.content_frame with replace and no
 * back-stack entry.
 */
public class AdminHomeActivity extends AdminBaseActivity  implements Listener, AddressListener {
    /**
     * Request code handed to startResolutionForResult in enableLoc; onActivityResult does not
     * compare request codes, so any returned Intent with extras is read as a payment result.
     */
    static final int REQUEST_LOCATION = 199;
    public static int k;
    /**
     * Assigned this in onCreate before any routing branch runs, so every titleName call in this
     * class ends up in this activity's own implementation.
     */
    private TitleListener titleListener;
    private static final int REQUEST_FINE_LOCATION = 0;
    private GoogleApiClient googleApiClient;
    private Cursor cursor;
    private GPSTracker gpsTracker;
    private OhrisAppDatabase ohrisAppDatabase;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Passes a string resource id up to AdminBaseActivity's constructor; nothing else is set up
     * until onCreate.
     */
    public AdminHomeActivity() {
        super(R.string.hello_world);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the routing chain below, since most branches call
        // titleListener.titleName right after committing their fragment.
        titleListener = this;
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // The sliding layout supplies the content_frame container that every fragment branch in
        // this class replaces.
        setContentView(R.layout.sliding);
        SharedPreferences preferencesinfo = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        String name = preferencesinfo.getString("user", "none");

        // The chain tests the "from" extra case-insensitively and runs only the first matching
        // branch; the extra must be present, because each test calls equalsIgnoreCase on it. An
        // unmatched value leaves content_frame empty. For example "SplashScreenActivity",
        // "LoginActivity" and "new" all show Adminorders with argument "new" and title
        // "Restaurant".
        if (getIntent().getStringExtra("from").equalsIgnoreCase("SplashScreenActivity")) {
            Adminorders adminorders = new Adminorders();
            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Restaurant");
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("StoreActivity")) {
            // Branches like this one start a separate activity on top and put nothing into
            // content_frame, so this activity stays underneath with an empty container.
            Intent i = new Intent(this, StoreDetails.class);
            startActivity(i);
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("LocationActivity")) {
            Intent i = new Intent(this, LocationFragment.class);
            startActivity(i);
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("Taxes")) {
            Intent i = new Intent(this, Taxes.class);
            startActivity(i);
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("Terms")) {
            Intent i = new Intent(this, Termsandconditions.class);
            startActivity(i);
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("SuccessAdd")) {
            Intent i = new Intent(this, SuccessAdd.class);
            startActivity(i);
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("AddnewCategory")) {
            Intent i = new Intent(this, ProductAddmsg.class);
            startActivity(i);

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("AddnewCategory")) {
            Intent i = new Intent(this, AddnewCategory.class);
            startActivity(i);
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("LoginActivity")) {
            Adminorders adminorders = new Adminorders();
            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Restaurant");

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("canceled")) {
            Adminorders adminorders = new Adminorders();
            Bundle bundle = new Bundle();
            bundle.putString("from", "canceled");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Restaurant");
        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("cancelhistory")) {
            OrderHistory adminorders = new OrderHistory();
            Bundle bundle = new Bundle();
            bundle.putString("from", "canceled");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("OrderHistory");
            // Only the history, notification, coupon and payment branches call toggle() after
            // committing; the order-list branches do not.
            toggle();
        }else if(getIntent().getStringExtra("from").equalsIgnoreCase("Received")){
            // Both "Received" and "Completed" pass the argument "received"; the two screens differ
            // only by the fragment class chosen.
            ReceivedFragment adminorders = new ReceivedFragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", "received");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Restaurant");
        }else if(getIntent().getStringExtra("from").equalsIgnoreCase("Completed")){
            CompletedFragment adminorders = new CompletedFragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", "received");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Restaurant");
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("new")) {
            Adminorders adminorders = new Adminorders();
            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Restaurant");
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("pending")) {
            Adminorders adminorders1 = new Adminorders();
            Bundle bundle1 = new Bundle();
            bundle1.putString("from", "pending");
            adminorders1.setArguments(bundle1);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders1).commit();
            titleListener.titleName("Restaurant");
        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("pendinghistory")) {
            OrderHistory adminorders1 = new OrderHistory();
            Bundle bundle1 = new Bundle();
            bundle1.putString("from", "pending");
            adminorders1.setArguments(bundle1);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders1).commit();
            titleListener.titleName("OrderHistory");
            toggle();
        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("deliverhistory")) {
            OrderHistory adminorders11 = new OrderHistory();
            Bundle bundle11 = new Bundle();
            bundle11.putString("from", "delivered");
            adminorders11.setArguments(bundle11);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders11).commit();
            titleListener.titleName("OrderHistory");
            toggle();
        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("delivered")) {
            Adminorders adminorders11 = new Adminorders();
            Bundle bundle11 = new Bundle();
            bundle11.putString("from", "delivered");
            adminorders11.setArguments(bundle11);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders11).commit();
            titleListener.titleName("Restaurant");
        }
        else if (getIntent().getStringExtra("from").equalsIgnoreCase("Adddelboys")) {
            Deliveryboys adminorders = new Deliveryboys();
            Bundle bundle = new Bundle();
            bundle.putString("from", "delboys");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Delivery Boys");
        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("Addcouboys")) {
            Deliveryboys adminorders = new Deliveryboys();
            Bundle bundle = new Bundle();
            bundle.putString("from", "couboys");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Delivery Boys");
        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("addcat")) {
            Categories adminorders11 = new Categories();
            Bundle bundle11 = new Bundle();
            bundle11.putString("from", "delivered");
            adminorders11.setArguments(bundle11);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders11).commit();
            titleListener.titleName("Categories");
        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("store")) {
            StoreSubdetails adminorders = new StoreSubdetails();
            Bundle bundle = new Bundle();
            bundle.putString("from", "delivered");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Store");

        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("Notifications")) {
            NotificationDetails adminorders = new NotificationDetails();
            Bundle bundle = new Bundle();
            bundle.putString("from", "notifi");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Notifications");
            toggle();
        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("Coupons")) {
            CouponsList adminorders = new CouponsList();
            Bundle bundle = new Bundle();
            bundle.putString("from", "coupons");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Coupons");
            toggle();

        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("PGSUC")) {
            Paymentshopality adminorders = new Paymentshopality();
            Bundle bundle = new Bundle();
            bundle.putString("from", "suspend");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Payments to storefront");
            toggle();

        }else if (getIntent().getStringExtra("from").equalsIgnoreCase("totalproducts")) {
            SharedPreferences preferences = getSharedPreferences("CATLIST", Context.MODE_PRIVATE);
            TotalProducts adminorders1 = new TotalProducts();
            Bundle bundle11 = new Bundle();
            bundle11.putString("from", "delivered");
            adminorders1.setArguments(bundle11);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders1).commit();
            titleListener.titleName("AddProduct");
        }
        else if(getIntent().getStringExtra("from").equalsIgnoreCase("notifylist")){
            NotificationDetails  adminorders = new NotificationDetails();
            Bundle bundle = new Bundle();
            bundle.putString("from", "notifi");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Notifications");
            toggle();
        }
    }

    /**
     * Any non-null result Intent is treated as a payment outcome. If both transactionID and
     * paymentID are null the payment is reported as cancelled; otherwise transactionID and orderID
     * go to checkPaymentStatus. For example transactionID null, paymentID "p1", orderID "o9" leads
     * to checkPaymentStatus(null, "o9"), which then queries by order id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String orderID = data.getStringExtra("orderId");
            String transactionID = data.getStringExtra("transactionID");
            String paymentID = data.getStringExtra("paymentID");
            if (transactionID == null && paymentID == null) {
                Toast.makeText(this, "Oops!! Payment was cancelled", Toast.LENGTH_SHORT).show();
            } else {
                checkPaymentStatus(transactionID, orderID);
            }

        }

    }

    /**
     * Returns a fresh builder with only scheme and host set; callers add the path segment and
     * query parameters, so each call starts clean.
     */
    private HttpUrl.Builder getHttpURLBuilder() {
        return new HttpUrl.Builder()
                .scheme("https")
                .host("sample-sdk-server.instamojo.com");
    }

    /**
     * Posts to the UI thread so it can be called from OkHttp callback threads as well as from the
     * main thread.
     */
    private void showToast(final String message) {
        //This method shows a toast message in UI Thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns without any message when Paymentshopality has no access token or when both ids are
     * null. Otherwise it shows a blocking dialog, sends an asynchronous GET to the status endpoint
     * with a bearer token, and handles the reply on the UI thread: an error message, a pending
     * notice, or a success that is then posted to the app's server.
     */
    private void checkPaymentStatus(String transactionID, String orderID) {
        if (Paymentshopality.accessToken == null || (transactionID == null && orderID == null)) {
            return;
        }

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("please wait...");
        // Not cancelable, so the user cannot dismiss it; only the failure or response path below
        // closes it.
        dialog.setCancelable(false);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        OkHttpClient client = new OkHttpClient();

        HttpUrl.Builder builder = getHttpURLBuilder();
        builder.addPathSegment("status");
        // The transaction id wins when both ids are present; the order id is sent as "id" only
        // when the transaction id is null.
        if (transactionID != null) {
            builder.addQueryParameter("transaction_id", transactionID);
        } else {
            builder.addQueryParameter("id", orderID);
        }
        // Paymentshopality.currentEnv must be set at this point, since it is lower-cased before
        // being added as the "env" parameter.
        builder.addQueryParameter("env", Paymentshopality.currentEnv.toLowerCase());
        HttpUrl url = builder.build();

        Request request = new Request.Builder().url(url).addHeader("Authorization", "Bearer " + Paymentshopality.accessToken).build();

        // enqueue delivers onFailure and onResponse on an OkHttp worker thread, which is why both
        // callbacks hop to the UI thread before touching the dialog or views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showToast("Failed to fetch the Transaction status");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString;
                // The body is read once and closed in the finally block; if reading throws,
                // onFailure is reused, so the user sees the same dialog dismissal and message as
                // for a network failure.
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.body().close();
                }
                String status = null;
                String paymentID = null;
                String message = null;
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    // Only the first entry of the "payments" array is examined; a missing array,
                    // an empty array or a missing field throws JSONException and leaves status
                    // null unless it was already assigned.
                    JSONObject payment = responseObject.getJSONArray("payments").getJSONObject(0);
                    status = payment.getString("status");
                    paymentID = payment.getString("id");
                    // The amount is read but not kept. Because status and id are set before this
                    // read, a response without "amount" sets the error message while status stays
                    // filled in, and the status branch below still decides the outcome.
                    responseObject.getString("amount");
                } catch (JSONException e) {
                    message = "Failed to fetch the Transaction status";
                }

                final String finalStatus = status;
                final String finalMessage = message;
                final String finalPaymentID = paymentID;
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Three outcomes: no parsed status shows the error message, any status
                        // other than "successful" (compared ignoring case) shows a pending notice,
                        // and "successful" goes on to report the payment.
                        if (finalStatus == null) {
                            showToast(finalMessage);
                        } else if (!finalStatus.equalsIgnoreCase("successful")) {
                            showToast("Transaction still pending");
                        } else {
                            showToast("Transaction Successful for id - " + finalPaymentID);
                            ConnectionDetector cd = new ConnectionDetector(AdminHomeActivity.this);
                            final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                            // With no connection the verified payment is not reported to the
                            // server and no message beyond the success toast is shown.
                            if (cd.isConnectingToInternet()) {
                                // The progress dialog opened here is closed by
                                // Utils.dismissDialogue inside whichever response listener runs
                                // below.
                                Utils.showProgressDialogue(AdminHomeActivity.this);
                                SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                                final SharedPreferences preferencespay = getSharedPreferences("PAYMENT",Context.MODE_PRIVATE);
                                // The "TYPE" value in the PAYMENT preferences picks the endpoint:
                                // "setup" (any case) posts to the setup-payment service; any other
                                // value, including the empty default, posts to the monthly service
                                // with an extra "month" parameter taken from "MONTH".
                                if(preferencespay.getString("TYPE","").equalsIgnoreCase("setup")) {
                                    urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                                    urlParameters.add(new BasicNameValuePair("transaction_id", finalPaymentID));
                                    urlParameters.add(new BasicNameValuePair("transaction_amount", preferencespay.getString("AMOUNT", "")));
                                    // Sends the parameters with method "post"; the server reply
                                    // arrives in getResponse as a raw string.
                                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AdminHomeActivity.this, "http://apps.storefront.example/api/Services/merchantSetupPaymentSuccess", urlParameters, new GlobalWebServiceListener() {
                                        @Override
                                        public void getResponse(String response) {

                                            Log.d("ADMIN PAYMNET HISTORY", "" + response);
                                            try {
                                                Utils.dismissDialogue();
                                                JSONObject jsonObject = new JSONObject(response);
                                                String resp = jsonObject.getString("status");
                                                // Only a server status of "1" opens Pgsucessactivity
                                                // with the stored amount and the verified payment
                                                // id; other statuses are logged without a message to
                                                // the user.
                                                if (resp.equalsIgnoreCase("1")) {
                                                    Intent i = new Intent(AdminHomeActivity.this, Pgsucessactivity.class);
                                                    i.putExtra("AMOUNT", preferencespay.getString("AMOUNT", ""));
                                                    i.putExtra("TRANSACID", finalPaymentID);
                                                    startActivity(i);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(AdminHomeActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, "post");
                                    postmethods.execute();
                                }else {
                                    urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                                    urlParameters.add(new BasicNameValuePair("transaction_id", finalPaymentID));
                                    urlParameters.add(new BasicNameValuePair("transaction_amount", preferencespay.getString("AMOUNT", "")));
                                    urlParameters.add(new BasicNameValuePair("month", preferencespay.getString("MONTH", "")));

                                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AdminHomeActivity.this, "http://apps.storefront.example/api/Services/merchantPaymentSuccess", urlParameters, new GlobalWebServiceListener() {
                                        @Override
                                        public void getResponse(String response) {
                                            Log.d("ADMIN PAYMNET HISTORY", "" + response);
                                            try {
                                                Utils.dismissDialogue();
                                                JSONObject jsonObject = new JSONObject(response);
                                                String resp = jsonObject.getString("status");
                                                // On server status "1" the payments fragment is
                                                // created afresh and replaces the current screen so
                                                // it shows the updated state.
                                                if (resp.equalsIgnoreCase("1")) {
                                                    Paymentshopality adminorders = new Paymentshopality();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("from", "suspend");
                                                    adminorders.setArguments(bundle);
                                                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(AdminHomeActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, "post");
                                    postmethods.execute();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Called with a menu code as a string. "0" only calls toggle(); "1" to "3" and "5" to "12"
     * each replace content_frame, set a title and call toggle(). Codes are compared exactly, so at
     * most one branch runs, and "4" or any unlisted value does nothing.
     */
    @Override
    public void getResponse(String category) {
        Log.i("HomeActivity", "category ::" + category);
        if (category.equals("0")) {
            this.toggle();
        }
        if (category.equals("1")) {
            Adminorders adminorders11 = new Adminorders();
            Bundle bundle11 = new Bundle();
            bundle11.putString("from", "new");
            adminorders11.setArguments(bundle11);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders11).commit();
            // Shows the same fragment and argument as the "new" route in onCreate, but under the
            // title "Orders In 24hours" instead of "Restaurant".
            titleListener.titleName("Orders In 24hours");
            toggle();
        }
        if (category.equals("2")) {
            OrderHistory adminorders = new OrderHistory();
            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("OrderHistory");
            toggle();
        }
        if (category.equals("3")) {

            TotalProducts adminorders111 = new TotalProducts();
            Bundle bundle111 = new Bundle();
            bundle111.putString("from", "delivered");
            adminorders111.setArguments(bundle111);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders111).commit();
            titleListener.titleName("AddProduct");
            toggle();
        }
        if (category.equals("6")) {
            StoreSubdetails adminorders = new StoreSubdetails();
            Bundle bundle = new Bundle();
            bundle.putString("from", "delivered");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Store");
            toggle();
        }
        if (category.equals("5")) {
            Categories adminorders = new Categories();
            Bundle bundle = new Bundle();
            bundle.putString("from", "delivered");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Categories");
            toggle();
        }
        if (category.equals("7")) {
            Deliveryboys adminorders = new Deliveryboys();
            Bundle bundle = new Bundle();
            bundle.putString("from", "delivered");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Delivery Boys");
            toggle();
        }
        if (category.equals("8")) {
            NotificationDetails adminorders = new NotificationDetails();
            Bundle bundle = new Bundle();
            bundle.putString("from", "notifi");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Notifications");
            toggle();
        }
        if (category.equals("9")) {
            CouponsList adminorders = new CouponsList();
            Bundle bundle = new Bundle();
            bundle.putString("from", "coupon");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Coupons");
            toggle();
        }
        if (category.equals("10")) {
            SuspendedProducts adminorders = new SuspendedProducts();
            Bundle bundle = new Bundle();
            bundle.putString("from", "suspend");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Suspended Products");
            toggle();

        }
        if (category.equals("11")) {
            Paymentshopality adminorders = new Paymentshopality();
            Bundle bundle = new Bundle();
            bundle.putString("from", "suspend");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Payments to storefront");
            toggle();
        }
        if (category.equals("12")) {
            CustomerDetails adminorders = new CustomerDetails();
            Bundle bundle = new Bundle();
            bundle.putString("from", "suspend");
            adminorders.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adminorders).commit();
            titleListener.titleName("Customers");
            toggle();
        }
    }

    /**
     * Transactions committed in this class never add to the back stack, so from these screens back
     * opens the exit dialog instead of popping a fragment; only entries added elsewhere are popped
     * by the superclass.
     */
    @Override
    public void onBackPressed() {
        Log.e("VRV", "getSupportFragmentManager().getBackStackEntryCount() is ::" + getSupportFragmentManager().getBackStackEntryCount());
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            logoutDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the fade transition again when the activity pauses, matching the one set in
        // onCreate.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * "Yes" finishes this activity and "Cancel" only closes the dialog; neither clears preferences
     * or stored login data.
     */
    private void logoutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdminHomeActivity.this);
        alertDialog.setMessage("Are you sure, you want to exit from app ?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void updateAdress(Intent intent) {
        // Casts whatever fragment is in content_frame, so it may only be called while a
        // FragmentAddressScreen is shown there; any other fragment, or an empty container, makes
        // the forwarding call fail.
        FragmentAddressScreen fragment = (FragmentAddressScreen) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.updateAdress(intent);
    }

    /**
     * Reverse-geocodes a coordinate string with the Google Geocoding web service on a background
     * thread and puts the first formatted address into the title view and the AddressPreference
     * file.
     */
    class AddressTask extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Appended unchanged to the query, so it must already be in the "latitude,longitude" form
         * the geocoding service expects.
         */
        String latlng;

        public AddressTask(String _latlng) {
            this.latlng = _latlng;
            Log.e("KIH", "LATlong" + this.latlng);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latlng + "&key=YOUR_GOOGLE_MAPS_API_KEY";
            Log.e("VRV", "apiRequest latlng ::" + latlng);
            HttpGet httpGet = new HttpGet(apiRequest);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            InputStream stream = null;
            StringBuilder stringBuilder = new StringBuilder();

            // The body is read one character at a time as UTF-8; any exception is only logged and
            // leaves the builder holding whatever was read, possibly nothing.
            try {
                response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                stream = entity.getContent();
                Reader reader = new InputStreamReader(stream, "UTF-8");
                int b;
                while ((b = reader.read()) != -1) {
                    stringBuilder.append((char) b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Releases the client's connections whether or not the request succeeded.
                client.getConnectionManager().shutdown();
            }

            // Starts from an empty object so onPostExecute always gets a non-null result; an empty
            // or unparseable body yields an object without "results", which onPostExecute then
            // ignores.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(stringBuilder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            Log.e("VRV", "result ::" + result);

            if(result.has("results")) {
                try {

                    JSONArray array = result.getJSONArray("results");
                    // Only the first, most relevant result is used; an empty "results" array
                    // leaves the title and stored address unchanged.
                    if (array.length() > 0) {

                        JSONObject place = array.getJSONObject(0);
                        place.getJSONArray("address_components");
                        String formatted_address = place.getString("formatted_address");
                        Log.e("VRV", "formatted_address ::" + formatted_address);

                        if (getClass().getSimpleName().equals("FragmentMainScreen")) {
                            mTitle.setText(formatted_address);
                        }
                        mTitle.setText(formatted_address);

                        // commit writes synchronously, so the address is stored before
                        // onPostExecute returns.
                        getSharedPreferences("AddressPreference", Context.MODE_PRIVATE).edit().putString("address", formatted_address).commit();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds and connects the location client only on the first call; later calls find
     * googleApiClient set and do nothing. The settings check asks for high-accuracy updates, and
     * when the device settings fall short it opens the system resolution dialog, whose result
     * returns through onActivityResult with REQUEST_LOCATION.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects right away after a suspension so the client stays usable.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Intervals are in milliseconds: 30 * 1000 is a 30-second update interval and 5 * 1000
            // a 5-second fastest interval.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();

                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.

                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(
                                        AdminHomeActivity.this,
                                        REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }

    }
    /**
     * Returns true only when the LocationManager lists the GPS provider; a missing manager or
     * provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Does nothing when the permission is already granted. Otherwise it requests it, first showing
     * an explanatory toast when the platform says a rationale is due; the answer comes back
     * asynchronously in the permission-result callback, not from this method.
     */
    private void loadPermissions(String perm, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                Toast.makeText(this, "Location permission is needed to show your location on the map", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }

        }
    }

    /**
     * Checks only fine location and returns the current grant state without asking the user.
     */
    public boolean checkLocationPermission(){
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        int res = ContextCompat.checkSelfPermission(this, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Posts the store id to the catalogue service when a connection exists; otherwise nothing
     * happens. On status "1" it saves the whole response and the store name in CategoryPrefereces,
     * saves the tax argument in CartPreference as "tax_value", shows FragmentHomee and sets the
     * title to the saved name. latitude and longitude are only logged.
     */
    public void launchFragment(final String id, final String name, String latitude, String longitude, final String tax){
        ConnectionDetector cd = new ConnectionDetector(AdminHomeActivity.this);
        if (cd.isConnectingToInternet()) {
            final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            urlParameters.add(new BasicNameValuePair("establishment_id", id));
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
            Log.i("VRV", " launchFragment latitude is  :: " + latitude);
            Log.i("VRV", " launchFragment longitude is  :: " + longitude);

            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AdminHomeActivity.this, "http://apps.storefront.example/api/Services/restaurants_categories_items", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Restarunt items response is launch :: " + response);
                    try {
                        // The shared progress dialog is dismissed before parsing, so it closes on
                        // both the success and the error path.
                        Utils.dismissDialogue();
                        JSONObject jsonObject = new JSONObject(response);
                        String resp = jsonObject.getString("status");
                        if (resp.equals("1")) {
                            SharedPreferences sharedpreferences = getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // The raw JSON response is stored as-is under "category", so whatever
                            // reads it later must parse the full response, status field included.
                            editor.putString("category", response);
                            Log.e("KIH", "restname when" + name);
                            editor.putString("RestaurantName", name);
                            editor.commit();
                            OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(AdminHomeActivity.this);
                            Cursor cursor = ohrisAppDatabase.getItems();
                            if (cursor.getCount() == 0) {
                                Log.e("KIH", "count==0");
                                SharedPreferences preferences1 = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = preferences1.edit();

                                editor1.commit();

                            }
                            // Logs the static tax held by RestaruntAdapter, but the value stored
                            // just below is the tax passed into this method.
                            Log.e("KIH", "TAX AT LAUNCH" + RestaruntAdapter.tax);
                            SharedPreferences preferencestax = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editortax = preferencestax.edit();
                            editortax.putString("tax_value", tax);
                            editortax.commit();
                            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentHomee()).commit();
                            // The title is read back from the preferences committed above, so it
                            // matches the name passed in; "NONE" appears only if that entry is
                            // absent.
                            mTitle.setText(getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE).getString("RestaurantName", "NONE"));
                        } else {
                            Toast.makeText(AdminHomeActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, "post");
            postmethods.execute();
        }
    }
}
