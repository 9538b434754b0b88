/*
 * Shows one tab's menu items, parsed from a JSON array text handed to the constructor, in a list.
 * The text and tab values are saved in onSaveInstanceState and read back in onCreateView, which
 * also finds the views. onActivityCreated then reads the cart rows from the local database to set
 * the shared cart badge and store the cart's establishment id. It then builds an ItemsBean for
 * each item whose status is not "4" and gives them to SubCategoryListAdapter, or shows "No items
 * found". The static fields are shared by every tab, so the most recent tab overwrites them.
 */
package tormebex.kikaboni.fragments;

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
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.adapter.SubCategoryListAdapter;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.ConnectionDetector;

public class FragmentTabItem extends Fragment {
    public static final String ARG_OBJECT = "object";
    public static final String CategoryId = "category";
    public static final String EstablishmentId = "establish";
    public static final String ARG_DATA = "data";
    private View headerView;
    /**
     * Replaced only when a tab lists at least one item, so a tab with none leaves the previous
     * tab's adapter here.
     */
    public static SubCategoryListAdapter adapter;
    public static int count_user;
    private ImageView mNext;
    /**
     * establshmentId is set only from the first cart row and stays null when the cart is empty; it
     * is passed to the adapter either way.
     */
    private String categoryId, establshmentId, mItems;
    private ConnectionDetector cd;
    private int mPosition, mSize;
    private TextView noDatafoundTv;
    private SharedPreferences.Editor editor;
    private Cursor cursor;
    private OhrisAppDatabase ohrisAppDatabase;
    private SharedPreferences preferences;
    public static ArrayList<ItemsBean> list = new ArrayList<>();
    /**
     * Static, so each tab's onCreateView overwrites it with its own list view.
     */
    public static ListView mSubItemList;
    String r_name;

    /**
     * The item text is only stored here; it is parsed in onActivityCreated.
     */
    public FragmentTabItem(String items, int size, int position, String name) {
        Log.i("VRV", "In FragmentTabItem constructor");
        Log.i("VRV", "In FragmentTabItem constructor items " + items);
        mItems = items;
        mPosition = position;
        mSize = size;
        r_name = name;
    }

    /** Used when the system makes the tab anew, as on a turned screen: onCreateView takes the values back from the saved state. */
    public FragmentTabItem() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("items", mItems);
        outState.putInt("size", mSize);
        outState.putInt("position", mPosition);
        outState.putString("name", r_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored before onActivityCreated parses mItems; otherwise a tab rebuilt through the
        // empty constructor would have no item text.
        if (savedInstanceState != null) {
            mItems = savedInstanceState.getString("items");
            mSize = savedInstanceState.getInt("size");
            mPosition = savedInstanceState.getInt("position");
            r_name = savedInstanceState.getString("name");
        }

        // The last two arguments ensure LayoutParams are inflated

        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);

        LayoutInflater inflate = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflate.inflate(R.layout.home_list_header, null, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        headerView.setLayoutParams(layoutParams);

        // These views must exist before onActivityCreated, which shows or hides them.
        mSubItemList = (ListView) rootView.findViewById(R.id.list);
        noDatafoundTv = (TextView) rootView.findViewById(R.id.nodtae);
        mNext = (ImageView) rootView.findViewById(R.id.next);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i("VRV", "*********In FrgmentTabItem onActivityCreated**********");

        ohrisAppDatabase = new OhrisAppDatabase(getActivity());
        // Each cart row counts once toward the badge; for example, 3 rows set the shared cart text
        // to "3", and no rows clear it.
        cursor = ohrisAppDatabase.getItems();

        if (cursor.getCount() > 0) {
            FragmentHomee.mCart.setText(String.valueOf(cursor.getCount()));
            preferences = getActivity().getSharedPreferences(
                    "FilterPrefereces", Context.MODE_PRIVATE);
            Log.e("KIH", "sending count" + cursor.getCount());
            SharedPreferences pref;
            SharedPreferences.Editor edit;
            pref = getActivity().getSharedPreferences("CartPreference",
                    Context.MODE_PRIVATE);
            edit = pref.edit();

            // Remember the restaurant of the items already in the cart
            cursor.moveToFirst();
            // Column 0 of the first cart row is taken as the establishment id and written to
            // "CartPreference" with commit, which writes at once.
            establshmentId = cursor.getString(0);
            Log.i("VRV", "Previous Restaruant Id is :: " + establshmentId);

            edit.putString("RestaruantId", establshmentId);
            edit.commit();
        } else {
            FragmentHomee.mCart.setText("");
        }


        // One failure, such as a missing required key, ends the whole parse; the catch below
        // swallows it, so neither the list nor the no-data text is updated.
        try {
            ArrayList<ItemsBean> mLoist = new ArrayList<>();


            JSONArray Array = new JSONArray(mItems);


            for (int i = 0; i < Array.length(); i++) {
                ItemsBean itemsBean;
                JSONObject object = Array.getJSONObject(i);

                // getString throws for an absent key, so these keys are required on every item,
                // while variant, gsttax and images are optional.
                String created_on = object.getString("created_on");
                String description = object.getString("description");
                String establishment_id = object.getString("establishment_id");
                String items_id = object.getString("items_id");
                String item_category_id = object.getString("item_category_id");
                String item_name = object.getString("item_name");
                String photo = object.getString("photo");
                String sku = object.getString("sku");
                String price = object.getString("price");

                String status = object.getString("status");
                String type=object.getString("item_type");


                // optString gives an empty string when the key is absent, which the check below
                // treats as no variants.
                String variants = object.optString("variant");
                String gsttax;
                String tax = "0";
                if (object.has("gsttax")) {
                    Log.d("GSTTTTTTTAX", object.optString("gsttax"));

                    // A JSON null reads back as the text "null", so {"gsttax": null} gives "0",
                    // while {"gsttax": "5"} gives "5".
                    if (object.optString("gsttax") != null && !object.optString("gsttax").equalsIgnoreCase(null) && !object.optString("gsttax").equalsIgnoreCase("null")) {
                        gsttax = object.optString("gsttax");
                    } else {
                        gsttax = tax;
                    }

                } else {
                    gsttax = tax;
                }

                // images is kept as JSON text and becomes "[]" when absent or not an array.
                JSONArray images = object.optJSONArray("images");

                // Items with status "4" are not listed
                if (!status.equalsIgnoreCase("4")) {

                    itemsBean = new ItemsBean();

                    itemsBean.created_on = created_on;
                    itemsBean.description = description;
                    itemsBean.establishment_id = establishment_id;
                    itemsBean.items_id = items_id;
                    itemsBean.item_category_id = item_category_id;
                    itemsBean.item_name = item_name;
                    itemsBean.photo = photo;
                    itemsBean.gsttax = gsttax;
                    itemsBean.gstvalue = gsttax;
                    itemsBean.images = images != null ? images.toString() : "[]";

                    // A variant value of "0" marks an item with no variants; price then comes
                    // straight from the item.
                    if (variants == null || variants.equalsIgnoreCase(null) || variants.equalsIgnoreCase("null") || variants.length() <= 0 || variants.equalsIgnoreCase("[]")) {
                        itemsBean.price = price;

                        itemsBean.variantprice = "0";
                        itemsBean.variant = "0";
                    } else {
                        itemsBean.variant = variants;
                        try {
                            // The first variant gives the displayed price
                            JSONArray variantList = new JSONArray(variants);

                            // For example, a first variant with desc "Small" and price "120" gives
                            // price "120" and variantprice "Small Rs. 120". If the variant text is
                            // not valid JSON, the base price is used with variantprice "0".
                            itemsBean.price = variantList.getJSONObject(0).getString("price");
                            itemsBean.variantprice = variantList.getJSONObject(0).getString("desc") + " Rs. " + variantList.getJSONObject(0).getString("price");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            itemsBean.price = price;
                            itemsBean.variantprice = "0";
                        }

                    }
                    // Each listed item starts with count "0" and total price "0".
                    itemsBean.skuu = sku;
                    itemsBean.restname = r_name;
                    itemsBean.status = status;
                    itemsBean.itemtype=type;
                    itemsBean.count = 0 + "";
                    itemsBean.total_price = 0 + "";

                    mLoist.add(itemsBean);


                }
            }

            Log.i("VRV", "In FrgmentTabItem mLoist.size() is :: " + mLoist.size());


            // Empty happens for an empty array or when every item has status "4"; no adapter is
            // made then.
            if (mLoist.size() == 0) {
                noDatafoundTv.setVisibility(View.VISIBLE);
                mSubItemList.setVisibility(View.GONE);
                noDatafoundTv.setText("No items found");
            } else {
                noDatafoundTv.setVisibility(View.GONE);
                mSubItemList.setVisibility(View.VISIBLE);
                // The adapter gets the shared cart text view and the cart's establishment id,
                // which may be null.
                adapter = new SubCategoryListAdapter(getActivity(), mLoist, FragmentHomee.mCart, establshmentId);
                mSubItemList.setAdapter(adapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Hides the next arrow on the last tab, for example position 2 of size 3; this runs even
        // when parsing failed.
        if (mPosition == mSize - 1) {
            mNext.setVisibility(View.GONE);
        }
    }
}
