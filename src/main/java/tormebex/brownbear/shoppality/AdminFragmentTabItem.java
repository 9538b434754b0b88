/*
 * One tab page in the admin item browser. It receives a JSON array of items as a string, turns
 * each entry whose status is not "4" into an ItemsBean, and shows them through an
 * AdminsubcategorylistAdapter. Arguments come in through the constructor and are saved and
 * restored with the instance state, so a tab rebuilt by the system gets the same values.
 * onCreateView must run before onActivityCreated, since the latter fills the list view that the
 * former finds. The list view and adapter are static, so each new tab replaces the ones that every
 * other instance and class sees.
 */
package tormebex.brownbear.shoppality;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminBaseActivity;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.ConnectionDetector;

@SuppressLint({ "NewApi", "ValidFragment" })
public class AdminFragmentTabItem extends Fragment {

    // The raw JSON array text; it is not parsed until onActivityCreated.
    private String mItems;
    private int mPosition;
    private int mSize;
	public static ListView mSubItemList;
    private ImageView mNext;
    public static final String ARG_DATA = "data";
    public static final String EstablishmentId = "establish";
    public static final String CategoryId = "category";
    private String establshmentId;
    private String categoryId;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private ConnectionDetector cd;
    private Cursor cursor;
    private OhrisAppDatabase ohrisAppDatabase;
    private View headerView;
    public static final String ARG_OBJECT = "object";
    public static ArrayList<ItemsBean>list = new ArrayList<ItemsBean>();
    public static AdminsubcategorylistAdapter adapter;
    public static int count_user;
    String r_name,c_name;
    // Takes the items JSON, the tab count, this tab's index, and the restaurant and category names
    // that are copied onto every bean built later.
    public AdminFragmentTabItem(String items, int size, int position,String name,String catname) {
        Log.i("VRV", "In FragmentTabItem constructor");
        Log.i("VRV", "In FragmentTabItem constructor items " + items);
        mItems = items;
        mPosition = position;
        mSize = size;
        r_name = name;
        c_name=catname;
    }

    /** Used when the system makes the tab anew, as on a turned screen: onCreateView takes the values back from the saved state. */
    public AdminFragmentTabItem() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView; a renamed key would leave a
        // rebuilt tab with null items and zeros.
        outState.putString("items", mItems);
        outState.putInt("size", mSize);
        outState.putInt("position", mPosition);
        outState.putString("name", r_name);
        outState.putString("category", c_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null bundle means a first creation, where the constructor has already set the fields.
        if (savedInstanceState != null) {
            mItems = savedInstanceState.getString("items");
            mSize = savedInstanceState.getInt("size");
            mPosition = savedInstanceState.getInt("position");
            r_name = savedInstanceState.getString("name");
            c_name = savedInstanceState.getString("category");
        }

        // Passing false keeps the inflater from attaching the view; the fragment manager adds the
        // returned root itself.
        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);

        LayoutInflater li = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its layout params have to be set explicitly; they fill both
        // dimensions.
        headerView = li.inflate(R.layout.home_list_header, null, false);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        headerView.setLayoutParams(lp);

        // Overwrites the static reference, so it points at the most recently created tab's list.
        mSubItemList = (ListView) rootView.findViewById(R.id.list);
        mNext = (ImageView) rootView.findViewById(R.id.next);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i("VRV", "*********In FrgmentTabItem onActivityCreated**********");

        try
        {
        	ArrayList<ItemsBean> mList=new ArrayList<>();

            // A null or non-array mItems throws here and is caught below, leaving the list without
            // an adapter.
            JSONArray Array = new JSONArray(mItems);
            for (int i = 0; i < Array.length(); i++)
            {
                JSONObject object = Array.getJSONObject(i);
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
                String itemtype = object.optString("item_type");
                String gst = object.optString("gst_tax_id");
                // optJSONArray gives null when images is missing or not an array; that case is
                // stored as "[]".
                JSONArray images = object.optJSONArray("images");
                String foodname = object.optString("image_text");
              // items with status "4" are not listed
              if(!status.equalsIgnoreCase("4")) {
                  ItemsBean mBean = new ItemsBean();
                  mBean.created_on = created_on;
                  mBean.description = description;
                  mBean.establishment_id = establishment_id;
                  mBean.items_id = items_id;
                  mBean.item_category_id = item_category_id;
                  mBean.category=c_name;
                  mBean.item_name = item_name;
                  mBean.photo = photo;
                  mBean.gstvalue = gst;
                  mBean.images = images != null ? images.toString() : "[]";
                  // Only the first variant sets the price: [{"desc":"Half","price":"120"}] gives
                  // price 120 and variantprice "Half Rs. 120".
                  if (variants != null && variants.length() > 0 && !variants.equalsIgnoreCase("[]")) {
                      try {
                          JSONArray userslistfinal = new JSONArray(variants);
                          mBean.price = userslistfinal.getJSONObject(0).getString("price");
                          mBean.variantprice = userslistfinal.getJSONObject(0).getString("desc") + " Rs. " + userslistfinal.getJSONObject(0).getString("price");
                      } catch (JSONException e) {
                          // A variants string that is not an array, is an empty array, or whose
                          // first entry lacks desc or price falls back to the item's own price
                          // with variantprice "0".
                          e.printStackTrace();
                          mBean.price = price;
                          mBean.variantprice = "0";
                      }
                  } else {
                      mBean.price=price;
                      mBean.variantprice = "0";

                  }
                  mBean.skuu = sku;
                  mBean.restname=r_name;
                  mBean.status = status;
                  mBean.food = foodname;
                  mBean.count = "0";
                  mBean.itemtype = itemtype;
                  mBean.total_price = "0";
                  mBean.variant = variants;
                  mList.add(mBean);
              }
            }
        	Log.i("VRV","In FrgmentTabItem mLoist.size() is :: "+mList.size());
        	// Built from the local list and the shared cart in AdminBaseActivity.mCart. Assigning
        	// the static field makes this tab's adapter the one other classes reach.
        	adapter = new AdminsubcategorylistAdapter(getActivity(), mList,AdminBaseActivity.mCart,establshmentId);
        	mSubItemList.setAdapter(adapter);
        }
        catch (Exception e)
        {
			e.printStackTrace();
		}

        if(mPosition == mSize-1)
        {
            mNext.setVisibility(View.GONE);
        }
        else
        {
            mNext.setVisibility(View.GONE);
        }
    }
}
