/*
 * Builds the admin side menu and turns taps on its rows into numeric codes for the host activity's
 * Listener. onAttach must run before any tap, because it stores the host as that Listener and the
 * cast fails if the host does not implement it. onActivityCreated fills the header with the stored
 * user name, mobile number and logo, and labels the first row with today's date. The logout row
 * also asks for confirmation. On Yes, if there is a connection, it posts to a logout service and,
 * on success, clears the stored preferences and goes to LoginActivity. Without a connection it
 * shows an alert instead.
 */
package tormebex.brownbear.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Listener;

public class AdminGlobalFragment extends Fragment implements View.OnClickListener {

	private LinearLayout mProfileLayoyt;
	/**
	 * Static, so the fragment that last ran onActivityCreated decides which name view this field
	 * points to for every reader.
	 */
	public static TextView mName;
	private TextView mPhone;
	private ImageView mProfile;
	private LinearLayout mHome;
	private LinearLayout mMyAddress;
	private LinearLayout mPrevOrders;
	private LinearLayout mAboutHelloCurry;
	private LinearLayout mInviteFriend;
	private LinearLayout mLogout;
	private TextView mHomeTxt;
	private TextView mYourAddress;
	private TextView msuspend;
	private TextView mPreviousOrders;
	private TextView mShare;
	private TextView mHelp;
	private TextView mLogoutTxt;
	private TextView mdel;
	private ListView lv;
	private int height;

	private TextView mstoredetails;
	private TextView mnotifications;
	private TextView mcategory;
	private TextView mcoupon;
	LinearLayout storedetial;
	private LinearLayout catlt;
	LinearLayout notilt;
	LinearLayout couponlt;
	LinearLayout suspendlt;
	private LinearLayout payments;
	LinearLayout customlt;
	private TextView mcustomer;

	Listener listener;

	private String TAG = "GlobalFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// getActivity() already returns the attaching activity once super.onAttach has run. A host
		// that does not implement Listener throws ClassCastException here.
		listener = (Listener) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing a null parent means the layout_* attributes on the layout's root element are not
		// applied.
		return inflater.inflate(R.layout.adminlistview, null);
	}

	/**
	 * Views are looked up here rather than in onCreateView because getView() returns the inflated
	 * layout only after onCreateView has returned.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mName = (TextView) getView().findViewById(R.id.name);
		mPhone = (TextView) getView().findViewById(R.id.phone);
		mProfile = (ImageView) getView().findViewById(R.id.img_profile);
		mProfileLayoyt = (LinearLayout) getView().findViewById(R.id.profile);
		mHome = (LinearLayout) getView().findViewById(R.id.home);
		mMyAddress = (LinearLayout) getView().findViewById(R.id.address);

		mPrevOrders = (LinearLayout) getView().findViewById(R.id.prev_Orders);
		mAboutHelloCurry = (LinearLayout) getView().findViewById(
				R.id.about_HelloCurry);
		mInviteFriend = (LinearLayout) getView()
				.findViewById(R.id.inviteFriend);
		storedetial = (LinearLayout) getView().findViewById(
				R.id.storedetails);
		catlt = (LinearLayout) getView().findViewById(
				R.id.catlt);
		notilt = (LinearLayout) getView().findViewById(
				R.id.notifylt);
		suspendlt = (LinearLayout) getView().findViewById(
				R.id.suspendlt);
		couponlt = (LinearLayout) getView().findViewById(
				R.id.couponlt);
		mLogout = (LinearLayout) getView().findViewById(R.id.logout);
		mHomeTxt = (TextView) getView().findViewById(R.id.hometxt);

		mYourAddress = (TextView) getView().findViewById(R.id.your_address);
		msuspend = (TextView) getView().findViewById(R.id.suspend);
		mPreviousOrders = (TextView) getView().findViewById(
				R.id.previous_orders);
		payments = (LinearLayout) getView().findViewById(R.id.payments);
		customlt = (LinearLayout) getView().findViewById(R.id.custlayout);
		mstoredetails = (TextView) getView().findViewById(R.id.storedetailstxt);
		mnotifications = (TextView) getView().findViewById(R.id.notification);
		mcategory = (TextView) getView().findViewById(R.id.cattxt);
		mdel = (TextView) getView().findViewById(R.id.deliverybotxt);
		mHelp = (TextView) getView().findViewById(R.id.help);
		mShare = (TextView) getView().findViewById(R.id.share);
		mLogoutTxt = (TextView) getView().findViewById(R.id.lgt);

		mcustomer = (TextView) getView().findViewById(R.id.cust);
		mcoupon = (TextView) getView().findViewById(R.id.coupon);
		mName.setTypeface(SplashScreenActivity.Roboto_Regular);
		mPhone.setTypeface(SplashScreenActivity.Roboto_Regular);
		mHomeTxt.setTypeface(SplashScreenActivity.Roboto_Light);
		msuspend.setTypeface(SplashScreenActivity.Roboto_Light);
		mYourAddress.setTypeface(SplashScreenActivity.Roboto_Light);
		mPreviousOrders.setTypeface(SplashScreenActivity.Roboto_Light);
		mcustomer.setTypeface(SplashScreenActivity.Roboto_Light);
		mHelp.setTypeface(SplashScreenActivity.Roboto_Bold);
		mShare.setTypeface(SplashScreenActivity.Roboto_Light);
		mLogoutTxt.setTypeface(SplashScreenActivity.Roboto_Light);
		mdel.setTypeface(SplashScreenActivity.Roboto_Light);

		mstoredetails.setTypeface(SplashScreenActivity.Roboto_Light);
		mnotifications.setTypeface(SplashScreenActivity.Roboto_Light);
		mcategory.setTypeface(SplashScreenActivity.Roboto_Light);
		mcoupon.setTypeface(SplashScreenActivity.Roboto_Light);

		// All three values come from the "UserPrefereces" file. A missing key yields "none", so
		// the header then shows "NONE" and the logo URL ends in "none".
		String name = getActivity()
				.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE)
				.getString("user", "none");
		String mobile = getActivity()
				.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE)
				.getString("mobile", "none");
		String logo = getActivity()
				.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE)
				.getString("logo", "none");
		ImageLoader imageLoader = new ImageLoader(getActivity());
		// The URL is the upload folder plus the stored logo file name. "RECT" is passed through
		// unchanged to ImageLoader.
		imageLoader.DisplayImage(
				"http://apps.store.example/uploads/establishment/" + logo,
				"RECT", mProfile);
		name = name.toUpperCase();
		mName.setText(name);
		mPhone.setText(mobile);
		Log.e("VRV", "name ::" + name);
		Log.e("VRV", "mobile ::" + mobile);
		String formattedDate;

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Uses the device's default locale for the month abbreviation, so the row reads as a day,
		// short month and year followed by " Orders".
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
		formattedDate = df.format(c.getTime());
		mHomeTxt.setText(formattedDate + " Orders");

		// Each registered row reports its own id to onClick below, which picks the code to send.
		mProfileLayoyt.setOnClickListener(this);
		mHome.setOnClickListener(this);
		mMyAddress.setOnClickListener(this);
		mPrevOrders.setOnClickListener(this);
		suspendlt.setOnClickListener(this);
		mAboutHelloCurry.setOnClickListener(this);
		mInviteFriend.setOnClickListener(this);
		storedetial.setOnClickListener(this);
		catlt.setOnClickListener(this);
		notilt.setOnClickListener(this);
		couponlt.setOnClickListener(this);

		payments.setOnClickListener(this);
		customlt.setOnClickListener(this);
		mLogout.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("ONRESUME", "ONRESUME");
	}

	/**
	 * Maps the tapped view id to a string code for the host. The profile and logout rows both send
	 * "0", and ids without a case only produce the log line.
	 */
	public void onClick(View v) {

		int id = v.getId();
		Log.i(TAG, "onClick id ::" + id);
		
		switch (id) {
		case R.id.home:
			listener.getResponse("1");
			break;
		case R.id.address:
			listener.getResponse("2");
			break;
		case R.id.profile:
			listener.getResponse("0");
			break;
		case R.id.prev_Orders:
			listener.getResponse("3");
			break;
		case R.id.suspendlt:
			listener.getResponse("10");
			break;
		case R.id.catlt:
			listener.getResponse("5");
			break;
		case R.id.storedetails:
			listener.getResponse("6");
			break;
		case R.id.about_HelloCurry:
			listener.getResponse("7");
			break;
		case R.id.notifylt:
			listener.getResponse("8");
			break;
		case R.id.couponlt:
			listener.getResponse("9");
			break;
		case R.id.payments:
			listener.getResponse("11");
			break;
		case R.id.custlayout:
			listener.getResponse("12");
			break;

		case R.id.logout:
			// The code is sent before the dialog appears, so the host reacts whether the user then
			// answers Yes or No.
			listener.getResponse("0");
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					getActivity());

			alertDialog.setMessage("Are you sure, do you want to logout?");

			// On pressing Yes: log out on the server, then clear the stored user
			alertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Kept in a final local because the response arrives later, when
							// getActivity() may return null if the fragment has been detached.
							final Activity activity = getActivity();
							ConnectionDetector cd = new ConnectionDetector(
									getActivity());
							if (cd.isConnectingToInternet()) {
								List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
								getActivity().getSharedPreferences(
										"UserPrefereces", Context.MODE_PRIVATE);
								// The request carries only the establishment_id parameter, with a
								// fixed value.
								urlParameters
										.add(new BasicNameValuePair(
												"establishment_id",
												"59685b9a6339b"));
								Log.i("KIH", " DASHBOARD " + urlParameters);
								// The listener receives the raw response text and the request uses
								// "post". Nothing is sent until execute() is called further down.
								GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
										getActivity(),
										"http://apps.store.example/api/Services/merchantlogout",
										urlParameters,
										new GlobalWebServiceListener() {

											@Override
											public void getResponse(
													String response) {

												Log.i("KIH", " User logout :: "
														+ response);

												try {
													JSONObject jo = new JSONObject(
															response);

													// Only a status of "1" logs the user out. Any other
													// status leaves the preferences untouched.
													// Unparsable JSON or a missing "status" key throws
													// JSONException, which is caught and only printed.
													if (jo.getString("status")
															.equals("1")) {

														// commit() writes synchronously, so the stored user
														// is already cleared when LoginActivity starts.
														activity
																.getSharedPreferences(
																		"UserPrefereces",
																		Context.MODE_PRIVATE)
																.edit().clear()
																.commit();

														// CLEAR_TOP only drops activities above an existing
														// LoginActivity in the task. finishAffinity() removes
														// this screen and the merchant's screens below it.
														Intent loginscreen = new Intent(
																activity,
																LoginActivity.class);
														loginscreen
																.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														activity.startActivity(loginscreen);
														activity.finishAffinity();
														activity.finish();
													}

												} catch (JSONException e) {

													e.printStackTrace();
												}

											}
										}, "post");

								postmethods.execute();
							} else
								showAlertDialog();

							// The dialog closes right after the request starts. It does not wait
							// for the server's reply.
							dialog.cancel();
						}
					});

			// on pressing cancel button
			alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			// Showing Alert Message
			alertDialog.show();
			break;

		}

	}

	/**
	 * Shows a one-button notice that cannot be dismissed by touching outside it. OK only dismisses
	 * it and does not retry the logout.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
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

}
