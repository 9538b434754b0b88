/*
 * Loads the store's item categories into a list whenever the fragment's view is created. It
 * inflates the layout, posts the establishment id and the saved auth key to the categorylist
 * service, and shows a progress dialog until the reply arrives. The reply's category_list entries
 * become RestaruntBean rows (category id, name, item count) for a LocalityAdapter. An empty array
 * or a status other than "1" hides the list and shows the status text instead. The views and the
 * bean list are fields, so the response listener can still reach them after onCreateView has
 * returned.
 */
package tormebex.brownbear.subdetails;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.adapter.LocalityAdapter;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class Categories extends Fragment {
    TextView status;
    ListView list;
    View view;
    /**
     * Rebuilt from scratch on every successful reply, so rows from an earlier load never carry
     * over into the new adapter.
     */
    ArrayList<RestaruntBean> catlist;
    SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view field survives between onCreateView calls, so any earlier view is detached from
        // its old parent before a new one is inflated into the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.categories, container, false);
            this.getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            list = (ListView) view.findViewById(R.id.boyslist);
            status = (TextView) view.findViewById(R.id.status);
            // The auth key is read from the "UserPrefereces" file; if no key is stored there, an
            // empty string is sent as aut_key.
            preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "ESTABLISHMENT_ID_PLACEHOLDER"));
            urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
            Utils.showProgressDialogue(getActivity());
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://api.storefront.example/api/Services/categorylist", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Login Response is  :: " + response);
                    // The progress dialog opened before the request is closed first, ahead of any
                    // parsing, so it also closes on a failure status or unparsable reply.
                    Utils.dismissDialogue();
                    try {
                        JSONObject job = new JSONObject(response);
                        if (job.getString("status").equalsIgnoreCase("1")) {
                            catlist = new ArrayList<RestaruntBean>();
                            JSONArray array = job.getJSONArray("category_list");
                            for (int i = 0; i < array.length(); i++) {
                                RestaruntBean bean = new RestaruntBean();
                                bean.category_id = array.getJSONObject(i).getString("item_category_id");
                                bean.name = array.getJSONObject(i).getString("item_category_name");
                                bean.count = array.getJSONObject(i).getString("items_count");
                                catlist.add(bean);
                            }
                            // Example: status "1" with three array entries gives three rows and
                            // hides the status text; status "1" with an empty array takes the else
                            // branch, just like a failure status.
                            if (catlist.size()>0
                                    ) {
                                list.setVisibility(View.VISIBLE);
                                status.setVisibility(View.GONE);
                                LocalityAdapter adp =new LocalityAdapter(getActivity(),catlist);
                                list.setAdapter(adp);
                            }else {
                                list.setVisibility(View.GONE);
                                status.setVisibility(View.VISIBLE);
                            }
                        } else  {
                            list.setVisibility(View.GONE);
                            status.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A malformed reply or a missing key is only logged; the list and status
                        // views keep whatever visibility they had.
                        e.printStackTrace();
                    }
                }
            }, "post");
            postmethods.execute();
        } catch (Exception e) {
            // Any setup failure, such as a missing action bar, is only logged, and the method
            // still returns whatever view currently holds.
            e.printStackTrace();
        }
        return view;
    }
}
