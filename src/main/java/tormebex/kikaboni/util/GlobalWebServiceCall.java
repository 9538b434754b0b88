/*
 * Runs one blocking HTTP request off the UI thread and delivers the body to a
 * GlobalWebServiceListener. doInBackground uses type to choose between a POST with a form-encoded
 * body and a plain GET. It reads the response body whatever the status code is, and returns null
 * on any failure. onPostExecute then runs on the UI thread and hands the listener either that body
 * or a fixed timeout message; for the timeout message it also shows a toast. Each instance builds
 * and shuts down its own HttpClient, and, being an AsyncTask, it can be executed only once.
 */
package tormebex.kikaboni.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class GlobalWebServiceCall extends AsyncTask<Void, Void, String> {
    Context context;
    GlobalWebServiceListener listener;
    String url;
    List<NameValuePair> urlParameters;
    String methodname, classname, type;

    public GlobalWebServiceCall(Context _context, String _url, List<NameValuePair> _urlParameters, GlobalWebServiceListener _listener, String _type) {
        this.context = _context;
        this.url = _url;
        this.urlParameters = _urlParameters;
        this.listener = _listener;
        this.type = _type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // When no listener is supplied, the Context is expected to implement
        // GlobalWebServiceListener. A failed cast is caught and only printed, which leaves
        // listener null.
        try {
            if (listener == null) {
                listener = (GlobalWebServiceListener) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpResponse response = null;
        String responseBody = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {

            HttpParams httpParams = httpclient.getParams();
            // The connect timeout and the read timeout are each 120000 ms, which is two minutes.
            HttpConnectionParams.setConnectionTimeout(httpParams, 120000);
            HttpConnectionParams.setSoTimeout(httpParams, 120000);

            // type is matched case-insensitively. Any value other than post or get leaves response
            // null, so reading its status throws; the catch-all logs the exception and null is
            // returned.
            if (type.equalsIgnoreCase("post")) {
                HttpPost httppost = new HttpPost(url);

                // Parameters may carry credentials, so only the target is logged
                Log.i("FAP", "In HttpPostMethodCalls url is ::"
                        + url);

                httppost.setEntity(new UrlEncodedFormEntity(urlParameters));

                response = httpclient.execute(httppost);

                Log.i("FAP", "In HttpPostMethodCalls Response is ::"
                        + responseBody);
            } else if (type.equalsIgnoreCase("get")) {
                HttpGet httpget = new HttpGet(url);

                response = httpclient.execute(httpget);

                Log.i("FAP", "In HttpPostMethodCalls Response is ::"
                        + responseBody);
            }


            int code = response.getStatusLine().getStatusCode();
            Log.i("FAP", "In HttpPostMethodCalls Response is ::" + code);

            // Bodies from non-200 responses are read too, so error content reaches the listener as
            // an ordinary result. Callers must inspect the content to tell the two apart.
            if (code == 200) {
                responseBody = EntityUtils.toString(response.getEntity());
            } else {
                responseBody = EntityUtils.toString(response.getEntity());
                Log.i("JJA", "In HttpPostMethodCalls Response is ::"
                        + responseBody);
            }


        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            responseBody = null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.i("FAP", " result responseBody" + e.getMessage());
        } finally {
            // Runs on success and on failure. responseBody stays null if the failure happened
            // before or while the entity was being read.
            httpclient.getConnectionManager().shutdown();
        }

        return responseBody;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.i("FAP", " result responseBody" + result);
        // Every failure path arrives here as null. Timeouts, protocol errors and I/O errors
        // therefore all produce the same message string, not distinct errors.
        if (result == null) {
            String message = "Connection time out !!!!!!!";
            listener.getResponse(message);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            listener.getResponse(result);
        }
    }

}
