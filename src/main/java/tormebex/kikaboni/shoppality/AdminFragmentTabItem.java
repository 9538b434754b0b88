/*
 * Fragment for one tab of the admin item list. It takes a JSON array of items along with the tab
 * count, the tab's position and the restaurant and category names. Those values go into the saved
 * state so a tab recreated through the no-argument constructor gets them back in onCreateView.
 * onActivityCreated turns the array into ItemsBean objects, drops items whose status is "4", and
 * sets a new AdminsubcategorylistAdapter on the list. The list view and adapter are static, so the
 * tab whose view was built last overwrites what earlier tabs set.
 */
package tormebex.kikaboni.shoppality;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.AdminBaseActivity;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.ConnectionDetector;

public class AdminFragmentTabItem extends Fragment {

    public static final String ARG_OBJECT = "object";
    public static final String ARG_DATA = "data";
    public static final String EstablishmentId = "establish";

    public static final String CategoryId = "category";
    private String mItems;
    private int mPosition;
    private int mSize;
    private View headerView;
    /**
     * This is static, so every instance's onCreateView replaces it with its own list.
     */
    public static ListView mSubItemList;
    private String establshmentId;
    private String categoryId;
  String r_name,c_name;

    private OhrisAppDatabase ohrisAppDatabase;
    private ImageView mNext;

    private ConnectionDetector cd;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Cursor cursor;
    /**
     * This is replaced in onActivityCreated each time any tab builds its items.
     */
    public static AdminsubcategorylistAdapter adapter;
    public static int count_user = 0;
    public static ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();

    /**
     * Constructor of the fragment
     *
     * @param items    Items received in JSON format
     * @param size     Count of total number of tabs formed
     * @param position Position of the tab
     * @param rest_nam Restaurant name set on each item
     * @param cat_nam  Category name set on each item
     */
    public AdminFragmentTabItem(String items, int size, int position, String rest_nam,String cat_nam) {


        Log.i("VRV", "In FragmentTabItem constructor");
        Log.i("VRV", "In FragmentTabItem constructor items "+items);
        this.mItems = items;
        mPosition = position;
        mSize = size;
       r_name = rest_nam;
        c_name = cat_nam;
    }

    /** Used when the system makes the tab anew, as on a turned screen: onCreateView takes the values back from the saved state. */
    public AdminFragmentTabItem() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("items", mItems);
        outState.putInt("size", mSize);
        outState.putInt("position", mPosition);
        outState.putString("name", r_name);
        outState.putString("category", c_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // savedInstanceState is non-null only when the system rebuilds the tab, and its values
        // then replace any set by a constructor.
        if (savedInstanceState != null) {
            mItems = savedInstanceState.getString("items");
            mSize = savedInstanceState.getInt("size");
            mPosition = savedInstanceState.getInt("position");
            r_name = savedInstanceState.getString("name");
            c_name = savedInstanceState.getString("category");
        }

        View rootView = inflater
                .inflate(R.layout.fragment_tab, container, false);

        headerView = ((LayoutInflater) (getActivity())
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.home_list_header, null, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        headerView.setLayoutParams(layoutParams);

        mSubItemList = (ListView) rootView.findViewById(R.id.list);

        mNext = (ImageView) rootView.findViewById(R.id.next);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {


        super.onActivityCreated(savedInstanceState);

        Log.i("VRV", "*********In FrgmentTabItem onActivityCreated**********");
        try {
            ArrayList<ItemsBean> mList = new ArrayList<ItemsBean>();
            // A null or malformed mItems makes this throw. The outer catch logs the error, and no
            // adapter is set for this tab.
            JSONArray Array = new JSONArray(mItems);

            for (int i = 0; i < Array.length(); i++) {
                JSONObject object = Array.getJSONObject(i);
                // optString gives "" for a missing key, so an item missing a field still loads
                // with that field empty.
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
                String itemtype  = object.optString("item_type");
                String gst = object.optString("gst_tax_id");
                // optJSONArray returns null when "images" is missing or is not an array, and the
                // bean then stores "[]".
                JSONArray images = object.optJSONArray("images");
                String foodname=object.optString("image_text");

                // Items with status 4 are not listed
                if (!status.equalsIgnoreCase("4")) {
                    ItemsBean mBean = new ItemsBean();
                    mBean.created_on = created_on;
                    mBean.description = description;
                    mBean.establishment_id = establishment_id;
                    mBean.items_id = items_id;
                    mBean.item_category_id = item_category_id;
                    // The category and restaurant names come from the tab, not from the item's
                    // JSON.
                    mBean.category = c_name;
                    mBean.item_name = item_name;
                    mBean.photo = photo;
                    mBean.gstvalue=gst;
                    mBean.images=images != null ? images.toString() : "[]";

                    // The first variant gives the shown price
                    if(variants!=null&&variants.length()>0&&!variants.equalsIgnoreCase("[]"))
                    {
                        try {
                            JSONArray userslistfinal =new JSONArray(variants);


                            mBean.price = userslistfinal.getJSONObject(0).getString("price");
                            mBean.variantprice = userslistfinal.getJSONObject(0).getString("desc")+" Rs. "+userslistfinal.getJSONObject(0).getString("price");




                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            // Bad variant JSON, or a first entry without "desc" or "price", falls
                            // back to the item's own price, with variantprice "0".
                            mBean.price = price;
                            mBean.variantprice ="0";
                        }

                    }else{
                        mBean.price = price;
                        mBean.variantprice ="0";
                    }


                    mBean.skuu = sku;
                    mBean.restname = r_name;
                    mBean.status = status;
                    mBean.food = foodname;
                    // Quantity and total start at "0".
                    mBean.count = "0";
                    mBean.itemtype = itemtype;
                    mBean.total_price = "0";

                    mBean.variant = variants;
                    mList.add(mBean);
                }
            }

            Log.i("VRV", "In FrgmentTabItem mLoist.size() is :: "
                    + mList.size());

            // The adapter gets the shared cart from AdminBaseActivity together with
            // establshmentId. It is set on the static list view, which belongs to the tab whose
            // view was created last.
            adapter = new AdminsubcategorylistAdapter(getActivity(), mList, AdminBaseActivity.mCart, establshmentId);
            mSubItemList.setAdapter(adapter);


        } catch (Exception e) {
            e.printStackTrace();


        }

        // Both branches hide mNext, so it is hidden on every tab, the last one included.
        if (mPosition == mSize - 1) {
            mNext.setVisibility(View.GONE);
        } else {

            mNext.setVisibility(View.GONE);
        }

    }
}
