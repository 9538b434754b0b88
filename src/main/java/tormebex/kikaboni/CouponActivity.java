/*
 * Lets the user enter a coupon code and sends it to the apply_coupon web service together with the
 * auth key, user id and cart total, then acts on the numeric status in the JSON reply. On status
 * "1" the discount, coupon and cart count are written to the "CartPreference" store and
 * OrderDetailsActivity is opened. Statuses "2" to "5" show a message in couponstatus, and "0" logs
 * the user out to LoginActivity. The continue area and the apply label run the same request; they
 * differ only in how they handle an empty code and whether the screen closes after success.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * 
 * @usage It is an extension class of Activity
 * 
 **/

public class CouponActivity extends Activity {

	ImageView back;
	EditText mCouponCode;
	LinearLayout continue_layout;
	TextView mApply,couponstatus;
    /**
     * Reassigned from "UserPrefereces" on every request rather than once in onCreate.
     */
    private SharedPreferences preferences;
    private boolean isCouponApplied = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because requesting a window feature after the content is
		// set throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.coupom_layout);

		mCouponCode = (EditText) findViewById(R.id.coupplease);
		mApply = (TextView) findViewById(R.id.applycoupon);
		couponstatus=(TextView)findViewById(R.id.couponstatus);
		back = (ImageView) findViewById(R.id.backcou);
		continue_layout = (LinearLayout) findViewById(R.id.continue_layout);

		/*
		 * OnClickListener to return the previous activity
		 */

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Continue path: applies a typed code first, or moves straight on to order details when
		// the field is empty.
		continue_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final String mCoupon = mCouponCode.getText().toString();
				// An empty field skips the service and goes to the else branch, which opens
				// OrderDetailsActivity and closes this screen without saving any discount.
				if(mCoupon.length() > 0){
				final ConnectionDetector cd = new ConnectionDetector(CouponActivity.this);
				if (cd.isConnectingToInternet()) {
					// The total is taken from the shared cart list before the dialog opens and is
					// sent as total_price so the server can judge the coupon against it.
					String total = Utils.totalCalculation(InCartActivity.list);
				    // Only getResponse dismisses this dialog, so it stays up until a reply
				    // arrives.
				    Utils.showProgressDialogue(CouponActivity.this);
				    preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
				    // Without a stored login, auth_key is an empty string and user_id below
				    // becomes "NONE"; both are still sent.
				    String auth_key = preferences.getString("auth_key", "");
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair("coupon_code",mCoupon));
					urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
					urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
				    String userId = getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("user_id", "NONE");
			    	urlParameters.add(new BasicNameValuePair("user_id",userId));
					urlParameters.add(new BasicNameValuePair("total_price",total));
					Log.i("VRV", " Coupon code is  :: " + mCoupon);

					// execute() runs the request off the calling thread, and the listener's
					// getResponse receives the raw body once it returns.
					GlobalWebServiceCall postmethods = new GlobalWebServiceCall(  CouponActivity.this,"http://apps.storefront.example/api/Services/apply_coupon",urlParameters,
									new GlobalWebServiceListener(){

									@Override
									public void getResponse(String response) {

										Log.i("VRV", "  " + response);
								        try {
								        	// The field is cleared and the dialog dismissed before
								        	// parsing, so a malformed reply still leaves the
								        	// screen usable, with no status message.
								        	mCouponCode.setText("");
								            Utils.dismissDialogue(); 
								            JSONObject DATA = new JSONObject(response);    
								            String status =DATA.getString("status");
								            String result=DATA.getString("result");
								            // On success the values read by the order screen are
								            // saved: CartCount is the cart size as text (three
								            // items give "3"), and Discount is the server's result
								            // string unchanged.
								            if (status.equals("1")) {
								            	isCouponApplied = true;
								            	SharedPreferences shared = CouponActivity.this.getSharedPreferences("CartPreference", MODE_PRIVATE); 
								            	SharedPreferences.Editor editor = shared.edit();
								            	Log.e("KIH", "totoal" +String.valueOf(InCartActivity.list.size()));
								            	
								            	editor.putString("CartCount", String.valueOf(InCartActivity.list.size()));
								            	editor.putString("Discount", DATA.getString("result"));
								            	editor.putString("Coupon", mCoupon);
                                                editor.commit();
							            	 	
								            	// This path does not call finish(), so Back from the
								            	// order screen returns here.
								            	Intent g = new Intent(CouponActivity.this, OrderDetailsActivity.class);
													startActivity(g);
											}
								            
											// Unlike the apply handler, which shows the server's
											// result text for status "2", this path shows a fixed
											// message.
											if (status.equals("2")) {
												couponstatus.setText("Invalid coupon code");
													
											}
											if (status.equals("3")) {
												couponstatus.setText(""+result);
													
											}
											if (status.equals("4")) {
												couponstatus.setText(""+result);
													
											}
										if (status.equals("5")) {
											couponstatus.setText(""+result);
												
										}
								       else if (status.equals("0")) {
												Toast.makeText(CouponActivity.this,"Authentication Falied", Toast.LENGTH_SHORT).show();
																   
												Intent out = new Intent(CouponActivity.this,LoginActivity.class);
								    			// Clearing every "UserPrefereces" key removes
								    			// auth_key and user_id; the task-clearing flags keep
								    			// Back from returning to cart screens.
								    			getSharedPreferences("UserPrefereces",MODE_PRIVATE).edit().clear().commit();
											    out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											    startActivity(out);
											    finish();
											}

										    	} catch (Exception e) {
										    		// A missing status or result key, or a body that is
										    		// not JSON, ends up here and is only printed.
										    		e.printStackTrace();
										    	}
											          														          
											    }
											              
											      },
											   "post");
											   postmethods.execute();
					} else {
						// Offline: no request is sent and the typed code stays in the field.
						showAlertDialog();

					}
			} else{
				Intent g = new Intent(CouponActivity.this, OrderDetailsActivity.class);
				startActivity(g);
				finish();

			}

		}











		});

		// Apply path: same request as the continue path, but an empty field only shows a toast,
		// and success closes this screen.
		mApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final String mCoupon = mCouponCode.getText().toString();
				if(mCoupon.length() > 0){
				final ConnectionDetector cd = new ConnectionDetector(CouponActivity.this);
				if (cd.isConnectingToInternet()) {
					String total = Utils.totalCalculation(InCartActivity.list);
				    Utils.showProgressDialogue(CouponActivity.this);
				    preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
				    String auth_key = preferences.getString("auth_key", "");
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair("coupon_code",mCoupon));
					urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
					urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
				    String userId = getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("user_id", "NONE");
			    	urlParameters.add(new BasicNameValuePair("user_id",userId));
					urlParameters.add(new BasicNameValuePair("total_price",total));
					Log.i("VRV", " Coupon code is  :: " + mCoupon);

					GlobalWebServiceCall postmethods = new GlobalWebServiceCall(  CouponActivity.this,"http://apps.storefront.example/api/Services/apply_coupon",urlParameters,
									new GlobalWebServiceListener(){

									@Override
									public void getResponse(String response) {

										Log.i("VRV", "  " + response);
								        try {
								        	mCouponCode.setText("");
								            Utils.dismissDialogue(); 
								            JSONObject DATA = new JSONObject(response);    
								            String status =DATA.getString("status");
								            String result=DATA.getString("result");
								            if (status.equals("1")) {
								            	isCouponApplied = true;
								            	SharedPreferences shared = CouponActivity.this.getSharedPreferences("CartPreference", MODE_PRIVATE); 
								            	SharedPreferences.Editor editor = shared.edit();
								            	Log.e("KIH", "totoal" +String.valueOf(InCartActivity.list.size()));
								            	
								            	editor.putString("CartCount", String.valueOf(InCartActivity.list.size()));
								            	editor.putString("Discount", DATA.getString("result"));
								            	editor.putString("Coupon", mCoupon);
                                                editor.commit();
							            	 	
								            	Intent g = new Intent(CouponActivity.this, OrderDetailsActivity.class);
								       			startActivity(g);
											    // Closing here means Back from the order screen
											    // skips the coupon page.
											    finish();
											}
								            
											if (status.equals("2")) {
												couponstatus.setText(""+result);
													
											}
											if (status.equals("3")) {
												couponstatus.setText(""+result);
													
											}
											if (status.equals("4")) {
												couponstatus.setText(""+result);
													
											}
										if (status.equals("5")) {
											couponstatus.setText(""+result);
												
										}
									
								       else if (status.equals("0")) {
												Toast.makeText(CouponActivity.this,"Authentication Falied", Toast.LENGTH_SHORT).show();
																   
												Intent out = new Intent(CouponActivity.this,LoginActivity.class);
											    getSharedPreferences("UserPrefereces",MODE_PRIVATE).edit().clear().commit();
											    out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											    startActivity(out);
											    finish();
											}

										    	} catch (Exception e) {
										    		e.printStackTrace();
										    	}
											          														          
											    }
											              
											      },
											   "post");
											   postmethods.execute();
					} else {
						showAlertDialog();

					}
			} else{
				Toast.makeText(CouponActivity.this,"Please enter your coupon code", Toast.LENGTH_SHORT).show();

			}

		}
		});

	}
	
	/**
	 * Shows a modal offline notice; OK only closes the dialog and leaves this screen open so the
	 * user can retry.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("Internet Connection");
		// Touches outside the dialog are ignored, so the OK button or the Back key is needed to
		// close it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);

		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});

		alertDialog.show();
	}

}
