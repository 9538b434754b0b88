/*
 * Gives a pager one fragment page for each category in the list. Each page gets the category's
 * items string, the total page count, its position, the restaurant name and the category name. Its
 * argument bundle also holds a 1-based index and the same items string.
 */
package tormebex.brownbear.shoppality;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import tormebex.brownbear.bean.CategoryBean;

class AdminTabpager extends FragmentStatePagerAdapter {

    private ArrayList<CategoryBean> mList;
    String name;

    public AdminTabpager(FragmentManager fm, ArrayList<CategoryBean> list, String mRestaruntName) {
        super(fm);
        this.mList = list;

        this.name = mRestaruntName;

    }



    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on each call, and its data is read from the list at that
        // position.
        Fragment fragment = new AdminFragmentTabItem(mList.get(position).items,mList.size(),position,name,mList.get(position).item_category_name);
        Bundle args = new Bundle();
        // Our object is just an integer :-P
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
        // The title uses the 1-based position, so position 0 is titled "OBJECT 1".
        return "OBJECT " + (position + 1);
    }



}
