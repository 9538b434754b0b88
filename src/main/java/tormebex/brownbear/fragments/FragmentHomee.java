/*
 * Shows one restaurant's menu as action-bar tabs paired with a swipeable pager. onStart reads the
 * cached category JSON from the "CategoryPrefereces" preferences, turns each category into a
 * CategoryBean, hands the list to TabPagerAdapter and builds one text tab per bean. Tab taps move
 * the pager through onTabSelected, and page swipes select the matching tab, so the two stay in
 * step by position. The same pass sets the delivery-time banner and wires the cart button. The
 * cart views sit in static fields so the tab pages can write the cart count into them.
 */
package tormebex.brownbear.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.brownbear.BaseActivity;
import tormebex.brownbear.InCartActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.adapter.TabPagerAdapter;
import tormebex.brownbear.bean.CategoryBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.TitleListener;

/**
 * The framework ActionBar tab API used here needs Honeycomb or later; every tab built in onStart
 * reports back to this class as its TabListener.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentHomee extends Fragment implements ActionBar.TabListener {
	private TitleListener titleListener;
	/**
	 * Categories from the latest onStart, in tab order: index i is both tab i and pager page i. It
	 * is cleared before each parse so that coming back to the fragment does not duplicate entries.
	 */
	private ArrayList<CategoryBean> mList = new ArrayList<CategoryBean>();
	ActionBar bar;
	/**
	 * Static so that FragmentTabItem can write the cart count into it; it holds whatever view the
	 * most recent onStart found.
	 */
	public static TextView mCart;
	public static RelativeLayout mCartLayout;
	ViewPager mViewPager;
	TextView stimetv;
	TabPagerAdapter mDemoCollectionPagerAdapter;
	/**
	 * Restaurant name taken from the category JSON, shown as the title and passed to the pager
	 * adapter and the tab pages.
	 */
	private String mRestaruntName;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, null);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sets the title from the stored RestaurantName, or the literal NONE if none was saved;
		// onStart later overwrites it with the name inside the category JSON.
		SharedPreferences info = getActivity().getSharedPreferences("CategoryPrefereces", 0);
		String data = info.getString("RestaurantName", "NONE");
		BaseActivity.mTitle.setText(data);
	}

	@Override
	public void onStart() {
		super.onStart();
		bar = getActivity().getActionBar();
		// Without an action bar there is nowhere to put the tabs, so the whole setup below is
		// skipped, including the cart and delivery-time handlers.
		if (bar != null) {
			// Any failed lookup or parse drops into the single catch at the end, which only prints
			// the trace, so every step after the failing one is left undone; a missing "category"
			// entry yields the text NONE, which JSONObject cannot parse.
			try {
				mList.clear();
				SharedPreferences info = getActivity().getSharedPreferences("CategoryPrefereces", 0);
				String data = info.getString("category", "NONE");
				JSONObject DATA = new JSONObject(data);
				// status and result are read only so that their absence throws; their values are
				// not used.
				DATA.getString("status");
				DATA.getString("result");
				JSONObject RestaruantObject = DATA.getJSONObject("restaurant_categories_items");
				mRestaruntName = RestaruantObject.getString("name");
				BaseActivity.mTitle.setText(mRestaruntName);
				JSONArray Restarunt_Categories_Array = RestaruantObject.getJSONArray("categories");

				// Each category's items field is kept as unparsed JSON text, the form
				// FragmentTabItem's constructor takes and parses itself.
				for (int i = 0; i < Restarunt_Categories_Array.length(); i++) {
					JSONObject Category = Restarunt_Categories_Array.getJSONObject(i);
					String created_on = Category.getString("created_on");
					String establishment_id = Category.getString("establishment_id");
					String items = Category.getString("items");
					String item_category_id = Category.getString("item_category_id");
					String item_category_name = Category.getString("item_category_name");
					String status = Category.getString("status");

					CategoryBean mBean = new CategoryBean();
					mBean.created_on = created_on;
					mBean.establishment_id = establishment_id;
					mBean.items = items;
					mBean.item_category_id = item_category_id;
					mBean.item_category_name = item_category_name;
					mBean.status = status;
					mList.add(mBean);
				}

				// Tabs from an earlier onStart are removed first, so the tab count matches
				// mList.size() again.
				bar.removeAllTabs();
				
				bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				
				// The stacked tab row gets a white background and the split bar a black one.
				Drawable stackedDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
				bar.setStackedBackgroundDrawable(stackedDrawable);
				
				Drawable SplitDrawable = new ColorDrawable(Color.parseColor("#000000"));
				bar.setSplitBackgroundDrawable(SplitDrawable);

				// A new adapter is built on every start, but it is attached only when the pager
				// has none yet (see the check further down).
				mDemoCollectionPagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), mList, mRestaruntName);
				mViewPager = (ViewPager) getView().findViewById(R.id.pager);
				mCartLayout = (RelativeLayout) getView().findViewById(R.id.cart_layout);
				mCart = (TextView) getView().findViewById(R.id.cart);
				stimetv = (TextView) getView().findViewById(R.id.stimetv);
				stimetv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), Standarddeliverytime.class);
						i.putExtra("FROM", "HOME");
						startActivity(i);
					}
				});

				// Delivery banner: a slot chosen earlier and stored under sttime in SlotPrefereces
				// wins; otherwise the standard lead time in minutes from UserPrefereces is added
				// to the current time.
				SharedPreferences info2 = getActivity().getSharedPreferences("UserPrefereces", 0);
				SharedPreferences preferencesslots = getActivity().getSharedPreferences("SlotPrefereces", 0);

				if (preferencesslots != null) {
					// A slot counts as chosen only when sttime is non-empty and not the default 0;
					// an empty stored string also takes the fallback.
					if (preferencesslots.getString("sttime", "0").length() > 0
							&& !preferencesslots.getString("sttime", "0").equalsIgnoreCase("0")) {
						stimetv.setText("DELIVERY DATE & TIME" + preferencesslots.getString("sttime", "") + " "
								+ preferencesslots.getString("dttime", "") + " " + "(change time)");

					} else {
						// Example: with sttime "45" at 10:30 the banner shows 11:15 AM in an
						// English locale. A non-numeric value throws NumberFormatException and
						// ends the setup through the catch.
						int st = Integer.parseInt(info2.getString("sttime", "0"));
						Calendar now = Calendar.getInstance();
						now.add(Calendar.MINUTE, st);
						SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");

						System.out.println(df.format(now.getTime()));

						stimetv.setText("STANDARD DELIVERY TIME : " + df.format(now.getTime()) + " " + "(Change time)");
					}
				} else {
					int st = Integer.parseInt(info2.getString("sttime", "0"));
					Calendar now = Calendar.getInstance();
					now.add(Calendar.MINUTE, st);
					SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");

					System.out.println(df.format(now.getTime()));

					stimetv.setText("STANDARD DELIVERY TIME : " + df.format(now.getTime()) + " " + "(change time)");
				}
				// Only the first start attaches the adapter and the page listener; later starts
				// keep the existing pager adapter while the tabs are rebuilt.
				if (mViewPager.getAdapter() == null) {
					mViewPager.setAdapter(mDemoCollectionPagerAdapter);
					mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							Log.i("VRV", "position is " + position);
							Log.i("VRV", "mList.size() is " + mList.size());

							// The bounds check keeps the mList lookup inside the list; selecting
							// the matching tab keeps the tab row in step with swipes.
							if (position < mList.size()) {
								new FragmentTabItem(mList.get(position).items, mList.size(),
										position, mRestaruntName);
								getActivity().getActionBar().setSelectedNavigationItem(position);
							}
						}

					});
				}
				// One tab per category, each a centred TextView in the splash screen's Roboto
				// face; tab i maps to page i through onTabSelected.
				for (int i = 0; i < mList.size(); i++) {
					ActionBar.Tab tab = bar.newTab();
					TextView t = new TextView(getActivity());
					t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
					t.setGravity(Gravity.CENTER);
					t.setText(mList.get(i).item_category_name);
					t.setTypeface(SplashScreenActivity.Roboto_Regular);
					tab.setCustomView(t);
					tab.setTabListener(this);
					bar.addTab(tab);
				}
				mCartLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cart is counted afresh from the database on every tap, and the
						// cursor and database are closed before deciding whether to open the cart
						// or show the empty-cart toast.
						OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(getActivity());
						Cursor cursor = ohrisAppDatabase.getItems();
						int count = cursor.getCount();
						cursor.close();
						ohrisAppDatabase.closeDatabase();
						if (count > 0) {
							Intent intent = new Intent(getActivity(), InCartActivity.class);
							intent.putExtra("from", "FragmentTabItem");
							startActivity(intent);
						} else
							Toast.makeText(getActivity(), "Cart is empty...!", Toast.LENGTH_SHORT).show();
					}
				});

			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The hosting activity must implement TitleListener, otherwise this cast throws
		// ClassCastException.
		titleListener = (TitleListener) getActivity();
		titleListener.titleName("Restaurant");
		BaseActivity.mLocation.setClickable(false);

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab position equals page index because both tabs and pages come from mList in the same
		// order.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onPause() {
		super.onPause();

		// Hides any open soft keyboard when leaving; getView() is expected to be non-null here,
		// which holds while the view exists.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
}
