/*
 * Lists the fixed establishment's suspended items. onCreateView inflates fragment_notifications,
 * posts the establishment id and the saved auth key to the merchant_products service, and returns
 * the view. The list and status views are filled only from getResponse. That callback walks every
 * category's items, builds an ItemsBean for each one with status "4", and hands them to
 * AdminsuspendedproductsAdapter; when there are none, it shows the status text instead. mList is a
 * field that is cleared at the start of each successful parse, so a new response replaces the
 * earlier rows instead of adding to them.
 */
package tormebex.kikaboni.shoppality;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.AdminBaseActivity;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;

public class SuspendedProducts extends Fragment {
    View v;
    ListView lv;
    ArrayList<RestaruntBean> catlist;
    ArrayList<ItemsBean> mList = new ArrayList<ItemsBean>();
    TextView status;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        // With a null root, the layout_ attributes on the layout's top view are not applied.
        v = inflater.inflate(R.layout.fragment_notifications,null);
        // This requires the host activity to have an action bar; there is no catch around these
        // setup steps.
        ActionBar bar = getActivity().getActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        lv=(ListView) v.findViewById(R.id.notifylist);
        status = (TextView) v.findViewById(R.id.status);

        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
        // The list is logged before aut_key is added, so only the establishment id appears in this
        // log line.
        Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
        SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(),
                "https://apps.merchant-portal.example/api/Services/merchant_products", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", " Login Response is  :: " + response);
                try {
                    JSONObject job = new JSONObject(response);
                    // Any status other than "1" leaves mList, the adapter and both views as they
                    // were.
                    if (job.getString("status").equalsIgnoreCase("1")) {
                        mList.clear();
                        JSONObject RestaruantObject = job.getJSONObject("categories_items");
                        // This single name is copied into both category and restname of every
                        // bean, so category does not carry each item's own category name.
                        String mRestaruntName = RestaruantObject.getString("name");
                        JSONArray Restarunt_Categories_Array = RestaruantObject.getJSONArray("categories");
                        Log.d("LISTSIZE", Restarunt_Categories_Array.length() + "");
                        for (int i1 = 0; i1 < Restarunt_Categories_Array.length(); i1++) {

                            JSONObject Category = Restarunt_Categories_Array.getJSONObject(i1);
                            // This lookup sits outside the inner try. A category with no items
                            // array throws to the outer catch, which abandons the remaining
                            // categories and skips the display step.
                            JSONArray items = Category.getJSONArray("items");

                            try {
                                // An exception inside this loop is caught per category, so the
                                // loop moves on to the next category while keeping the items
                                // already added.
                                for (int i = 0; i < items.length(); i++) {

                                    JSONObject object = items.getJSONObject(i);
                                    // optString returns an empty string for a missing key, so
                                    // absent fields never abort the item.
                                    String created_on = object.optString("created_on");
                                    String description = object.optString("description");
                                    String establishment_id = object.optString("establishment_id");
                                    String items_id = object.optString("items_id");
                                    String item_category_id = object.optString("item_category_id");
                                    String item_name = object.optString("item_name");
                                    String photo = object.optString("photo");
                                    String price = object.optString("price");
                                    String sku = object.optString("sku");
                                    String status = object.optString("status");
                                    String variants = object.optString("variant");
                                    String foodname = object.optString("image_text");
                                    // only suspended items (status 4) are listed
                                    if (status.equalsIgnoreCase("4")) {

                                        ItemsBean mBean = new ItemsBean();

                                        mBean.created_on = created_on;
                                        mBean.description = description;
                                        mBean.establishment_id = establishment_id;
                                        mBean.items_id = items_id;
                                        mBean.item_category_id = item_category_id;

                                        mBean.category = mRestaruntName;
                                        mBean.item_name = item_name;
                                        mBean.photo = photo;
                                        mBean.price = price;
                                        mBean.restname = mRestaruntName;

                                        mBean.status = status;
                                        // When a variant array is present, the bean shows the
                                        // first variant. For example,
                                        // [{"desc":"Large","price":"120"}] gives price "120" and
                                        // variantprice "Large Rs. 120". If parsing fails, price
                                        // keeps the item's own price and variantprice is left
                                        // unset.
                                        if (variants != null && variants.length() > 0 && !variants.equalsIgnoreCase("[]")) {
                                            try {
                                                JSONArray userslistfinal = new JSONArray(variants);
                                                try {
                                                    mBean.price = userslistfinal.getJSONObject(0).getString("price");
                                                    mBean.variantprice = userslistfinal.getJSONObject(0).getString("desc") + " Rs. " + userslistfinal.getJSONObject(0).getString("price");

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Items without variants keep their own price and get
                                            // variantprice "0".
                                            mBean.price = price;
                                            mBean.variantprice = "0";
                                        }
                                        mBean.skuu = sku;
                                        mBean.itemtype = object.optString("item_type");
                                        mBean.variant = variants;
                                        mBean.images = object.optString("images");
                                        mBean.gstvalue = object.optString("gst_tax_id");
                                        mBean.food = foodname;
                                        // count and total_price both start at "0" for every listed
                                        // item.
                                        mBean.count = "0";
                                        mBean.total_price = "0";
                                        mList.add(mBean);

                                    }

                                }

                                Log.i("VRV", "In FrgmentTabItem mLoist.size() is :: " + mList.size());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The list-or-message choice is made once, after every category has been
                        // processed.
                        if (mList.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            status.setVisibility(View.GONE);
                            // A new adapter is created for each successful response and receives
                            // mList itself, the shared AdminBaseActivity.mCart and the fixed
                            // establishment id.
                            AdminsuspendedproductsAdapter adapter = new AdminsuspendedproductsAdapter(getActivity(), mList, AdminBaseActivity.mCart,"5981a4f176089");
                            lv.setAdapter(adapter);

                        } else {
                            lv.setVisibility(View.GONE);
                            status.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, and the user sees no message.
                    e.printStackTrace();
                }
            }
        }, "post");
        postmethods.execute();


        return v;
    }
}
