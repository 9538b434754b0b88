/*
 * Shows one product image and its note, and lets the user delete or replace that entry in the
 * shared static list AppConstants.imagesarray. The slot is chosen by the "FROM" extra, "0" to "4",
 * which is used directly as the list index. Delete removes the slot and returns result code 21.
 * Save writes a new RestaruntBean with the edited note and the same image name into the slot, then
 * closes without setting a result. The inner ImageTask posts a multipart upload and, when the
 * server's JSON status is "1", returns result code 20 with the image details.
 */
package tormebex.kikaboni.subdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.AppConstants;
import tormebex.kikaboni.util.Utils;

public class Producteditimageview extends Activity {
	/**
	 * image shows the remote picture; back only closes the screen.
	 */
	ImageView image, back;
	EditText notes;
	
	Button btn_loginn,delete;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.productimagedelete);

		image = (ImageView) findViewById(R.id.image);
		notes = (EditText) findViewById(R.id.notes);
		btn_loginn = (Button) findViewById(R.id.btn_loginn);
		back = (ImageView) findViewById(R.id.back);

		// Logs the "FROM" extra, which selects the list index used by both delete and save.
		Log.d("IMAGEPATH", "" + getIntent().getStringExtra("FROM"));
		ImageLoader iloader = new ImageLoader(this);
		// The image name from the "IMAGE" extra is appended to a fixed uploads base path and
		// loaded through ImageLoader with the "RECT" argument.
		iloader.DisplayImage("http://apps.storefront.example/uploads/items/" + getIntent().getStringExtra("IMAGE"), "RECT", image);
		// String concatenation turns a missing "TEXT" extra into the literal text null in the
		// field.
		notes.setText(""+getIntent().getStringExtra("TEXT"));
		
		delete = (Button) findViewById(R.id.btndel);

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not cancelable, so only its two buttons can close it.
				final Dialog dialog = new Dialog(Producteditimageview.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.delete_alert);

				TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
				text.setText("Do you want to delete this image?");

				Button delete = (Button) dialog.findViewById(R.id.delete);
				Button cancel = (Button) dialog.findViewById(R.id.cancel);

				cancel.setText("NO");

				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Each branch maps one "FROM" value to the same list index. remove shifts
						// later entries down: with five entries, removing index 1 moves the old
						// index 2 to index 1. An index at or past the list size throws
						// IndexOutOfBoundsException. Any other "FROM" value removes nothing but
						// still returns 21.
						if(getIntent().getStringExtra("FROM").equalsIgnoreCase("0")) {
							AppConstants.imagesarray.remove(0);
						}
						if(getIntent().getStringExtra("FROM").equalsIgnoreCase("1")) {
							AppConstants.imagesarray.remove(1);
						}
						if(getIntent().getStringExtra("FROM").equalsIgnoreCase("2")) {
							AppConstants.imagesarray.remove(2);
						}
						if(getIntent().getStringExtra("FROM").equalsIgnoreCase("3")) {
							AppConstants.imagesarray.remove(3);
						}
						if(getIntent().getStringExtra("FROM").equalsIgnoreCase("4")) {
							AppConstants.imagesarray.remove(4);
						}

						// An empty intent with result code 21 lets the caller tell a deletion
						// apart from a plain close.
						Intent resultIntent = new Intent();
						setResult(21,resultIntent);
						finish();
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		btn_loginn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only name and image are filled in; every other field of the new bean keeps its
				// default value.
				RestaruntBean bean = new RestaruntBean();
				bean.name = notes.getText().toString();
				bean.image = getIntent().getStringExtra("IMAGE");

				// set replaces the entry in place without shifting the others, so the index must
				// already exist in the list.
				if (getIntent().getStringExtra("FROM").equalsIgnoreCase("0")) {
					AppConstants.imagesarray.set(0, bean);
				}
				if (getIntent().getStringExtra("FROM").equalsIgnoreCase("1")) {
					AppConstants.imagesarray.set(1, bean);
				}
				if (getIntent().getStringExtra("FROM").equalsIgnoreCase("2")) {
					AppConstants.imagesarray.set(2, bean);
				}
				if (getIntent().getStringExtra("FROM").equalsIgnoreCase("3")) {
					AppConstants.imagesarray.set(3, bean);
				}
				if (getIntent().getStringExtra("FROM").equalsIgnoreCase("4")) {
					AppConstants.imagesarray.set(4, bean);
				}

				// No setResult is called, so the caller receives RESULT_CANCELED even though the
				// list was changed.
				finish();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Uploads a local image file as a multipart POST on a background thread, then parses the JSON
	 * reply on the UI thread. It is an inner class so it can read this activity's intent and the
	 * notes field.
	 */
	class ImageTask extends AsyncTask<String, ArrayList<String>, String> {
		Context context;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog shown here is dismissed in onPostExecute, whether the upload
			// succeeded or failed.
			Utils.showProgressDialogue(Producteditimageview.this);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			HttpClient httpClient = new DefaultHttpClient();
			try {

				// params[0] is the target URL; no other parameter is read.
				HttpPost postRequest = new HttpPost(params[0]);

				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				// Appending "" turns a null extra into a file named "null", so the file part is
				// attached only when the extra is non-null and non-empty.
				File imgFile = new File(getIntent().getStringExtra("Imagepathsend") + "");
				FileBody bin = new FileBody(imgFile);
				Log.d("IMAGEPATH", "str");
				Log.d("IMAGEPATH", "" + getIntent().getStringExtra("Imagepathsend"));
				if (getIntent().getStringExtra("Imagepathsend") != null && getIntent().getStringExtra("Imagepathsend").length() > 0) {
					reqEntity.addPart("photo[]", bin);
				}

				getSharedPreferences("UserPrefereces", MODE_PRIVATE);
				// The "photo_path" text part with the value "items" is sent on every request, with
				// or without a file.
				StringBody path = new StringBody("items");
				reqEntity.addPart("photo_path", path);

				postRequest.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(postRequest);
				int statuscode = response.getStatusLine().getStatusCode();
				Log.e("KGA", "code ::" + statuscode + "::::::message" + response.getStatusLine().getReasonPhrase());
				// On success the result is the raw response body. On any exception it is the
				// exception message, or an empty string when there is none.
				result = EntityUtils.toString(response.getEntity());

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("KGA1", "e.getMessage :: " + e.getMessage());
				result = e.getMessage() != null ? e.getMessage() : "";
			} finally {
				// Shutting the connection manager down in finally releases the connection on both
				// success and failure.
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
				// A result that is not JSON, such as an exception message, raises JSONException,
				// which is caught below; the screen then stays open with no result set.
				DATA = new JSONObject(result);
				String status = DATA.getString("status");

				if (status.equalsIgnoreCase("1")) {
					Log.d("KGA", "resultttt  " + status);
					Intent resultIntent = new Intent();
					resultIntent.putExtra("Imagepath", getIntent().getStringExtra("Imagepath"));
					// The payload pairs the original "IMAGE" name with the "Imagepathsend" key,
					// and copies the lowercase "from" extra as "fromtxt".
					resultIntent.putExtra("Imagepathsend", getIntent().getStringExtra("IMAGE"));
					resultIntent.putExtra("fromtxt", getIntent().getStringExtra("from"));
					resultIntent.putExtra("instruction", notes.getText().toString());
					// Reads "server_name" from the first element of the "images" array; if the
					// array is missing or empty, JSONException skips setResult and finish.
					resultIntent.putExtra("serverimage", DATA.getJSONArray("images").getJSONObject(0).getString("server_name"));
					setResult(20, resultIntent);
					finish();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
