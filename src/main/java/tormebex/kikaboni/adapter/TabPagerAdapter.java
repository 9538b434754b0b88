/*
 * Pages one FragmentTabItem per CategoryBean, each given that category's items text, the page
 * count, its position and the restaurant name. Pages are rebuilt as needed through
 * FragmentStatePagerAdapter.
 */
package tormebex.kikaboni.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import tormebex.kikaboni.bean.CategoryBean;
import tormebex.kikaboni.fragments.FragmentTabItem;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CategoryBean> mList;
    String name;

    public TabPagerAdapter(FragmentManager fm, ArrayList<CategoryBean> list,String restaruntname) {
        super(fm);
        mList = list;

        this.name = restaruntname;
    }

    @Override
    public Fragment getItem(int position) {

        // Items text reaches the fragment both through its constructor and as the "data" argument.
        // "object" holds position plus one, so the first page gets 1.
        Fragment fragment = new FragmentTabItem(mList.get(position).items,mList.size(),position,name);

        Bundle args = new Bundle();
        args.putInt("object", position + 1);
        args.putString("data", mList.get(position).items);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from position only, as "OBJECT 1", "OBJECT 2" and so on, not from category
        // names.
        return "OBJECT " + (position + 1);
    }
}
