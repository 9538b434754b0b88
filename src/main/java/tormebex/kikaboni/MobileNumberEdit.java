/*
 * Lets a signed-in user submit a new mobile number and then send the whole profile to the server.
 * The button first posts the number with the stored user_id for a check. A status of 1 starts
 * ImageTask, which sends a multipart profile update built from the launching intent's extras and
 * stored preferences. A status of 2 passes the number and the incoming profile extras to
 * LoginVerificationEdit. ImageTask then goes to HomeActivity on success, or on status 2 clears the
 * UserPrefereces store and restarts at LoginActivity.
 */
package tormebex.kikaboni;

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

import tormebex.kikaboni.fragments.LoginVerificationEdit;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class MobileNumberEdit extends Activity {
    Button btn_login;
    EditText email_forgot;
    LinearLayout back;
    /**
     * Image value sent when no new picture file is given; only ImageTask assigns it, so it stays
     * null until an upload without a picnew extra has run, and that is the value forwarded as the
     * pic extra.
     */
    String picture;

    /**
     * Handle on the private UserPrefereces file; reassigned both by CheckMobileNumber and by
     * ImageTask's background thread, which read user_id, auth_key and password from it.
     */
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mobilenumberedit);

        btn_login = (Button) findViewById((R.id.btn_login));
        email_forgot = (EditText) findViewById((R.id.email_forgot));
        back= (LinearLayout) findViewById(R.id.back);

        // The back area only closes this screen and returns to the activity that started it,
        // sending nothing.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                finish();
            }});
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckMobileNumber();

            }
        });

    }

    /**
     * Posts the typed number for a server-side check and branches on the status string of the JSON
     * reply; with no connection it shows an alert and sends nothing.
     */
    public  void CheckMobileNumber(){

        ConnectionDetector cd = new ConnectionDetector(this);
        // Loaded on each call rather than once in onCreate, so every check reads the user_id
        // currently stored.
        preferences=getSharedPreferences("UserPrefereces",MODE_PRIVATE);
        if (cd.isConnectingToInternet()) {

            // The progress dialog shown here is dismissed in the listener, whether the reply
            // parses or not.
            Utils.showProgressDialogue(this);
            final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("contact_number", email_forgot.getText().toString()));
            // A missing user_id falls back to an empty string, so the request is still sent.
            urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id","")));

            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(), "https://apps.storefront.example/api/Services/check_mobile_number", urlParameters, new GlobalWebServiceListener() {
                public void getResponse(String resp) {
                    Log.i("VRV", " Login Response is  :: " + resp);

                    try {
                        JSONObject job = new JSONObject(resp);
                        // Dismissed only after the reply parses as JSON; a parse failure reaches
                        // the catch, which dismisses it there instead.
                        Utils.dismissDialogue();

                        // Status comparisons ignore case; status 1 means the number is accepted
                        // and the profile upload starts, while any value other than 1 or 2 does
                        // nothing once the dialog closes.
                        if(job.getString("status").equalsIgnoreCase("1")){

                            // Arguments are the upload URL, the picnew path and a source tag;
                            // ImageTask reads only the URL from them and takes the picture path
                            // from the intent itself.
                            new ImageTask().execute("https://apps.storefront.example/api/Services/edit_user_info",getIntent().getStringExtra("picnew"),"gall");

                        }
                       else if(job.getString("status").equalsIgnoreCase("2")){
                            // Status 2 shows the server's result text and moves on to number
                            // verification, carrying the typed number, an empty code and every
                            // profile extra this screen received so the later step can submit
                            // them.
                            Toast.makeText(MobileNumberEdit.this,job.getString("result"),Toast.LENGTH_SHORT).show();

                            Intent m=new Intent(MobileNumberEdit.this,LoginVerificationEdit.class);
                            m.putExtra("mobno",email_forgot.getText().toString());
                            m.putExtra("code","");
                            m.putExtra("pic",picture);
                            m.putExtra("email",getIntent().getStringExtra("email"));
                            m.putExtra("picnew",getIntent().getStringExtra("picnew"));
                            m.putExtra("name", getIntent().getStringExtra("name"));
                            m.putExtra("PASSWORD", getIntent().getStringExtra("PASSWORD"));
                            startActivity(m);
                        }



                    } catch (JSONException e) {
                        // Reached on a malformed reply or a missing status or result key: the
                        // dialog is closed and a generic retry message is shown.
                        e.printStackTrace();
                        Utils.dismissDialogue();
                        Toast.makeText(MobileNumberEdit.this,"Something went wrong, please try again",Toast.LENGTH_SHORT).show();
                    }

                }
            },"post");
            // Runs the request asynchronously; the listener above fires later with the response
            // text.
            postmethods.execute();

        } else {
            Utils.showAlertDialog(this, "Internet Connection", "Please check internet connection");
        }


    }



    /**
     * Uploads the edited profile as a multipart POST off the main thread and acts on the JSON
     * status when it returns. Field initialisers run when the task is constructed on the UI
     * thread, so name, email and the number are captured then, and later edits to the text field
     * do not change what is sent.
     */
    class ImageTask extends AsyncTask<String, ArrayList<String>, String> {
        /** progress dialog shown while the profile is uploaded. */
        private ProgressDialog pd;
        /** application context. */
        Context context;
        String name=getIntent().getStringExtra("name");
        String email=getIntent().getStringExtra("email");
        String mob=email_forgot.getText().toString();
        /**
         * The dialog belongs to the activity; onPreExecute shows it and onPostExecute removes it.
         */
        public ImageTask() {
            this.pd = new ProgressDialog(MobileNumberEdit.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pd.setMessage("Please Wait");

            this.pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            // A new client per upload; its connection manager is shut down in finally, whether the
            // request succeeds or throws.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                Log.e("KIH","In backgroud");
                preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                String auth_key=preferences.getString("auth_key","");
                preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                String password= preferences.getString("password", "");
                HttpPost postRequest = new HttpPost(param[0]);

                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                // Without a picnew extra the stored userpic string goes as a text part named
                // image; with one, the file at that path is attached under the same name, so the
                // server gets exactly one image part.
                if(getIntent().getStringExtra("picnew")==null){
                    preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                    picture = preferences.getString("userpic", "");
                    Log.e("KIH","picture"+picture);
                    StringBody image = new StringBody(picture);
                    reqEntity.addPart("image", image);
                }
                else {
                    FileBody bin = new FileBody(new File(getIntent().getStringExtra("picnew")+""));
                    reqEntity.addPart("image", bin);
                    Log.d("IMAGEPATH",""+getIntent().getStringExtra("picnew"));
                }


                // Remaining parts: stored auth_key under aut_key, the captured name, email and
                // number, the stored password, the fixed establishment id, and user_id, which
                // defaults to NONE when absent.
                StringBody authKey = new StringBody(auth_key);
                reqEntity.addPart("aut_key", authKey);
                Log.e("KIH","aut_key"+name);
                Log.e("KIH","aut_key"+email);
                Log.e("KIH","aut_key"+getIntent().getStringExtra("mobno"));
                Log.e("KIH","aut_key"+getSharedPreferences("UserPrefereces",MODE_PRIVATE).getString("user_id","NONE"));
                Log.e("KIH","aut_key"+"YOUR_ESTABLISHMENT_ID");
                StringBody username = new StringBody(name);
                reqEntity.addPart("username", username);
                StringBody emall = new StringBody(email);
                reqEntity.addPart("email", emall);
                StringBody contact_number = new StringBody(mob);
                reqEntity.addPart("mobilenumber", contact_number);
                StringBody passw = new StringBody(password);
                reqEntity.addPart("password", passw);
                StringBody esti = new StringBody("YOUR_ESTABLISHMENT_ID");
                reqEntity.addPart("establishment_id", esti);
                StringBody user_id = new StringBody(getSharedPreferences("UserPrefereces",MODE_PRIVATE).getString("user_id","NONE"));
                reqEntity.addPart("user_id", user_id);
                postRequest.setEntity(reqEntity);
                // A blocking call, which is allowed here because doInBackground runs on a worker
                // thread.
                HttpResponse response = httpClient.execute(postRequest);
                Log.e("KIH","params"+reqEntity);
                int code = response.getStatusLine().getStatusCode();
                Log.e("KGA","code ::"+code+"::::::message"+response.getStatusLine().getReasonPhrase());
                // The body is returned whatever the HTTP status code; only the JSON status field
                // is acted on afterwards.
                String responseBody = EntityUtils.toString(response.getEntity());
                return responseBody;
            } catch (Exception e) {
                // Any network or file failure returns null; parsing null in onPostExecute throws
                // and ends in its could-not-change message.
                e.printStackTrace();
                Log.e("KGA1", "e.getMessage :: " + e.getMessage());
                return null;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before parsing, so it never stays up, even when the result is
            // null or not JSON.
            this.pd.hide();
            this.pd.dismiss();
            Log.d("KGA", "resultttt  " + result);
            try {

                JSONObject REZ=new JSONObject(result);
                String status=REZ.getString("status");

                // Status 1 shows a success toast and opens HomeActivity tagged as coming from
                // SearchActivity; this screen stays on the back stack.
                if (status.equalsIgnoreCase("1")){
                    Log.e("KIH","UPloaded");
                    Toast.makeText(MobileNumberEdit.this,"  Profile successfully changed",Toast.LENGTH_SHORT).show();

                    Intent m=new Intent(MobileNumberEdit.this,HomeActivity.class);
                    m.putExtra("from","SearchActivity");
                    startActivity(m);

                }
                else if (status.equalsIgnoreCase("2")){
                    // Status 2 counts as an authentication failure: every stored preference is
                    // cleared and LoginActivity starts in a new task that replaces the back stack,
                    // so back navigation cannot reach signed-in screens.
                    Toast.makeText(MobileNumberEdit.this,"Authentication Falied",Toast.LENGTH_SHORT).show();
                    Intent out=new Intent(MobileNumberEdit.this,LoginActivity.class);
                    getSharedPreferences("UserPrefereces",MODE_PRIVATE).edit().clear().commit();
                    out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(out);

                }else {
                    // Any other status is only logged; the user sees no message.
                    Log.e("KIH","not UPloaded");
                }
            }




            catch (Exception e)
            {
                // Covers null or unparsable results and a missing status key.
                e.printStackTrace();
                Toast.makeText(MobileNumberEdit.this,"Profile could not be changed",Toast.LENGTH_SHORT).show();
            }

        }
    }



}
