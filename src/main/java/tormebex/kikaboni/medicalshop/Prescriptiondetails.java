/*
 * Loads and shows the prescription attached to an order. On creation it takes the order id from
 * the ORDERID intent extra and the stored auth key and user id. It posts them with a fixed
 * establishment id through GlobalWebServiceCall. The response callback then fills the image and
 * notes views.
 */
package tormebex.kikaboni.medicalshop;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;

public class Prescriptiondetails extends Activity
{
	ImageView image;
	Button submit;
	TextView addnotes;
	SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prescriptiondetails);
		image=(ImageView)findViewById(R.id.image);
		submit=(Button)findViewById(R.id.btn_loginn);
		addnotes=(TextView) findViewById(R.id.notes);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
			urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
			// Missing credentials fall back to empty strings, so the request is still sent without
			// them.
			urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key","")));
			urlParameters.add(new BasicNameValuePair("user_id",preferences.getString("user_id","")));
			urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
			Log.i("VRV", " Login urlParameters is  :: order_id=" + getIntent().getStringExtra("ORDERID"));
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(), "http://apps.medstore.example/api/Services/prescriptionInfo",
					urlParameters, new GlobalWebServiceListener() {
						@Override
						public void getResponse(String result) {
							Log.i("VRV", " Login Response is  :: " + result);
							try {
								JSONObject job= new JSONObject(result);
								// Only status "1" fills the views. Any other status leaves the
								// screen blank with no message.
								if(job.getString("status").equalsIgnoreCase("1"))
								{
									ImageLoader imageLoader = new ImageLoader(Prescriptiondetails.this);
									// The response gives only the file name, which is appended to
									// the uploads base path before loading.
									imageLoader.DisplayImage("http://apps.medstore.example/uploads/prescriptions/"+job.getJSONObject("result").getString("prescription"), "RECT", image);	
									addnotes.setText(""+job.getJSONObject("result").getString("notes"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A malformed or incomplete response, such as one with no result
								// object or notes key, ends up here and shows a toast.
								Toast.makeText(Prescriptiondetails.this, "Unable to load prescription details", Toast.LENGTH_SHORT).show();
							}
						}
					}, "post");
			postmethods.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	} 
}
