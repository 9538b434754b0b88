/*
 * Supplies one AdminFragmentTabItem page per CategoryBean. Each page's constructor gets the
 * category's items, the total page count, its index, the restaurant name and the category name.
 * Its arguments also hold a 1-based index and the items. FragmentStatePagerAdapter creates pages
 * on demand.
 */
package tormebex.kikaboni.shoppality;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import tormebex.kikaboni.bean.CategoryBean;

class AdminTabpager extends FragmentStatePagerAdapter {

	private ArrayList<CategoryBean> mList;
	String name="";

	public AdminTabpager(FragmentManager fm, ArrayList<CategoryBean> list,String mRestaruntName) {
		super(fm);
		mList = list;
		name = mRestaruntName;
	}

	@Override
	public Fragment getItem(int i) {

		Fragment fragment = new AdminFragmentTabItem(mList.get(i).items,mList.size(),i,name,mList.get(i).item_category_name);
		Bundle args = new Bundle();
		args.putInt("object", i + 1);
		args.putString("data", mList.get(i).items);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are 1-based, so position 0 reads "OBJECT 1".
		return "OBJECT " + (position + 1);
	}
}
