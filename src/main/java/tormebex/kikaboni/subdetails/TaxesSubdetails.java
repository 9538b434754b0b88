/*
 * Shows a store's tax, service-charge, delivery-fee and GST settings, read from the
 * "UserPrefereces" preferences, in read-only fields, and lets an admin unlock them and post the
 * edited values to the taxes_update service. The screen opens in view mode: total is shown, the
 * save button is hidden and all nine fields refuse focus. Tapping total switches to edit mode.
 * Save writes a HOMESCREEN marker, checks connectivity, shows a progress dialog and posts the
 * form. The response listener closes the dialog and, on status "1", opens AdminHomeActivity with
 * from=store, which the back arrow also does.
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

public class TaxesSubdetails extends Activity {

    /**
     * Each of the nine fields is filled from its own UserPrefereces key and posted under its own
     * request key. These fields stay null until initViews runs.
     */
    EditText stax, vat, delfees1, delfees2, delfees3, delfees4, sercharge, gstnum;
    EditText sale_tax;
    ImageView back;
    Button btn_loginn;
    TextView total;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        setContentView(R.layout.taxes);
        // This must run right after setContentView and before any field is used, because every
        // field is null until initViews looks it up.
        initViews();
        // The label is set here, but the button stays hidden until total switches the screen to
        // edit mode.
        btn_loginn.setText("Save");
        btn_loginn.setVisibility(View.GONE);
        total.setVisibility(View.VISIBLE);
        // Each field has the same four flags cleared so it can't take focus, be tapped or open the
        // long-press menu, while setText below still fills it. The total listener sets exactly
        // these four flags back, so a new field needs a line in both blocks.
        stax.setClickable(false);
        stax.setLongClickable(false);
        stax.setFocusableInTouchMode(false);
        stax.setFocusable(false);

        sale_tax.setClickable(false);
        sale_tax.setLongClickable(false);
        sale_tax.setFocusableInTouchMode(false);
        sale_tax.setFocusable(false);

        vat.setClickable(false);
        vat.setLongClickable(false);
        vat.setFocusableInTouchMode(false);
        vat.setFocusable(false);

        sercharge.setClickable(false);
        sercharge.setLongClickable(false);
        sercharge.setFocusableInTouchMode(false);
        sercharge.setFocusable(false);

        delfees1.setClickable(false);
        delfees1.setLongClickable(false);
        delfees1.setFocusableInTouchMode(false);
        delfees1.setFocusable(false);

        delfees2.setClickable(false);
        delfees2.setLongClickable(false);
        delfees2.setFocusableInTouchMode(false);
        delfees2.setFocusable(false);

        delfees3.setClickable(false);
        delfees3.setLongClickable(false);
        delfees3.setFocusableInTouchMode(false);
        delfees3.setFocusable(false);

        delfees4.setClickable(false);
        delfees4.setLongClickable(false);
        delfees4.setFocusableInTouchMode(false);
        delfees4.setFocusable(false);

        gstnum.setClickable(false);
        gstnum.setLongClickable(false);
        gstnum.setFocusableInTouchMode(false);
        gstnum.setFocusable(false);

        SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                MODE_PRIVATE);
        // Any key that is missing shows "0", the GST number included, so a store that never saved
        // settings sees all zeros.
        if (preferences != null) {
            stax.setText(preferences.getString("sertax", "0"));
            sale_tax.setText(preferences.getString("salestax", "0"));
            vat.setText(preferences.getString("vat", "0"));
            sercharge.setText(preferences.getString("sercharge", "0"));
            delfees1.setText(preferences.getString("delcharge1", "0"));
            delfees2.setText(preferences.getString("delcharge2", "0"));
            delfees3.setText(preferences.getString("delcharge3", "0"));
            delfees4.setText(preferences.getString("delcharge4", "0"));
            gstnum.setText(preferences.getString("GSTNUM", "0"));
        }
        // This opens a new AdminHomeActivity without finishing this one, passing the same
        // from=store extra as a successful save.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TaxesSubdetails.this,
                        AdminHomeActivity.class);
                i.putExtra("from", "store");
                startActivity(i);
            }
        });

        // Edit mode is one-way. Nothing in this class hides the save button again or re-locks the
        // fields; only reopening the screen restores view mode.
        total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_loginn.setVisibility(View.VISIBLE);
                total.setVisibility(View.GONE);
                stax.setClickable(true);
                stax.setLongClickable(true);
                stax.setFocusableInTouchMode(true);
                stax.setFocusable(true);

                sale_tax.setClickable(true);
                sale_tax.setLongClickable(true);
                sale_tax.setFocusableInTouchMode(true);
                sale_tax.setFocusable(true);

                vat.setClickable(true);
                vat.setLongClickable(true);
                vat.setFocusableInTouchMode(true);
                vat.setFocusable(true);

                sercharge.setClickable(true);
                sercharge.setLongClickable(true);
                sercharge.setFocusableInTouchMode(true);
                sercharge.setFocusable(true);

                delfees1.setClickable(true);
                delfees1.setLongClickable(true);
                delfees1.setFocusableInTouchMode(true);
                delfees1.setFocusable(true);

                delfees2.setClickable(true);
                delfees2.setLongClickable(true);
                delfees2.setFocusableInTouchMode(true);
                delfees2.setFocusable(true);

                delfees3.setClickable(true);
                delfees3.setLongClickable(true);
                delfees3.setFocusableInTouchMode(true);
                delfees3.setFocusable(true);

                delfees4.setClickable(true);
                delfees4.setLongClickable(true);
                delfees4.setFocusableInTouchMode(true);
                delfees4.setFocusable(true);

                gstnum.setClickable(true);
                gstnum.setLongClickable(true);
                gstnum.setFocusableInTouchMode(true);
                gstnum.setFocusable(true);
            }
        });
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The HOMESCREEN marker is written before the connectivity check, so it is stored
                // even when the save goes no further.
                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "SplashScreenActivity");
                edit.commit();
                ConnectionDetector cd = new ConnectionDetector(TaxesSubdetails.this);
                // With no connection, only a toast appears. The fields stay editable and nothing
                // is sent or stored.
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(TaxesSubdetails.this);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    // Field text is posted as typed, with no parsing or checks, so an empty field
                    // posts an empty value. The four delivery tiers map in order: delfees1 to
                    // "0-500" through delfees4 to "2000_above".
                    urlParameters.add(new BasicNameValuePair("servicetax_value", stax.getText().toString()));
                    urlParameters.add(new BasicNameValuePair("salestax_value", sale_tax.getText().toString()));
                    urlParameters.add(new BasicNameValuePair("vat_value", vat.getText().toString()));
                    urlParameters.add(new BasicNameValuePair("servicecharge_value", sercharge.getText().toString()));
                    urlParameters.add(new BasicNameValuePair("delivery_charge", ""));
                    urlParameters.add(new BasicNameValuePair("0-500", delfees1.getText().toString()));
                    urlParameters.add(new BasicNameValuePair("500-1000", delfees2.getText().toString()));
                    urlParameters.add(new BasicNameValuePair("1000-2000", delfees3.getText().toString()));
                    urlParameters.add(new BasicNameValuePair("2000_above", delfees4.getText().toString()));
                    // The same fixed establishment_id literal is sent by both screens in this
                    // package.
                    urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                    urlParameters.add(new BasicNameValuePair("gst_number", gstnum.getText().toString()));
                    // This is the preferences object captured from onCreate, read at click time.
                    // If no auth_key is stored, the value is empty.
                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));
                    // The listener's getResponse gets the raw response text. execute() starts the
                    // request that was built with "post".
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(TaxesSubdetails.this, "https://apps.storefront.example/api/Services/taxes_update",
                            urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Login Response is  :: " + response);

                            try {

                                // The dialog is closed before parsing, so it also closes when the
                                // response is not valid JSON.
                                Utils.dismissDialogue();
                                JSONObject job = new JSONObject(response);
                                // If the response has no status, getString throws and the catch
                                // below shows the same "Update failed" toast.
                                String status = job.getString("status");
                                // Any status other than "1" leaves the user on this screen in edit
                                // mode with "Update failed". The posted values are not written to
                                // UserPrefereces here, so this screen shows the stored ones the
                                // next time it opens.
                                if (status.equalsIgnoreCase("1")) {
                                    Toast.makeText(TaxesSubdetails.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(TaxesSubdetails.this, AdminHomeActivity.class);
                                    i.putExtra("from", "store");
                                    startActivity(i);
                                } else {
                                    Toast.makeText(TaxesSubdetails.this, "Update failed", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(TaxesSubdetails.this, "Update failed", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, "post");
                    postmethods.execute();
                } else {
                    Toast.makeText(TaxesSubdetails.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds each field to its view in the layout set by setContentView. Calling this before
     * setContentView would leave every field null.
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
        gstnum = (EditText) findViewById(R.id.gstnum);
        total = (TextView) findViewById(R.id.total);
    }
}
