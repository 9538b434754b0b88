/*
 * Previews a prescription photo and passes it on. onCreate decodes the image file named by the
 * FILEPATH extra into the view. When a connection is available, the submit button sends that path
 * and the typed notes to Medicalshopaddadress. The inner ImageTask uploads the same file and notes
 * as a multipart POST to the URL it is given and shows a progress dialog while it runs. On a
 * status "1" reply it returns to HomeActivity, marked as coming from the medical shop.
 */
package tormebex.kikaboni.medicalshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.HomeActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.util.AppConstants;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.Utils;

public class Prescriptionpreview extends Activity
{
	ImageView image;
	Button submit;
	EditText addnotes;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The window feature is requested before the content view is set, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prescriptionpreview);
		image=(ImageView)findViewById(R.id.image);
		submit=(Button)findViewById(R.id.btn_loginn);
		addnotes=(EditText) findViewById(R.id.notes);
		// decodeFile returns null for an unreadable path, which leaves the image view empty rather
		// than failing.
		Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("FILEPATH"));
		image.setImageBitmap(bitmap);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ConnectionDetector cd = new ConnectionDetector(Prescriptionpreview.this);
				// Without a connection the user stays on this screen with a toast, and nothing is
				// passed on.
				if(cd.isConnectingToInternet())
				{
					Intent i = new Intent(Prescriptionpreview.this, Medicalshopaddadress.class);
					i.putExtra("NOTES", addnotes.getText().toString());
					i.putExtra("FILEPATH", getIntent().getStringExtra("FILEPATH"));
					startActivity(i);
				}
				else
				{
					Toast.makeText(Prescriptionpreview.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Its single parameter is the upload URL. The result string is the raw response body or, on
	 * failure, the exception message.
	 */
	class ImageTask extends AsyncTask<String, ArrayList<String>, String>
	{
		Context context;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Utils.showProgressDialogue(Prescriptionpreview.this);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			HttpClient httpClient = new DefaultHttpClient();
			try 
			{
				HttpPost postRequest = new HttpPost(
						params[0]);
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				// The body is built for any path but attached below only when the path is non-null
				// and non-empty, so a request without a photo still carries the other fields.
				FileBody bin = new FileBody(new File(String.valueOf(getIntent().getStringExtra("FILEPATH"))));
				Log.d("IMAGEPATH", "str");
				Log.d("IMAGEPATH", ""+getIntent().getStringExtra("FILEPATH"));	
				if(getIntent().getStringExtra("FILEPATH")!=null && getIntent().getStringExtra("FILEPATH").length()>0){
					reqEntity.addPart("photo", bin);
				}
				SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
				reqEntity.addPart("aut_key", new StringBody(preferences.getString("auth_key","")));
				reqEntity.addPart("establishment_id", new StringBody("5981a4f176089"));
				// Notes are sent in upper case, so "take after meals" arrives as "TAKE AFTER
				// MEALS".
				reqEntity.addPart("notes", new StringBody(addnotes.getText().toString().toUpperCase()));
				postRequest.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(postRequest); 
				String message = response.getStatusLine().getReasonPhrase();
				int code = response.getStatusLine().getStatusCode();
				Log.e("KGA", "code ::" + code + "::::::message" + message);
				// The body is returned whatever the status code is. The code and reason phrase are
				// only logged.
				return EntityUtils.toString(response.getEntity());
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.e("KGA1", "e.getMessage :: " + e.getMessage());
				return e.getMessage();
			}
			finally
			{
				// Shuts down the client's connections on success and failure alike, after the body
				// has been read.
				httpClient.getConnectionManager().shutdown();
			}
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			Log.d("KGA","resultttt  "+result);
			try {
				// The dialog is dismissed before any parsing, so it closes even when the reply is
				// unusable.
				Utils.dismissDialogue();
				AppConstants.variantslist.clear();
				// A null result, such as an exception with no message, stops here. An error
				// message that is not JSON instead throws and is caught below.
				if (result == null) {
					return;
				}
				JSONObject jobj= new JSONObject(result);
				String status=jobj.getString("status");
				// Any status other than "1" leaves the user on this screen with no feedback.
				if(status.equalsIgnoreCase("1"))
				{
						Log.d("KGA","resultttt  "+status);
						Intent i = new Intent(Prescriptionpreview.this, HomeActivity.class);
						i.putExtra("from","medicalShop");
						startActivity(i);
					}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
