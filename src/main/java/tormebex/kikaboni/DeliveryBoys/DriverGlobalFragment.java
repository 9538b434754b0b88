/*
 * Side menu for the driver screens: it shows the stored user name in upper case, the mobile number
 * and today's date as an orders label. Each tap is forwarded to the host activity as a code
 * through Listener.getResponse: "1" for home or profile, "2" for pending orders, "3" for password
 * and "0" for logout. A logout tap also asks for confirmation, and Yes clears the preferences and
 * starts LoginActivity. The host activity must implement Listener.
 */
package tormebex.kikaboni.DeliveryBoys;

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
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.util.Listener;

public class DriverGlobalFragment extends Fragment implements View.OnClickListener{
	/**
	 * The host activity, cast in onAttach; every menu tap is reported through it.
	 */
	Listener listener;
	private LinearLayout mHome,mProfileLayoyt;
	private ImageView mProfile;
	private TextView mName, mPhone,mHomeTxt,mLogoutTxt,mpendtxt,mchangetxt;
	private LinearLayout mPassword, mOrders,  mLogout;
	private String TAG="GlobalFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host activity does not implement Listener.
		listener=(Listener)getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// the container.
		return inflater.inflate(R.layout.driverlistview, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Done here rather than in onCreateView because getView() only returns the inflated layout
		// after onCreateView has returned.
		mName=(TextView)getView().findViewById(R.id.name);
		mPhone=(TextView)getView().findViewById(R.id.phone);
		mProfile=(ImageView)getView().findViewById(R.id.img_profile);
		mProfileLayoyt=(LinearLayout)getView().findViewById(R.id.profile);
		mHome=(LinearLayout)getView().findViewById(R.id.home);
		mpendtxt=(TextView)getView().findViewById(R.id.porder);
		
		mchangetxt=(TextView)getView().findViewById(R.id.changetxt);
		mPassword=(LinearLayout)getView().findViewById(R.id.passwordlt);
		mOrders=(LinearLayout)getView().findViewById(R.id.pendingorderslt);
		mLogout=(LinearLayout)getView().findViewById(R.id.logout);
		mHomeTxt=(TextView)getView().findViewById(R.id.hometxt);
		mLogoutTxt=(TextView)getView().findViewById(R.id.lgt);

		mName.setTypeface(SplashScreenActivity.Roboto_Regular);
		mPhone.setTypeface(SplashScreenActivity.Roboto_Regular);
		mHomeTxt.setTypeface(SplashScreenActivity.Roboto_Light);
		mpendtxt.setTypeface(SplashScreenActivity.Roboto_Light);
		mchangetxt.setTypeface(SplashScreenActivity.Roboto_Light);
		mLogoutTxt.setTypeface(SplashScreenActivity.Roboto_Light);

		// "none" is shown when no name or mobile number has been saved.
		String name=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user", "none");
		String mobile=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("mobile", "none");
		
		// Upper-cases with the default locale.
		name=name.toUpperCase();
		mName.setText(name);
		mPhone.setText(mobile);
		
		Log.e("VRV", "name ::" + name);
		Log.e("VRV", "mobile ::" + mobile);
		
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Two-digit day, abbreviated month name in the default locale, and four-digit year.
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
		String formattedDate = df.format(c.getTime());

		mHomeTxt.setText(formattedDate + " Orders");
		
		mProfileLayoyt.setOnClickListener(this);
		mHome.setOnClickListener(this);
		mLogout.setOnClickListener(this);
		mPassword.setOnClickListener(this);
		mOrders.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Log.i(TAG, "onClick id ::" + id);
		switch (id) {
		// Home and profile fall through to the same code "1".
		case R.id.home:
		case R.id.profile:

			listener.getResponse("1");
			break;

		case R.id.logout:
			// Sent before the dialog opens, so the host receives "0" whether the user then picks
			// Yes or No.
			listener.getResponse("0");
						AlertDialog.Builder alertDialog;
			alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog
					.setMessage("Are you sure, do you want to logout?");
			alertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							// Yes wipes all saved user data, opens LoginActivity with CLEAR_TOP
							// and finishes the host activity.
							getActivity()
									.getSharedPreferences(
											"UserPrefereces",
											Context.MODE_PRIVATE).edit()
									.clear().commit();
							Intent loginscreen = new Intent(getActivity(),
									LoginActivity.class);
							loginscreen
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(loginscreen);
							getActivity().finish();

							dialog.cancel();
						}
					});

			alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// No only closes the dialog; the "0" already sent is not undone.
							dialog.cancel();
						}
					});
			alertDialog.show();

			break;

		case R.id.pendingorderslt:
			listener.getResponse("2");
			break;
			
		case R.id.passwordlt:
			listener.getResponse("3");
			break;
			

		default:
			break;
		}
	}
	

}
