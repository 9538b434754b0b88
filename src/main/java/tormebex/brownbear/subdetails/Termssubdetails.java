/*
 * Loads one content page from the cms service, shows it read-only, and lets the admin edit it and
 * post it back to cms_update. The "TERMS" intent extra selects the page: TERMS, ABOUT, PRIVACY or
 * RETURNPOLICY, compared ignoring case. It decides the header, which field of the response's data
 * object is shown, and which parameter carries the edited text. cmsid links the two requests: the
 * load response sets it and the save request sends it back, so saving before a successful load
 * passes null as cms_id. Tapping total swaps the text view for an editor seeded with the current
 * text and reveals the save button.
 */
package tormebex.brownbear.subdetails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class Termssubdetails extends Activity {
    ImageView back;
    Button btn_loginn;
    /**
     * Set from data.cms_id only when the load response has status "1" and the requested page's
     * field parses; otherwise it stays null.
     */
    String cmsid;
    /**
     * termstxt shows the loaded text, textheader the page title, and total is the tap target that
     * enters edit mode.
     */
    TextView total,termstxt,textheader;
    EditText termstxtedit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.termsconditions);
        initViews();
        total.setVisibility(View.VISIBLE);
        btn_loginn.setVisibility(View.GONE);
        btn_loginn.setText("Save");
              // The header is set before the request so it shows while loading, and the response
              // handler sets the same text again. An extra outside the four values leaves the
              // header at its layout text.
              if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("TERMS")){
            textheader.setText("FAQ's");
        }
        else if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("ABOUT")){
            textheader.setText("About Us");
        }

        else if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("PRIVACY")){
            textheader.setText("Privacy Policy");
        }
        else if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("RETURNPOLICY")){
            textheader.setText("Return Policy");
        }
        // The content is requested once per onCreate and only when online. Offline, termstxt keeps
        // its layout text and cmsid stays null.
        ConnectionDetector cd = new ConnectionDetector(Termssubdetails.this);
        if (cd.isConnectingToInternet()) {
            Utils.showProgressDialogue(Termssubdetails.this);
            final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            // Records MAIN=SplashScreenActivity in HOMESCREEN, as the save path also does.
            final SharedPreferences  mainprefs = getSharedPreferences("HOMESCREEN",
                    MODE_PRIVATE);
            SharedPreferences.Editor  edit = mainprefs.edit();
            edit.putString("MAIN", "SplashScreenActivity");
            edit.commit();
            final SharedPreferences preferences = getSharedPreferences(
                    "UserPrefereces", MODE_PRIVATE);
            // The load request carries only the auth key and establishment id; the page type is
            // not sent, and the client picks the field from the response.
            urlParameters.add(new BasicNameValuePair(
                    "aut_key", preferences.getString("auth_key", "")));
            urlParameters.add(new BasicNameValuePair(
                    "establishment_id", "YOUR_ESTABLISHMENT_ID"));

            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                    Termssubdetails.this, "https://api.storefront.example/api/Services/cms", urlParameters,
                    new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Login Response is  :: "
                                    + response);
                            JSONObject job;
                            try {

                                // Parsing happens before the dialog is dismissed, so the catch
                                // dismisses it too; without that, a malformed response would leave
                                // the dialog up.
                                job = new JSONObject(
                                        response);
                                Utils.dismissDialogue();
                                // A status other than "1" changes nothing on screen and shows no
                                // message.
                                if (job.getString("status").equalsIgnoreCase(
                                        "1")) {
                                    // These are separate ifs rather than else-ifs, but the four
                                    // values are distinct, so at most one runs. For example, ABOUT
                                    // reads data.aboutus. If data lacks that field or cms_id,
                                    // getString throws into the catch before cmsid is set.
                                    if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("TERMS")){
                                        textheader.setText("FAQ's");
                                        termstxt.setText(job.getJSONObject("data").getString("terms"));
                                        cmsid=job.getJSONObject("data").getString("cms_id");
                                    }
                                    if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("ABOUT")){
                                        textheader.setText("About Us");
                                        termstxt.setText(job.getJSONObject("data").getString("aboutus"));
                                        cmsid=job.getJSONObject("data").getString("cms_id");
                                    }

                                    if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("PRIVACY")){
                                        textheader.setText("Privacy Policy");
                                        termstxt.setText(job.getJSONObject("data").getString("privacy"));
                                        cmsid=job.getJSONObject("data").getString("cms_id");
                                    }
                                    if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("RETURNPOLICY")){
                                        textheader.setText("Return Policy");
                                        termstxt.setText(job.getJSONObject("data").getString("return_policy"));
                                        cmsid=job.getJSONObject("data").getString("cms_id");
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
            Toast.makeText(Termssubdetails.this,
                    "Please Check Internet Connection",
                    Toast.LENGTH_SHORT).show();
        }

        // Switch from the read-only text to the editable field
        total.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // termstxt goes INVISIBLE rather than GONE, so it keeps its place in the layout
                // while hidden.
                total.setVisibility(View.GONE);
                termstxtedit.setVisibility(View.VISIBLE);
                termstxt.setVisibility(View.INVISIBLE);
                // Seeds the editor with whatever termstxt currently shows, whether or not the load
                // succeeded.
                termstxtedit.setText(termstxt.getText().toString());
                btn_loginn.setVisibility(View.VISIBLE);

            }
        });
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Termssubdetails.this,AdminHomeActivity.class);
                i.putExtra("from","store");
                startActivity(i);

            }
        });

        btn_loginn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same HOMESCREEN write as in onCreate, repeated on every save attempt.
                SharedPreferences  mainprefs = getSharedPreferences("HOMESCREEN",
                        MODE_PRIVATE);
                SharedPreferences.Editor  edit = mainprefs.edit();
                edit.putString("MAIN", "SplashScreenActivity");
                edit.commit();
                ConnectionDetector cd = new ConnectionDetector(
                        Termssubdetails.this);
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(Termssubdetails.this);
                    final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    final SharedPreferences preferences = getSharedPreferences(
                            "UserPrefereces", MODE_PRIVATE);
                    urlParameters.add(new BasicNameValuePair(
                            "establishment_id", "YOUR_ESTABLISHMENT_ID"));

                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

                    // Exactly one content parameter is added, named after the page (terms,
                    // aboutus, privacy or return_policy), each paired with cmsid from the earlier
                    // load.
                    if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("TERMS")){

                        urlParameters.add(new BasicNameValuePair("terms", termstxtedit.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("cms_id", cmsid));
                    }

                    if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("ABOUT")){

                        urlParameters.add(new BasicNameValuePair("aboutus", termstxtedit.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("cms_id", cmsid));
                    }

                    if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("PRIVACY")){

                        urlParameters.add(new BasicNameValuePair("privacy", termstxtedit.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("cms_id", cmsid));
                    }

                    if(getIntent().getStringExtra("TERMS").equalsIgnoreCase("RETURNPOLICY")){

                        urlParameters.add(new BasicNameValuePair("return_policy", termstxtedit.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("cms_id", cmsid));
                    }


                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                            Termssubdetails.this, "https://api.storefront.example/api/Services/cms_update", urlParameters,
                            new GlobalWebServiceListener() {
                                @Override
                                public void getResponse(String response) {
                                    Log.i("VRV", " Login Response is  :: "
                                            + response);
                                    JSONObject job;
                                    try {

                                        // The dialog is dismissed before parsing, so it closes
                                        // even when the response is not valid JSON.
                                        Utils.dismissDialogue();
                                        job = new JSONObject(response);
                                        Utils.dismissDialogue();

                                        // On status "1" the app returns to the admin home with
                                        // "from"="store". Any other status, or a parse failure,
                                        // keeps the editor open and shows no message.
                                        if (job.getString("status")
                                                .equalsIgnoreCase("1")) {

                                            Intent aa = new Intent(
                                                    Termssubdetails.this,
                                                    AdminHomeActivity.class);
                                            aa.putExtra("from", "store");
                                            startActivity(aa);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }

                                }
                            }, "post");
                    postmethods.execute();
                } else {
                    Toast.makeText(Termssubdetails.this,
                            "Please Check Internet Connection",
                            Toast.LENGTH_SHORT).show();

                }
            }

        });
    }

    /**
     * Binds views from R.layout.termsconditions; textheader uses the id header, and termstxtedit
     * starts hidden until edit mode.
     */
    public void initViews() {

        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        back = (ImageView) findViewById(R.id.back);
        termstxt = (TextView) findViewById(R.id.termstxt);
        termstxtedit = (EditText) findViewById(R.id.termstxtedit);
        textheader=(TextView)findViewById(R.id.header);
        total = (TextView) findViewById(R.id.total);

    }

}
