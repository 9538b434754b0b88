// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (not served
// by any registry): the menu panel of a support-library DrawerLayout, holding the behind view. Only the
// members the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    /** The menu slides in from the left edge (a DrawerLayout gravity). */
    public static final int LEFT = Gravity.LEFT;

    /** DrawerLayout always leaves this much of the content uncovered. */
    private static final int DRAWER_MIN_MARGIN_DP = 64;

    private final DrawerLayout mDrawer;

    /** Adds itself to the drawer as its menu panel; the drawer's first child is the content. */
    public SlidingMenu(Context context, DrawerLayout drawer) {
        super(context);
        mDrawer = drawer;
        // The panel covers the content, so it takes the window's background and the touches on it.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        setBackground(a.getDrawable(0));
        a.recycle();
        setClickable(true);
        drawer.addView(this, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, LEFT));
    }

    private DrawerLayout.LayoutParams params() {
        return (DrawerLayout.LayoutParams) getLayoutParams();
    }

    public void setMode(int mode) {
        params().gravity = mode;
        requestLayout();
    }

    /** The shadow's width becomes the panel's elevation, which draws its shadow from API 21. */
    public void setShadowWidthRes(int resId) {
        mDrawer.setDrawerElevation(getResources().getDimensionPixelSize(resId));
    }

    /** Drawn by DrawerLayout below API 21 only; later the elevation draws the shadow. */
    public void setShadowDrawable(int resId) {
        mDrawer.setDrawerShadow(ContextCompat.getDrawable(getContext(), resId), params().gravity);
    }

    /** Width of the content left showing beside the open menu, in pixels. */
    public void setBehindOffset(int offset) {
        int minMargin = Math.round(DRAWER_MIN_MARGIN_DP * getResources().getDisplayMetrics().density);
        params().rightMargin = Math.max(0, offset - minMargin);
        requestLayout();
    }

    /** How much the content darkens while the menu is fully open, 0 to 1. */
    public void setFadeDegree(float degree) {
        mDrawer.setScrimColor(Color.argb(Math.round(255 * degree), 0, 0, 0));
    }

    public void showMenu() {
        mDrawer.openDrawer(this, false);
    }

    public void showContent() {
        mDrawer.closeDrawer(this, false);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return mDrawer.isDrawerOpen(this);
    }
}
