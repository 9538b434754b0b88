/*
 * Shows the store's terms and conditions, which it fetches from the terms service as soon as the
 * screen is created. On status "1" it puts the reply's data.terms text into the text view. The
 * continue button records "SuccessAdd" as HOMESCREEN's MAIN and opens SuccessAdd. The back icon
 * reopens Taxes.
 */
package tormebex.kikaboni.shoppality;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;

public class Termsandconditions extends Activity {

    Button btn_loginn;
    ImageView back;
    TextView termstxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.termsconditions);


        // termstxt has to be bound before the request is started below, because the reply handler
        // writes into it.
        initViews();

        // Only the establishment id is sent; unlike the tax update, no auth key goes with this
        // request.
        List<NameValuePair> urlParameters = new ArrayList<>();

        urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Termsandconditions.this, "http://apps.storefront.example/api/Services/terms", urlParameters, new GlobalWebServiceListener() {

            @Override
            public void getResponse(String response) {
                Log.i("VRV", " Login Response is  :: " + response);

                try {
                    JSONObject job = new JSONObject(response);

                    // For any status other than "1", termstxt keeps whatever text the layout gave
                    // it. A reply without "data" or "terms" ends in the JSONException catch.
                    if (job.getString("status").equalsIgnoreCase("1")) {

                        JSONObject datajob = job.getJSONObject("data");
                        String tandc=datajob.getString("terms");
                        termstxt.setText(tandc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, "post");
        postmethods.execute();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Termsandconditions.this, Taxes.class);
                startActivity(i);
            }
        });
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();

                // Committed synchronously before navigating, so the stored home-screen marker is
                // already "SuccessAdd" when the next screen opens.
                edit.putString("MAIN", "SuccessAdd");
                edit.commit();

                Intent i = new Intent(Termsandconditions.this, SuccessAdd.class);
                // Passes "LoginActivity" as the origin marker to SuccessAdd.
                i.putExtra("from", "LoginActivity");
                startActivity(i);
            }
        });


    }

    public void initViews() {

      btn_loginn=(Button)findViewById(R.id.btn_loginn);
      back=(ImageView)findViewById(R.id.back);
      termstxt=(TextView)findViewById(R.id.termstxt);

    }

}
