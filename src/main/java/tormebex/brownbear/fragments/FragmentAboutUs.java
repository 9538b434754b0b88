/*
 * Shows a store-details screen with the saved user's name and four rows (about us, return policy,
 * terms, privacy), each opening PoliciesActivity with a "from" label and its text. The four texts
 * come from a POST request made in onActivityCreated when a connection is reported, and they are
 * stored in static fields. Response status "1" fills those fields from the "data" object, "2" sets
 * each to a placeholder, and "0" wipes the saved preferences and restarts at LoginActivity. Click
 * listeners read the static fields at click time, so a tap before the response arrives sends
 * whatever was stored earlier, which is null on the first load in the process. The back key
 * launches HomeActivity, and when offline a dialog is shown and the about and terms rows are made
 * unclickable.
 */
package tormebex.brownbear.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.brownbear.BaseActivity;
import tormebex.brownbear.HomeActivity;
import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.PoliciesActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class FragmentAboutUs extends Fragment {

	TextView abt;
	TextView tandc;
	TextView privacy;
	TextView ret;
	/**
	 * Static, so the values are shared by every instance and outlive this fragment; the response
	 * handler writes them and the click listeners read them.
	 */
	public static String abtus;
	public static String rp;
	public static String tc;
	public static String pr;
	private ConnectionDetector cd;
	private SharedPreferences preferences;
	private TextView mTitle, mdescription,mReadMore;
	private TextView rname;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Puts the action bar in standard navigation mode, dropping any tab or list navigation
		// left by another screen.
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		
		// Inflated with a null parent, so the root layout params from the XML are not applied.
		View mView = inflater.inflate(R.layout.fragment_about_us, null);
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		 // Views are looked up here because getView() only returns the view after onCreateView has
		 // returned it.
		 mTitle = (TextView) getView().findViewById(R.id.title);
		 mdescription = (TextView) getView().findViewById(R.id.description);


		abt = (TextView) getView().findViewById(R.id.about_us);
		tandc=(TextView) getView().findViewById(R.id.terms_policy);
		rname=(TextView)getView().findViewById(R.id.title_store);
		// "name" defaults to an empty string, so the store title is blank when no name was saved.
		preferences = getActivity().getSharedPreferences("UserPrefereces",
				Context.MODE_PRIVATE);
		String name=preferences.getString("name", "");
		rname.setText(name);
		 // The root view must be focusable and focused, or its OnKeyListener receives no key
		 // events.
		 getView().setFocusableInTouchMode(true);
		 getView().requestFocus();
		 // Back key goes to the home screen
		 getView().setOnKeyListener( new OnKeyListener()
		    {
		        @Override
		        public boolean onKey( View v, int keyCode, KeyEvent event )
		        {
		            // Only ACTION_DOWN is handled, so one back press starts HomeActivity once
		            // rather than again on key up.
		            if( event.getAction() == KeyEvent.ACTION_DOWN )
		            {
		                if( keyCode == KeyEvent.KEYCODE_BACK )
		                {
						    	Intent intent=new Intent (getActivity(), HomeActivity.class);
								intent.putExtra("from", "SearchActivity");
								startActivity(intent);
		                }
		            }            
		            // Returning false leaves the event unconsumed, so normal back handling can
		            // still run after HomeActivity is started.
		            return false;
		        }
		    } );
		ret=(TextView) getView().findViewById(R.id.return_policy);
		privacy=(TextView) getView().findViewById(R.id.privacy_policy);
		abt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent m = new Intent(getActivity(),
						PoliciesActivity.class);
				m.putExtra("from", "About Us");
				// Each row puts its text under its own extra key ("abtt", "rt", "tc", "pr")
				// alongside the "from" label.
				m.putExtra("abtt",abtus );

				startActivity(m);
			}
		});
		ret.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent m = new Intent(getActivity(),
						PoliciesActivity.class);
				m.putExtra("from", "Return Policy");
				m.putExtra("rt",rp );

				startActivity(m);
			}
		});
		tandc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent m = new Intent(getActivity(),
						PoliciesActivity.class);
				m.putExtra("from", "Terms and Conditions");
				m.putExtra("tc",tc );

				startActivity(m);
			}
		});
		privacy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent m = new Intent(getActivity(),
						PoliciesActivity.class);
				m.putExtra("from", "Privacy Policy");
				m.putExtra("pr",pr);

				startActivity(m);
			}
		});
		cd = new ConnectionDetector(getActivity());
		if (cd.isConnectingToInternet()) {
			
		
			// The progress dialog is dismissed at the top of the response handler, so it closes on
			// every status and on parse errors.
			Utils.showProgressDialogue(getActivity()); 
	        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
	        preferences = getActivity().getSharedPreferences("UserPrefereces",
					Context.MODE_PRIVATE);
	        String auth_key=preferences.getString("auth_key", "");
	        preferences.getString("user_id","");
	        
			// The auth key is sent under the key "aut_key", together with the establishment id.
			urlParameters.add(new BasicNameValuePair("aut_key",
					auth_key));
			urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
					getActivity(),
					"http://apps.storeapi.example/api/Services/userCms",
					urlParameters, new GlobalWebServiceListener() {
				 @Override
				public void getResponse(String response) {
					 try {
						 Utils.dismissDialogue();
						 JSONObject DATA = new JSONObject(response);
			             String status = DATA.getString("status");
			             if(status.equals("1")){
			            	 // A missing key throws and jumps to the catch. Fields assigned before
			            	 // it keep their new values: if "return_policy" is absent, tc and pr
			            	 // are updated but rp and abtus keep their earlier values.
			            	 tc=DATA.getJSONObject("data").getString("terms");
				             pr=DATA.getJSONObject("data").getString("privacy");
				             rp=DATA.getJSONObject("data").getString("return_policy");
				             abtus = DATA.getJSONObject("data").getString("aboutus");
				             // Restores clickability that the offline branch may have turned off.
				             abt.setClickable(true);
								tandc.setClickable(true);
			             }
			             else if(status.equalsIgnoreCase("0"))
			             {
			            	 Toast.makeText(getActivity(), "Authentication Falied", Toast.LENGTH_SHORT).show();
							  Intent out=new Intent(getActivity(),LoginActivity.class);
							  // clear() removes every key in the preferences file, including
							  // auth_key and name, and commit() writes it synchronously before
							  // LoginActivity starts.
							  getActivity().getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE).edit().clear().commit();
							// NEW_TASK with CLEAR_TASK removes the existing activities, so back
							// from the login screen cannot return here.
							out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(out);
			             }
						       
			             else if(status.equalsIgnoreCase("2")){
			            	 // Status "2" gives every row a non-null placeholder text to pass on.
			            	 abtus="No data entered";
				             tc="No data entered";
				             pr="No data entered";
				             rp="No data entered";
				            
						       abt.setClickable(true);
									tandc.setClickable(true);
						       
			             }
					   }
					 catch(Exception e){
						e.printStackTrace();  
						// getActivity() is null if the fragment was detached before the response
						// arrived, so the toast is skipped then.
						if (getActivity() != null)
							Toast.makeText(getActivity(), "Unable to load store details", Toast.LENGTH_SHORT).show();
					}
				}
				 }, "post");
			
				postmethods.execute();
		} else {

			// The about and terms rows are re-enabled only by a later status "1" or "2" response.
			showAlertDialog();
			abt.setClickable(false);
			tandc.setClickable(false);
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Set in onResume so the shared title is restored each time this screen comes back to the
		// front.
		BaseActivity.mTitle.setText("Store Details");
		BaseActivity.mLocation.setClickable(false);

	}


	@Override
	public void onPause() {
		super.onPause();
		 // Hides the soft keyboard using the window token of this fragment's view.
		 InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

public void showAlertDialog()
{

	// A touch outside does not close the dialog; OK or the back key does.
	final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
	alertDialog.setTitle("Internet Connection");
	alertDialog.setCanceledOnTouchOutside(false);
	alertDialog.setMessage("Please check internet connection");
	alertDialog.setIcon(R.drawable.error);
	
	alertDialog.setButton("OK",
            new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {

        	 alertDialog.dismiss();
                return;
            } });
	

	alertDialog.show();
}
}
