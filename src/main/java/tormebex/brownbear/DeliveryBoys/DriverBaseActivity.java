/*
 * Sets up a screen with a left sliding drawer and a custom action-bar header that subclasses reuse
 * for their own content. onCreate puts DriverGlobalFragment in the drawer, inflates the header
 * layout, stores its views in static fields and attaches click handlers for menu, search, title,
 * add and cart. titleName then restyles that header for a given screen name: it changes the title
 * text, the icon and which buttons show. The header views are looked up only in onCreate, so
 * titleName has to be called after onCreate has run. The add button's handler picks its target by
 * reading the title text that titleName last wrote.
 */
package tormebex.brownbear.DeliveryBoys;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tormebex.brownbear.InCartActivity;
import tormebex.brownbear.LocationActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.SearchActivity;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.shoppality.AddProducts;
import tormebex.brownbear.shoppality.Addcatnew;
import tormebex.brownbear.shoppality.Adddelboys;
import tormebex.brownbear.util.GPSTracker;
import tormebex.brownbear.util.TitleListener;

/**
 * Used as a base class: each subclass passes its title resource through the constructor, and
 * inherits the drawer, the header and the titleName behaviour.
 */
public class DriverBaseActivity extends SlidingFragmentActivity implements
        TitleListener {

    /**
     * Static, so there is one set per process shared by every instance and subclass; each onCreate
     * overwrites them with the views of the newest header, and other classes can reach them
     * without a reference to the activity.
     */
    public static TextView mTitle, mTap, mCart, mmCart;
    public static ImageView mMenu, mFilter, mSearch, mImg, mLike;
    static public LinearLayout mLocation;

    ActionBar actionbar;
    private GPSTracker gpsTracker;
    TextView add;
    public static RelativeLayout user_cart, mCartLayout;


    /**
     * The drawer fragment: made fresh on a first launch, or recovered from the fragment manager
     * after re-creation.
     */
    protected DriverGlobalFragment mFrag;
    /**
     * String resource id given by the subclass and applied with setTitle at the start of onCreate.
     */
    private int mTitleRes;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    /**
     * Only stores the id; nothing touches views here because the window does not exist until
     * onCreate.
     */
    public DriverBaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }


    /**
     * Order matters: the drawer and action bar are configured before the header views are looked
     * up, and the listeners are attached last because they need those views.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(mTitleRes);

        // set the Behind View
        setBehindContentView(R.layout.menu_frame);
        // After re-creation the fragment manager has already restored the drawer fragment, so it
        // is fetched by container id instead of adding a second copy on top.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager()
                    .beginTransaction();
            mFrag = new DriverGlobalFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commit();
        } else {
            mFrag = (DriverGlobalFragment) this.getSupportFragmentManager()
                    .findFragmentById(R.id.menu_frame);
        }



        // customize the SlidingMenu
        Display display = getWindowManager().getDefaultDisplay();
        // Screen width in pixels, used below to size how much of the content stays visible when
        // the drawer is open.
        int width = display.getWidth(); // deprecated
        display.getHeight(); // deprecated

        final SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        // With a width of 1080 px, 1080 / 8 = 135 px of the content stays visible beside the open
        // drawer, so the drawer covers 945 px.
        sm.setBehindOffset(width / 8);
        sm.setFadeDegree(0.35f);

        preferences = getSharedPreferences("FilterPrefereces", 0);
        actionbar = getActionBar();
        // Layout params for the custom action bar view
        android.app.ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflate the action bar view to be set
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; its size comes from lp1 when it is handed to setCustomView
        // below.
        View v1 = inflator.inflate(R.layout.header_home, null);

        // Shows only the custom view plus home; the empty title and transparent icon stop the
        // default title and logo from showing beside the header.
        actionbar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME);
        actionbar.setDisplayUseLogoEnabled(false);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setTitle("");
        actionbar.removeAllTabs();
        actionbar.setIcon(android.R.color.transparent);
        actionbar.setCustomView(v1, lp1);

        // These lookups run after setCustomView, because only then is the header part of the
        // window that findViewById searches.
        mmCart = (TextView) findViewById(R.id.mains_crtscfd);

        mMenu = (ImageView) findViewById(R.id.img_menu);
        mLocation = (LinearLayout) findViewById(R.id.img_location);

        user_cart = (RelativeLayout) findViewById(R.id.main_usercart);
        // The cart button starts hidden, and every branch of titleName keeps it invisible, so its
        // listener fires only if other code shows it again.
        user_cart.setVisibility(View.GONE);

        mFilter = (ImageView) findViewById(R.id.img_filter);
        mSearch = (ImageView) findViewById(R.id.img_search);
        mImg = (ImageView) findViewById(R.id.location);
        mLike = (ImageView) findViewById(R.id.like);
        add = (TextView) findViewById(R.id.add);
        mTitle = (TextView) findViewById(R.id.title);
        mTap = (TextView) findViewById(R.id.tap);
        mCartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
        mCart = (TextView) findViewById(R.id.cart);

        mTitle.setTypeface(SplashScreenActivity.Roboto_Bold);
        mTap.setTypeface(SplashScreenActivity.Roboto_Regular);

        // Opens the drawer rather than toggling it; the state check right after only writes to the
        // log.
        mMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sm.showMenu();
                if (sm.isMenuShowing()) {
                    Log.e("VRV", "Menu is opend");
                } else {
                    Log.e("VRV", "Menu is closed");
                }
            }
        });

        // setOnClickListener makes the title clickable, but every branch of titleName calls
        // setClickable(false), so this opens LocationActivity only before titleName is first
        // called.
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(DriverBaseActivity.this, LocationActivity.class);
                i.putExtra("type", "ADD");
                i.putExtra("tag", "home");
                startActivity(i);
            }
        });

            // Filter stays hidden here and in each titleName branch.
            mFilter.setVisibility(View.GONE);
            mSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NEW_TASK with CLEAR_TASK clears the current task, so SearchActivity becomes
                    // its root and Back from it does not return to this screen.
                    startActivity(new Intent(DriverBaseActivity.this, SearchActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            });

        user_cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts the rows from getItems, then closes the cursor and the database before
                // branching, so neither stays open whichever way the click goes.
                OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(DriverBaseActivity.this);
                Cursor c = ohrisAppDatabase.getItems();
                int count = c.getCount();
                c.close();
                ohrisAppDatabase.closeDatabase();

                // A count of zero only shows a toast; otherwise the cart opens and this activity
                // finishes, so Back from the cart does not return here.
                if (count > 0) {
                    Intent in = new Intent(DriverBaseActivity.this, InCartActivity.class);
                    in.putExtra("from", "home");
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(DriverBaseActivity.this, "Cart is empty...!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Every branch finishes this activity after starting the add screen, and each target gets
        // the same "from" value.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text compare ignores case. For example, after titleName("AddProduct") the
                // title reads "Products", which matches neither check, so the click falls to
                // AddProducts.
                if(mTitle.getText().toString().equalsIgnoreCase("Delivery Boys")){
                    Intent intent=new Intent(DriverBaseActivity.this,Adddelboys.class);
                    intent.putExtra("from","FragmentTabItem");
                    startActivity(intent);
                    finish();
                } else if(mTitle.getText().toString().equalsIgnoreCase("Categories")){
                    Intent intent=new Intent(DriverBaseActivity.this,Addcatnew.class);
                    intent.putExtra("from","FragmentTabItem");
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent=new Intent(DriverBaseActivity.this,AddProducts.class);
                    intent.putExtra("from","FragmentTabItem");
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Same count-then-open logic as the user_cart handler, differing only in the "from" extra
        // passed to InCartActivity.
        mCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(DriverBaseActivity.this);
                Cursor c = ohrisAppDatabase.getItems();
                int count = c.getCount();
                c.close();
                ohrisAppDatabase.closeDatabase();

                if (count > 0) {
                    Intent in = new Intent(DriverBaseActivity.this, InCartActivity.class);
                    in.putExtra("from", "FragmentTabItem");
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(DriverBaseActivity.this, "Cart is empty...!",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * The home icon toggles the sliding drawer; any other item is handed to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                toggle();

                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returns the base class result, which decides whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Each branch sets the menu icon to the list drawable, a 20 sp title that is centred
     * vertically and not clickable, and hides search, filter and both cart views. The branches
     * differ in the title text, whether add is shown and whether like and location are INVISIBLE
     * or GONE. Names are matched with case-sensitive equals, so "orderhistory" falls to the last
     * branch, and a null name throws NullPointerException at the first comparison.
     */
    @Override
    public void titleName(String titlename) {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // Pattern gives day, short month name and four-digit year in the device's default locale.
        // Several branches append " Orders" to it to build the title.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = df.format(c.getTime());


        // Here and in the next four branches the like icon is INVISIBLE, so it keeps its space in
        // the header; most later branches use GONE.
        if (titlename.equals("Orders In 24hours")) {

            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mTitle.setText(formattedDate + " Orders");
            mImg.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            mTitle.setClickable(false);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.INVISIBLE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);

        } else if (titlename.equals("OrderHistory")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Order History");
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            mTitle.setClickable(false);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            add.setVisibility(View.GONE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.INVISIBLE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);

        } else if (titlename.equals("Your Addresses")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText(formattedDate + " Orders");
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mTitle.setClickable(false);
            add.setVisibility(View.GONE);
            mImg.setVisibility(View.GONE);
            mSearch.setVisibility(View.INVISIBLE);
            user_cart.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.INVISIBLE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);

        } else if (titlename.equals("Favorites")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Favorites");

            add.setVisibility(View.GONE);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mTitle.setClickable(false);
            mImg.setVisibility(View.GONE);
            mSearch.setVisibility(View.INVISIBLE);
            user_cart.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.INVISIBLE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);

        }else if (titlename.equals("Previous Orders")){
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            mTitle.setClickable(false);
            add.setVisibility(View.GONE);
            mSearch.setVisibility(View.INVISIBLE);
            user_cart.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.INVISIBLE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
        }else if (titlename.equals("Restaurant")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText(formattedDate + " Orders");
            mTitle.setClickable(false);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.GONE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
        } else if (titlename.equals("Store")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Store Details");
            add.setVisibility(View.GONE);
            mTitle.setClickable(false);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.GONE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
        } else if (titlename.equals("Location")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Location");
            add.setVisibility(View.GONE);
            mTitle.setClickable(false);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.GONE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
        } else if (titlename.equals("Taxes")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Taxes");
            add.setVisibility(View.GONE);
            mTitle.setClickable(false);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.GONE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
        } else if (titlename.equals("Terms")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Terms & Conditions");
            mTitle.setClickable(false);
            add.setVisibility(View.GONE);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.GONE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
        } else if(titlename.equals("AddProduct")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Products");
            add.setVisibility(View.VISIBLE);
            mTitle.setClickable(false);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.GONE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
        } else if(titlename.equals("Delivery Boys")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Delivery Boys");
            add.setVisibility(View.VISIBLE);
            mTitle.setClickable(false);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.GONE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
        } else if(titlename.equals("Categories")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Categories");
            add.setVisibility(View.VISIBLE);
            mTitle.setClickable(false);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            mLike.setVisibility(View.GONE);
            mTap.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
        }else if(titlename.equals("Pending orders")) {
            mTitle.setTextSize(20);
            mMenu.setImageResource(R.drawable.list);
            mTitle.setText("Pending Orders");
            mTitle.setClickable(false);
            add.setVisibility(View.GONE);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mLike.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
            mTap.setVisibility(View.GONE);
        } else {
            mTitle.setTextSize(20);
            mMenu.setImageResource(R.drawable.list);
            mTitle.setText(formattedDate + " Orders");
            mTitle.setClickable(false);
            add.setVisibility(View.GONE);
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mImg.setVisibility(View.INVISIBLE);
            mSearch.setVisibility(View.INVISIBLE);
            mFilter.setVisibility(View.GONE);
            user_cart.setVisibility(View.INVISIBLE);
            mLike.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.INVISIBLE);
            mTap.setVisibility(View.GONE);
        }
    }

    /**
     * Adds nothing to the base resume; the header keeps whatever state titleName last gave it.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
