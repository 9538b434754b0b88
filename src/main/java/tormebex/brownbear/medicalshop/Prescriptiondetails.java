/*
 * Shows one stored prescription. On creation it posts the user's credentials and the order id from
 * the ORDERID extra to a prescription-info service. When the reply has a status of "1", it loads
 * the returned image file name into the image view and the returned notes into the text view.
 * Credentials come from the UserPrefereces preferences, and missing entries are sent as empty
 * strings. A reply with any other status, or one that fails to parse, leaves both views unchanged.
 */
package tormebex.brownbear.medicalshop;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;

public class Prescriptiondetails extends Activity {
     ImageView image;
     Button submit;
     TextView addnotes;
     SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prescriptiondetails);
        image = (ImageView)findViewById(R.id.image);
        submit = (Button)findViewById(R.id.btn_loginn);
        addnotes = (TextView) findViewById(R.id.notes);
        try {

            List<NameValuePair> urlParameters  = new ArrayList<NameValuePair>();
            preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));
            urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id","")));
            // getStringExtra returns null when the launching intent has no ORDERID extra.
            urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
            GlobalWebServiceCall postmethods =
                    new GlobalWebServiceCall(getApplicationContext(), "http://apps.storefront.example/api/Services/prescriptionInfo",
                            urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {

                            Log.i("VRV", " Login Response is  :: " + response);

                            try {

                                // The listener gets the raw response text, and a body that is not
                                // JSON throws here and is only printed.
                                JSONObject obj = new JSONObject(response);
                                String status = obj.getString("status");
                                if (status.equalsIgnoreCase("1")) {
                                    ImageLoader imageLoader = new ImageLoader(Prescriptiondetails.this);
                                    // The server returns only a file name, which is appended to
                                    // the uploads path; "RECT" is passed to ImageLoader unchanged.
                                    imageLoader.DisplayImage("http://apps.storefront.example/uploads/prescriptions/" + obj.getJSONObject("result").getString("prescription"), "RECT", image);
                                    // getJSONObject and getString throw JSONException when result
                                    // or notes is missing; that exception is caught below, so the
                                    // image may already be requested while the notes stay empty.
                                    addnotes.setText("" +obj.getJSONObject("result").getString("notes"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, "post");
            postmethods.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
