/*
 * Loads the user's delivery addresses into a single-choice list and keeps their ids in addressids
 * at the same indexes as the rows. It uploads the prescription for the checked row. loadAddresses
 * runs on create, and again whenever the add-address flow returns data whose MESSAGE is not
 * "NONE". Submit checks that a row is chosen and that a connection exists, then ImageTask posts a
 * multipart form in the background. A status "0" from either service clears UserPrefereces and
 * opens LoginActivity. Status "1" from the upload restarts HomeActivity in a fresh task.
 */
package tormebex.kikaboni.medicalshop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.HomeActivity;
import tormebex.kikaboni.LocationActivity;
import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * Last step of sending a prescription (after Prescriptionpreview, extras NOTES and FILEPATH): the
 * customer picks one of his delivery addresses or adds one (LocationActivity from
 * "Medicalshopaddadress", then AddAddressActivity), and the photo goes up as a multipart
 * addprescription with the notes, the address and the delivery date and time chosen on the
 * medical home screen (SlotPrefereces). Then back to HomeActivity from=medicalShop.
 */
public class Medicalshopaddadress extends Activity {

	ImageView back;
	ListView list;
	TextView status, addnew;
	Button submit;
	/**
	 * Ids parallel to the list rows, so row i's id is addressids.get(i). The whole list is
	 * replaced on each successful load.
	 */
	ArrayList<String> addressids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalshopaddadress);
		back = (ImageView) findViewById(R.id.back);
		list = (ListView) findViewById(R.id.list);
		status = (TextView) findViewById(R.id.status);
		addnew = (TextView) findViewById(R.id.add_new_address);
		submit = (Button) findViewById(R.id.btn_loginn);
		// Single choice is what makes getCheckedItemPosition meaningful for submit.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addnew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Medicalshopaddadress.this, LocationActivity.class);
				intent.putExtra("from", "Medicalshopaddadress");
				intent.putExtra("type", "ADD");
				// Request code 0 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 0);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = list.getCheckedItemPosition();
				// INVALID_POSITION means nothing is checked. The size check stops addressids.get
				// from throwing if rows and ids ever differ in length.
				if (position == ListView.INVALID_POSITION || position >= addressids.size()) {
					Toast.makeText(Medicalshopaddadress.this, "Please select a delivery address", Toast.LENGTH_SHORT).show();
				} else if (!new ConnectionDetector(Medicalshopaddadress.this).isConnectingToInternet()) {
					Toast.makeText(Medicalshopaddadress.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
				} else {
					// The URL and the chosen id reach doInBackground as params[0] and params[1].
					new ImageTask().execute("http://apps.medstore.example/api/Services/addprescription", addressids.get(position));
				}
			}
		});
		loadAddresses();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 with data counts; null data skips the reload and keeps the current list.
		super.onActivityResult(requestCode, resultCode, data);
		// MESSAGE "NONE": left without saving an address
		if (requestCode == 0 && data != null && !"NONE".equals(data.getStringExtra("MESSAGE"))) {
			loadAddresses();
		}
	}

	/**
	 * Fetches the stored user's addresses and rebuilds the list; a missing user_id is sent as
	 * "NONE". Without a connection only a toast is shown, and the current list stays.
	 */
	void loadAddresses() {
		if (!new ConnectionDetector(this).isConnectingToInternet()) {
			Toast.makeText(this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
			return;
		}
		Utils.showProgressDialogue(this);
		SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
		urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
		urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id", "NONE")));
		GlobalWebServiceCall postmethods = new GlobalWebServiceCall(this, "https://apps.store.example/api/Services/user_delivery_address", urlParameters, new GlobalWebServiceListener() {
			@Override
			public void getResponse(String response) {
				Log.i("VRV", " user_delivery_address response is  :: " + response);
				// The dialog is dismissed before parsing, so a bad reply cannot leave it on
				// screen.
				Utils.dismissDialogue();
				try {
					JSONObject job = new JSONObject(response);
					String code = job.getString("status");
					if (code.equals("1")) {
						JSONArray array = job.getJSONArray("delivery_address_data");
						// Rows and ids are built in new lists and swapped in together. A
						// JSONException midway therefore leaves both the old rows and the old ids
						// in place.
						ArrayList<String> rows = new ArrayList<String>();
						ArrayList<String> ids = new ArrayList<String>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject address = array.getJSONObject(i);
							ids.add(address.getString("id"));
							// Each row has three lines: the tag; the receiver, flat and area; and
							// the full address.
							rows.add(address.getString("address_tag") + "\n" + address.getString("receiver_name") + ", "
									+ address.getString("flat_no") + ", " + address.getString("area") + "\n" + address.getString("address"));
						}
						addressids.clear();
						addressids.addAll(ids);
						list.setAdapter(new ArrayAdapter<String>(Medicalshopaddadress.this, android.R.layout.simple_list_item_single_choice, rows));
						if (rows.size() > 0) {
							// The last row is pre-checked, so submit works without a tap.
							list.setItemChecked(rows.size() - 1, true);
						}
						// The status text appears only when the list is empty.
						status.setVisibility(rows.size() > 0 ? View.GONE : View.VISIBLE);
					} else if (code.equals("0")) {
						// Status "0" is handled as failed authentication and ends the session.
						logout();
					} else {
						// Any other status shows the status text but keeps the old rows and ids.
						status.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "post");
		postmethods.execute();
	}

	void logout() {
		Toast.makeText(this, "Authentication Falied", Toast.LENGTH_SHORT).show();
		// commit clears all of UserPrefereces synchronously before LoginActivity starts.
		getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().clear().commit();
		Intent out = new Intent(this, LoginActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the back stack, so back cannot return to this
		// screen.
		out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(out);
		finish();
	}

	/** params: the upload URL and the chosen address id. */
	class ImageTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showProgressDialogue(Medicalshopaddadress.this);
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost postRequest = new HttpPost(params[0]);
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				// A missing or empty FILEPATH sends the form without a photo part.
				String filepath = getIntent().getStringExtra("FILEPATH");
				if (filepath != null && filepath.length() > 0) {
					reqEntity.addPart("photo", new FileBody(new File(filepath)));
				}
				SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
				SharedPreferences slots = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);
				String notes = getIntent().getStringExtra("NOTES");
				reqEntity.addPart("aut_key", new StringBody(preferences.getString("auth_key", "")));
				reqEntity.addPart("establishment_id", new StringBody("5981a4f176089"));
				reqEntity.addPart("user_id", new StringBody(preferences.getString("user_id", "NONE")));
				// Notes are sent upper-cased, and missing NOTES become "".
				reqEntity.addPart("notes", new StringBody(notes == null ? "" : notes.toUpperCase()));
				reqEntity.addPart("address_id", new StringBody(params[1]));
				// A date and time go only when sttime is set and is not "0", which is also its
				// default when absent. dttime is sent as stored, or "" if missing.
				if (slots.getString("sttime", "0").length() > 0 && !slots.getString("sttime", "0").equalsIgnoreCase("0")) {
					reqEntity.addPart("order_delivery_date", new StringBody(slots.getString("sttime", "")));
					reqEntity.addPart("order_delivery_time", new StringBody(slots.getString("dttime", "")));
				}
				postRequest.setEntity(reqEntity);
				// Runs off the main thread, and the body is returned whatever the HTTP status
				// code.
				HttpResponse response = httpClient.execute(postRequest);
				Log.e("KGA", "code ::" + response.getStatusLine().getStatusCode());
				return EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the exception's message becomes the result. It is normally not JSON,
				// so onPostExecute ends in its catch with the generic toast.
				return e.getMessage();
			} finally {
				// The connection manager is shut down on every path, success or failure.
				httpClient.getConnectionManager().shutdown();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("KGA", "addprescription  " + result);
			Utils.dismissDialogue();
			try {
				JSONObject jobj = new JSONObject(result);
				String code = jobj.getString("status");
				// On success the server's result text is toasted before HomeActivity replaces this
				// task.
				if (code.equalsIgnoreCase("1")) {
					Toast.makeText(Medicalshopaddadress.this, jobj.getString("result"), Toast.LENGTH_SHORT).show();
					Intent i = new Intent(Medicalshopaddadress.this, HomeActivity.class);
					i.putExtra("from", "medicalShop");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
				} else if (code.equals("0")) {
					// Status "0" logs out exactly as in loadAddresses.
					logout();
				} else {
					Toast.makeText(Medicalshopaddadress.this, jobj.getString("result"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(Medicalshopaddadress.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
