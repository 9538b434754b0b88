/*
 * Builds the store-settings menu fragment. Each onCreateView inflates storesubdetails, shows a
 * progress dialog and posts the fixed establishment id with the saved auth key to the
 * establishment-details service, then wires eight rows to their screens. When the response's
 * top-level status is "1", the first data record's name is put into AdminGlobalFragment.mName. If
 * that record's status is also "1", its fields are copied into UserPrefereces. The whole setup
 * sits in one try block, so an exception at any step is printed and whatever view has been built
 * so far is still returned.
 */
package tormebex.kikaboni.shoppality;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.AdminGlobalFragment;
import tormebex.kikaboni.admin.MerchantChangepassword;
import tormebex.kikaboni.subdetails.LocationSubdetails;
import tormebex.kikaboni.subdetails.Storesubdetails;
import tormebex.kikaboni.subdetails.TaxesSubdetails;
import tormebex.kikaboni.subdetails.Termssubdetails;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class StoreSubdetails extends Fragment {
    RelativeLayout details,location,taxes,about,terms,privacy,rpol,changelt;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent; a fresh one is then
        // inflated and replaces it in the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // Inflating with attachToRoot false lets the fragment manager add the view to the
            // container itself.
            view = inflater.inflate(R.layout.storesubdetails,container,false);
            // This requires the host activity to have an action bar. If getActionBar returns null,
            // the resulting exception goes to the outer catch, skipping the request and every
            // listener below.
            getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

            // initviews searches the newly inflated view, so it has to come after the inflate
            // call.
            initviews();
            // The dialog opened here is closed as the first step of getResponse on every path,
            // including the JSON-failure catch.
            Utils.showProgressDialogue(getActivity());
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
            SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
            // the auth key is left out of the log
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters.get(0));
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(),
                    "https://apps.merchant-portal.example/api/Services/establishment_details", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    try {
                        // The dialog is dismissed before the detachment check, so it still closes
                        // when the fragment has already left its activity.
                        Utils.dismissDialogue();
                        // Once the fragment is detached, getActivity returns null; returning here
                        // avoids dereferencing it when reading preferences below.
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject res = new JSONObject(response);
                        if (res.getString("status").equalsIgnoreCase("1")) {
                            // An empty data array makes getJSONObject(0) throw JSONException,
                            // which is handled by the catch below with no user message.
                            String status = res.getJSONArray("data").getJSONObject(0).getString("status");
                            // The displayed name is updated whenever the top-level status is "1",
                            // even when the record's own status is not "1" and nothing gets saved.
                            AdminGlobalFragment.mName.setText(res.getJSONArray("data").getJSONObject(0).getString("name"));
                            if (status.equalsIgnoreCase("1")) {
                                SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Any missing key makes getString throw before commit, so either
                                // every field below is saved or none is.
                                editor.putString("user_id", res.getJSONArray("data").getJSONObject(0).getString("establishment_id"));
                                editor.putString("user", res.getJSONArray("data").getJSONObject(0).getString("name"));
                                editor.putString("branchid", "");
                                editor.putString("mobile", res.getJSONArray("data").getJSONObject(0).getString("contact_number"));
                                editor.putString("user_email", res.getJSONArray("data").getJSONObject(0).getString("email"));
                                editor.putString("auth_key", res.getJSONArray("data").getJSONObject(0).getString("aut_key"));
                                editor.putString("open_time", res.getJSONArray("data").getJSONObject(0).getString("open_time"));
                                editor.putString("close_time", res.getJSONArray("data").getJSONObject(0).getString("close_time"));
                                editor.putString("ordervalue", res.getJSONArray("data").getJSONObject(0).getString("min_order_value"));
                                editor.putString("address", res.getJSONArray("data").getJSONObject(0).getString("location"));
                                editor.putString("salestax", res.getJSONArray("data").getJSONObject(0).getString("salestax_value"));
                                editor.putString("sertax", res.getJSONArray("data").getJSONObject(0).getString("servicetax_value"));
                                editor.putString("delcharge", res.getJSONArray("data").getJSONObject(0).getString("delivery_charge"));
                                editor.putString("delcharge1", res.getJSONArray("data").getJSONObject(0).getString("0-500"));
                                editor.putString("delcharge2", res.getJSONArray("data").getJSONObject(0).getString("500-1000"));
                                editor.putString("delcharge3", res.getJSONArray("data").getJSONObject(0).getString("1000-2000"));
                                editor.putString("delcharge4", res.getJSONArray("data").getJSONObject(0).getString("2000_above"));
                                editor.putString("sercharge", res.getJSONArray("data").getJSONObject(0).getString("servicecharge_value"));
                                editor.putString("vat", res.getJSONArray("data").getJSONObject(0).getString("vat_value"));
                                editor.putString("lat", res.getJSONArray("data").getJSONObject(0).getString("latitude"));
                                editor.putString("lang", res.getJSONArray("data").getJSONObject(0).getString("longitude"));
                                editor.putString("radius", res.getJSONArray("data").getJSONObject(0).getString("radius"));
                                editor.putString("standardtime", res.getJSONArray("data").getJSONObject(0).getString("standard_delivery_time"));
                                editor.putString("deliverytime", res.getJSONArray("data").getJSONObject(0).getString("delivery_slot_duration"));
                                editor.putString("isLogin", "2");
                                // Compared with the same copy in ProductAddmsg, this block also
                                // stores location_type, states and GSTNUM.
                                editor.putString("location_type", res.getJSONArray("data").getJSONObject(0).getString("location_type"));
                                editor.putString("states", res.getJSONArray("data").getJSONObject(0).getString("states"));
                                // gst_number is optional: when the key is missing, GSTNUM is
                                // stored as "0" instead of aborting the save.
                                if (res.getJSONArray("data").getJSONObject(0).has("gst_number")){
                                    editor.putString("GSTNUM", res.getJSONArray("data").getJSONObject(0).optString("gst_number"));
                                }else{
                                    editor.putString("GSTNUM", "0");
                                }
                                editor.putString("establishmentid", res.getJSONArray("data").getJSONObject(0).getString("establishment_id"));
                                // commit writes synchronously, so the screens opened from the rows
                                // below read the refreshed values once this has run.
                                editor.commit();
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure only closes the dialog and prints the trace; the stored
                        // preferences stay as they were.
                        Utils.dismissDialogue();
                        e.printStackTrace();
                    }

                }
            }, "post");
            postmethods.execute();





            // Each row starts a new activity from the host without finishing it and, apart from
            // the four terms rows, passes no extras.
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storesubdetails here is the class from the subdetails package; its name
                    // differs from this fragment's only in letter case.
                    Intent i = new Intent(getActivity(), Storesubdetails.class);
                    startActivity(i);
                }
            });
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), LocationSubdetails.class);
                    startActivity(i);
                }
            });
            taxes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), TaxesSubdetails.class);
                    startActivity(i);
                }
            });
            about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), Termssubdetails.class);
                    // The about, terms, privacy and return-policy rows all open Termssubdetails
                    // and differ only in the TERMS extra: ABOUT, TERMS, PRIVACY or RETURNPOLICY.
                    i.putExtra("TERMS","ABOUT");
                    startActivity(i);
                }
            });
            terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), Termssubdetails.class);
                    i.putExtra("TERMS","TERMS");
                    startActivity(i);
                }
            });
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), Termssubdetails.class);
                    i.putExtra("TERMS","PRIVACY");
                    startActivity(i);
                }
            });
            rpol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), Termssubdetails.class);
                    i.putExtra("TERMS","RETURNPOLICY");
                    startActivity(i);
                }
            });
            changelt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i= new Intent(getActivity(),MerchantChangepassword.class);
                    startActivity(i);
                }
            });
        } catch (Exception e) {
            // This catch-all keeps a failing lookup or listener setup from crashing view creation;
            // the remaining steps after the failure are skipped.
            e.printStackTrace();
        }
        // If inflate itself threw, view still holds the previous value, which is the detached
        // earlier view or null on the first call.
        return view;
    }

    /**
     * The field names do not all match their ids: details is bound to R.id.home, location to
     * R.id.address and rpol to R.id.returnpolicy.
     */
    public void initviews() {
        details = (RelativeLayout)view.findViewById(R.id.home);
        location = (RelativeLayout)view.findViewById(R.id.address);
        taxes = (RelativeLayout)view.findViewById(R.id.taxes);
        about = (RelativeLayout)view.findViewById(R.id.aboutus);
        terms = (RelativeLayout)view.findViewById(R.id.terms);
        privacy = (RelativeLayout)view.findViewById(R.id.privacy);
        rpol = (RelativeLayout)view.findViewById(R.id.returnpolicy);
        changelt = (RelativeLayout)view.findViewById(R.id.changelt);
    }
}
