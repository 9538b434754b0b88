/*
 * Provides a base activity with a left sliding menu and a custom action-bar header for the
 * delivery screens. The constructor stores a title resource. onCreate applies that title and puts
 * a DriverGlobalFragment in the menu's behind view. It then configures the SlidingMenu, inflates
 * the header layout into the action bar, binds the header widgets into static fields and wires
 * their click handlers. titleName, the TitleListener callback, later restyles the same widgets for
 * a given screen name, so it depends on onCreate having bound them first. The add button's handler
 * reads the title text that titleName wrote to choose which add screen to open.
 */
package tormebex.kikaboni.DeliveryBoys;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tormebex.kikaboni.InCartActivity;
import tormebex.kikaboni.LocationActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.SearchActivity;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.shoppality.AddProducts;
import tormebex.kikaboni.shoppality.Addcatnew;
import tormebex.kikaboni.shoppality.Adddelboys;
import tormebex.kikaboni.util.GPSTracker;
import tormebex.kikaboni.util.TitleListener;

/**
 * Subclasses supply the title resource; all header widgets are static, so they are shared by every
 * instance and point at the views bound by whichever instance ran onCreate last.
 */
public class DriverBaseActivity extends SlidingFragmentActivity implements TitleListener {
    /**
     * String resource id passed in by the subclass constructor and applied with setTitle at the
     * start of onCreate.
     */
    private int mTitleRes;
    /**
     * Fragment shown in the sliding menu's behind view; it is either created fresh or recovered
     * from the fragment manager, depending on whether state is being restored.
     */
    protected DriverGlobalFragment mFrag;
    private SharedPreferences preferences;
    ActionBar actionbar;
    /**
     * Static so other code can reach the current header widgets without a reference to the
     * activity; each onCreate overwrites them.
     */
    public static ImageView mMenu, mSearch, mImg, mLike, mFilter;
    public static TextView mTitle, mTap, mCart,mmCart;
    TextView add;
    public static LinearLayout mLocation;
    public static RelativeLayout mCartLayout,user_cart;
    private GPSTracker gpsTracker;
    private SharedPreferences.Editor editor;

    /**
     * Called from a subclass constructor; only the resource id is stored here, and nothing is
     * resolved until onCreate.
     */
    public DriverBaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTitle uses the resource id captured by the constructor, so the subclass's choice
        // takes effect here.
        setTitle(mTitleRes);

        // set the Behind View
        setBehindContentView(R.layout.menu_frame);
        // A null bundle means first creation, so the fragment is added here. On re-creation the
        // fragment manager has already restored it, and adding another would stack a duplicate in
        // menu_frame.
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
        // Screen width in pixels drives the behind offset below; the deprecated getter is why the
        // method suppresses deprecation warnings.
        int width = display.getWidth();
        display.getHeight();
        final SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);

        // Leaves one eighth of the screen showing when the menu is open. For a 720-pixel-wide
        // display the offset is 720 / 8 = 90 pixels, so the menu covers the other 630.
        sm.setBehindOffset(width / 8);
        sm.setFadeDegree(0.35f);
        preferences = getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);

        actionbar = getActionBar();

        android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
                android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.MATCH_PARENT);
        // Inflated with no parent; its layout parameters come from params when the view is handed
        // to setCustomView.
        View v = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.header_home, null);
        // Only custom-view and home display flags are set, so the standard title is not drawn and
        // the inflated header replaces it.
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME);
        actionbar.setDisplayUseLogoEnabled(false);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setTitle("");
        actionbar.removeAllTabs();
        // A transparent icon keeps the home area enabled while showing nothing in it.
        actionbar.setIcon(android.R.color.transparent);
        actionbar.setCustomView(v, params);


        // These lookups go through the activity window, which now holds the action bar's custom
        // view, so they must run after setCustomView.
        mmCart=(TextView)findViewById(R.id.mains_crtscfd);
        mMenu = (ImageView) findViewById(R.id.img_menu);
        mLocation = (LinearLayout) findViewById(R.id.img_location);
        user_cart = (RelativeLayout) findViewById(R.id.main_usercart);
        // The user cart starts hidden; every branch of titleName later switches it to INVISIBLE,
        // which still reserves its space in the header.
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
        // Typefaces are read from static fields on SplashScreenActivity rather than loaded here.
        mTitle.setTypeface(SplashScreenActivity.Roboto_Bold);
        mTap.setTypeface(SplashScreenActivity.Roboto_Regular);

        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showMenu opens the menu; the check below only logs the state the menu reports
                // immediately afterward.
                sm.showMenu();
                if (sm.isMenuShowing()) {
                    Log.e("VRV", "Menu is opend");
                } else {
                    Log.e("VRV", "Menu is closed");
                }
            }
        });
        // Opens the location screen in ADD mode with a home tag. Every branch of titleName marks
        // the title unclickable, so this handler stops receiving clicks once a screen title has
        // been applied.
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(DriverBaseActivity.this, LocationActivity.class);
                m.putExtra("type", "ADD");
                m.putExtra("tag", "home");
                startActivity(m);
            }
        });
        mFilter.setVisibility(View.GONE);
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK together with CLEAR_TOP makes an existing SearchActivity in the task be
                // reused, and any activities above it are cleared.
                startActivity(new Intent(DriverBaseActivity.this, SearchActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        user_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database and cursor are opened only to count cart rows, and both are closed
                // before branching so neither stays open when the activity finishes.
                OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(DriverBaseActivity.this);
                Cursor cursor = ohrisAppDatabase.getItems();
                int count = cursor.getCount();
                cursor.close();
                ohrisAppDatabase.closeDatabase();
                // A count of zero shows a toast and keeps this screen. Any rows open the cart with
                // from set to home and finish this activity, so Back will not return here.
                if (count > 0) {
                    Intent intent = new Intent(DriverBaseActivity.this, InCartActivity.class);
                    intent.putExtra("from", "home");
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(DriverBaseActivity.this, "Cart is empty...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatch depends on the visible title text, compared ignoring case. Titles set
                // by titleName map as follows: "Delivery Boys" opens Adddelboys, "Categories"
                // opens Addcatnew, and anything else, including "Products", opens AddProducts.
                // Every target gets from set to FragmentTabItem, and this activity finishes.
                if(mTitle.getText().toString().equalsIgnoreCase("Delivery Boys")){
                    Intent i = new Intent(DriverBaseActivity.this, Adddelboys.class);
                    i.putExtra("from", "FragmentTabItem");
                    startActivity(i);
                    finish();
                }
                else if(mTitle.getText().toString().equalsIgnoreCase("Categories")){
                    Intent i = new Intent(DriverBaseActivity.this, Addcatnew.class);
                    i.putExtra("from", "FragmentTabItem");
                    startActivity(i);
                    finish();
                }else {
                    Intent i = new Intent(DriverBaseActivity.this, AddProducts.class);
                    i.putExtra("from", "FragmentTabItem");
                    startActivity(i);
                    finish();
                }
            }
        });

        // Repeats the user-cart check, but passes FragmentTabItem as the from value so
        // InCartActivity can tell which entry point was used.
        mCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(DriverBaseActivity.this);
                Cursor cursor = ohrisAppDatabase.getItems();
                int count = cursor.getCount();
                cursor.close();
                ohrisAppDatabase.closeDatabase();
                if (count > 0) {
                    Intent intent = new Intent(DriverBaseActivity.this, InCartActivity.class);
                    intent.putExtra("from", "FragmentTabItem");
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(DriverBaseActivity.this, "Cart is empty...!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item toggles the sliding menu open or closed and consumes the event; other
            // items fall through to the superclass.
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
        // The superclass result decides whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Restyles the shared header for a screen name using exact, case-sensitive string matches. Any
     * name that matches no branch falls to the final else, which shows the date-based orders
     * title. Every branch sets the menu icon, a 20sp title size, vertical centering and an
     * unclickable title, and hides the search, filter, cart, like and tap widgets. Only
     * "AddProduct", "Delivery Boys" and "Categories" make the add button visible.
     */
    @Override
    public void titleName(final String title) {


        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // Pattern gives a two-digit day, the abbreviated month name in the default locale and a
        // four-digit year; several branches append " Orders" to it.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = df.format(c.getTime());

        // INVISIBLE keeps a widget's space in the header layout while GONE removes it, so the
        // choice between them shifts where the remaining header items sit.
        if (title.equals("Orders In 24hours")) {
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

        } else if (title.equals("OrderHistory")) {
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

        } else if (title.equals("Your Addresses")) {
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

        } else if (title.equals("Favorites")) {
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

        } else if (title.equals("Previous Orders")) {
            mMenu.setImageResource(R.drawable.list);
            mTitle.setTextSize(20);
            mTitle.setText("Previous Orders");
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

        } else if (title.equals("Restaurant")) {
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

        } else if (title.equals("Store")) {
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

        } else if (title.equals("Location")) {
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

        } else if (title.equals("Taxes")) {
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

        } else if (title.equals("Terms")) {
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

        } else if (title.equals("AddProduct")) {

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

        }else if (title.equals("Delivery Boys")) {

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

        }else if (title.equals("Categories")) {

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

        }
        else if (title.equals("Pending orders")) {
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
        }

        else {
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
     * Adds nothing beyond the superclass; the header is restyled only when titleName is called,
     * not on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
