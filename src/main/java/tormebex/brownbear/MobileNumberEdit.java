/*
 * Lets the signed-in user change the mobile number on their profile, in two server steps.
 * CheckMobileNumber posts the typed number and the stored user_id to a check service. A reply
 * status of "1" starts ImageTask, which posts the whole profile as a multipart form: name and
 * email from the launching Intent, the new number, the stored password, and either a new picture
 * file or the stored picture value. A status of "2" hands the same profile data to
 * LoginVerificationEdit instead. Both steps read the "UserPrefereces" preferences, and ImageTask
 * clears them and returns to login when the upload reply says "2".
 */
package tormebex.brownbear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.fragments.LoginVerificationEdit;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class MobileNumberEdit extends Activity {


    /**
     * Holds the new mobile number despite its name. Its text is read in CheckMobileNumber and
     * again when ImageTask is constructed.
     */
    EditText email_forgot;
    Button btn_login;
    LinearLayout back;
    SharedPreferences preferences;
    /**
     * Assigned only inside ImageTask, when no "picnew" path was supplied, so it may still be null
     * when passed to LoginVerificationEdit.
     */
    String picture;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mobilenumberedit);

        btn_login = (Button) findViewById(R.id.btn_login);
        email_forgot = (EditText) findViewById(R.id.email_forgot);
        back = (LinearLayout) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckMobileNumber();

            }
        });


    }


    /**
     * Does nothing at all when there is no connection. Otherwise it shows the shared progress
     * dialog and POSTs establishment_id, contact_number and the stored user_id (an empty string if
     * none is stored), then branches on the reply's status string.
     */
    public void CheckMobileNumber() {
        ConnectionDetector cd = new ConnectionDetector(MobileNumberEdit.this);
        preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        if (cd.isConnectingToInternet()) {

            Utils.showProgressDialogue(MobileNumberEdit.this);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("contact_number", email_forgot.getText().toString()));
            urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id", "")));

            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                    getApplicationContext(), "http://api.store.example/api/Services/check_mobile_number", urlParameters,
                    new GlobalWebServiceListener() {

                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Login Response is  :: " + response);

                            try {
                                JSONObject job = new JSONObject(response);
                                // Dismissed as soon as parsing succeeds, so every status leaves no
                                // spinner; the catch below dismisses it when the reply is not
                                // JSON.
                                Utils.dismissDialogue();
                                if (job.getString("status").equalsIgnoreCase("1")) {
                                    // The arguments are URL, picture path and a tag, but
                                    // doInBackground reads only params[0] and takes the picture
                                    // path from the Intent itself.
                                    new ImageTask().execute("http://api.store.example/api/Services/edit_user_info", getIntent().getStringExtra("picnew"), "gall");


                                } else if (job.getString("status").equalsIgnoreCase("2")) {
                                  Toast.makeText(MobileNumberEdit.this, job.getString("result"), Toast.LENGTH_SHORT).show();

                                    // Status "2" forwards the profile fields to the verification
                                    // screen, with the typed number as "mobno" and "code" set to
                                    // an empty string.
                                    Intent m = new Intent(MobileNumberEdit.this, LoginVerificationEdit.class);

                                    m.putExtra("mobno", email_forgot.getText().toString());
                                    m.putExtra("code", "");
                                    m.putExtra("pic", picture);
                                    m.putExtra("email", getIntent().getStringExtra("email"));
                                    m.putExtra("picnew", getIntent().getStringExtra("picnew"));
                                    m.putExtra("name", getIntent().getStringExtra("name"));
                                    m.putExtra("PASSWORD", getIntent().getStringExtra("PASSWORD"));

                                    startActivity(m);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissDialogue();
                            }
                        }
                    }, "post"
            );
            postmethods.execute();
        }
    }

    class ImageTask extends AsyncTask<String, ArrayList<String>, String> {
        Context context;

        /**
         * These initializers run when the task is created, so name, email and the typed number are
         * fixed then, not when the request is sent.
         */
        String nam = getIntent().getStringExtra("name");
        String ema = getIntent().getStringExtra("email");
        String mob = email_forgot.getText().toString();

        /**
         * Bound to this activity and shown in onPreExecute, so the user sees a separate "Please
         * Wait" dialog during the upload.
         */
        private ProgressDialog pd = new ProgressDialog(MobileNumberEdit.this);

        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please Wait");
            pd.show();
        }

        /**
         * Builds a multipart POST to params[0] and returns the response body as text. Any
         * exception is logged and null is returned, which onPostExecute cannot parse, so it ends
         * in the failure toast.
         */
        @Override
        protected String doInBackground(String... params) {
            try {

                Log.e("KIH", "In backgroud");
                // 0-url , 1 -path

                preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                // Each value falls back to an empty string when the preference is missing, and is
                // still sent as an empty part.
                String auth_key = preferences.getString("auth_key", "");

                preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                String o = preferences.getString("password", "");


                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost(
                        params[0]);

                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);


                // Without a "picnew" path, the stored "userpic" preference is sent as a text part
                // under the same "image" name; with one, the file at that path is uploaded.
                if (getIntent().getStringExtra("picnew") == null) {
                    preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    picture = preferences.getString("userpic", "");
                    Log.e("KIH", "picture" + picture);
                    reqEntity.addPart("image", new StringBody(picture));
                } else {
                    FileBody bin = new FileBody(new File(String.valueOf(getIntent().getStringExtra("picnew"))));
                    reqEntity.addPart("image", bin);
                    Log.d("IMAGEPATH", "" + getIntent().getStringExtra("picnew"));
                }

                reqEntity.addPart("aut_key", new StringBody(auth_key));

                Log.e("KIH", "aut_key" + nam);
                Log.e("KIH", "aut_key" + ema);
                Log.e("KIH", "aut_key" + getIntent().getStringExtra("mobno"));
                Log.e("KIH", "aut_key" + getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE"));
                Log.e("KIH", "aut_key" + "YOUR_ESTABLISHMENT_ID");

                reqEntity.addPart("username", new StringBody(nam));
                reqEntity.addPart("email", new StringBody(ema));
                // mob was captured at construction, so the server receives the number that passed
                // the check.
                reqEntity.addPart("mobilenumber", new StringBody(mob));
                reqEntity.addPart("password", new StringBody(o));


                reqEntity.addPart("establishment_id", new StringBody("YOUR_ESTABLISHMENT_ID"));
                reqEntity.addPart("user_id", new StringBody(getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE")));


                postRequest.setEntity(reqEntity);

                // Blocking call on the background thread. The status code is only logged, so a
                // body from an error response is still returned for parsing.
                HttpResponse response = httpClient.execute(postRequest);

                Log.e("KIH", "params" + reqEntity);
                int code = response.getStatusLine().getStatusCode();
                String message = response.getStatusLine().getReasonPhrase();
                Log.e("KGA", "code ::" + code + "::::::message" + message);
                HttpEntity httpEntity = response.getEntity();
                return EntityUtils.toString(httpEntity);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("KGA1", "e.getMessage :: " + e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before parsing, so the dialog closes whatever the outcome.
            pd.hide();
            pd.dismiss();
            Log.d("KGA", "resultttt  " + result);

            try {
                JSONObject data = new JSONObject(result);
                String status = data.getString("status");

                // Status "1" confirms the change and opens HomeActivity with "from" set to
                // "SearchActivity".
                if (status.equalsIgnoreCase("1")) {
                    Log.e("KIH", "UPloaded");
                    Toast.makeText(MobileNumberEdit.this,"  Profile successfully changed", Toast.LENGTH_SHORT).show();
                    Intent m = new Intent(MobileNumberEdit.this, HomeActivity.class);
                    m.putExtra("from", "SearchActivity");
                    startActivity(m);

                } else if (status.equalsIgnoreCase("2")) {
                    // Status "2" is treated as a failed session: every "UserPrefereces" value is
                    // wiped with a synchronous commit before the login screen starts.
                    Toast.makeText(MobileNumberEdit.this, "Authentication Falied", Toast.LENGTH_SHORT).show();
                    Intent out = new Intent(MobileNumberEdit.this, LoginActivity.class);
                    SharedPreferences sharedPreferences=getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().commit();

                    // NEW_TASK together with CLEAR_TASK empties the task, so Back cannot return to
                    // screens of the old session.
                    out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(out);



                }
                else {
                    // Any other status is only logged, and the user sees no message.
                    Log.e("KIH", "not UPloaded");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MobileNumberEdit.this, "Profile could not be changed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
