/*
 * Builds a tabbed menu for one restaurant from JSON cached in "CategoryPrefereces" under
 * "category". Each category becomes a CategoryBean in mList, and the same list feeds both the
 * pager adapter and the action bar tabs, so tab i, page i and category i line up. A page-change
 * listener selects the matching tab, and onTabSelected moves the pager to the matching page,
 * keeping the two in step.
 */
package tormebex.brownbear;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.brownbear.adapter.TabPagerAdapter;
import tormebex.brownbear.bean.CategoryBean;
import tormebex.brownbear.fragments.FragmentTabItem;
import tormebex.brownbear.util.TitleListener;

public class RestarunatActivity extends FragmentActivity implements
		ActionBar.TabListener {

	TabPagerAdapter mDemoCollectionPagerAdapter;
	ViewPager mViewPager;
	private TitleListener titleListener;
	private ArrayList<CategoryBean> mList = new ArrayList<CategoryBean>();
	private String mRestaruntName;
	ActionBar bar;

	/**
	 * Sends the one-argument callback into the two-argument overload with null. That overload
	 * calls the one-argument super.onCreate, so the framework setup runs once and all screen setup
	 * sits in one method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		super.onCreate(savedInstanceState);
		// The action bar feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_restaurant);

		bar = getActionBar();
		// Without an action bar the screen keeps its layout but gets no tabs and no pager adapter.
		if (bar == null) {
			return;
		}
		
		try {

			// Clearing first means a second run does not duplicate the categories.
			mList.clear();
			SharedPreferences sharedPreferences = getSharedPreferences(
					"CategoryPrefereces", 0);

			// The "NONE" default is not valid JSON, so with nothing cached the constructor throws,
			// the catch below prints it, and no tabs are built. A missing key at any step ends
			// parsing the same way.
			String data = sharedPreferences.getString("category", "NONE");
			JSONObject DATA = new JSONObject(data);
			String status = DATA.getString("status");
			String result = DATA.getString("result");

			JSONObject RestaruantObject = DATA
					.getJSONObject("restaurant_categories_items");
			mRestaruntName = RestaruantObject.getString("name");
			JSONArray Restarunt_Categories_Array = RestaruantObject
					.getJSONArray("categories");

			for (int i = 0; i < Restarunt_Categories_Array.length(); i++) {

				JSONObject Category = Restarunt_Categories_Array
						.getJSONObject(i);

				String created_on = Category.getString("created_on");
				String establishment_id = Category.getString("establishment_id");

				String items = Category.getString("items");
				String item_category_id = Category.getString("item_category_id");
				String item_category_name = Category
						.getString("item_category_name");
				String status1 = Category.getString("status");

				CategoryBean mBean = new CategoryBean();
				mBean.created_on = created_on;
				mBean.establishment_id = establishment_id;
				mBean.items = items;
				mBean.item_category_id = item_category_id;
				mBean.item_category_name = item_category_name;
				mBean.status = status1;

				mList.add(mBean);
			}

			// Existing tabs are removed so only the freshly parsed categories are shown.
			bar.removeAllTabs();

			// Specify that tabs should be displayed in the action bar.
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			bar.setStackedBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#FFFFFF")));
			bar.setSplitBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#000000")));

			// The adapter gets the same mList and the restaurant name, so page positions are
			// category positions.
			mDemoCollectionPagerAdapter = new TabPagerAdapter(
					getSupportFragmentManager(), mList, mRestaruntName);

			mViewPager = (ViewPager) findViewById(R.id.pager);

			// The adapter and the listener are attached only when the pager has no adapter yet.
			if (mViewPager.getAdapter() == null) {

				mViewPager.setAdapter(mDemoCollectionPagerAdapter);

				mViewPager
						.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

							@Override
							public void onPageSelected(int position) {
								Log.i("VRV", "position is " + position);
								Log.i("VRV",
										"mList.size() is " + mList.size());

								// Positions outside the category list are ignored.
								if (position < mList.size()) {
									new FragmentTabItem(mList.get(position).items,mList.size(),position,mRestaruntName);
									
									// Selecting the tab calls onTabSelected, which sets the pager
									// to the page it is already showing.
									getActionBar().setSelectedNavigationItem(
											position);
								}
							}
						});

			}

			// Adds one tab per category, each with a centered TextView showing the category name.
			// Adding the first tab selects it and calls onTabSelected, which uses mViewPager, so
			// the pager must be assigned before this loop.
			for (int i = 0; i < mList.size(); i++) {

				Tab tab = bar.newTab();

				TextView t = new TextView(this);

				t.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				t.setGravity(Gravity.CENTER);
				t.setText(mList.get(i).item_category_name);
				t.setTypeface(SplashScreenActivity.Roboto_Regular);

				tab.setCustomView(t);

				tab.setTabListener(this);
				bar.addTab(tab);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the tab's index as the page index; this only works because tabs are added in mList
	 * order.
	 */
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// When the tab is selected, switch to the
		// corresponding page in the ViewPager.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {

	}

}
