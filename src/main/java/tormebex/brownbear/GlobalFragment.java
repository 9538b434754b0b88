/*
 * Drives the side-menu screen: it binds the menu rows, applies the Roboto typefaces held by
 * SplashScreenActivity, shows the user's name, phone and picture from "UserPrefereces", and
 * forwards each row tap to the host activity as a string code through Listener. Logout asks for
 * confirmation, posts to the logout service and, once the response parses, wipes slot, cart, user
 * and hardware preferences plus the local database before restarting at LoginActivity. Many views
 * are public statics set in onActivityCreated and released in onDestroyView. The notification
 * badge is refreshed from "NOTI-COUNT" on pause and resume.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Listener;

public class GlobalFragment extends Fragment implements View.OnClickListener{

	private String TAG = "GlobalFragment";
	
	private RelativeLayout mProfileLayoyt;
	private LinearLayout mHome;
	private LinearLayout mFavor;
	private LinearLayout mMyAddress;
	private LinearLayout mPrevOrders, mNotifications;
	private LinearLayout mCallHelloCurry;
	private LinearLayout mAboutHelloCurry;
	private LinearLayout mInviteFriend;
	Listener listener;
	private LinearLayout mLogout;
	private ListView lv;
	/**
	 * These statics are reachable from other classes and point at the views of whichever instance
	 * last ran onActivityCreated.
	 */
	public static TextView mName,mNotify;

	public static TextView mPhone;
	public static TextView count;
	public static ImageView mProfile;
	private SharedPreferences preferences,sharedPreferences;
	private int height;
	public static TextView mHomeTxt;
	public static TextView mYourAddress;
	public static TextView mFav,mPreviousOrders,mCall,mAbout,mHelp,mShare,mLogoutTxt;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
		// The host activity must implement Listener; otherwise this cast throws ClassCastException
		// during attach.
		listener=(Listener)getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.listview, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		// getView() is non-null here because onCreateView has already returned, so any open soft
		// keyboard is closed as the menu appears.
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
		// Kept in a field because onPause and onResume read "NOTI-COUNT" from it later.
		preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
		
		String picture = preferences.getString("userpic", "");
		Log.e("KIH", "image in list view"+picture);
		ImageLoader imageLoader = new ImageLoader(getActivity());
		
		
		
		// An empty or missing "userpic" skips loading and the layout's default image stays;
		// otherwise the stored file name is appended to the uploads path, so "a.jpg" loads from
		// the users folder as "a.jpg".
		if(!picture.equals("")) {
			Log.e("KIH", "PHOTO PRESENT :::");
			imageLoader.DisplayImage("https://apps.store.example/uploads/users/"+picture, "RECT", mProfile);
		}
		
		// Missing entries display as "none"; the name is upper-cased, so "brown bear" shows as
		// "BROWN BEAR".
		String name = getActivity().getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE).getString("user", "none");
		String mobile = getActivity().getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE).getString("mobile", "none");
		name = name.toUpperCase();
		
		mName.setText(name);
		mPhone.setText(mobile);
		
		Log.e("VRV", "name ::"+name);
		Log.e("VRV", "mobile ::"+mobile);
		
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
		
		// A "SKIP" value of "1", in any case, hides the logout row; any other value, including the
		// empty default, shows it.
		SharedPreferences mPrefe = getActivity().getSharedPreferences("skip",Context.MODE_PRIVATE);
		String skip = mPrefe.getString("SKIP", "");
		
		if(skip.equalsIgnoreCase("1")) {
			mLogout.setVisibility(View.GONE);
		}else {
			mLogout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		Log.i(TAG, "onClick id ::"+id);
		// Codes sent to the host: profile "0", home "1", address "2", previous orders "3", call
		// "4", about "5", invite "6", and "7" for both notifications and favourites; the host
		// decides what each code opens.
		switch (v.getId()) {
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
			
		case R.id.call_Hellocurry:
			listener.getResponse("4");
			break;
			
		case R.id.notifications:
			listener.getResponse("7");
			break;
			
		case R.id.about_HelloCurry:
			listener.getResponse("5");
			break;

		case R.id.inviteFriend:
			listener.getResponse("6");
			break;
			
		case R.id.favor:
			listener.getResponse("7");
			break;
			
		// Logout runs only after "Yes" in the confirmation dialog; "No" just closes it.
		case R.id.logout:
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog.setMessage("Are you sure, do you want to logout?");
			alertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							ConnectionDetector cd = new ConnectionDetector(getActivity());
							// Without a connection nothing is cleared and only the connection
							// alert appears; the confirmation dialog is cancelled on both paths.
							if(cd.isConnectingToInternet()) {

								List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

								preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
								String auth_id = preferences.getString("auth_key", "");
								String user_id = preferences.getString("user_id", "");

								urlParameters.add(new BasicNameValuePair("user_id", user_id));
								urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));

								Log.i("KIH", " DASHBOARD "+ urlParameters);

								GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(),"https://apps.store.example/api/Services/userlogout",
										urlParameters, new GlobalWebServiceListener() {
									@Override
									public void getResponse(String response) {
										Log.i("KIH", " User logout :: "+response);
										// The response can arrive after the fragment is detached,
										// when getActivity() returns null, so the callback stops
										// instead of using a missing activity.
										if(getActivity() == null) {
											return;
										}

										// If the response is not valid JSON, the catch leaves
										// every preference and the database untouched, so the user
										// stays logged in and is told that logout failed.
										try {
											JSONObject jobj = new JSONObject(response);
											// getString throws when "status" is absent, which also
											// ends in the catch below and keeps the session.
											String status = jobj.getString("status");
											// Both branches clear the same data and go to login,
											// so any response that parses with a status logs the
											// user out locally, whether or not status is "1".
											if(status.equals("1")) {
												SharedPreferences preferencesslots = getActivity().getSharedPreferences("SlotPrefereces", Context.MODE_PRIVATE);
												SharedPreferences.Editor editorslot = preferencesslots.edit();
												editorslot.clear();
												editorslot.commit();

												sharedPreferences = getActivity().getSharedPreferences("CartPreference",Context.MODE_PRIVATE);
												OhrisAppDatabase db = new OhrisAppDatabase(getActivity());
												db.deleteTable();
												SharedPreferences.Editor editor = sharedPreferences.edit();
												editor.clear();
												editor.commit();

												getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
												getActivity().getSharedPreferences("HardwarePreferences", Context.MODE_PRIVATE).edit().clear().commit();
												getActivity().getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit().clear().commit();
												Intent loginscreen = new Intent(getActivity(),LoginActivity.class);
												// CLEAR_TOP together with finishAffinity closes the
												// activities of this task, so back does not return
												// to the logged-in screens.
												loginscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(loginscreen);
												getActivity().finishAffinity();
												getActivity().finish();
											}else {
												SharedPreferences preferencesslots = getActivity().getSharedPreferences("SlotPrefereces", Context.MODE_PRIVATE);
												SharedPreferences.Editor editorslot = preferencesslots.edit();
												editorslot.clear();
												editorslot.commit();

												sharedPreferences = getActivity().getSharedPreferences("CartPreference",Context.MODE_PRIVATE);
												OhrisAppDatabase db = new OhrisAppDatabase(getActivity());
												db.deleteTable();
												SharedPreferences.Editor editor = sharedPreferences.edit();
												editor.clear();
												editor.commit();

												getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
												getActivity().getSharedPreferences("HardwarePreferences", Context.MODE_PRIVATE).edit().clear().commit();
												getActivity().getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit().clear().commit();
												Intent loginscreen = new Intent(getActivity(),LoginActivity.class);
												loginscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(loginscreen);
												getActivity().finishAffinity();
												getActivity().finish();
											}

										}catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(getActivity(), "Logout failed, please try again", Toast.LENGTH_SHORT).show();
										}

									}
								}, "post");
								postmethods.execute();

							}else {
								showAlertDialog();
							}
							// if this button is clicked, close
							dialog.cancel();
						}
					});
			alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// if this button is clicked, just close
							// the dialog box and do nothing
							dialog.cancel();
						}
					});

			alertDialog.show();
		}
			break;


		default:
			break;
		}
	}
	
	
	
	public void showAlertDialog(){
		
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Internet Connection");
		// Touches outside the alert do not close it; the OK button or back does.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();


			}
		});
		alertDialog.show();

	}

	/**
	 * ctx must be an Activity because it is cast to one to find the focused view; when nothing has
	 * focus there is no window token, so the method returns without hiding anything.
	 */
	public static void hideKeyboard(Context ctx) {
		InputMethodManager inputManager = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// check if no view has focus:
		View v = ((Activity) ctx).getCurrentFocus();
		if (v == null)
			return;

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	@Override
	public void onDestroyView() {
		// The statics are cleared only while mName still points at this view's own TextView; if
		// another instance has since rebound them, its references are left in place.
		if (getView() != null && mName == getView().findViewById(R.id.name)) {
			mName = mNotify = mPhone = count = null;
			mProfile = null;
			mHomeTxt = mYourAddress = null;
			mFav = mPreviousOrders = mCall = mAbout = mHelp = mShare = mLogoutTxt = null;
		}
		super.onDestroyView();
	}

	 public void onPause(){
		   super.onPause();
		   try{
			   // The badge shows the stored count in parentheses, so "3" becomes "(3)"; an empty
			   // value or "0" hides it. Any exception here is ignored and the badge keeps its
			   // previous state.
			   String  inactive_count = preferences.getString("NOTI-COUNT", "");
				if(!(inactive_count.equalsIgnoreCase("0")) && inactive_count.length()!=0){
					count.setVisibility(View.VISIBLE);
					count.setText("("+inactive_count+")");
				}else{
					count.setVisibility(View.GONE);

				}
		   }catch(Exception e){
			   
		   }
		         
		    }
		   
		   public void onResume(){
			   super.onResume();
			  
			   try{
				   // Same refresh as onPause, so a count changed while the menu was hidden appears
				   // when it returns.
				   String  inactive_count = preferences.getString("NOTI-COUNT", "");
					if(!(inactive_count.equalsIgnoreCase("0")) && inactive_count.length()!=0){
						count.setVisibility(View.VISIBLE);
						count.setText("("+inactive_count+")");
					}else{
						count.setVisibility(View.GONE);

					}
			   }catch(Exception e){
				   
			   }
			   
		    }
}
