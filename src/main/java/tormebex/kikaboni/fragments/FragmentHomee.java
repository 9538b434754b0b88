/*
 * Loads the restaurant's saved category JSON from the "CategoryPrefereces" preferences each time
 * the fragment starts, turns it into a list of CategoryBean, and shows one action-bar tab and one
 * ViewPager page per category through TabPagerAdapter. Tabs and pages stay in step both ways:
 * picking a tab moves the pager in onTabSelected, and swiping a page selects the matching tab in
 * onPageSelected. The same start pass fills a delivery-time label from the "SlotPrefereces" and
 * "UserPrefereces" preferences and makes the cart area open InCartActivity only when the local
 * database has items. onStart depends on the view from onCreateView, because it finds every widget
 * through getView().
 */
package tormebex.kikaboni.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import tormebex.kikaboni.BaseActivity;
import tormebex.kikaboni.InCartActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.adapter.TabPagerAdapter;
import tormebex.kikaboni.bean.CategoryBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.TitleListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentHomee extends Fragment implements ActionBar.TabListener
{
    /**
     * Categories in JSON array order, so index i is both the tab position and the page position;
     * each onStart clears and refills it, so repeated starts do not stack duplicates.
     */
    private ArrayList<CategoryBean> mList = new ArrayList<>();
    ViewPager
            mViewPager;
    /**
     * Static fields, so they always point at the widgets of the instance that ran onStart most
     * recently.
     */
    public static RelativeLayout
            mCartLayout;
    public static TextView
            mCart;
    TextView stimetv;
    ActionBar
            bar;
    TabPagerAdapter
            mDemoCollectionPagerAdapter;
    /**
     * Taken from the "name" field of the category JSON and passed to the pager adapter and to each
     * FragmentTabItem.
     */
    private String
            mRestaruntName;
    private TitleListener
            titleListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent, the layout_ attributes on the root of fragment_home are not applied
        // against the container.
        View v = inflater.inflate(R.layout.fragment_home, null);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Shows the stored restaurant name, or "NONE" if none is stored; onStart replaces it with
        // the name from the category JSON when that parses.
        BaseActivity.mTitle.setText(getActivity().getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE).getString("RestaurantName", "NONE"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The platform action bar can be null; the whole try block is then skipped, so no tabs,
        // adapter or click listeners are set up.
        bar = getActivity().getActionBar();
        if(bar != null)
        try {
            mList.clear();
            String
                    data = getActivity().getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE).getString("category", "NONE");
            // The "NONE" default is not valid JSON, so with no saved categories this constructor
            // throws and only the catch below runs.
            JSONObject
                    DATA = new JSONObject(data);
            String
                    status = DATA.getString("status");
            String
                    result = DATA.getString("result");
            // Expected shape: status, result and restaurant_categories_items with a name and a
            // categories array; getString and getJSONObject throw on any missing key, which ends
            // the whole setup.
            JSONObject
                    RestaruantObject = DATA.getJSONObject("restaurant_categories_items");
            mRestaruntName = RestaruantObject.getString("name");
            BaseActivity.mTitle.setText(mRestaruntName);
            JSONArray
                    Restarunt_Categories_Array = RestaruantObject.getJSONArray("categories");
            for (int i = 0; i < Restarunt_Categories_Array.length(); i++) {
                JSONObject
                        Category = Restarunt_Categories_Array.getJSONObject(i);
                String
                        created_on = Category.getString("created_on");
                String
                        establishment_id = Category.getString("establishment_id");
                // If "items" is a nested array or object, getString turns it into its JSON text,
                // which is what the bean keeps.
                String
                        items = Category.getString("items");
                String
                        item_category_id = Category.getString("item_category_id");
                String
                        item_category_name = Category.getString("item_category_name");
                String
                        status1 = Category.getString("status");
                CategoryBean
                        mBean = new CategoryBean();
                mBean.created_on = created_on;
                mBean.establishment_id = establishment_id;
                mBean.items = items;
                mBean.item_category_id = item_category_id;
                mBean.item_category_name = item_category_name;
                mBean.status = status1;
                mList.add(mBean);
            }
            // Clearing old tabs first stops a second onStart, for example after returning from
            // another activity, from doubling the tab row.
            bar.removeAllTabs();
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            bar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
            bar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
            // A new adapter is built on every start, but it is only installed below when the pager
            // has none yet.
            mDemoCollectionPagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), mList, mRestaruntName);
            mViewPager = (ViewPager) getView().findViewById(R.id.pager);
            mCartLayout = (RelativeLayout) getView().findViewById(R.id.cart_layout);
            mCart = (TextView) getView().findViewById(R.id.cart);
            stimetv = (TextView) getView().findViewById(R.id.stimetv);
            stimetv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    Intent
                            i = new Intent(getActivity(), Standarddeliverytime.class);
                    // The "FROM" extra tells the delivery-time screen that it was opened from this
                    // home screen.
                    i.putExtra("FROM", "HOME");
                    startActivity(i);
                }
            });
            SharedPreferences
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            SharedPreferences
                    preferencesslots = getActivity().getSharedPreferences("SlotPrefereces", Context.MODE_PRIVATE);
            if (preferencesslots != null) {
                // A saved slot is shown only when days is "change" and sttime is neither empty nor
                // "0"; otherwise the user's standard time is worked out from the current clock.
                if (preferencesslots.getString("sttime", "0").length() > 0 && !preferencesslots.getString("sttime", "0").equalsIgnoreCase("0") && preferencesslots.getString("days", "0").equalsIgnoreCase("change")) {
                    stimetv.setText("DELIVERY DATE & TIME" + preferencesslots.getString("sttime", "") + " " + preferencesslots.getString("dttime", "") + " (change time)");
                } else if (preferencesslots.getString("days", "0").equalsIgnoreCase("days")) {
                    int
                            stantime = Integer.parseInt(preferences.getString("sttime", "0").trim());
                    Calendar
                            now = Calendar.getInstance();
                    now.add(Calendar.DATE, stantime);
                    SimpleDateFormat
                            df = new SimpleDateFormat("dd-MM-yyyy");
                    System.out.println(df.format(now.getTime()));
                    stimetv.setText("STANDARD DELIVERY TIME : " + df.format(now.getTime()) + " (Change time)");
                } else if (Integer.parseInt(preferences.getString("sttime", "0").trim()) > 10) {
                    int
                            stantime = Integer.parseInt(preferences.getString("sttime", "0").trim());
                    Calendar
                            now = Calendar.getInstance();
                    now.add(Calendar.MINUTE, stantime);
                    SimpleDateFormat
                            df = new SimpleDateFormat("hh:mm aa");
                    System.out.println(df.format(now.getTime()));
                    stimetv.setText("STANDARD DELIVERY TIME : " + df.format(now.getTime()) + " (Change time)");
                } else {
                    int stantime = Integer.parseInt(preferences.getString("sttime", "0").trim());
                    Calendar now = Calendar.getInstance();
                    now.add(Calendar.DATE, stantime);
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    System.out.println(df.format(now.getTime()));
                    stimetv.setText("STANDARD DELIVERY TIME : " + df.format(now.getTime()) + " (Change time)");
                }
            } else {
                // Same minute-based label as above, but the preference value is not trimmed first.
                int stantime = Integer.parseInt(preferences.getString("sttime", "0"));
                Calendar now = Calendar.getInstance();
                now.add(Calendar.MINUTE, stantime);
                SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");
                System.out.println(df.format(now.getTime()));
                stimetv.setText("STANDARD DELIVERY TIME : " + df.format(now.getTime()) + " (change time)");
            }
            // Only the first start installs the adapter and page listener, so later starts keep
            // the pager's existing adapter.
            if (mViewPager.getAdapter() == null) {
                mViewPager.setAdapter(mDemoCollectionPagerAdapter);
                mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.i("VRV", "position is " + position);
                        Log.i("VRV", "mList.size() is " + mList.size());
                        // Positions at or past mList.size() have no matching tab and are ignored.
                        // Selecting the tab calls onTabSelected, which sets the pager to the page
                        // it already shows.
                        if (position < mList.size()) {
                            FragmentTabItem
                                    mTabItem = new FragmentTabItem(mList.get(position).items, mList.size(), position, mRestaruntName);
                            getActivity().getActionBar().setSelectedNavigationItem(position);
                        }
                    }
                });
            }
            // One action bar tab per category, using a custom text view as its label
            for (int i = 0; i < mList.size(); i++) {
                ActionBar.Tab
                        tab = bar.newTab();
                TextView
                        t = new TextView(getActivity());
                t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                t.setGravity(Gravity.CENTER);
                t.setText(mList.get(i).item_category_name);
                t.setTypeface(SplashScreenActivity.Roboto_Regular);
                tab.setCustomView(t);
                // Tabs are added in mList order, so tab.getPosition() in onTabSelected is the
                // matching page index.
                tab.setTabListener(this);
                bar.addTab(tab);
            }

            mCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click opens its own database handle and closes both the cursor and the
                    // database before acting on the item count.
                    OhrisAppDatabase
                            ohrisAppDatabase = new OhrisAppDatabase(getActivity());
                    Cursor
                            cursor = ohrisAppDatabase.getItems();
                    int count = cursor.getCount();
                    cursor.close();
                    ohrisAppDatabase.closeDatabase();
                    // Zero rows from getItems means an empty cart, so a toast is shown instead of
                    // opening the cart screen.
                    if (count > 0) {
                        Intent
                                intent = new Intent(getActivity(), InCartActivity.class);
                        intent.putExtra("from", "FragmentTabItem");
                        startActivity(intent);
                    } else
                        Toast.makeText(getActivity(), "Cart is empty...!", Toast.LENGTH_SHORT).show();
                }
            });


        } catch(Exception e){
            // Any failure is only logged; steps done before it stay in place, and later ones such
            // as tabs or the cart listener are not set up.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must implement TitleListener, or the cast throws ClassCastException.
        titleListener = (TitleListener) getActivity();
        titleListener.titleName("Restaurant");
        // The location control cannot be clicked while this screen is in the foreground.
        BaseActivity.mLocation.setClickable(false);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // Tab positions match page indexes because tabs are added in the same order as mList.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onPause()
    {
        super.onPause();
        InputMethodManager
                imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard when leaving the screen, using the window token of this
        // fragment's view.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
