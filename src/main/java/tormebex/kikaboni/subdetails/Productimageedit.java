/*
 * Decodes a Base64 image passed in the "Imagepath" extra, shows it next to a notes field, and
 * uploads the file named by the "Imagepathsend" extra when the button is pressed. ImageTask posts
 * that file as a multipart request to the upload service and parses the JSON reply. When the
 * reply's status is "1", it returns result code 20 carrying the original extras, the typed note,
 * and the server-side file name, then finishes; any other outcome leaves the screen open.
 */
package tormebex.kikaboni.subdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.Utils;

public class Productimageedit extends Activity {
ImageView image,back;
EditText notes;
TextView total;
Button btn_loginn;
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.productimageedit);
	
	image = (ImageView)findViewById(R.id.image);
	notes = (EditText)findViewById(R.id.notes);
	
	
	total = (TextView)findViewById(R.id.total);
	back = (ImageView)findViewById(R.id.back);
	
	btn_loginn = (Button)findViewById(R.id.btn_loginn);
	
	Log.d("IMAGEPATH", ""+getIntent().getStringExtra("from"));
	// Base64.DEFAULT decoding; if the bytes are not a valid image, decodeByteArray returns null
	// and the ImageView is left empty.
	byte[] encodeByte = Base64.decode(getIntent().getStringExtra("Imagepath"), Base64.DEFAULT);
	Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
	image.setImageBitmap(bitmap);

	
	back.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		finish();	
		}
	});
	
	total.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	});
	
	btn_loginn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			ImageTask produtImageTask1 = new ImageTask();
			// The array holds the upload URL, the file path and "gall", but doInBackground reads
			// only params[0]; the path is read again from the intent.
			produtImageTask1.execute(new String[] {"http://apps.storefront.example/api/Services/upload_image",getIntent().getStringExtra("Imagepathsend"),"gall"});
			
		
		}
	});

	
}
/**
 * Being an inner class, the task reads this activity's intent and notes field directly, so the
 * activity must still be alive when onPostExecute runs.
 */
class ImageTask extends AsyncTask<String, ArrayList<String>, String> {

	Context context;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.showProgressDialogue(Productimageedit.this);
		
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {

			HttpPost postRequest = new HttpPost(params[0]);

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			// A null extra becomes the file name "null" here, which is why the part is added only
			// after the null and empty-string check below.
			File imgFile = new File(getIntent().getStringExtra("Imagepathsend")+"");
			FileBody bin = new FileBody(imgFile);
			Log.d("IMAGEPATH", "str");

			Log.d("IMAGEPATH", ""+getIntent().getStringExtra("Imagepathsend"));

			if(getIntent().getStringExtra("Imagepathsend")!=null&&getIntent().getStringExtra("Imagepathsend").length()>0){
				reqEntity.addPart("photo[]", bin);
			}

			getSharedPreferences(
					"UserPrefereces", MODE_PRIVATE);
			StringBody path = new StringBody("items");
			// The "photo_path" part with the value "items" is always sent.
			reqEntity.addPart("photo_path", path);

			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			int statuscode = response.getStatusLine().getStatusCode();
			Log.e("KGA",
					"code ::" + statuscode + "::::::message"
							+ response.getStatusLine().getReasonPhrase());
			// The response body is returned as text; any exception replaces it with the exception
			// message, or an empty string.
			result = EntityUtils.toString(response.getEntity());

			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("KGA1", "e.getMessage :: " + e.getMessage());
			result = e.getMessage() != null ? e.getMessage() : "";
		} finally {
			// Runs on both the success path and the failure path, so the client's connections are
			// always released.
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		Log.d("KGA", "resultttt  " + result);
		Utils.dismissDialogue();
		JSONObject DATA;
		try {
			// Non-JSON text, such as an exception message, throws JSONException, which is only
			// printed, so the user stays on this screen.
			DATA = new JSONObject(result);
			String status = DATA.getString("status");

			if (status.equalsIgnoreCase("1")) {
				Log.d("KGA", "resultttt  " + status);
				Intent resultIntent = new Intent();
				resultIntent.putExtra("Imagepath", getIntent().getStringExtra("Imagepath"));
				// "Imagepathsend" is passed back unchanged, so the caller gets both the Base64
				// preview and the local file path.
				resultIntent.putExtra("Imagepathsend", getIntent().getStringExtra("Imagepathsend"));
				resultIntent.putExtra("fromtxt", getIntent().getStringExtra("from"));
				resultIntent.putExtra("instruction", notes.getText().toString());
				// The server name comes from the first entry of the "images" array; if that array
				// is missing or empty, no result is set.
				resultIntent.putExtra("serverimage", DATA.getJSONArray("images").getJSONObject(0).getString("server_name"));
				setResult(20,resultIntent);
				finish();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
}
