/*
 * Edits and submits an establishment's tax and fee settings. onCreate binds the eight EditTexts,
 * fills them from the "Taxes" preferences, and wires two buttons: back starts LocationFragment,
 * and the submit button posts every field plus the stored auth key through GlobalWebServiceCall.
 * Only a response whose status is "1" writes the field values back to "Taxes" and opens
 * Termsandconditions. So the preferences hold the last set the server accepted, and they prefill
 * the form on the next visit.
 */
package tormebex.brownbear.shoppality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;

public class Taxes extends Activity {

    ImageView back;
    Button btn_loginn;
    /**
     * Each field pairs with one "Taxes" preference key and one request parameter: stax with
     * SERVICE and servicetax_value, sercharge with CHARGE and servicecharge_value, and delfees1 to
     * delfees4 with DELFEE, DELFEE2, DELFEE3 and DELFEE4.
     */
    EditText stax, sale_tax, vat, delfees1, delfees2, delfees3, delfees4, sercharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taxes);
        // initViews must run before the preference reads and listener setup below, since both
        // dereference the fields it assigns.
        initViews();

        // Keys never saved fall back to "0", so a first visit shows 0 in all eight fields.
        SharedPreferences taxprefs = getSharedPreferences("Taxes", Context.MODE_PRIVATE);
        if (taxprefs != null) {
            stax.setText(taxprefs.getString("SERVICE", "0"));
            sale_tax.setText(taxprefs.getString("SALES", "0"));
            vat.setText(taxprefs.getString("VAT", "0"));
            sercharge.setText(taxprefs.getString("CHARGE", "0"));
            delfees1.setText(taxprefs.getString("DELFEE", "0"));
            delfees2.setText(taxprefs.getString("DELFEE2", "0"));
            delfees3.setText(taxprefs.getString("DELFEE3", "0"));
            delfees4.setText(taxprefs.getString("DELFEE4", "0"));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Taxes.this, LocationFragment.class);
                startActivity(i);
            }
        });

        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MAIN becomes "Terms" as soon as the button is pressed, before the request is
                // sent and whatever its outcome.
                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "Terms");
                edit.commit();

                // Field text is sent as typed, with no numeric check; an empty field goes out as
                // an empty string.
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("servicetax_value", stax.getText().toString()));
                urlParameters.add(new BasicNameValuePair("salestax_value", sale_tax.getText().toString()));
                urlParameters.add(new BasicNameValuePair("vat_value", vat.getText().toString()));
                urlParameters.add(new BasicNameValuePair("servicecharge_value", sercharge.getText().toString()));
                // The four delfees fields go out in order under the keys 0-500, 500-1000,
                // 1000-2000 and 2000_above.
                urlParameters.add(new BasicNameValuePair("0-500", delfees1.getText().toString()));
                urlParameters.add(new BasicNameValuePair("500-1000", delfees2.getText().toString()));
                urlParameters.add(new BasicNameValuePair("1000-2000", delfees3.getText().toString()));
                urlParameters.add(new BasicNameValuePair("2000_above", delfees4.getText().toString()));
                urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                // The auth key comes from the "UserPrefereces" file, and an empty string is sent
                // when none is stored.
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Taxes.this, "http://apps.merchant-portal.example/api/Services/taxes_update", urlParameters, new GlobalWebServiceListener() {
                    public void getResponse(String response) {
                        Log.i("VRV", " Login Response is  :: " + response);

                        JSONObject json = null;
                        try {
                            // A body that is not JSON, or that lacks "status", throws
                            // JSONException, which is only printed. The user stays on this screen
                            // with nothing saved.
                            json = new JSONObject(response);
                            // Any status other than "1" is ignored the same way: no save and no
                            // navigation.
                            if (json.getString("status").equalsIgnoreCase("1")) {
                                SharedPreferences taxprefs = getSharedPreferences("Taxes", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edittax = taxprefs.edit();
                                // The values are read from the fields again here, when the
                                // response arrives, rather than taken from the parameter list that
                                // was sent.
                                edittax.putString("SERVICE", stax.getText().toString());
                                edittax.putString("SALES", sale_tax.getText().toString());
                                edittax.putString("VAT", vat.getText().toString());
                                edittax.putString("CHARGE", sercharge.getText().toString());
                                edittax.putString("DELFEE", delfees1.getText().toString());
                                edittax.putString("DELFEE2", delfees2.getText().toString());
                                edittax.putString("DELFEE3", delfees3.getText().toString());
                                edittax.putString("DELFEE4", delfees4.getText().toString());
                                // commit writes synchronously, so the saved values are in place
                                // before Termsandconditions starts.
                                edittax.commit();
                                Intent i = new Intent(Taxes.this, Termsandconditions.class);
                                i.putExtra("from", "Terms");
                                startActivity(i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "post");
                postmethods.execute();
            }
        });

    }

    /**
     * Looks up the button, the back image and the eight EditTexts; the ids saletax and scharge
     * bind sale_tax and sercharge.
     */
    public void initViews() {
        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        back = (ImageView) findViewById(R.id.back);
        stax = (EditText) findViewById(R.id.stax);
        sale_tax = (EditText) findViewById(R.id.saletax);
        vat = (EditText) findViewById(R.id.vat);
        delfees1 = (EditText) findViewById(R.id.dfees1);
        delfees2 = (EditText) findViewById(R.id.dfees2);
        delfees3 = (EditText) findViewById(R.id.dfees3);
        delfees4 = (EditText) findViewById(R.id.dfees4);
        sercharge = (EditText) findViewById(R.id.scharge);
    }
}
