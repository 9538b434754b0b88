/*
 * Loads the merchant's coupons from the web service and lists them with
 * CouponsNotificationAdapter. onCreateView inflates the list layout and checks connectivity. When
 * online, it shows a progress dialog and posts the establishment id and stored auth key. The
 * response callback dismisses the dialog, turns each coupon in coupons_list into a RestaruntBean,
 * and sets the adapter. When offline, nothing is requested and the list stays empty.
 */
package tormebex.brownbear.coupons;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class CouponsList extends Fragment {

    SharedPreferences preferences;
    ArrayList<RestaruntBean> catlist;
    ListView lv;
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent before a fresh one is
        // inflated, so it is not left attached there.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        // Inflated with a null root, so the container is only used by the framework when it adds
        // the returned view.
        v = inflater.inflate(R.layout.fragment_notifications,
                null);
        ActionBar bar = getActivity().getActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        lv = (ListView) v.findViewById(R.id.notifylist);
        ConnectionDetector cd = new ConnectionDetector(
                getActivity());
        // The auth key lives in the private "UserPrefereces" file; if it is missing, an empty
        // string is sent.
        preferences = getActivity().getSharedPreferences("UserPrefereces",
                getActivity().MODE_PRIVATE);
        /*
         * If internet connection ok
         */
        if (cd.isConnectingToInternet()) {
            // Shown before the call and dismissed in the callback on both the success and JSON
            // error paths.
            Utils.showProgressDialogue(getActivity());
            List<NameValuePair> urlParameters = new ArrayList<>();

            // The establishment id is fixed here and matches the one sent by the coupon delete
            // call.
            urlParameters.add(new BasicNameValuePair("establishment_id",
                    "59685b9a6339b"));
            urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
            // The call gets the application context, the coupon list URL, the parameters, a
            // listener for the response text and the "post" method name. execute() starts it.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                    getActivity().getApplicationContext(),
                    "https://apps.store.example/api/Services/merchant_couponslist", urlParameters,
                    new GlobalWebServiceListener() {

                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Login Response is  :: "
                                    + response);
                            try {
                                JSONObject job = new JSONObject(response);
                                // Dismissed only after the response parses as JSON; text that is
                                // not JSON jumps to the catch, which dismisses it instead.
                                Utils.dismissDialogue();
                                // Only status "1" builds the list. Any other status leaves the
                                // ListView without an adapter and shows no message.
                                if (job.getString("status").equalsIgnoreCase("1")) {
                                    // A new list is built on every successful response rather than
                                    // appended to.
                                    catlist = new ArrayList<>();
                                    JSONArray array=job.getJSONArray("coupons_list");
                                    for(int i=0;i<array.length();i++){
                                        // Each coupon is stored in RestaruntBean fields whose
                                        // names differ from the JSON keys. For example,
                                        // coupon_code goes to category_id and amount_type goes to
                                        // order_type. If any key is missing, getString throws, the
                                        // loop stops and no adapter is set.
                                        RestaruntBean bean=new RestaruntBean();
                                        bean.category_id=array.getJSONObject(i).getString("coupon_code");
                                        bean.name=array.getJSONObject(i).getString("description");
                                        bean.created_on=array.getJSONObject(i).getString("created_on");
                                        bean.sdate=array.getJSONObject(i).getString("start_date");
                                        bean.enddate=array.getJSONObject(i).getString("expiry");
                                        bean.order_type=array.getJSONObject(i).getString("amount_type");
                                        bean.couponvalue=array.getJSONObject(i).getString("amount_value");
                                        bean.minamount=array.getJSONObject(i).getString("min_amount");
                                        bean.id=array.getJSONObject(i).getString("coupon_id");
                                        catlist.add(bean);
                                    }

                                    // The adapter holds this same catlist, so deletions made in
                                    // the adapter change this list too.
                                    CouponsNotificationAdapter adp = new CouponsNotificationAdapter(
                                            getActivity(), catlist);
                                    lv.setAdapter(adp);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissDialogue();
                            }
                        }
                    }, "post");
            postmethods.execute();


        }

        return v;
    }
}
