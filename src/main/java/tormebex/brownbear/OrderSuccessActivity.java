/*
 * Shows the order confirmation screen: it reads the grand total and order id saved in the
 * "CartPreference" preferences, shows the total in rupees with two decimals next to the order id,
 * and sends both the continue area and the back icon to OrderConfirm. Two helper methods post to
 * web services and fill a hidden driver panel from the JSON reply. getDriverInfo stores the driver
 * id in mDriverId and driverDetails sends that id, so the second only has something to send after
 * the first has succeeded. When the screen is finally destroyed, the cart database table and all
 * cart preferences are cleared.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class OrderSuccessActivity extends Activity {
	
	private SharedPreferences sharedPreferences;
	private TextView mTotal;
	private TextView mOrderStatus;
	private TextView mOdersNo1,mOderNo2;
	private TextView mHeader,mFooter;
	private TextView mDrvText,mDrvName;
	/**
	 * Kept as the raw stored string; it is parsed with Float.parseFloat each time it is formatted,
	 * both here and in the continue listener.
	 */
	private String mCartTotal;
	private LinearLayout mContinueLayout,mDriverLayout;
	/**
	 * mOrederId comes from preferences and is sent with requests and extras. mDriverId stays null
	 * until a driver accept reply with status "1" sets it.
	 */
	private String mOrederId,mDriverId;
	private ImageView mBack,mDrvImage;
	private Button mMapRestaurant;
	private ConnectionDetector cd;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_success);
		
		cd = new ConnectionDetector(this);
		mContinueLayout = (LinearLayout)findViewById(R.id.continue_layout);
		mHeader = (TextView)findViewById(R.id.header);
		mTotal = (TextView)findViewById(R.id.total);
		mOrderStatus = (TextView)findViewById(R.id.tv1);
		mOdersNo1 = (TextView)findViewById(R.id.orderno1);
		mOderNo2 = (TextView)findViewById(R.id.orderno2);
		mFooter = (TextView)findViewById(R.id.orderno1);
		mDrvText = (TextView)findViewById(R.id.tv_dv);
		mDrvName = (TextView)findViewById(R.id.drivername);
		mBack = (ImageView)findViewById(R.id.back);
		mDrvImage = (ImageView)findViewById(R.id.driverimage);
		mDriverLayout = (LinearLayout)findViewById(R.id.driver_layout);
		mMapRestaurant = (Button)findViewById(R.id.map_restaurant);
		// INVISIBLE keeps the panel's space in the layout; only a status "1" reply in
		// driverDetails makes it visible.
		mDriverLayout.setVisibility(View.INVISIBLE);
		mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
		mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
		mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
		mOrderStatus.setTypeface(SplashScreenActivity.Roboto_Regular);
		mDrvText.setTypeface(SplashScreenActivity.Roboto_Regular);
		mDrvName.setTypeface(SplashScreenActivity.Roboto_Regular);
		mOdersNo1.setTypeface(SplashScreenActivity.Roboto_Light);
		mOderNo2.setTypeface(SplashScreenActivity.Roboto_Light);
		mMapRestaurant.setTypeface(SplashScreenActivity.Roboto_Light);
		// The "0.00" pattern always gives at least one integer digit and exactly two decimals,
		// e.g. 125.5 becomes "125.50" and 7 becomes "7.00". It is final so the continue listener
		// can reuse it.
		final DecimalFormat precision = new DecimalFormat("0.00");
		sharedPreferences = getSharedPreferences("CartPreference", 0);
		
		// The "0.00" defaults let parseFloat succeed when nothing was saved; a saved total that is
		// not a number would make parseFloat throw here.
		mCartTotal = sharedPreferences.getString("GrandTotal", "0.00");
		mOrederId = sharedPreferences.getString("OrderId", "0.00");
		
		// A stored "350" is parsed to 350.0 and shown as "Rs.350.00".
		mTotal.setText("Rs."+precision.format(Float.parseFloat(mCartTotal)));
		mOderNo2.setText(mOrederId);
		
		mContinueLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the order id and the formatted total with a "from" marker. finish() then
				// ends this screen, so onDestroy clears the cart once OrderConfirm has its copies.
				Intent intent = new Intent(OrderSuccessActivity.this, OrderConfirm.class);
				intent.putExtra("from", "OrderSuccessActivity");
				intent.putExtra("ordid", mOrederId);
				intent.putExtra("total", precision.format(Float.parseFloat(mCartTotal)));
				startActivity(intent);
				finish();
			}
		});
		
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon takes the same path as continue, including finish() and the cart
				// clearing that follows.
				mContinueLayout.performClick();
			}
		});
		
		mMapRestaurant.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen is not finished, so the cart data survives while the map is open.
				startActivity(new Intent(OrderSuccessActivity.this, MapRestaurantActivity.class));
			}
		});
	}
	
/**
 * Only when a connection is present does it show a progress dialog and post the order id. A status
 * "1" reply stores driver_id in mDriverId. Any other status calls this method again, which sends a
 * new request, and shows the reply's result text. Parse errors are only printed.
 */
private void getDriverInfo() {
		
		if (cd.isConnectingToInternet()) {
			Utils.showProgressDialogue(this);

			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("order_id",mOrederId));
			Log.i("VRV"," DriverAccept urlParameters is  :: " + urlParameters);
			
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
					OrderSuccessActivity.this,
					"http://apps.store.example/api/Services/driver_acceptreqiddata",urlParameters,
					new GlobalWebServiceListener() {

						@Override
						public void getResponse(String response) {
						Log.i("VRV"," DriverAccept response is  :: " + response);
							
							// The dialog is dismissed before parsing, so it closes even when the
							// JSON is malformed and the catch block runs.
							Utils.dismissDialogue();
							try {

								JSONObject DATA = new JSONObject(response);

								if (DATA.getString("status").equals("1")) {
									String message = DATA.getString("result");
									mDriverId = DATA.getString("driver_id");
								} else {
									getDriverInfo();
									Toast.makeText(OrderSuccessActivity.this,DATA.getString("result"),Toast.LENGTH_SHORT).show();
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

	/**
	 * Touching outside the dialog does not close it; OK only dismisses it and leaves this screen
	 * open.
	 */
	public void showAlertDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Internet Connection");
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
	 * Posts mDriverId, so it relies on getDriverInfo having stored an id. On status "1" it reads
	 * the driver_info object and shows the name as "first last" and the photo from the uploads
	 * path. The panel is made visible only after every field has been read, so a missing key
	 * throws, is caught, and the panel stays hidden.
	 */
	private void driverDetails() {
		
		if (cd.isConnectingToInternet()) {
			Utils.showProgressDialogue(this);

			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("driver_id",mDriverId));
			Log.i("VRV"," DriverInfo urlParameters is  :: " + urlParameters);
			
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
					OrderSuccessActivity.this,
					"http://apps.store.example/api/Services/get_driver_info", urlParameters,
					new GlobalWebServiceListener() {

						@Override
						public void getResponse(String response) {
						Log.i("VRV"," DriverInfo response is  :: " + response);
							
							Utils.dismissDialogue();
							try {

								JSONObject DATA = new JSONObject(response);

								if (DATA.getString("status").equals("1")) {
									String message = DATA.getString("result");
									
									JSONObject INFO = DATA.getJSONObject("driver_info");
									
									String id = INFO.getString("id");
									String phone = INFO.getString("mobile");
									String first_name = INFO.getString("first_name");
									String last_name = INFO.getString("last_name");
									String image  = INFO.getString("image");
									
									mDriverLayout.setVisibility(View.VISIBLE);
									Log.i("VRV","Order accepet Driver name is :: " + first_name);
									Log.i("VRV","Order accepet Driver Image is :: http://apps.store.example/uploads/driver/" + image);
									
									mDrvName.setText(first_name+ " "+ last_name);
									new ImageLoader(OrderSuccessActivity.this).DisplayImage("http://apps.store.example/uploads/driver/" + image,"RECT", mDrvImage);
									 
								} else {
									Toast.makeText(OrderSuccessActivity.this,DATA.getString("result"),Toast.LENGTH_SHORT).show();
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
		
		// Clear the cart preferences and database when this screen is destroyed, unless it is
		// only turned and made anew.
		
		Utils.dismissDialogue();
		// The progress dialog is dismissed before this check, so that happens on rotation too.
		// Returning here keeps the cart data for the recreated instance.
		if (isChangingConfigurations()) return;
		// Empties the cart table, then clears every key in CartPreference. commit() writes
		// synchronously.
		OhrisAppDatabase db = new OhrisAppDatabase(this);
		db.deleteTable();
		
		SharedPreferences.Editor	editor	=	sharedPreferences.edit();
		editor.clear();
		editor.commit();	
	}

}
