/*
 * Loads the list of delivery companies and lets the merchant confirm an order with one of them,
 * attaching a tracking number typed into a popup. onCreate resets the static pick in
 * CourierAssignadp.deliverboyid before anything can set it. Then, if a connection exists, it
 * requests the companies and binds them to the ListView through CourierAssignadp. Tapping assign
 * checks that a list exists and a pick was made, then opens the tracking dialog. Its confirm
 * button posts the order id, user id, pick and tracking number, and on status "1" opens
 * AdminHomeActivity with from set to pending.
 */
package tormebex.kikaboni.admin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class AssignCouriercompany1 extends Activity {
	/**
	 * Parsed company rows; null until a listing reply with status "1" is processed, which keeps
	 * the assign button from opening the dialog before data exists.
	 */
	ArrayList<RestaruntBean> arraylist;
	ListView list;
	ImageView back;
	Button assign;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.courierassign);
	// no pick carried over from an earlier order
	CourierAssignadp.deliverboyid = null;
	list=(ListView)findViewById(R.id.boyslist);
	assign=(Button)findViewById(R.id.btn_loginn);
	back=(ImageView)findViewById(R.id.back);

		ConnectionDetector cd = new ConnectionDetector(this);
		// With no connection, the listing request is skipped entirely and the screen stays empty.
		if (cd.isConnectingToInternet()) {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			// The listing request uses this fixed establishment id and the saved auth key, or an
			// empty string if no key is saved.
			urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
			final SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
			urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));
			// The progress dialog shown here is dismissed inside getResponse, either after parsing
			// or in the catch block.
			Utils.showProgressDialogue(AssignCouriercompany1.this);
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AssignCouriercompany1.this, "http://api.merchant.example/api/Services/listDeliveryCompanies",urlParameters,new GlobalWebServiceListener() {
				public void getResponse(String response) {
					Log.i("VRV", " Login Response is  :: " + response);
					JSONObject job;
					try {
						job = new JSONObject(response);
						Utils.dismissDialogue();
						// getString throws when status is absent, routing to the catch; a status
						// other than "1" shows neither rows nor a message.
						String status = job.getString("status");
						if (status.equalsIgnoreCase("1")) {
							// Each successful reply builds a fresh list, replacing any earlier
							// one.
							arraylist=new ArrayList<>();
							JSONArray del=job.getJSONArray("data");
							for(int i=0;i<del.length();i++) {
								RestaruntBean bean=new RestaruntBean();
								// RestaruntBean fields are repurposed: name is the company name,
								// category_id the company id used as the pick, and contact_number
								// the mobile. isshow "0" starts every row unchecked. A missing key
								// in any row aborts the whole list, because the adapter is
								// attached only after the loop.
								bean.name = del.getJSONObject(i).getString("delivery_company_name");
								bean.isshow = "0";
								bean.category_id = del.getJSONObject(i).getString("delivery_company_id");
								bean.contact_number = del.getJSONObject(i).getString("delivery_company_mobile");
								arraylist.add(bean);
							}
							CourierAssignadp adp=new CourierAssignadp(AssignCouriercompany1.this,arraylist);
							list.setAdapter(adp);
						}

					} catch (JSONException e) {

						e.printStackTrace();
						Utils.dismissDialogue();
						Toast.makeText(AssignCouriercompany1.this, "Unable to load courier companies", Toast.LENGTH_SHORT).show();
					}
				}
			}, "post");
			postmethods.execute();
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		assign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(AssignCouriercompany1.this);
				final SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
				if(cd.isConnectingToInternet()) {
					// Opening the dialog needs a non-empty list and a non-empty pick; with rows
					// loaded but nothing tapped, deliverboyid is still null from onCreate and the
					// toast below is shown.
					if(arraylist!=null && arraylist.size()>0 && CourierAssignadp.deliverboyid!=null && CourierAssignadp.deliverboyid.length()>0) {
						final Dialog dialog = new Dialog(AssignCouriercompany1.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						// Only the cancel button can close this dialog, since back presses and
						// outside touches are ignored.
						dialog.setCancelable(false);
						dialog.setContentView(R.layout.trackingnumber);
						final EditText trck=(EditText) dialog.findViewById(R.id.tack);
						Button deleteButton = (Button) dialog.findViewById(R.id.delete);
						Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
						cancelButton.setText("CANCEL");
						// The button with id delete is the confirm action of the tracking dialog.
						deleteButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
								ConnectionDetector cd = new ConnectionDetector(AssignCouriercompany1.this);
								final SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
								Utils.showProgressDialogue(AssignCouriercompany1.this);
								// The order and user ids are read from the launching Intent's
								// ORDERID and USERID extras, and null is sent if either is
								// missing.
								urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
								// The establishment id for the acceptance is the stored user_id
								// preference.
								urlParameters.add(new BasicNameValuePair("establishment_id",preferences.getString("user_id","")));
								urlParameters.add(new BasicNameValuePair("user_id",getIntent().getStringExtra("USERID")));
								urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key","")));
								urlParameters.add(new BasicNameValuePair("deliveryboy_id",CourierAssignadp.deliverboyid));
								urlParameters.add(new BasicNameValuePair("delivery_type","courier_company"));
								// Whatever the merchant typed is sent unchanged as the tracking
								// number.
								urlParameters.add(new BasicNameValuePair("tracking_number",trck.getText().toString()));
								GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AssignCouriercompany1.this, "http://api.merchant.example/api/Services/merchant_accept",urlParameters,new GlobalWebServiceListener() {
									public void getResponse(String response) {
										JSONObject job;
										try {
											job = new JSONObject(response);
											Utils.dismissDialogue();
											String status = job.getString("status");
											// Success leads to AdminHomeActivity with from set to
											// pending; a non-"1" status or an unparsable reply
											// gives a toast, and the dialog stays open so the
											// merchant can retry.
											if (status.equalsIgnoreCase("1")) {
												Intent i= new Intent(AssignCouriercompany1.this,AdminHomeActivity.class);
												i.putExtra("from","pending");
												startActivity(i);
											} else {
												Toast.makeText(AssignCouriercompany1.this, "Unable to confirm the assignment, please check the order", Toast.LENGTH_SHORT).show();
											}

										} catch (JSONException e) {
											e.printStackTrace();
											Utils.dismissDialogue();
											Toast.makeText(AssignCouriercompany1.this, "Unable to confirm the assignment, please check the order", Toast.LENGTH_SHORT).show();
										}
									}
								}, "post");
								postmethods.execute();
							}
						});
						cancelButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}else {
						Toast.makeText(AssignCouriercompany1.this, "Please select atleast one courier company", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(AssignCouriercompany1.this,"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
