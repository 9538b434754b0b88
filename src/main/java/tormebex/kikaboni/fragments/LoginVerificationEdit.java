/*
 * Verifies a six-digit one-time code during a profile edit and, once the server accepts it,
 * uploads the edited profile as a multipart form. onCreate wires the six boxes so focus moves
 * forward on entry and back on deletion, lets the resend link request a fresh code, and installs a
 * static Handler that fills the boxes from an SMSTEXT message. buttonVerify joins the digits and
 * posts them for validation, and status "1" starts ImageTask. ImageTask reads the auth key,
 * password and user id from the "UserPrefereces" store and the name, email, number and picture
 * from the launching intent. The upload reply either opens LoginActivity or, on status "2", wipes
 * the stored preferences and restarts the login task.
 */
package tormebex.kikaboni.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import org.json.JSONObject;

import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.MobileNumberEdit;
import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.IncomingSms;
import tormebex.kikaboni.util.Utils;

public class LoginVerificationEdit extends Activity {

    /**
     * One box per digit, read left to right; the watchers below move focus between neighbours in
     * this order.
     */
    private EditText box1, box2, box3, box4, box5, box6;
    /**
     * sCode comes from the launching intent and is replaced by the code in a successful resend
     * reply; sMoNumber is the number shown on screen and sent with every request.
     */
    private String sCode, sMoNumber;
    private Button mVerify;
    private TextView mResend, back, notnumber, phn, mMobNo, mOTP, mHeader, mText;
    private SharedPreferences preferences;
    private ConnectionDetector cd;

    private SharedPreferences.Editor mEditor;
    SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;
    private BroadcastReceiver receiver;

    public static String regId = "";
    private StringBuilder builder;
    /**
     * Static so the handler can be reached without a reference to this activity; onDestroy sets it
     * back to null.
     */
    public static Handler handler;

    private CountDownTimer countDownTimer;
    private final long startTime = 30 * 1000;
    private final long interval = 1 * 1000;
    TextView timer;
    String picture;
    private boolean timerHasStarted = false;

    /**
     * Raw box contents copied at verify time; a box may hold more or fewer than one character, so
     * their total length is checked before sending.
     */
    String otp1,otp2,otp3,otp4,otp5,otp6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otpnewedit);
        // The store name must match, spelling included, the name ImageTask reads the auth key,
        // password, picture and user id from.
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        // These extras may be absent; a missing number shows as an empty label here and is still
        // sent as the mobile number in later requests.
        sMoNumber = getIntent().getStringExtra("mobno");
        sCode = getIntent().getStringExtra("code");
        picture = getIntent().getStringExtra("pic");
        // Created here but only registered for SMS broadcasts between onStart and onStop.
        receiver = new IncomingSms();
        cd = new ConnectionDetector(this);
        back = (TextView) findViewById(R.id.back);
        box1 =(EditText) findViewById(R.id.edt1);
        box2 =(EditText)  findViewById(R.id.edt2);
        box3 = (EditText) findViewById(R.id.edt3);
        box4 = (EditText)  findViewById(R.id.edt4);
        box5 = (EditText)  findViewById(R.id.edt5);
        box6 = (EditText)  findViewById(R.id.edt6);
        notnumber = (TextView)findViewById(R.id.notnumber);
        phn = (TextView) findViewById(R.id.phone_otp);
        phn.setText(sMoNumber);
        mVerify = (Button) findViewById(R.id.verify);
        mResend = (TextView) findViewById(R.id.resend);
        // Typefaces are read from static fields of SplashScreenActivity rather than loaded here.
        box1. setTypeface(SplashScreenActivity.Roboto_Regular);
        box2.setTypeface(SplashScreenActivity.Roboto_Regular);
        box3.setTypeface(SplashScreenActivity.Roboto_Regular);
        box4.setTypeface(SplashScreenActivity.Roboto_Regular);
        box5.setTypeface(SplashScreenActivity.Roboto_Regular);
        box6.setTypeface(SplashScreenActivity.Roboto_Regular);
        mResend.setTypeface(SplashScreenActivity.Roboto_Light);
        mResend.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen is closed; the screen that launched it stays on the back stack.
                finish();
            }
        });

        notnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the number-editing screen, forwarding every profile extra this screen
                // received and blanking the code. This activity is not finished, so it remains
                // underneath.
                Intent intent = new Intent(LoginVerificationEdit.this, MobileNumberEdit.class);
                intent.putExtra("mobno",sMoNumber);
                intent.putExtra("code","");
                intent.putExtra("email", getIntent().getStringExtra("email"));
                intent.putExtra("picnew", getIntent().getStringExtra("picnew"));
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("pic", picture);
                intent.putExtra("PASSWORD", getIntent().getStringExtra("PASSWORD"));
                startActivity(intent);
            }
        });

        mResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each network action checks connectivity first and shows the alert dialog instead
                // of sending when there is none.
                if (cd.isConnectingToInternet()) {
                    try {
                        // The progress dialog stays up until the first step of the response
                        // callback dismisses it.
                        Utils.showProgressDialogue(LoginVerificationEdit.this);
                        List<NameValuePair> urlParameters = new ArrayList<>();
                        urlParameters.add(new BasicNameValuePair("mobilenumber", sMoNumber));
                        // The establishment id is sent as a literal string in the resend, validate
                        // and upload requests alike.
                        urlParameters.add(new BasicNameValuePair("establishment_id", "ESTABLISHMENT_ID"));
                        Log.i("VRV", " Resend Code urlParameters is  :: " + urlParameters);
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LoginVerificationEdit.this, "http://apps.store.example/api/Services/resendcode", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", "Resend Code Response is  :: " + response);
                                try {
                                    Utils.dismissDialogue();
                                    // The "skip" flag is reset to "0" on every reply, before
                                    // parsing, so even a failed or unreadable reply resets it.
                                    SharedPreferences prefs = getSharedPreferences("skip", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putString("SKIP", "0");
                                    edit.commit();
                                    JSONObject OBJECT = new JSONObject(response);
                                    // Status "1" means a new code was issued. The getString for
                                    // "result" is called for its check only: a reply without that
                                    // key throws, which lands in the catch below and shows the
                                    // generic toast.
                                    if (OBJECT.getString("status").equals("1")) {
                                        sCode = OBJECT.getString("code");
                                        OBJECT.getString("result");
                                        box1.setText("");
                                        box2.setText("");
                                        box3.setText("");
                                        box4.setText("");
                                        box5.setText("");
                                        box6.setText("");
                                        // Clearing the boxes fires their watchers with count 0,
                                        // which walks focus backwards through the boxes; this
                                        // final request puts focus back on the first box
                                        // regardless of where that left it.
                                        box1.requestFocus();
                                    } else {
                                        Toast.makeText(LoginVerificationEdit.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginVerificationEdit.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, "post");
                        postmethods.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showAlertDialog();
                }
            }
        });

        // In onTextChanged, count is the number of characters inserted by this change, so deleting
        // gives 0 and typing one digit gives 1. Pasting "12" gives 2, and neither branch runs.
        box6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A deletion in the last box moves focus back to box5, and typing its digit
                // toggles the keyboard instead of moving on.
                if (count == 0)
                {
                    box5.requestFocus();
                }
                if(count == 1)
                {
                    closeKeyboard();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        box5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The middle boxes follow one rule: count 1 moves focus forward and count 0 moves
                // it back. A programmatic setText counts as a change too, so filling or clearing
                // the boxes also shifts focus.
                if (count == 0)
                {
                    box4.requestFocus();

                }
                if (count == 1)
                {
                    box6.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        box4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (count == 0)
                {
                    box3.requestFocus();
                }
                if (count == 1)
                {
                    box5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        box3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (count == 0)
                {
                    box2.requestFocus();
                }
                if (count == 1)
                {
                    box4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        box2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (count == 0)
                {
                    box1.requestFocus();
                }
                if (count == 1)
                {
                    box3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        box1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first box has no backward step because there is nothing before it; it only
                // advances on a single typed digit.
                if (count == 1) {
                    box2.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fills the six OTP boxes from the code at the start of an incoming SMS
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                Log.e("VRV", "Message ::" + msg);

                // The text is expected under the "SMSTEXT" key, and only its first space-separated
                // token is treated as the code.
                String str = msg.getData().getString("SMSTEXT");

                Log.e("VRV", "str is ::" + str);

                String[] val = str.split(" ");
                String number = val[0];

                // Tokens shorter than six characters are ignored. Longer ones use only their first
                // six characters, so "482913 is your code" fills the boxes with 4, 8, 2, 9, 1 and
                // 3.
                if (number.length() < 6) {
                    return;
                }
                String digit1 = String.valueOf(number.charAt(0));
                String digit2 = String.valueOf(number.charAt(1));
                String digit3 = String.valueOf(number.charAt(2));
                String digit4 = String.valueOf(number.charAt(3));
                String digit5 = String.valueOf(number.charAt(4));
                String digit6 = String.valueOf(number.charAt(5));
                // Each setText fires that box's watcher, so filling box6 last also triggers the
                // keyboard toggle.
                box1.setText(digit1);
                box2.setText(digit2);
                box3.setText(digit3);
                box4.setText(digit4);
                box5.setText(digit5);
                box6.setText(digit6);

            }

        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Takes a View so it matches the form used for an onClick handler set in a layout.
     */
    public void buttonVerify(View v) {
        if (cd.isConnectingToInternet()) {
                otp1 = box1.getText().toString();
                otp2 = box2.getText().toString();
                otp3 = box3.getText().toString();
                otp4 = box4.getText().toString();
                otp5 = box5.getText().toString();
                otp6 = box6.getText().toString();

                // Concatenation keeps the box order. For example "1", "2", "", "4", "5", "6" gives
                // "12456", which is only five characters long.
                String finalotp = otp1 + otp2 + otp3 + otp4 + otp5 + otp6;


                Log.e("KIH", "tetx before" + finalotp);
                // The empty-message toast only covers the case where all six boxes are empty; a
                // partly filled set falls through to the length check below.
                if (otp1.equals("") && otp2.equals("") && otp3.equals("") && otp4.equals("") && otp5.equals("") && otp6.equals("")) {
                    Toast.makeText(LoginVerificationEdit.this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();

                }
                else {

                    Log.e("KIH", "tetx" + finalotp);
                    // Exactly six characters are required in total, so a box holding two digits
                    // can make up for an empty one, e.g. "12", "", "3", "4", "5", "6".
                    if (finalotp.length() == 6) {
                        try {
                            Utils.showProgressDialogue(LoginVerificationEdit.this);
                            List<NameValuePair> urlParameters = new ArrayList<>();
                            urlParameters.add(new BasicNameValuePair("contact_number", sMoNumber));
                            urlParameters.add(new BasicNameValuePair("otp", finalotp));
                            urlParameters.add(new BasicNameValuePair("establishment_id", "ESTABLISHMENT_ID"));
                            Log.i("VRV", " Login OTP urlParameters is  :: " + urlParameters);
                            // The number and code go to the validation endpoint as form pairs, and
                            // the callback runs with the raw reply text.
                            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(this, "http://apps.store.example/api/Services/validateOTP", urlParameters, new GlobalWebServiceListener() {
                                @Override
                                public void getResponse(String response) {
                                    Log.i("VRV", " Login Verification Response is  :: " + response);
                                    try {
                                        Utils.dismissDialogue();
                                        JSONObject OBJECT = new JSONObject(response);
                                        String mStatus = OBJECT.getString("status");
                                        String result = OBJECT.getString("result");
                                        // Status "1" starts the upload. doInBackground reads only
                                        // the URL from its arguments and reads the picture path
                                        // from the intent again itself.
                                        if (mStatus.equals("1")) {

                                                new ImageTask().execute("http://apps.store.example/api/Services/edit_user_info", getIntent().getStringExtra("picnew"), "gall");
                                            } else {
                                                // On rejection the server's own result text is shown
                                                // and the boxes are cleared for a new attempt.
                                                Toast.makeText(LoginVerificationEdit.this, "" + result, Toast.LENGTH_SHORT).show();
                                                box1.setText("");
                                                box2.setText("");
                                                box3.setText("");
                                                box4.setText("");
                                                box5.setText("");
                                                box6.setText("");
                                                box1.requestFocus();
                                            }
                                        } catch(Exception e){
                                            e.printStackTrace();
                                            Toast.makeText(LoginVerificationEdit.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, "post");
                                postmethods.execute();
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            // The same toast and clearing as a server rejection, but no request
                            // was sent.
                            Toast.makeText(LoginVerificationEdit.this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            box1.setText("");
                            box2.setText("");
                            box3.setText("");
                            box4.setText("");
                            box5.setText("");
                            box6.setText("");
                            box1.requestFocus();

                        }
                    }


                } else
            {

            showAlertDialog();
        }
    }



    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(LoginVerificationEdit.this).create();
        alertDialog.setTitle("Internet Connection");
        // Touching outside does not close the dialog; only the OK button does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Listening for SMS_RECEIVED only while the screen is visible; on Android the app also
        // needs the RECEIVE_SMS permission to get this broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(receiver, filter);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is caught and ignored.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops its link to this activity's views; anything using the
        // handler after this finds null.
        handler = null;
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it hidden, so if
        // the keyboard is already hidden this shows it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }

    /**
     * Runs the profile upload off the UI thread: a progress dialog is shown first, the multipart
     * POST runs in the background, and the JSON status is handled back on the UI thread.
     */
    class ImageTask extends AsyncTask<String, ArrayList<String>, String> {
        private ProgressDialog pd = new ProgressDialog(LoginVerificationEdit.this);


        Context context;
        /**
         * Name and email are read from the intent when the task object is created, before it
         * starts.
         */
        String nam = getIntent().getStringExtra("name");
        String ema = getIntent().getStringExtra("email");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try {

                Log.e("KIH", "In backgroud");
                // The auth key and password default to empty strings when they are not stored.
                preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                String auth_key = preferences.getString("auth_key", "");
                preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                String password = preferences.getString("password", "");
                HttpPost postRequest = new HttpPost(params[0]);

                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // With no new picture path in the intent, the stored picture value is sent as a
                // text part; otherwise the file at that path is attached under the same "image"
                // part name.
                if (getIntent().getStringExtra("picnew") == null) {
                    preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                    picture = preferences.getString("userpic", "");
                    Log.e("KIH", "picture" + picture);
                    reqEntity.addPart("image", new StringBody(picture));
                } else {
                    FileBody bin = new FileBody(new File(getIntent().getStringExtra("picnew") + ""));
                    reqEntity.addPart("image", bin);
                    Log.d("IMAGEPATH", "" + getIntent().getStringExtra("picnew"));
                }
                // The auth key is sent under the part name "aut_key".
                reqEntity.addPart("aut_key", new StringBody(auth_key));

                Log.e("KIH", "aut_key" + nam);
                Log.e("KIH", "aut_key" + ema);
                Log.e("KIH", "aut_key" + getIntent().getStringExtra("mobno"));
                Log.e("KIH", "aut_key" + getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("user_id", "NONE"));
                Log.e("KIH", "aut_key" + "ESTABLISHMENT_ID");
                reqEntity.addPart("username", new StringBody(nam));
                reqEntity.addPart("email", new StringBody(ema));
                reqEntity.addPart("mobilenumber", new StringBody(getIntent().getStringExtra("mobno")));
                reqEntity.addPart("password", new StringBody(password));
                reqEntity.addPart("establishment_id", new StringBody("ESTABLISHMENT_ID"));
                // If no user id is stored, the literal "NONE" is sent.
                reqEntity.addPart("user_id", new StringBody(getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("user_id", "NONE")));
                postRequest.setEntity(reqEntity);
                // A blocking call, acceptable here only because doInBackground runs on a worker
                // thread.
                HttpResponse response = httpClient.execute(postRequest);
                Log.e("KIH", "params" + reqEntity);
                int code = response.getStatusLine().getStatusCode();
                Log.e("KGA", "code ::" + code + "::::::message" + response.getStatusLine().getReasonPhrase());
                // The body is returned whatever the HTTP status code; the code is only logged, so
                // a JSON error page is still parsed as a reply.
                return EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("KGA1", "e.getMessage :: " + e.getMessage());
            } finally {
                // The connection manager is shut down on both the success and the failure path,
                // releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is closed before parsing, so it goes away even when the reply
            // cannot be read.
            pd.hide();
            pd.dismiss();
            Log.d("KGA", "resultttt  " + result);
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                // On success the user is sent to LoginActivity with a "from" extra; this screen is
                // not finished.
                if (status.equalsIgnoreCase("1")) {
                    Log.e("KIH", "UPloaded");
                    Toast.makeText(LoginVerificationEdit.this,"  Profile successfully changed",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(LoginVerificationEdit.this, LoginActivity.class);
                    intent.putExtra("from", "SearchActivity");
                    startActivity(intent);
                }
                // This is a separate if, not an else-if, so a status of "1" also reaches the else
                // branch and logs the not-uploaded line.
                if (status.equalsIgnoreCase("2")) {
                    Toast.makeText(LoginVerificationEdit.this, "Authentication Falied", Toast.LENGTH_SHORT).show();
                    Intent out = new Intent(LoginVerificationEdit.this, LoginActivity.class);
                    // Status "2" clears every entry in the user store, auth key included. The
                    // flags then start LoginActivity as the root of a fresh task, dropping this
                    // screen and the others in the task.
                    getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().clear().commit();
                    out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(out);
                } else {
                    Log.e("KIH", "not UPloaded");
                }
            } catch (Exception e) {
                Toast.makeText(LoginVerificationEdit.this, "Profile update failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
