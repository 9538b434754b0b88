/*
 * Runs one HTTP request off the UI thread and delivers the response body, as a string, to an
 * AppWebServiceListener. The constructor reads the saved token and device id from the "login"
 * preferences and builds the Authorization header. onPreExecute shows a loading dialog, and
 * doInBackground picks the HTTP verb from the type string, sends the form parameters and reads the
 * body. onPostExecute then dismisses the dialog and calls the listener. Each instance, being an
 * AsyncTask, can run only once, and the status code is shared between instances through a static
 * field.
 */
package tormebex.brownbear.DeliveryBoys;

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

import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;

public class AppWebServiceCall extends AsyncTask<Void, Void, String> {

	private Context context;

	private String url;
	private String type;
	private AppWebServiceListener listener;

	private List<NameValuePair>    urlParameters;
	/**
	 * Because it is static, this holds the status of the latest response from any instance; each
	 * request that gets a response overwrites it, and a request that fails earlier leaves the old
	 * value.
	 */
	public static int code;

	private String responseBody = null;
	private String finalToken ;

	private Dialog dialog;
	private ConnectionDetector cd;
	private SharedPreferences tokePrefs;
	private String id,token,classname,devideid,methodname;
	
	public AppWebServiceCall(Context _context, String _url,List<NameValuePair> _urlParameters,	AppWebServiceListener _listener,String _type) {
		context 				= _context;
		url						= _url;
		Log.d("c","url    "+url);
		urlParameters 			= _urlParameters;
		listener 				= _listener;

		type					= _type;
		dialog=new Dialog(_context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.loading);
		dialog.setCancelable(false);
		tokePrefs               =context. getSharedPreferences("login",context.MODE_PRIVATE);
		token= tokePrefs.getString("TOKEN", null);
		id=tokePrefs.getString("REGID" , null);
		devideid=tokePrefs.getString("ime" , null);


		Log.d("SVS","imeappweb     "+devideid);
		

		// Missing preferences appear as the text null: with no TOKEN and no ime stored, the header
		// is Token token=null;device_id=null.
		finalToken ="Token token="+token+";device_id="+devideid;


	}
	
	/**
	 * Runs on the UI thread before the request. A dialog that is already showing is dismissed
	 * first, and a failure to show it is ignored, so the request still runs.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try{

			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}catch(Exception exception){
			try {
				exception.printStackTrace();
			} catch (Exception e) {
				return;
			}
		}
		try{
			dialog.show();
		}catch(Exception e){
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		HttpResponse response= null;
		HttpClient 		httpclient = null;
		
		try {
			// Create a new HttpClient and Post Header
			httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			// Connecting and reading each time out after 60000 ms (60 seconds); a connect timeout
			// ends in the ConnectTimeoutException handler below.
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 60000);

			// post, get and put match regardless of case, but postheader and ZSCPOST must match
			// exactly. Any other type leaves response null, and the NullPointerException from
			// reading its status is caught by the generic handler, which returns null.
			if(type.equalsIgnoreCase("post")){

				HttpPost httppost = null;
				httppost = new HttpPost(url);
				String authtoken=finalToken;
				httppost.addHeader("Authorization", authtoken);

				Log.i("SVS", "url ::" + url + "");
				Log.i("SVS", "In HttpPostMethodCalls urlParameters is ::" + urlParameters);
				httppost.setEntity(new UrlEncodedFormEntity(urlParameters));
				// Execute HTTP Post Request
				response = httpclient.execute(httppost);
			}else if (type.equalsIgnoreCase("get")) {

				HttpGet httppost = null;
				httppost = new HttpGet(url);
				String authtoken=finalToken;
				httppost.addHeader("Authorization", authtoken);
				response = httpclient.execute(httppost);
			}else if (type.equalsIgnoreCase("put")) {

				context.getSharedPreferences("login", context.MODE_PRIVATE);

				Log.i("VRV", "In HttpPostMethodCalls urlParameters is ::" + urlParameters);
				HttpPut httppost = null;
				httppost = new HttpPut(url);
				String authtoken=finalToken;
				httppost.addHeader("Authorization", authtoken);
				httppost.setEntity(new UrlEncodedFormEntity(urlParameters));
				// Execute HTTP Put Request
				response = httpclient.execute(httppost);

			}
			else if (type.equals("postheader")) {

				context.getSharedPreferences("login", context.MODE_PRIVATE);

				Log.i("VRV1", "In HttpPostMethodCalls urlParameters is ::" + urlParameters);
				HttpPost httppost = null;
				httppost = new HttpPost(url);
				String authtoken=finalToken;
				httppost.addHeader("Authorization", authtoken);
				httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
				httppost.setEntity(new UrlEncodedFormEntity(urlParameters));
				// Execute HTTP Post Request
				response = httpclient.execute(httppost);

			}else if (type.equals("ZSCPOST")) {

				context.getSharedPreferences("login", context.MODE_PRIVATE);

				Log.i("VRV1", "In HttpPostMethodCalls urlParameters is ::" + urlParameters);
				HttpPost httppost = null;
				httppost = new HttpPost(url);
				String authtoken=finalToken;
				httppost.addHeader("Authorization", authtoken);
				httppost.setEntity(new UrlEncodedFormEntity(urlParameters));
				// Execute HTTP Post Request
				response = httpclient.execute(httppost);

			}

			code =response.getStatusLine().getStatusCode();
			Log.i("VRV", "In HttpPostMethodCalls code is ::" + code);
			Log.i("VRV", "In HttpPostMethodCalls Response is ::" + responseBody);

			// The body is read whatever the status, so callers get the server's text for 401 and
			// other errors too, and must tell them apart by content or by code.
			if (code == 200) {
				responseBody = EntityUtils.toString(response.getEntity());
				Log.i("VRV", "In HttpPostMethodCalls Response is ::" + responseBody);
			} else if (code == 401) {

				responseBody = EntityUtils.toString(response.getEntity());

			} else {
				responseBody = EntityUtils.toString(response.getEntity());
				Log.i("VRV", "In HttpPostMethodCalls Response is ::" + responseBody);
			}

			dialog.dismiss();
			return responseBody;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("VRV", " result responseBody"+e.getMessage());
		} finally {
			// A client is created for each call, so its connection manager is shut down here on
			// every path.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return responseBody;
	}
	
	/**
	 * Runs on the UI thread and hands the result to the listener exactly once per execution; on
	 * failure that result is null.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(dialog.isShowing() && dialog != null){
			dialog.dismiss();
			dialog	= null;
		}

			if (result==null){
				listener.getResponse(result);
			}else {
				listener.getResponse(result);
			}


	}

	
}
