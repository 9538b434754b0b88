/*
 * Runs one HTTP request off the UI thread and hands the response body to a listener on the UI
 * thread, with a full-screen, non-cancelable loading dialog shown in the meantime. The constructor
 * reads the token and device id from the "login" preferences and builds the Authorization header
 * once. doInBackground picks the HTTP method from the type string and sends form-encoded
 * parameters for the POST and PUT kinds. It stores the status code in a static field shared by all
 * instances and returns the body. As an AsyncTask, each instance is run by a single execute()
 * call.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;

public class AppWebServiceCall extends AsyncTask<Void, Void, String>

{
	private Context context;
	private String responseBody = null;
	private String type;
	private String methodname;
	private String classname;
	private String url;
	private List<NameValuePair> urlParameters;
	private AppWebServiceListener listener;
	/**
	 * Static, so each finished request from any instance overwrites the value every caller reads.
	 */
	public static int code;
	private Dialog dialog;
	private SharedPreferences tokePrefs;
	private String token;
	private String devideid, finalToken;
	private String id;
	private ConnectionDetector cd;

	public AppWebServiceCall(Context _context, String _url,
			List<NameValuePair> _urlParameters,

			AppWebServiceListener _listener, String _type) {
		context = _context;
		url = _url;
		Log.d("c", "url    " + url);
		urlParameters = _urlParameters;
		listener = _listener;
		type = _type;
		dialog = new Dialog(_context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.loading);
		dialog.setCancelable(false);
		tokePrefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		token = tokePrefs.getString("TOKEN", null);
		id = tokePrefs.getString("REGID", null);
		devideid = tokePrefs.getString("ime", null);
		Log.d("SVS", "imeappweb     " + devideid);
		// Example: TOKEN "abc" and ime "42" give "Token token=abc;device_id=42"; a missing key is
		// concatenated as the text "null".
		finalToken = "Token token=" + token + ";" + "device_id=" + devideid;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		try {
			// A dialog already showing is closed before being shown again, and failures to dismiss
			// or show are swallowed.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {

			}

		}
		try {
			dialog.show();
		} catch (Exception e) {

		}

	}

	@Override
	protected String doInBackground(Void... params) {
		HttpResponse response = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpParams httpParams = httpclient.getParams();

			// Both connect and read timeouts are 60000 ms, one minute; a connect timeout makes the
			// task return null.
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 60000);

			// post, get and put match in any letter case, while postheader and ZSCPOST must match
			// exactly. Any other type leaves response null, so reading the status throws, the
			// generic catch logs it, and null is returned.
			if (type.equalsIgnoreCase("post")) {
				// create a request object and give it the URI to your json feed
				HttpPost httppost = new HttpPost(url);

				String authtoken = finalToken;

				httppost.addHeader("Authorization", authtoken);

				Log.i("SVS", "url ::" + url);
				Log.i("SVS", "In HttpPostMethodCalls urlParameters is ::"
						+ urlParameters);
				// An encoding failure here falls to the UnsupportedEncodingException catch while
				// responseBody is still null.
				httppost.setEntity(new UrlEncodedFormEntity(urlParameters));

				// execute HTTP post request
				response = httpclient.execute(httppost);
			} else if (type.equalsIgnoreCase("get")) {

				// GET sends no body, so any query parameters must already be part of url.
				HttpGet httpget = new HttpGet(url);

				String authtoken = finalToken;

				httpget.addHeader("Authorization", authtoken);

				// execute HTTP get request
				response = httpclient.execute(httpget);

			} else if (type.equalsIgnoreCase("put")) {

				SharedPreferences tokePrefs = context.getSharedPreferences(
						"login", Context.MODE_PRIVATE);

				Log.i("VRV", "In HttpPostMethodCalls urlParameters is ::"
						+ urlParameters);
				HttpPut httpput = new HttpPut(url);

				String authtoken = finalToken;

				httpput.addHeader("Authorization", authtoken);

				httpput.setEntity(new UrlEncodedFormEntity(urlParameters));

				// execute HTTP put request
				response = httpclient.execute(httpput);
			} else if (type.equals("postheader")) {
				SharedPreferences tokePrefs = context.getSharedPreferences(
						"login", Context.MODE_PRIVATE);
				Log.i("VRV1", "In HttpPostMethodCalls urlParameters is ::"
						+ urlParameters);
				HttpPost httppost = new HttpPost(url);
				String authtoken = finalToken;

				httppost.addHeader("Authorization", authtoken);
				// Same as the plain post branch apart from this explicit form Content-Type header.
				httppost.addHeader("Content-Type",
						"application/x-www-form-urlencoded");

				httppost.setEntity(new UrlEncodedFormEntity(urlParameters));

				// execute HTTP post request
				response = httpclient.execute(httppost);
			} else if (type.equals("ZSCPOST")) {
				SharedPreferences tokePrefs = context.getSharedPreferences(
						"login", Context.MODE_PRIVATE);
				Log.i("VRV1", "In HttpPostMethodCalls urlParameters is ::"
						+ urlParameters);
				HttpPost httppost = new HttpPost(url);

				String authtoken = finalToken;
				httppost.addHeader("Authorization", authtoken);

				httppost.setEntity(new UrlEncodedFormEntity(urlParameters));

				// execute HTTP post request
				response = httpclient.execute(httppost);
			}

			code = response.getStatusLine().getStatusCode();
			Log.i("VRV", "In HttpPostMethodCalls code is ::" + code);
			Log.i("VRV", "In HttpPostMethodCalls Response is ::" + responseBody);

			// Every status reads the body, so the listener receives error bodies too and can only
			// tell them apart through the static code.
			if (code == 200) {

				responseBody = EntityUtils.toString(response.getEntity());
				Log.i("VRV", "In HttpPostMethodCalls Response is ::"
						+ responseBody);

			} else if (code == 401) {
				responseBody = EntityUtils.toString(response.getEntity());
			} else {
				responseBody = EntityUtils.toString(response.getEntity());
				Log.i("VRV", "In HttpPostMethodCalls Response is ::"
						+ responseBody);
			}

			dialog.dismiss();
			return responseBody;

		} catch (ConnectTimeoutException te) {
			te.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("VRV", " result responseBody" + e.getMessage());
		} finally {
			// The connection manager is shut down on every path, so this client is never reused.
			httpclient.getConnectionManager().shutdown();
		}
		// Reached after a non-timeout exception; responseBody is null unless the body had already
		// been read before the failure.
		return responseBody;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (dialog.isShowing() && dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Both branches pass the result through unchanged, so a failed request reaches the
		// listener as null.
		if (result == null) {
			listener.getResponse(result);
		} else {

			listener.getResponse(result);
		}
	}
}
