// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity
// (not served by any registry): a support FragmentActivity whose window holds a DrawerLayout, the
// content view in front and the behind (menu) view in its SlidingMenu panel. Only the members the app
// calls.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private FrameLayout mContent;
    private SlidingMenu mMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DrawerLayout drawer = new DrawerLayout(this);
        mContent = new FrameLayout(this);
        drawer.addView(mContent, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMenu = new SlidingMenu(this, drawer);
        super.setContentView(drawer);
    }

    /** The content goes in front of the menu, inside the drawer. */
    @Override
    public void setContentView(int layoutResID) {
        mContent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContent);
    }

    public void setBehindContentView(int layoutResID) {
        mMenu.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mMenu);
    }

    public SlidingMenu getSlidingMenu() {
        return mMenu;
    }

    public void toggle() {
        mMenu.toggle();
    }
}
