/*
 * Fetches the merchant's fee status, shows it, and offers one Pay button for whichever fee is due
 * next. The first request posts the establishment id and auth key from UserPrefereces. On status
 * "1", showFees picks setup or monthly from setup_paid; otherwise the server's result text is
 * shown. Pay writes type, amount and month into the PAYMENT preferences before fetching a token.
 * startPayment then calls the host's onActivityResult itself with a built transaction id, so the
 * fragment must sit in AdminHomeActivity.
 */
package tormebex.kikaboni.admin;

import android.app.Activity;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * "Payments to storefront" (menu payments, or from=PGSUC): the storefront's fees the merchant owes,
 * read from merchantPayments — the one-time setup fee until it is paid, then the monthly fee of the
 * next month due. Pay stores the payment in PAYMENT (TYPE "setup" or "monthly", AMOUNT, MONTH),
 * takes an access token from the payment provider and hands the attempt (its transactionID) to
 * AdminHomeActivity.onActivityResult, which asks the provider for its status and records a
 * successful payment (merchantSetupPaymentSuccess / merchantPaymentSuccess).
 * The provider here is a billing stand-in that answers unpaid.
 */
public class Paymentshopality extends Fragment {

	/**
	 * Set by each successful token request and kept public and static, so it outlives the fragment
	 * instance.
	 */
	public static String accessToken;
	/**
	 * Lower-cased into the token request's env parameter, so "TEST" becomes env=test.
	 */
	public static String currentEnv = "TEST";
	/**
	 * The request code passed to AdminHomeActivity.onActivityResult along with the result.
	 */
	static final int PAYMENT_REQUEST = 100;

	View v;
	TextView details;
	Button pay;
	SharedPreferences preferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.paymentshopality, container, false);
		ActionBar bar = getActivity().getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		details = (TextView) v.findViewById(R.id.details);
		pay = (Button) v.findViewById(R.id.pay);
		// Stays hidden until the fees arrive, so nothing can be paid before its type and amount
		// are known.
		pay.setVisibility(View.GONE);
		preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.isConnectingToInternet()) {
			Utils.showProgressDialogue(getActivity());
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
			urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "http://apps.storefront.example/api/Services/merchantPayments", urlParameters, new GlobalWebServiceListener() {
				@Override
				public void getResponse(String response) {
					Log.d("ADMIN PAYMENTS", "" + response);
					try {
						// The dialog is dismissed before parsing, so a malformed reply does not
						// leave it on screen; the JSONException is only logged.
						Utils.dismissDialogue();
						JSONObject job = new JSONObject(response);
						if (job.getString("status").equalsIgnoreCase("1")) {
							showFees(job);
						} else {
							details.setText(job.getString("result"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, "post");
			postmethods.execute();
		} else {
			details.setText("Please check internet connection");
		}
		return v;
	}

	/**
	 * Builds the details text and arms Pay. Example: setup_paid "0", setup_amount "500",
	 * monthly_amount "300" and paid_until "" give "Setup fee: Rs. 500 (not paid)", then "Monthly
	 * fee: Rs. 300", then "Paid up to: no month paid yet", with the button "Pay setup fee Rs.
	 * 500". A missing key throws JSONException before the button becomes visible.
	 */
	void showFees(JSONObject job) throws JSONException {
		// These are final because the click listener below captures them; month stays empty for
		// the setup fee.
		final String type, amount, month;
		String paidUntil = job.getString("paid_until");
		String text = "Monthly fee: Rs. " + job.getString("monthly_amount") + "\nPaid up to: "
				+ (paidUntil.length() > 0 ? paidUntil : "no month paid yet");
		if (job.getString("setup_paid").equalsIgnoreCase("1")) {
			type = "monthly";
			amount = job.getString("monthly_amount");
			month = job.getString("month");
			text = "Setup fee: paid\n" + text;
			pay.setText("Pay Rs. " + amount + " for " + month);
		} else {
			type = "setup";
			amount = job.getString("setup_amount");
			month = "";
			text = "Setup fee: Rs. " + amount + " (not paid)\n" + text;
			pay.setText("Pay setup fee Rs. " + amount);
		}
		details.setText(text);
		pay.setVisibility(View.VISIBLE);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// commit writes synchronously, so the values are stored before the token callback
				// reads them back.
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("PAYMENT", Context.MODE_PRIVATE).edit();
				editor.putString("TYPE", type);
				editor.putString("AMOUNT", amount);
				editor.putString("MONTH", month);
				editor.commit();
				startPayment();
			}
		});
	}

	/** Takes the provider's access token, then hands the payment attempt to the host's result handler. */
	void startPayment() {
		if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
			return;
		}
		Utils.showProgressDialogue(getActivity());
		// A GET with no parameters; the reply must be a JSON object holding access_token.
		GlobalWebServiceCall getmethod = new GlobalWebServiceCall(getActivity(), "https://sample-sdk-server.instamojo.com/token?env=" + currentEnv.toLowerCase(), new ArrayList<NameValuePair>(), new GlobalWebServiceListener() {
			@Override
			public void getResponse(String response) {
				Log.d("ADMIN PAYMENT TOKEN", "" + response);
				Utils.dismissDialogue();
				try {
					accessToken = new JSONObject(response).getString("access_token");
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "Failed to reach the payment service", Toast.LENGTH_SHORT).show();
					return;
				}
				// The store's reference of the fee being paid: "<establishment>-setup" or "<establishment>-<month>"
				SharedPreferences payment = getActivity().getSharedPreferences("PAYMENT", Context.MODE_PRIVATE);
				// Any TYPE other than "setup" takes MONTH. Example: user_id "42" with TYPE "setup"
				// gives "42-setup". With no PAYMENT entries both defaults are "", and the id ends
				// in "-".
				String fee = payment.getString("TYPE", "").equals("setup") ? "setup" : payment.getString("MONTH", "");
				Intent data = new Intent();
				data.putExtra("transactionID", preferences.getString("user_id", "") + "-" + fee);
				((AdminHomeActivity) getActivity()).onActivityResult(PAYMENT_REQUEST, Activity.RESULT_OK, data);
			}
		}, "get");
		getmethod.execute();
	}
}
