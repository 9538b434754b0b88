/*
 * Builds the admin side menu: it reads the stored user name, mobile number and logo file name from
 * the "UserPrefereces" preferences, shows them with today's date, and turns each row tap into a
 * numeric string code passed to the host activity through Listener. The host must implement
 * Listener, because onAttach casts it. The logout row first asks for confirmation; on Yes it
 * checks connectivity and posts a logout request. Only when the JSON reply has status "1" does it
 * clear the preferences and open LoginActivity; otherwise the user stays where they are.
 */
package tormebex.kikaboni.admin;

import android.app.Activity;
import android.app.AlertDialog;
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

import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Listener;

public class AdminGlobalFragment  extends Fragment implements View.OnClickListener {
	private TextView mHelp, mShare;
	private TextView mPhone,mPreviousOrders,
			mYourAddress, mHomeTxt, mLogoutTxt,msuspend;
	/**
	 * Static, so it holds the name view of whichever instance ran onActivityCreated last; a newer
	 * fragment replaces it.
	 */
	public static  TextView mName ;
	private ImageView mProfile;
	private LinearLayout mProfileLayoyt;
	private LinearLayout mHome;
	/**
	 * Null until onAttach runs; onClick relies on it being set.
	 */
	Listener listener;
	LinearLayout customlt, notilt, catlt, couponlt, suspendlt;
	private ListView lv;
	private LinearLayout mMyAddress;
	private LinearLayout mPrevOrders;
	private LinearLayout mAboutHelloCurry;
	private LinearLayout mInviteFriend;
	LinearLayout storedetial;
	private LinearLayout payments;
	private LinearLayout mLogout;
	private String TAG = "GlobalFragment";
	private TextView mstoredetails,mnotifications,mcategory,mcoupon,mdel,mcustomer;
	private int height;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host activity does not implement Listener.
		listener = (Listener) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// With a null parent the XML root's layout_* attributes are not applied; the fragment
		// manager attaches the returned view.
		View view = inflater.inflate(R.layout.adminlistview, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lookups are done here rather than in onCreateView because getView() returns the inflated
		// view only after onCreateView has returned.
		mName = (TextView) getView().findViewById(R.id.name);
		mPhone = (TextView) getView().findViewById(R.id.phone);
		mProfile = (ImageView) getView().findViewById(R.id.img_profile);
		mProfileLayoyt = (LinearLayout) getView().findViewById(R.id.profile);
		mHome = (LinearLayout) getView().findViewById(R.id.home);
		mMyAddress = (LinearLayout) getView().findViewById(R.id.address);
		mPrevOrders = (LinearLayout) getView().findViewById(R.id.prev_Orders);
		mAboutHelloCurry = (LinearLayout) getView().findViewById(R.id.about_HelloCurry);
		mInviteFriend = (LinearLayout) getView().findViewById(R.id.inviteFriend);
		storedetial = (LinearLayout)getView().findViewById(R.id.storedetails);
		catlt = (LinearLayout)getView().findViewById(R.id.catlt);
		notilt = (LinearLayout)getView().findViewById(R.id.notifylt);
		suspendlt = (LinearLayout)getView().findViewById(R.id.suspendlt);
		couponlt = (LinearLayout)getView().findViewById(R.id.couponlt);
		mLogout = (LinearLayout) getView().findViewById(R.id.logout);
		mHomeTxt = (TextView) getView().findViewById(R.id.hometxt);
		mYourAddress = (TextView) getView().findViewById(R.id.your_address);
		msuspend = (TextView) getView().findViewById(R.id.suspend);
		mPreviousOrders= (TextView) getView().findViewById(R.id.previous_orders);
		payments = (LinearLayout)getView().findViewById(R.id.payments);
		customlt = (LinearLayout)getView().findViewById(R.id.custlayout);
		mstoredetails = (TextView)getView().findViewById(R.id.storedetailstxt);
		mnotifications = (TextView)getView().findViewById(R.id.notification);
		mcategory  = (TextView)getView().findViewById(R.id.cattxt);
		mdel  = (TextView)getView().findViewById(R.id.deliverybotxt);
		mHelp = (TextView) getView().findViewById(R.id.help);
		mShare = (TextView) getView().findViewById(R.id.share);
		mLogoutTxt = (TextView) getView().findViewById(R.id.lgt);
		mcustomer = (TextView) getView().findViewById(R.id.cust);
		mcoupon = (TextView) getView().findViewById(R.id.coupon);
		// Typefaces come from static fields on SplashScreenActivity: name and phone use regular,
		// the help row bold, and the rest light.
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
		// Each missing key yields "none", so with no stored logo the image URL ends in "none", and
		// with no stored user the name shows "NONE".
		String mUser = getActivity()
				.getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE)
				.getString("user", "none");

		String mMobile = getActivity()
				.getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE)
				.getString("mobile", "none");
		String mLogo = getActivity()
				.getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE)
				.getString("logo", "none");


		ImageLoader imgLoader = new ImageLoader(getActivity());
		// The stored logo value is appended to a fixed upload path; "RECT" is passed through to
		// ImageLoader as given.
		imgLoader.DisplayImage("http://apps.storefront.example/uploads/establishment/" + mLogo, "RECT", mProfile);

		// Uses the default locale's case rules.
		mUser = mUser.toUpperCase();
		mName.setText(mUser);
		mPhone.setText(mMobile);
		Log.e("VRV", "name ::" + mUser);
		Log.e("VRV", "mobile ::" + mMobile);
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		// The pattern gives a two-digit day, the abbreviated month name in the device's default
		// locale and a four-digit year; the result labels the home row, followed by " Orders".
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
		String formattedDate = df.format(c.getTime());
		mHomeTxt.setText(formattedDate + " Orders"); // this sets the
														// date
														// dynamically


		mProfileLayoyt.setOnClickListener(this);
		// The profile header and these rows all share this fragment as listener, and onClick tells
		// them apart by view id.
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
	 * Maps each tapped row's id to the code string the host acts on: profile 0, home 1, address 2,
	 * previous orders 3, categories 5, store details 6, about 7, notifications 8, coupons 9,
	 * suspend 10, payments 11, customers 12. Ids with no case, such as the invite row, fall
	 * through with no effect.
	 */
	@Override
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
			// Sent before the dialog is built, so the host receives 0 whether or not the user then
			// confirms.
			listener.getResponse("0");
			AlertDialog.Builder alertDialog =new AlertDialog.Builder(getActivity());
			alertDialog.setMessage("Are you sure, do you want to logout?");
			alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					// Captured once so the response callback, which runs after the dialog has
					// closed, works on this same activity.
					final Activity activity = getActivity();
					ConnectionDetector cd=new ConnectionDetector(getActivity());
					// When offline, no request is sent and only the connection dialog appears.
					if(cd.isConnectingToInternet())
					{
						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						getActivity().getSharedPreferences("UserPrefereces",Activity.MODE_PRIVATE);
						urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
						Log.i("KIH"," DASHBOARD "+urlParameters);
						// The callback gets the server's reply as a string; the request starts
						// only when execute() is called below.
						GlobalWebServiceCall postmethods =new GlobalWebServiceCall(getActivity(),"http://apps.storefront.example/api/Services/merchantlogout" ,urlParameters,new GlobalWebServiceListener()
						{
							@Override
							public void getResponse(String response)
							{
								Log.i("KIH"," User logout :: "+response);
								try {
									// A reply that is not a JSON object or lacks "status" throws
									// JSONException, which is only printed. That case, and any
									// status other than "1", leave the session and preferences
									// untouched.
									JSONObject json=new JSONObject(response);
									String status=json.getString("status");
									if(status.equals("1"))
									{

										// clear() removes every key in this preferences file,
										// including the user, mobile and logo values read above,
										// and commit() writes synchronously before the login
										// screen starts.
										activity.getSharedPreferences("UserPrefereces",Activity.MODE_PRIVATE).edit().clear().commit();
										Intent loginscreen =new Intent(activity,LoginActivity.class);
										// finishAffinity() removes the host and the merchant's
										// screens below it, so that Back from the login screen
										// does not return to them. CLEAR_TOP also drops anything
										// above an existing LoginActivity.
										loginscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										activity.startActivity(loginscreen);
										activity.finishAffinity();
										activity.finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						},"post");
						postmethods.execute();
					}else{
						showAlertDialog();
					}
					// Closes the confirmation dialog right after starting the request, without
					// waiting for the reply.
					dialog.cancel();
				}
			});
			alertDialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					dialog.cancel();
				}
			});
			alertDialog.show();
			break;

			}

		}

	/**
	 * Outside taps do not close this dialog; only OK dismisses it.
	 */
	public void showAlertDialog(){
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	  }
}
