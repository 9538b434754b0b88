/*
 * Fragment for the store settings menu: each of eight rows opens its own detail screen, and four
 * of them share Termssubdetails with a different "TERMS" extra. Each time the view is created, it
 * also posts the establishment_details request with a fixed establishment id and the stored auth
 * key. It then shows the returned store name in AdminGlobalFragment.mName and, when the first data
 * element has status "1", caches the establishment's fields in the UserPrefereces preferences.
 * Setup runs inside one try block, so an exception at any step skips the steps after it and the
 * view is returned as it stands.
 */
package tormebex.brownbear.shoppality;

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

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminGlobalFragment;
import tormebex.brownbear.admin.MerchantChangepassword;
import tormebex.brownbear.subdetails.LocationSubdetails;
import tormebex.brownbear.subdetails.Storesubdetails;
import tormebex.brownbear.subdetails.TaxesSubdetails;
import tormebex.brownbear.subdetails.Termssubdetails;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class StoreSubdetails  extends Fragment {

    /**
     * Kept between onCreateView calls; it is replaced by a fresh inflation each time, and
     * initviews reads its rows from it.
     */
    View view;

    /**
     * Assigned by initviews from the inflated view; each gets exactly one click listener in
     * onCreateView.
     */
    RelativeLayout details,location,taxes,about,terms,privacy,rpol,changelt;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // An earlier view still attached to a parent is detached before the field is overwritten
        // by the new inflation below.
        if (view != null) {

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.storesubdetails, container, false);

            // An exception from this or any later step goes to the outer catch, so the listeners
            // set up after it are not attached.
            final ActionBar bar = getActivity().getActionBar();
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

            // Must follow the inflation, because initviews looks the rows up in view.
            initviews();

            // The dialog shown here is dismissed at the start of the callback, on both the success
            // path and the JSON error path.
            Utils.showProgressDialogue(getActivity());

            List<NameValuePair> urlParameters = new ArrayList<>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));

            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);

            SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            // The key is stored as "auth_key" but sent as "aut_key"; an empty string is sent when
            // none is stored.
            urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://api.example/api/Services/establishment_details", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {

                    try {
                        // Dismissing before the attachment check closes the dialog even when the
                        // fragment has been detached by the time the response arrives; the early
                        // return then keeps getActivity() from being used while null.
                        Utils.dismissDialogue();
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject res = new JSONObject(response);

                        if (res.getString("status").equalsIgnoreCase("1")) {


                            // arr holds the status of the first data element, which decides below
                            // whether the preferences are updated.
                            String arr = res.getJSONArray("data").getJSONObject(0).getString("status");

                            // The name is shown before the inner status check, so the static mName
                            // TextView is updated even when nothing is cached.
                            AdminGlobalFragment.mName.setText(res.getJSONArray("data").getJSONObject(0).getString("name"));

                            if (arr.equalsIgnoreCase("1")) {
                                SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Each field is read with getString, which throws on a missing
                                // key; since commit comes last, one absent field means nothing is
                                // saved.
                                editor.putString("user_id", res.getJSONArray("data").getJSONObject(0).getString("establishment_id"));
                                editor.putString("user", res.getJSONArray("data").getJSONObject(0).getString("name"));
                                editor.putString("branchid", "");
                                editor.putString("mobile", res.getJSONArray("data").getJSONObject(0).getString("contact_number"));
                                editor.putString("user_email", res.getJSONArray("data").getJSONObject(0).getString("email"));
                                // The returned aut_key replaces the stored key used by later
                                // requests.
                                editor.putString("auth_key", res.getJSONArray("data").getJSONObject(0).getString("aut_key"));

                                editor.putString("open_time",res.getJSONArray("data").getJSONObject(0).getString("open_time"));

                                editor.putString("close_time",res.getJSONArray("data").getJSONObject(0).getString("close_time"));

                                editor.putString("ordervalue",res.getJSONArray("data").getJSONObject(0).getString("min_order_value"));

                                editor.putString("address",res.getJSONArray("data").getJSONObject(0).getString("location"));

                                editor.putString("salestax",res.getJSONArray("data").getJSONObject(0).getString("salestax_value"));

                                editor.putString("sertax",res.getJSONArray("data").getJSONObject(0).getString("servicetax_value"));

                                editor.putString("delcharge",res.getJSONArray("data").getJSONObject(0).getString("delivery_charge"));

                                // The four range-keyed delivery charges go to delcharge1 to
                                // delcharge4 in ascending range order.
                                editor.putString("delcharge1",res.getJSONArray("data").getJSONObject(0).getString("0-500"));
                                editor.putString("delcharge2",res.getJSONArray("data").getJSONObject(0).getString("500-1000"));
                                editor.putString("delcharge3",res.getJSONArray("data").getJSONObject(0).getString("1000-2000"));
                                editor.putString("delcharge4",res.getJSONArray("data").getJSONObject(0).getString("2000_above"));

                                editor.putString("sercharge",res.getJSONArray("data").getJSONObject(0).getString("servicecharge_value"));

                                editor.putString("vat",res.getJSONArray("data").getJSONObject(0).getString("vat_value"));

                                editor.putString("lat",res.getJSONArray("data").getJSONObject(0).getString("latitude"));

                                editor.putString("lang",res.getJSONArray("data").getJSONObject(0).getString("longitude"));

                                editor.putString("radius",res.getJSONArray("data").getJSONObject(0).getString("radius"));

                                editor.putString("standardtime",res.getJSONArray("data").getJSONObject(0).getString("standard_delivery_time"));

                                editor.putString("deliverytime",res.getJSONArray("data").getJSONObject(0).getString("delivery_slot_duration"));

                                editor.putString("isLogin", "2");
                                // location_type and states are cached here in addition to the
                                // fields ProductAddmsg stores from the same response.
                                editor.putString("location_type",res.getJSONArray("data").getJSONObject(0).getString("location_type"));

                                editor.putString("states",res.getJSONArray("data").getJSONObject(0).getString("states"));

                                // gst_number is optional in the response: when present its value
                                // is stored, otherwise GSTNUM becomes "0".
                                if(res.getJSONArray("data").getJSONObject(0).has("gst_number")){
                                    editor.putString("GSTNUM", res.getJSONArray("data").getJSONObject(0).optString("gst_number"));
                                }else{
                                    editor.putString("GSTNUM", "0");
                                }
                                editor.putString("establishmentid", res.getJSONArray("data").getJSONObject(0).getString("establishment_id"));

                                // commit writes synchronously, so the values are stored before the
                                // callback returns.
                                editor.commit();
                            }


                        }

                    } catch (JSONException e) {
                        // A response that is not valid JSON or lacks a key read above closes the
                        // dialog, shows nothing to the user and leaves the cached preferences
                        // unchanged.
                        Utils.dismissDialogue();
                        e.printStackTrace();
                    }
                }
            }, "post");
            postmethods.execute();

            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Storesubdetails, from the subdetails package, is a different class from this
                    // StoreSubdetails fragment.
                    Intent i = new Intent(getActivity(), Storesubdetails.class);
                    startActivity(i);
                }
            });

            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(getActivity(), LocationSubdetails.class);
                    startActivity(i);
                }
            });
            taxes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(getActivity(), TaxesSubdetails.class);
                    startActivity(i);
                }
            });

            about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(getActivity(), Termssubdetails.class);
                    // Termssubdetails serves four rows; the "TERMS" extra, one of ABOUT, TERMS,
                    // PRIVACY or RETURNPOLICY, picks the content.
                    i.putExtra("TERMS","ABOUT");
                    startActivity(i);
                }
            });

            terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), Termssubdetails.class);
                    i.putExtra("TERMS","TERMS");
                    startActivity(i);
                }
            });


            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), Termssubdetails.class);
                    i.putExtra("TERMS","PRIVACY");
                    startActivity(i);
                }
            });


            rpol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), Termssubdetails.class);
                    i.putExtra("TERMS","RETURNPOLICY");
                    startActivity(i);
                }
            });

            changelt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), MerchantChangepassword.class);
                    startActivity(i);
                }
            });

        }catch (Exception e){
            // If inflation itself failed, view still holds its previous value, which may be null,
            // and that is what gets returned.
            e.printStackTrace();
        }
        return view;

    }

    /**
     * Needs view to be inflated first; several rows use ids with other names, such as details
     * bound to R.id.home and location to R.id.address.
     */
    public void initviews(){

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
