/*
 * Shows the items of one menu category as a list page inside the home pager. The constructor
 * receives the category's items as JSON text plus the page position, the page count and the
 * restaurant name, and onSaveInstanceState and onCreateView carry these across re-creation.
 * onActivityCreated first reads the local cart: if it has rows, it shows the count in
 * FragmentHomee's cart view and records the first row's establishment under RestaruantId in
 * CartPreference. It then parses the items, drops those with status 4, and gives the rest to a
 * SubCategoryListAdapter, or shows a no-items text when none remain. The static adapter and list
 * view are overwritten by each page built.
 */
package tormebex.brownbear.fragments;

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

import tormebex.brownbear.R;
import tormebex.brownbear.adapter.SubCategoryListAdapter;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.ConnectionDetector;

public class FragmentTabItem extends Fragment {
	public static final String EstablishmentId = "establish";
	public static final String ARG_OBJECT = "object";
	public static final String ARG_DATA = "data";
	public static final String CategoryId = "category";
	String r_name;

	private String mItems;
	private Cursor cursor;
	private View headerView;
	private OhrisAppDatabase ohrisAppDatabase;
	private TextView noDatafoundTv;

	public static int count_user;

	public static SubCategoryListAdapter adapter;

	public static ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();

	private String establshmentId;
	private String categoryId;
	private int mPosition;
	private int mSize;
	public static ListView mSubItemList;
	private ImageView mNext;
	private SharedPreferences preferences;
	@SuppressWarnings("unused")
	private SharedPreferences.Editor editor;

	@SuppressWarnings("unused")
	private ConnectionDetector cd;

	/**
	 * As FragmentHomee calls it, items is the category's raw JSON array text, size is the number
	 * of categories and position is this page's index among them.
	 */
	public FragmentTabItem(String items, int size, int position, String name) {
		Log.i("VRV", "In FragmentTabItem constructor");
		Log.i("VRV", "In FragmentTabItem constructor items " + items);

		this.mItems = items;
		this.mPosition = position;
		this.mSize = size;
		this.r_name = name;
	}

	/** Used when the system makes the tab anew, as on a turned screen: onCreateView takes the values back from the saved state. */
	public FragmentTabItem() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys match those read back in onCreateView; without them a re-created page would
		// have no items JSON to parse and no position to test for the last page.
		outState.putString("items", mItems);
		outState.putInt("size", mSize);
		outState.putInt("position", mPosition);
		outState.putString("name", r_name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved values replace the constructor values only when the system is restoring the page.
		if (savedInstanceState != null) {
			mItems = savedInstanceState.getString("items");
			mSize = savedInstanceState.getInt("size");
			mPosition = savedInstanceState.getInt("position");
			r_name = savedInstanceState.getString("name");
		}
		View rootView = inflater.inflate(R.layout.fragment_tab, container, false);

		LayoutInflater headerInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		headerView = headerInflater.inflate(R.layout.home_list_header, null, false);

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		headerView.setLayoutParams(layoutParams);

		mSubItemList = (ListView) rootView.findViewById(R.id.list);
		noDatafoundTv = (TextView) rootView.findViewById(R.id.nodtae);
		mNext = (ImageView) rootView.findViewById(R.id.next);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("VRV", "*********In FrgmentTabItem onActivityCreated**********");

		// The cart count shown comes from the rows returned by getItems, re-read each time a page
		// is built.
		ohrisAppDatabase = new OhrisAppDatabase(getActivity());
		cursor = ohrisAppDatabase.getItems();

		if ((cursor.getCount()) > 0) {
			// FragmentHomee.mCart must already be set; FragmentHomee's onStart assigns it before
			// it attaches the pager adapter that builds these pages.
			FragmentHomee.mCart.setText(String.valueOf(cursor.getCount()));

			preferences = getActivity().getSharedPreferences("FilterPrefereces", 0);
			Log.e("KIH", "sending count" + (cursor.getCount()));

			SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("CartPreference", 0);

			SharedPreferences.Editor editor = mSharedPreferences.edit();
			// Column 0 of the first cart row is read as the establishment id, stored under
			// RestaruantId and later passed to the adapter; with an empty cart establshmentId
			// stays null.
			cursor.moveToFirst();
			establshmentId = cursor.getString(0);
			Log.i("VRV", "Previous Restaruant Id is :: " + establshmentId);
			editor.putString("RestaruantId", establshmentId);
			editor.commit();
		}

		else {
			FragmentHomee.mCart.setText("");
		}
		try {
			ArrayList<ItemsBean> mLoist = new ArrayList<ItemsBean>();
			// mItems must be a JSON array of item objects; each field read with getString is
			// required, and one missing key ends the parse through the outer catch, so no items
			// are shown for this page.
			JSONArray Array = new JSONArray(mItems);
			for (int i = 0; i < Array.length(); i++) {
				JSONObject object = Array.getJSONObject(i);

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
				String type = object.getString("item_type");
				String variants = object.optString("variant");
				// gsttax defaults to the text "0" and is replaced only by a present value other
				// than the text "null"; the same value fills both gsttax and gstvalue.
				String gsttax="0" ;
				if(object.has("gsttax")){
					Log.d("GSTTTTTTTAX",object.optString("gsttax"));
					if (object.optString("gsttax") != null && !object.optString("gsttax").equalsIgnoreCase(null)&& !object.optString("gsttax").equalsIgnoreCase("null") )
						gsttax=object.optString("gsttax");
				}
				JSONArray images = object.optJSONArray("images");
				ItemsBean mBean;
				// Items whose status is 4 are left out of the list.
				if (!status.equalsIgnoreCase("4")) {

					 mBean = new ItemsBean();
					mBean.created_on = created_on;
					mBean.description = description;
					mBean.establishment_id = establishment_id;
					mBean.items_id = items_id;
					mBean.item_category_id = item_category_id;
					mBean.item_name = item_name;
					mBean.photo = photo;
					mBean.gsttax=gsttax;
					mBean.gstvalue=gsttax;
					mBean.images = images.toString();
					// A non-empty variant array takes the price shown from its first entry, e.g.
					// [{"desc":"Half","price":"120"}] gives price 120 and variantprice "Half Rs.
					// 120"; otherwise the item's own price is used and both variant fields hold
					// "0". A variant string that is not a valid array keeps variant but leaves
					// price unset.
					if (variants != null && !variants.equalsIgnoreCase(null) && !variants.equalsIgnoreCase("null")
							&& variants.length() > 0 && !variants.equalsIgnoreCase("[]")) {
						mBean.variant = variants;
						try {
							JSONArray userslistfinal = new JSONArray(variants);
							mBean.price = userslistfinal.getJSONObject(0).getString("price");
							mBean.variantprice = userslistfinal.getJSONObject(0).getString("desc") + " Rs. "
									+ userslistfinal.getJSONObject(0).getString("price");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						mBean.price = price;
						mBean.variantprice = "0";
						mBean.variant = "0";
					}
					mBean.skuu = sku;
					mBean.restname = r_name;
					mBean.status = status;
					mBean.itemtype = type;
					// Each item starts with a cart count and total price of "0".
					mBean.count = "0";
					mBean.total_price = "0";
					mLoist.add(mBean);

				}

			}

			Log.i("VRV", "In FrgmentTabItem mLoist.size() is :: " + mLoist.size());

			// When the array is empty or every item was filtered out, the no-items text replaces
			// the list.
			if (mLoist.size() == 0) {
				noDatafoundTv.setVisibility(View.VISIBLE);
				mSubItemList.setVisibility(View.GONE);
				noDatafoundTv.setText("No items found");
			} else {
				noDatafoundTv.setVisibility(View.GONE);
				mSubItemList.setVisibility(View.VISIBLE);

				// The adapter gets the cart count view and the cart's establishment id, which is
				// null when the cart is empty.
				adapter = new SubCategoryListAdapter(getActivity(), mLoist, FragmentHomee.mCart, establshmentId);
				mSubItemList.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The next arrow is hidden only on the last category page, e.g. position 4 when there are
		// 5 categories.
		if (mPosition == mSize - 1) {
			mNext.setVisibility(View.GONE);
		}
	}
}
