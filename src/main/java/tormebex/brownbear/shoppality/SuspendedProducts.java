/*
 * Fragment listing suspended products. It posts the merchant_products request with a fixed
 * establishment id and the stored auth key. It then walks categories_items.categories[].items[] in
 * the response and turns each item whose status is "4" into an ItemsBean in mList. A non-empty
 * list is shown through AdminsuspendedproductsAdapter, together with the static
 * AdminBaseActivity.mCart; an empty one hides the list and shows the status text instead.
 * Responses whose status is not "1", and JSON errors outside the per-category item loop, leave the
 * screen as it was.
 */
package tormebex.brownbear.shoppality;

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

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminBaseActivity;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;

public class SuspendedProducts extends Fragment {

    /**
     * Kept on the fragment between onCreateView calls and replaced by each new inflation.
     */
    View view;

    ListView lv;
    /**
     * Lives as long as the fragment instance, across view recreations; it is cleared on each
     * successful response so items are not added twice.
     */
    ArrayList<ItemsBean> mList = new ArrayList<>();

    TextView status;
    ArrayList<RestaruntBean> catlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view != null) {

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        // Inflated with a null root, so the new view is not attached here and is returned for the
        // fragment manager to place.
        view = inflater.inflate(R.layout.fragment_notifications, null);

        final ActionBar bar = getActivity().getActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        lv = (ListView) view.findViewById(R.id.notifylist);

        status = (TextView) view.findViewById(R.id.status);

        List<NameValuePair> urlParameters = new ArrayList<>();
        urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
        Log.i("VRV", " Login urlParameters is  :: " + urlParameters);

        SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        // The stored "auth_key" goes out under the name "aut_key"; an empty string is sent if none
        // is stored.
        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://api.example/api/Services/merchant_products", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {

                Log.i("VRV", " Login Response is  :: " + response);


                try {

                    JSONObject job=new JSONObject(response);

                    // Only status "1" is handled; anything else leaves mList, the list and the
                    // status text as they were.
                    if(job.getString("status").equalsIgnoreCase("1")) {

                        // Cleared only after the status check, so a failed response keeps the
                        // previously shown items.
                        mList.clear();

                        JSONObject RestaruantObject = job.getJSONObject("categories_items");

                        // This top-level name becomes both the category and the restname of every
                        // bean, whatever category the item sits in.
                        String mRestaruntName = RestaruantObject.getString("name");

                        JSONArray Restarunt_Categories_Array = RestaruantObject.getJSONArray("categories");

                        Log.d("LISTSIZE", "" + Restarunt_Categories_Array.length());

                        for (int categoryIndex = 0; categoryIndex < Restarunt_Categories_Array.length(); categoryIndex++) {

                            JSONObject Category = Restarunt_Categories_Array.getJSONObject(categoryIndex);

                            // getJSONArray throws if a category has no "items"; that is outside
                            // the inner try, so the outer catch ends the whole parse and the list
                            // is never shown.
                            JSONArray items = Category.getJSONArray("items");
                            // A failure inside one category's item loop keeps the beans already
                            // added from it, skips the rest of that category and moves on to the
                            // next.
                            try {
                                for (int itemLoopIndex = 0; itemLoopIndex < items.length(); itemLoopIndex++) {
                                    ItemsBean mBean = null;
                                    JSONObject itemsObject = items.getJSONObject(itemLoopIndex);

                                    String created_on = itemsObject.optString("created_on");
                                    String description = itemsObject.optString("description");
                                    String establishment_id = itemsObject.optString("establishment_id");
                                    String items_id = itemsObject.optString("items_id");
                                    String item_category_id = itemsObject.optString("item_category_id");
                                    String item_name = itemsObject.optString("item_name");
                                    String photo = itemsObject.optString("photo");
                                    String price = itemsObject.optString("price");
                                    // sku is the one field read with getString, so an item without
                                    // it throws into the inner catch; the optString reads return
                                    // "" for absent keys.
                                    String sku = itemsObject.getString("sku");
                                    String status = itemsObject.optString("status");
                                    String variants = itemsObject.optString("variant");
                                    String foodname = itemsObject.optString("image_text");

                                    // status "4" marks a suspended product
                                    if (status.equalsIgnoreCase("4")) {

                                        mBean = new ItemsBean();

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

                                        // For a variant string such as
                                        // [{"desc":"Large","price":"120"}], price becomes "120"
                                        // and variantprice "Large Rs. 120"; only the first variant
                                        // is read.
                                        if (variants != null && variants.length() > 0 && !variants.equalsIgnoreCase("[]")) {// item has variants; show the first one

                                            try {

                                                JSONArray userslistfinal = new JSONArray(variants);

                                                try {
                                                    // price is replaced before desc is read, so a
                                                    // variant lacking "desc" keeps the variant's price
                                                    // and leaves variantprice unassigned.
                                                    mBean.price = userslistfinal.getJSONObject(0).getString("price");
                                                    mBean.variantprice = userslistfinal.getJSONObject(0).getString("desc") +" "+"Rs."+" "+userslistfinal.getJSONObject(0).getString("price");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            } catch (JSONException e) {
                                                // A variant string that is not a JSON array keeps
                                                // the item's own price from above and leaves
                                                // variantprice unassigned.
                                                e.printStackTrace();
                                            }

                                        } else {

                                            mBean.price = price;
                                            // Without variants the item's own price stays and
                                            // variantprice is "0".
                                            mBean.variantprice = "0";
                                        }

                                        mBean.skuu = sku;
                                        mBean.itemtype = itemsObject.optString("item_type");
                                        mBean.variant = variants;
                                        mBean.images = itemsObject.optString("images");
                                        mBean.gstvalue = itemsObject.optString("gst_tax_id");
                                        mBean.food = foodname;

                                        mBean.count = "0";
                                        mBean.total_price = "0";
                                        mList.add(mBean);
                                    }
                                }
                                Log.i("VRV", "In FrgmentTabItem mLoist.size() is :: " + mList.size());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }


                        if (mList.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            status.setVisibility(View.GONE);
                            // A new adapter is built for each successful response, over mList
                            // itself.
                            AdminsuspendedproductsAdapter adapter = new AdminsuspendedproductsAdapter(getActivity(), mList, AdminBaseActivity.mCart, "59685b9a6339b");
                            lv.setAdapter(adapter);

                        } else {
                            lv.setVisibility(View.GONE);
                            status.setVisibility(View.VISIBLE);
                        }

                    }

                } catch(JSONException e) {
                    // A JSON error outside the per-category loop leaves the screen unchanged and
                    // shows no message.
                    e.printStackTrace();
                }
            }
        }, "post");
        postmethods.execute();

        return view;


    }
}
