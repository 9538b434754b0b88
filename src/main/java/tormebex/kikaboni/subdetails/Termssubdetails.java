/*
 * Shows one of four text pages, chosen by the "TERMS" intent extra: FAQ, About Us, Privacy Policy
 * or Return Policy. It loads the page text from the cms service, lets an admin edit it and posts
 * it to cms_update. onCreate sets the header and starts the load, whose response fills termstxt
 * and cmsid. Tapping total copies the shown text into an editable field and reveals save. Save
 * posts the edited text under the page's own key together with cmsid and, on status "1", opens
 * AdminHomeActivity with from=store.
 */
package tormebex.kikaboni.subdetails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class Termssubdetails extends Activity {
    ImageView back;
    Button btn_loginn;
    TextView termstxt, textheader, total;
    EditText termstxtedit;
    /**
     * Set only by a load response with status "1" and a recognised TERMS value. Until then it
     * stays null, and save posts whatever it holds.
     */
    String cmsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        setContentView(R.layout.termsconditions);

        initViews();
        total.setVisibility(View.VISIBLE);
        btn_loginn.setVisibility(View.GONE);
        btn_loginn.setText("Save");

        // The header is set before loading, so it shows even offline or when the load fails. The
        // extra is compared ignoring case; "TERMS" maps to the FAQ header. A value matching none
        // of the four leaves the layout's own header.
        if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("TERMS")) {
            textheader.setText("FAQ's");
        } else if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("ABOUT")) {
            textheader.setText("About Us");
        } else if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("PRIVACY")) {
            textheader.setText("Privacy Policy");
        } else if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("RETURNPOLICY")) {
            textheader.setText("Return Policy");
        }
        ConnectionDetector cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            Utils.showProgressDialogue(this);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // Here the HOMESCREEN marker is written only when online. Save writes it before its
            // connectivity check.
            SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", MODE_PRIVATE);
            SharedPreferences.Editor edit = mainprefs.edit();
            edit.putString("MAIN", "SplashScreenActivity");
            edit.commit();
            SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                    MODE_PRIVATE);
            // The load sends only the auth key and establishment id. The response's data object
            // holds the text for every page, and one is picked below.
            urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));
            urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(this, "https://apps.storefront.example/api/Services/cms",
                    urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Login Response is  :: " + response);

                    try {
                        JSONObject job = new JSONObject(response);
                        // The dialog is closed after a successful parse, and the catch closes it
                        // too, so both paths dismiss it.
                        Utils.dismissDialogue();
                        String status = job.getString("status");
                        // Any other status leaves termstxt at its layout text and cmsid null, with
                        // no message shown.
                        if (status.equalsIgnoreCase("1")) {
                            // These four checks are separate ifs, but the values differ, so at
                            // most one matches.
                            if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("TERMS")) {
                                textheader.setText("FAQ's");
                                // A missing data object or key throws and jumps to the catch. The
                                // header set just before stays in place.
                                termstxt.setText(job.getJSONObject("data").getString("terms"));
                                cmsid = job.getJSONObject("data").getString("cms_id");
                            }
                            if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("ABOUT")) {
                                textheader.setText("About Us");
                                termstxt.setText(job.getJSONObject("data").getString("aboutus"));
                                cmsid = job.getJSONObject("data").getString("cms_id");
                            }
                            if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("PRIVACY")) {
                                textheader.setText("Privacy Policy");
                                termstxt.setText(job.getJSONObject("data").getString("privacy"));
                                cmsid = job.getJSONObject("data").getString("cms_id");
                            }
                            if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("RETURNPOLICY")) {
                                textheader.setText("Return Policy");
                                termstxt.setText(job.getJSONObject("data").getString("return_policy"));
                                cmsid = job.getJSONObject("data").getString("cms_id");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissDialogue();
                    }

                }
            }, "post");
            postmethods.execute();
        } else {
            Toast.makeText(this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // If tapped before the load finishes, this copies whatever termstxt shows at that moment.
        // termstxt is made INVISIBLE rather than GONE, so it keeps its space in the layout. total
        // is hidden, so this runs at most once.
        total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                total.setVisibility(View.GONE);
                termstxtedit.setVisibility(View.VISIBLE);
                termstxt.setVisibility(View.INVISIBLE);
                termstxtedit.setText(termstxt.getText().toString());
                btn_loginn.setVisibility(View.VISIBLE);
            }
        });
        // Opens AdminHomeActivity without finishing this screen, the same as after a successful
        // save.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Termssubdetails.this,
                        AdminHomeActivity.class);
                i.putExtra("from", "store");
                startActivity(i);
            }
        });

        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Written before the connectivity check, so it is stored even when offline.
                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "SplashScreenActivity");
                edit.commit();
                ConnectionDetector cd = new ConnectionDetector(Termssubdetails.this);
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(Termssubdetails.this);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                            MODE_PRIVATE);
                    urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));
                    // Each page adds the edited text under its own key, with cms_id.
                    if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("TERMS")) {
                        urlParameters.add(new BasicNameValuePair("terms", termstxtedit.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("cms_id", cmsid));
                    }
                    if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("ABOUT")) {
                        urlParameters.add(new BasicNameValuePair("aboutus", termstxtedit.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("cms_id", cmsid));
                    }
                    if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("PRIVACY")) {
                        urlParameters.add(new BasicNameValuePair("privacy", termstxtedit.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("cms_id", cmsid));
                    }
                    if (getIntent().getStringExtra("TERMS").equalsIgnoreCase("RETURNPOLICY")) {
                        urlParameters.add(new BasicNameValuePair("return_policy", termstxtedit.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("cms_id", cmsid));
                    }
                    // The result is handled only through getResponse. execute() starts the
                    // request.
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Termssubdetails.this, "https://apps.storefront.example/api/Services/cms_update",
                            urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Login Response is  :: " + response);

                            try {

                                // Closed before parsing, so the dialog goes away even when the
                                // response is not valid JSON.
                                Utils.dismissDialogue();
                                JSONObject job = new JSONObject(response);
                                Utils.dismissDialogue();
                                String status = job.getString("status");
                                // On any other status, or a JSONException, the screen stays in
                                // edit mode and no message is shown, unlike the taxes screen.
                                if (status.equalsIgnoreCase("1")) {
                                    Intent i = new Intent(Termssubdetails.this, AdminHomeActivity.class);
                                    i.putExtra("from", "store");
                                    startActivity(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, "post");
                    postmethods.execute();
                } else {
                    Toast.makeText(Termssubdetails.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Must run after setContentView, since findViewById searches that layout. termstxtedit starts
     * in the layout's state and is only made visible by the total listener.
     */
    public void initViews() {
        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        back = (ImageView) findViewById(R.id.back);
        termstxt = (TextView) findViewById(R.id.termstxt);
        termstxtedit = (EditText) findViewById(R.id.termstxtedit);
        textheader = (TextView) findViewById(R.id.header);
        total = (TextView) findViewById(R.id.total);
    }
}
