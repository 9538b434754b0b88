/*
 * Supplies one FragmentTabItem page per category for a tab pager, giving each fragment its
 * category's items text, the page total, its index and the restaurant name.
 */
package tormebex.brownbear.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import tormebex.brownbear.bean.CategoryBean;
import tormebex.brownbear.fragments.FragmentTabItem;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<CategoryBean> mList;
 String name;
    public TabPagerAdapter(FragmentManager fm,ArrayList<CategoryBean> list, String mRestaruntName) {
		super(fm);
        mList = list;
        name = mRestaruntName;
	}
	@Override
	public Fragment getItem(int position) {
		
		// Pages are built on demand; the state adapter may destroy and later recreate fragments,
		// and only the arguments bundle travels with a recreated fragment, not constructor values.
		Fragment fragment = new FragmentTabItem(mList.get(position).items, mList.size(),position, name);
		 Bundle args = new Bundle();
	        // Our object is just an integer :-P
	        args.putInt("object", position + 1);
	        args.putString("data",mList.get(position).items);
	        fragment.setArguments(args);
            return fragment;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		
		// Titles count from 1: position 0 reads "OBJECT 1".
		return "OBJECT " + (position + 1);
	 
	}
	
	

}
