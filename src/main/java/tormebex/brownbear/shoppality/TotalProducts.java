/*
 * Loads the establishment's product categories and shows each one as an action-bar tab backed by a
 * ViewPager page. onStart posts the establishment id and stored auth key through
 * GlobalWebServiceCall. On status "1" the handler sets the shared admin title to the returned
 * name, then either shows "No Products" or rebuilds mList as CategoryBean entries, hands them to
 * an AdminTabpager and adds one tab per entry. Tabs and pager keep each other in step: choosing a
 * tab moves the pager, and swiping the pager selects the matching tab. Status "3" sends the user
 * to LoginActivity.
 */
package tormebex.brownbear.shoppality;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.admin.AdminBaseActivity;
import tormebex.brownbear.bean.CategoryBean;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.TitleListener;

public class TotalProducts extends Fragment implements ActionBar.TabListener {
    private TitleListener titleListener;
    /**
     * Holds "tastehouse" until a successful response replaces it with the name from
     * categories_items.
     */
    private String mRestaruntName = "tastehouse";
    /**
     * Shared by the response handler, the page listener and the tab loop. It is cleared and
     * refilled on each successful load, so categories are not listed twice.
     */
    ArrayList<CategoryBean> mList = new ArrayList<CategoryBean>();
    ActionBar.Tab tab;
    ActionBar bar;
    AdminTabpager mDemoCollectionPagerAdapter;
    ViewPager mViewPager;
    LinearLayout lt;
    TextView status;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // fragment_homeadmin supplies the lt container, the status text and the pager that the
        // response handler later looks up through getView.
        View v = inflater.inflate(R.layout.fragment_homeadmin, null);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        bar = getActivity().getActionBar();
        // With no action bar there are no tabs to build, so nothing is requested at all.
        if (bar != null) {

            try {
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.merchant-portal.example/api/Services/merchant_products", urlParameters, new GlobalWebServiceListener() {
                    public void getResponse(String response) {
                        Log.i("VRV", " Login Response is  :: " + response);
                        // The rest of the handler dereferences getActivity, so a response that
                        // arrives after the fragment has lost its activity is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            if (job.getString("status").equalsIgnoreCase("1")) {
                                mList.clear();
                                JSONObject RestaruantObject = job.getJSONObject("categories_items");
                                // The static AdminBaseActivity.mTitle is set before the categories
                                // are checked, so the name shows even when there are no products.
                                mRestaruntName = RestaruantObject.getString("name");
                                AdminBaseActivity.mTitle.setText(mRestaruntName);
                                // A missing "categories" key, not an empty array, selects the "No
                                // Products" view. An empty array takes the else branch and builds
                                // zero tabs.
                                if (!RestaruantObject.has("categories")) {
                                    lt = (LinearLayout) getView().findViewById(R.id.lt);
                                    status = (TextView) getView().findViewById(R.id.status);
                                    status.setVisibility(View.VISIBLE);
                                    status.setText("No Products");
                                    lt.setVisibility(View.GONE);
                                } else {
                                    JSONArray Restarunt_Categories_Array = RestaruantObject.getJSONArray("categories");
                                    // MAIN is set to "LoginActivity" only when the categories key
                                    // is present.
                                    SharedPreferences mainprefs = getActivity().getSharedPreferences("HOMESCREEN", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = mainprefs.edit();
                                    edit.putString("MAIN", "LoginActivity");
                                    edit.commit();
                                    Log.d("LISTSIZE", "" + Restarunt_Categories_Array.length());

                                    for (int i = 0; i < Restarunt_Categories_Array.length(); i++) {
                                        JSONObject Category = Restarunt_Categories_Array.getJSONObject(i);

                                        String created_on = Category.getString("created_on");
                                        String establishment_id = Category.getString("establishment_id");
                                        // The items array is stored as its JSON text rather than
                                        // parsed; the page listener passes it on unchanged.
                                        String items = Category.getJSONArray("items").toString();
                                        String item_category_id = Category.getString("item_category_id");
                                        String item_category_name = Category.getString("item_category_name");
                                        // This local status shadows the status TextView field and
                                        // only feeds the bean.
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

                                    Log.d("LISTSIZE", "" + mList.size());

                                    // Old tabs are removed first, so a reload on a later onStart
                                    // does not append a second set.
                                    bar.removeAllTabs();
                                    bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                                    bar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
                                    bar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
                                    Log.d("LISTSIZE", "" + mList.size());
                                    // Pager and tabs share mList order, so tab i and page i
                                    // describe the same category. With categories A and B, tab 0
                                    // and page 0 are A, and tab 1 and page 1 are B.
                                    mDemoCollectionPagerAdapter = new AdminTabpager(getActivity().getSupportFragmentManager(), mList, mRestaruntName);
                                    // mViewPager is assigned before any tab is added because
                                    // onTabSelected reads it, and adding tabs in tab mode can
                                    // select one right away.
                                    mViewPager = (ViewPager) getView().findViewById(R.id.pager);
                                    // The page listener is attached only when the pager has no
                                    // adapter yet. Later loads just swap in the new adapter and
                                    // keep the listener already set.
                                    if (mViewPager.getAdapter() == null) {
                                        mViewPager.setAdapter(mDemoCollectionPagerAdapter);
                                        mViewPager.setOnPageChangeListener
                                                (new ViewPager.SimpleOnPageChangeListener() {
                                                    @Override
                                                    public void onPageSelected(int position) {
                                                        Log.i("VRV", "position is " + position);
                                                        Log.i("VRV", "mList.size() is " + mList.size());
                                                        // Guards mList.get against a page position past the
                                                        // end of the list.
                                                        if (position < mList.size()) {
                                                            new AdminFragmentTabItem(mList.get(position).items, mList.size(), position, mRestaruntName, mList.get(position).item_category_name);
                                                            // If this fires onTabSelected, that asks the pager
                                                            // for the page it already shows, so the two do not
                                                            // keep triggering each other.
                                                            getActivity().getActionBar().setSelectedNavigationItem(position);
                                                        }
                                                    }
                                                });
                                    } else {
                                        mViewPager.setAdapter(mDemoCollectionPagerAdapter);
                                    }

                                    for (int i = 0; i < mList.size(); i++) {

                                        tab = bar.newTab();
                                        TextView t = new TextView(getActivity());
                                        t.setLayoutParams(new ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));
                                        t.setGravity(Gravity.CENTER);
                                        t.setText(mList.get(i).item_category_name);
                                        t.setTypeface(SplashScreenActivity.Roboto_Regular);
                                        tab.setCustomView(t);
                                        tab.setTabListener(TotalProducts.this);
                                        bar.addTab(tab);

                                    }

                                }

                            } else if (job.getString("status").equalsIgnoreCase("3")) {
                                // Any status other than "1" or "3" leaves the screen as it was.
                                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivity(loginIntent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "post");
                postmethods.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must implement TitleListener, or this cast throws ClassCastException.
        // It runs on every resume and sets the title to "AddProduct".
        titleListener = (TitleListener) getActivity();
        titleListener.titleName("AddProduct");
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // mViewPager stays null until the first successful response; tabs are only added after it
        // is assigned.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Unselect and reselect need no action, since the pager already shows the selected tab's page.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
