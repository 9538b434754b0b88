/*
 * Shows the order id, amount and customer details from the launching intent. On Pay it checks
 * connectivity, then asks a remote status endpoint about the order through OkHttp on a background
 * thread. Only the first entry of the reply's "payments" array is read, and that happens off the
 * main thread. The dialog, the toasts and the navigation are all posted back with runOnUiThread.
 * goOn is the exit shared by a successful check and the back key, so both leave this screen the
 * same way.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.Utils;

/**
 * Online payment of an order that PaymentActivity has just placed (extras ORDERID, AMOUNT, NAME,
 * PHONE, EMAIL, isFromOrder, and the OrderConfirm extras). "Pay" asks the payment provider's
 * status service about the order: only a "successful" payment counts as paid and goes on to
 * OrderConfirm with the order's extras; an unpaid one says so and stays here. Back goes on to
 * OrderConfirm too (the order exists either way) and leaves it unpaid.
 */
public class Paymentgateway extends Activity {
    /**
     * Bound once in onCreate and never reassigned.
     */
    TextView mOrderId, mAmount, mCustomer;
    Button mPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; called after content is added, it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paymentgateway);
        mOrderId = (TextView) findViewById(R.id.pg_orderid);
        mAmount = (TextView) findViewById(R.id.pg_amount);
        mCustomer = (TextView) findViewById(R.id.pg_customer);
        mPay = (Button) findViewById(R.id.pg_pay);

        // A missing extra comes back as null, and string concatenation then shows the word "null"
        // on screen.
        mOrderId.setText("Order ID: " + getIntent().getStringExtra("ORDERID"));
        mAmount.setText("Amount: Rs." + getIntent().getStringExtra("AMOUNT"));
        mCustomer.setText(getIntent().getStringExtra("NAME") + "\n" + getIntent().getStringExtra("PHONE")
                + "\n" + getIntent().getStringExtra("EMAIL"));

        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(Paymentgateway.this);
                // Offline, no request is made; the alert is shown and Pay stays usable for another
                // try.
                if (cd.isConnectingToInternet()) {
                    // The raw id is read from the intent again, not from mOrderId, whose text
                    // carries the "Order ID: " prefix.
                    checkPaymentStatus(getIntent().getStringExtra("ORDERID"));
                } else {
                    Utils.showAlertDialog(Paymentgateway.this, "Internet Connection", "Please check internet connection");
                }
            }
        });
    }

    private void checkPaymentStatus(String orderID) {
        // The dialog cannot be cancelled, so it stays up until one of the callbacks dismisses it;
        // every outcome below dismisses it exactly once.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("please wait...");
        dialog.setCancelable(false);
        dialog.show();

        // addQueryParameter percent-encodes the id, so an id such as "A 1" is sent as id=A%201.
        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("sample-sdk-server.instamojo.com")
                .addPathSegment("status")
                .addQueryParameter("id", orderID)
                .addQueryParameter("env", "test")
                .build();
        Request request = new Request.Builder().url(url).build();

        // enqueue runs the call and both callbacks on OkHttp's worker thread, which cannot touch
        // views; that is why each outcome is wrapped in runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(Paymentgateway.this, "Failed to fetch the Transaction status", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString;
                try {
                    // The body can be read only once, and the finally block closes it whether the
                    // read worked or threw.
                    responseString = response.body().string();
                } catch (IOException e) {
                    // A failed read is routed through onFailure so the user gets the same toast;
                    // the return stops a null string from being parsed.
                    onFailure(call, e);
                    return;
                } finally {
                    response.body().close();
                }
                String status = null;
                String paymentID = null;
                try {
                    // A body that is not JSON, has no "payments" key, or has an empty array throws
                    // here and leaves status null. For example, {"payments":[]} fails at
                    // getJSONObject(0) and ends in the "Failed to fetch" toast.
                    JSONObject payment = new JSONObject(responseString).getJSONArray("payments").getJSONObject(0);
                    status = payment.getString("status");
                    paymentID = payment.getString("id");
                } catch (JSONException e) {
                    Log.e("Paymentgateway", "status reply " + responseString);
                }
                // Copied into final locals so the anonymous Runnable can capture them.
                final String finalStatus = status;
                final String finalPaymentID = paymentID;
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        // There are three outcomes. A null status means the fetch failed.
                        // "Successful" in any letter case counts as paid. Any other status, such
                        // as "pending" or "failed", shows the pending toast and leaves the screen
                        // open for another Pay.
                        if (finalStatus == null) {
                            Toast.makeText(Paymentgateway.this, "Failed to fetch the Transaction status", Toast.LENGTH_LONG).show();
                        } else if (!finalStatus.equalsIgnoreCase("successful")) {
                            Toast.makeText(Paymentgateway.this, "Transaction still pending", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Paymentgateway.this, "Transaction Successful for id - " + finalPaymentID, Toast.LENGTH_LONG).show();
                            goOn();
                        }
                    }
                });
            }
        });
    }

    /** The order exists whatever the payment did, so leaving this screen shows the order. */
    private void goOn() {
        // The extra is compared as the string "true". A boolean extra would not match, because
        // getStringExtra returns null for a value of another type.
        if ("true".equals(getIntent().getStringExtra("isFromOrder"))) {
            Intent intent = new Intent(Paymentgateway.this, OrderConfirm.class);
            // Copies every extra of this intent, so OrderConfirm receives ORDERID, AMOUNT and the
            // rest unchanged.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        // Runs whether or not OrderConfirm was started, so this screen always closes.
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; goOn's finish does the closing after the toast.
        Toast.makeText(Paymentgateway.this, "Payment not completed", Toast.LENGTH_SHORT).show();
        goOn();
    }
}
