/*
 * Shows the screen that appears once an order is placed. onCreate reads the grand total and order
 * id from the "CartPreference" shared preferences, shows the total with two decimals and wires the
 * continue, back and map buttons. getDriverInfo posts the order id and keeps the id of the driver
 * who took the order in mDriverId. driverDetails then posts that id to fetch the driver's name and
 * picture and reveal the driver panel, so it must run after getDriverInfo has succeeded. onDestroy
 * clears the cart from SQLite and the preferences unless the activity is only being rebuilt for a
 * configuration change.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class OrderSuccessActivity extends Activity {

    /**
     * Set once in onCreate and kept as a field because onDestroy clears the same preferences
     * through this reference.
     */
    private SharedPreferences sharedPreferences;
    private TextView mOderNo2, mOdersNo1, mOrderStatus, mHeader, mTotal, mFooter,
            mDrvText, mDrvName;
    private LinearLayout mContinueLayout, mDriverLayout;
    /**
     * mDriverId stays null until getDriverInfo gets a status "1" reply, and driverDetails posts
     * whatever value it holds at that moment.
     */
    private String mOrederId, mCartTotal, mDriverId;
    private ImageView mBack, mDrvImage;
    private Button mMapRestaurant;
    /**
     * Created once in onCreate and used by both network methods to test connectivity before any
     * request is posted.
     */
    private ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_success);

        cd = new ConnectionDetector(OrderSuccessActivity.this);

        mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);

        mHeader = (TextView) findViewById(R.id.header);
        mTotal = (TextView) findViewById(R.id.total);
        mOrderStatus = (TextView) findViewById(R.id.tv1);
        mOdersNo1 = (TextView) findViewById(R.id.orderno1);
        mOderNo2 = (TextView) findViewById(R.id.orderno2);
        mFooter = (TextView) findViewById(R.id.orderno1);
        mDrvText = (TextView) findViewById(R.id.tv_dv);
        mDrvName = (TextView) findViewById(R.id.drivername);

        mBack = (ImageView) findViewById(R.id.back);
        mDrvImage = (ImageView) findViewById(R.id.driverimage);

        mDriverLayout = (LinearLayout) findViewById(R.id.driver_layout);

        mMapRestaurant = (Button) findViewById(R.id.map_restaurant);

        // INVISIBLE keeps the panel's space in the layout while hiding it; only a successful
        // driverDetails reply makes it visible.
        mDriverLayout.setVisibility(LinearLayout.INVISIBLE);

        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
        mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
        mOrderStatus.setTypeface(SplashScreenActivity.Roboto_Regular);
        mDrvText.setTypeface(SplashScreenActivity.Roboto_Regular);
        mDrvName.setTypeface(SplashScreenActivity.Roboto_Regular);
        mOdersNo1.setTypeface(SplashScreenActivity.Roboto_Light);
        mOderNo2.setTypeface(SplashScreenActivity.Roboto_Light);
        mMapRestaurant.setTypeface(SplashScreenActivity.Roboto_Light);

        // Final so the continue listener can reuse it; the pattern "0.00" always prints two
        // decimals, for example a stored "125.5" is shown as "125.50".
        final DecimalFormat precision = new DecimalFormat("0.00");

        /* To get the cart values from shared preference */
        sharedPreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
        // Both values fall back to "0.00" when the cart was never saved, giving "Rs.0.00" and an
        // order number of "0.00"; a stored total that is not a number makes Float.parseFloat throw
        // a NumberFormatException while the screen is being built.
        mCartTotal = sharedPreferences.getString("GrandTotal", "0.00");
        mOrederId = sharedPreferences.getString("OrderId", "0.00");

        /* To set values to UI */
        mTotal.setText("Rs." + precision.format(Float.parseFloat(mCartTotal)));
        mOderNo2.setText(mOrederId);

        /* To Navigate to order confirmed */
        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order id and the same two-decimal total to OrderConfirm, with "from"
                // naming this screen as the sender.
                Intent i = new Intent(OrderSuccessActivity.this, OrderConfirm.class);
                i.putExtra("from", "OrderSuccessActivity");
                i.putExtra("ordid", mOrederId);
                i.putExtra("total", precision.format(Float.parseFloat(mCartTotal)));
                startActivity(i);
                // Finishing removes this screen from the back stack and leads to onDestroy, which
                // empties the cart.
                finish();
            }
        });

        /* Back acts like continue */
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back runs the continue handler, so both buttons open OrderConfirm and finish
                // this screen in the same way.
                mContinueLayout.performClick();
            }
        });


        mMapRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen opens on top without finishing this one, so coming back from it
                // returns here with the cart still kept.
                startActivity(new Intent(OrderSuccessActivity.this, MapRestaurantActivity.class));
            }
        });
    }

    /**
     * This methods contains code to post informaion to server and get webservice response.
     */
    private void getDriverInfo() {

        // When there is no connection, no request is made and only the alert dialog is shown.
        if (cd.isConnectingToInternet()) {
            /* showing Progress dialogue */
            Utils.showProgressDialogue(OrderSuccessActivity.this);
            /* list the parameters to be posted */
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // The order id read in onCreate is the only field posted.
            urlParameters.add(new BasicNameValuePair("order_id", mOrederId));
            Log.i("VRV", " DriverAccept urlParameters is  :: " + urlParameters);
            /* URl of API */
            String mUrl = "http://apps.store.example/api/Services/driver_acceptreqiddata";
            // Making HTTP Request
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                    OrderSuccessActivity.this, mUrl, urlParameters,
                    new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String result_response) {


                            Log.i("VRV", " DriverAccept response is  :: " + result_response);
                            /* dismissing progressdialogue */
                            Utils.dismissDialogue();

                            JSONObject DATA = null;
                            try {
                                DATA = new JSONObject(result_response);
                                String status = DATA.getString("status");
                                // Only status "1" counts as accepted, and its driver_id is stored
                                // for driverDetails.
                                if (status.equals("1")) {
                                    String result = DATA.getString("result");
                                    mDriverId = DATA.getString("driver_id");

                                } else {
                                    // Any other status posts the same request again at once and
                                    // toasts the server's "result" text, so the requests repeat
                                    // until a status "1" reply arrives or the connection check
                                    // fails.
                                    getDriverInfo();
                                    Toast.makeText(OrderSuccessActivity.this, DATA.getString("result"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // A body that is not JSON, or one missing a key, ends up here and
                                // is only printed, which leaves mDriverId as it was.
                                e.printStackTrace();
                            }


                        }

                    }, "post");
            // The listener above gets the response body once the call completes.
            postmethods.execute();

        } else {
            showAlertDialog();
        }
    }

    /**
     * method to display alert dialogue.
     */
    public void showAlertDialog() {
        // Builds a one-button dialog that a tap outside cannot close; OK closes only the dialog
        // and leaves this activity open.
        final AlertDialog alertDialog = new AlertDialog.Builder(OrderSuccessActivity.this).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * This methods contains code to post informaion to server and get webservice response.
     */
    private void driverDetails() {

        if (cd.isConnectingToInternet()) {
            /* showing Progress dialogue */
            Utils.showProgressDialogue(OrderSuccessActivity.this);
            /* list the parameters to be posted */
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // Sends the id stored by getDriverInfo; if that call has not yet succeeded, the value
            // is null.
            urlParameters.add(new BasicNameValuePair("driver_id", mDriverId));
            Log.i("VRV", " DriverInfo urlParameters is  :: " + urlParameters);
            /* URl of API */
            String mUrl = "http://apps.store.example/api/Services/get_driver_info";
            // Making HTTP Request
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                    OrderSuccessActivity.this, mUrl, urlParameters,
                    new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String result_response) {


                            Log.i("VRV", " DriverInfo response is  :: " + result_response);
                            /* dismissing progressdialogue */
                            Utils.dismissDialogue();
                            JSONObject DATA = null;
                            try {
                                DATA = new JSONObject(result_response);
                                String status = DATA.getString("status");
                                if (status.equals("1")) {
                                    String result = DATA.getString("result");

                                    JSONObject INFO = DATA.getJSONObject("driver_info");
                                    String roleId = INFO.getString("id");
                                    String phone_no = INFO.getString("mobile");
                                    String first_name = INFO.getString("first_name");
                                    String last_name = INFO.getString("last_name");
                                    String image = INFO.getString("image");

                                    // The panel is shown only after every driver_info key has been
                                    // read, so a missing key throws first and the panel stays
                                    // hidden.
                                    mDriverLayout.setVisibility(View.VISIBLE);

                                    Log.i("VRV", "Order accepet Driver name is :: " + first_name);
                                    Log.i("VRV", "Order accepet Driver Image is :: " + "http://apps.store.example/uploads/driver/" + image);

                                    mDrvName.setText(first_name + " " + last_name);
                                    // The image file name from the reply is added to the driver
                                    // upload folder URL, and "RECT" is passed to ImageLoader
                                    // unchanged.
                                    new ImageLoader(OrderSuccessActivity.this).DisplayImage("http://apps.store.example/uploads/driver/" + image, "RECT", mDrvImage);

                                } else {
                                    // Any status other than "1" only toasts the server's message,
                                    // and no new request is made.
                                    Toast.makeText(OrderSuccessActivity.this, DATA.getString("result"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                    }, "post");
            postmethods.execute();

        } else {
            showAlertDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still open so it does not outlast the activity.
        Utils.dismissDialogue();
        // a turned screen is made anew and shows the same order
        if (isChangingConfigurations()) return;
        /* To Clear Cart data from sqlite */
        OhrisAppDatabase dbh = new OhrisAppDatabase(OrderSuccessActivity.this);
        // The cart table is cleared first and then every key in "CartPreference", so the next
        // order starts from an empty cart after continue, back or any other final close.
        dbh.deleteTable();
        /* To Clear Cart data from shared preference */
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

}
