/*
 * Base screen for the admin side: it hosts a left sliding menu filled with an AdminGlobalFragment,
 * swaps the action bar for the custom header_home layout, and wires the header's buttons. The
 * header views sit in public static fields, so each onCreate overwrites them with the newest
 * activity's views and any code reading them sees that instance. titleName, the TitleListener
 * callback, sets up the header for a screen key and writes the header text. The "add" button later
 * branches on that text, so titleName has to have run for add to open the right screen. Both cart
 * buttons count rows in the local OhrisAppDatabase before opening InCartActivity.
 */
package tormebex.brownbear.admin;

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
import android.view.MenuInflater;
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

import tormebex.brownbear.InCartActivity;
import tormebex.brownbear.LocationActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.coupons.CouponsAdd;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.shoppality.AddProducts;
import tormebex.brownbear.shoppality.Addcatnew;
import tormebex.brownbear.shoppality.Adddelboys;
import tormebex.brownbear.subdetails.NotificationAdd;
import tormebex.brownbear.util.GPSTracker;
import tormebex.brownbear.util.TitleListener;

/**
 * Subclasses pass a title resource to the constructor; as a TitleListener this activity lets its
 * screens reshape the shared header through titleName.
 */
public class AdminBaseActivity extends SlidingFragmentActivity implements TitleListener
{
	/**
	 * String resource id from the constructor, applied with setTitle in onCreate; the visible
	 * header text comes from mTitle, not from this.
	 */
	private int mTitleRes;
	/**
	 * Menu fragment shown behind the content; a new one is made only on a fresh start, otherwise
	 * the restored one is looked up by container id.
	 */
	protected AdminGlobalFragment mFrag;
	/**
	 * Static, so a second AdminBaseActivity created later replaces these references with its own
	 * header views.
	 */
	public static ImageView mFilter, mImg, mMenu, mLike, mSearch;
	public static TextView mTitle, mTap;
	private SharedPreferences preferences;
	private GPSTracker gpsTracker;
	private SharedPreferences.Editor editor;
	public static LinearLayout mLocation;
	ActionBar actionbar;
	TextView add;
	public static RelativeLayout mCartLayout, user_cart;
	public static TextView mCart, mmCart;

	/**
	 * Only stores the resource id; nothing can use it until onCreate runs.
	 */
	public AdminBaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

    @SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		setBehindContentView(R.layout.menu_frame);
		// On recreation the fragment manager has already restored the menu fragment, so adding
		// another here would put a second copy in menu_frame.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new AdminGlobalFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (AdminGlobalFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		display.getHeight();

		// customize the SlidingMenu
		final SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		// Leaves one eighth of the screen width of content in view while the menu is open; on a
		// 1080px wide display that is 135px, so the menu spans 945px.
		sm.setBehindOffset(width/8);
		sm.setFadeDegree(0.35f);
		preferences = getSharedPreferences("FilterPrefereces", 0);


		actionbar = getActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the MATCH_PARENT params passed to setCustomView below size it
		// instead.
		View v = inflater.inflate(R.layout.header_home, null);

		// Turns on custom view and home display together; the transparent icon set below keeps the
		// home area present but shows no image.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setTitle("");
		actionbar.removeAllTabs();
		actionbar.setIcon(android.R.color.transparent);
		actionbar.setCustomView(v, params);

		// These lookups go through the activity window, which now holds the custom action bar
		// view, so they must follow setCustomView or they would find nothing.
		mmCart = (TextView) findViewById(R.id.mains_crtscfd);

		mMenu = (ImageView)findViewById(R.id.img_menu);
		mLocation = (LinearLayout)findViewById(R.id.img_location);

		user_cart = (RelativeLayout)findViewById(R.id.main_usercart);
		// Starts hidden; every titleName branch later sets it INVISIBLE, so it never shows once a
		// screen has reported its title.
		user_cart.setVisibility(View.GONE);


		mFilter = (ImageView)findViewById(R.id.img_filter);
		mSearch = (ImageView)findViewById(R.id.img_search);

		mImg = (ImageView)findViewById(R.id.location);
		mLike = (ImageView)findViewById(R.id.like);
		add = (TextView)findViewById(R.id.add);

		mTitle = (TextView)findViewById(R.id.title);
		mTap = (TextView)findViewById(R.id.tap);

		mCartLayout = (RelativeLayout)findViewById(R.id.cart_layout);
		mCart = (TextView) findViewById(R.id.cart);
		mTitle.setTypeface(SplashScreenActivity.Roboto_Bold);
		mTap.setTypeface(SplashScreenActivity.Roboto_Regular);

		// Always opens the menu rather than toggling it; the log only reports isMenuShowing right
		// after the call.
		mMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sm.showMenu();
				if(sm.isMenuShowing())
					Log.e("VRV", "Menu is opend");
				else
					Log.e("VRV", "Menu is closed");
			}
		});

		// setOnClickListener makes the title clickable, but every titleName branch calls
		// setClickable(false), so this listener only responds before the first titleName call.
		mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdminBaseActivity.this, LocationActivity.class);
				intent.putExtra("type", "ADD");
				intent.putExtra("tag", "home");
				startActivity(intent);
			}
		});

		mFilter.setVisibility(View.GONE);

		// Counts rows through getItems and closes both the cursor and the database before
		// branching, so neither stays open whichever way the check goes.
		user_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OhrisAppDatabase aDatabase = new OhrisAppDatabase(
						AdminBaseActivity.this);

				Cursor c = aDatabase.getItems();

				int s = c.getCount();
				c.close();
				aDatabase.closeDatabase();

				// Any row opens the cart with "from"="home" and finishes this screen; zero rows
				// only shows a toast and stays put.
				if (s > 0) {

					Intent mainIntent = new Intent(
							AdminBaseActivity.this, InCartActivity.class);
					mainIntent.putExtra("from", "home");

					startActivity(mainIntent);
					finish();

				} else {

					Toast.makeText(AdminBaseActivity.this, "Cart is empty...!",
							Toast.LENGTH_SHORT).show();// display the response on screen

				}
			}
		});
		// Chooses the add screen by comparing the current header text, ignoring case, with the
		// strings titleName writes: "Manage Delivery" comes from the "Delivery Boys" key, and
		// "Categories", "Notifications" and "Coupons" from their own keys. Any other text, such as
		// "Products" from the "AddProduct" key, falls through to AddProducts. Every branch that
		// starts an activity also finishes this one.
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(mTitle.getText().toString().equalsIgnoreCase("Manage Delivery")){

					// SELECT "1" opens Adddelboys and "2" opens CourierAdd; a missing key reads as
					// "" and, like any other value, matches neither, so the tap does nothing.
					SharedPreferences delsprefs = getSharedPreferences("Deliveryselect", MODE_PRIVATE);

					if(delsprefs.getString("SELECT", "").equalsIgnoreCase("1")){

						Intent intent = new Intent(AdminBaseActivity.this, Adddelboys.class);
						intent.putExtra("from", "FragmentTabItem");
						startActivity(intent);
						finish();

					}else if(delsprefs.getString("SELECT", "").equalsIgnoreCase("2")){

						Intent intent = new Intent(AdminBaseActivity.this, CourierAdd.class);
						intent.putExtra("from", "FragmentTabItem");
						startActivity(intent);
						finish();

					}


				}else if(mTitle.getText().toString().equalsIgnoreCase("Categories")){

					Intent intent = new Intent(AdminBaseActivity.this, Addcatnew.class);
					intent.putExtra("from", "FragmentTabItem");
					startActivity(intent);
					finish();

				}else if(mTitle.getText().toString().equalsIgnoreCase("Notifications")){

					Intent intent = new Intent(AdminBaseActivity.this, NotificationAdd.class);
					intent.putExtra("from", "FragmentTabItem");
					startActivity(intent);
					finish();

				}else if(mTitle.getText().toString().equalsIgnoreCase("Coupons")){

					Intent intent = new Intent(AdminBaseActivity.this, CouponsAdd.class);
					intent.putExtra("from", "FragmentTabItem");
					startActivity(intent);
					finish();

				}else{

					Intent intent = new Intent(AdminBaseActivity.this, AddProducts.class);
					intent.putExtra("from", "FragmentTabItem");
					startActivity(intent);
					finish();

				}


			}
		});

		// NEW_TASK with CLEAR_TASK clears the current task, so the search screen becomes its root
		// and this activity is gone from the back stack.
		mSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AdminBaseActivity.this, MerchantSearchActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
		});

		// Same count check as user_cart above, but the cart is told it came from "FragmentTabItem"
		// instead of "home".
		mCartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OhrisAppDatabase aDatabase = new OhrisAppDatabase(AdminBaseActivity.this);

				Cursor c = aDatabase.getItems();

				int s = c.getCount();
				c.close();
				aDatabase.closeDatabase();

				if (s > 0) {

					Intent mainIntent = new Intent(AdminBaseActivity.this, InCartActivity.class);
					mainIntent.putExtra("from", "FragmentTabItem");
					startActivity(mainIntent);
					finish();


				}else{

					Toast.makeText(AdminBaseActivity.this, "Cart is empty...!", Toast.LENGTH_SHORT).show();// display the response on screen

				}



			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item slides the menu open or shut with toggle; other items go to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return (super.onCreateOptionsMenu(menu));
	}

	/**
	 * Matches the key with case-sensitive equals, so one differing character lands in the final
	 * else. Every branch sets the list icon, text size 20, a non-clickable title and a hidden cart
	 * layout; they differ in the header text and in whether add and search show.
	 */
	@Override
	public void titleName(String title) 
	{
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		// Pattern gives a two-digit day, short month name and four-digit year in the device's
		// default locale; several branches add " Orders" to it.
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
		String formattedDate = df.format(c.getTime());
		// "Orders In 24hours", "Your Addresses" and "Restaurant" all show the date followed by "
		// Orders", the same text as the final else.
		if(title.equals("Orders In 24hours"))
		{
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

		}
		else if(title.equals("OrderHistory"))
		{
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

		}
		else if(title.equals("Your Addresses"))
		{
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

		}
		else if(title.equals("Favorites"))
		{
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

		}
		else if(title.equals("Previous Orders"))
		{
			// This branch never sets text, so the header keeps whatever text the previous
			// titleName call or the layout left.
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

		}
		else if(title.equals("Restaurant"))
		{
			mMenu.setImageResource(R.drawable.list);
			mTitle.setTextSize(20);
			mTitle.setText(""+formattedDate+" Orders");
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

		}

		else if(title.equals("Suspended Products"))
		{
			// The key "Suspended Products" shows the text "Out Of Stock Products"; since add stays
			// GONE, the add dispatch never sees it.
			mMenu.setImageResource(R.drawable.list);
			mTitle.setTextSize(20);
			mTitle.setText("Out Of Stock Products");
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

		}
		else if(title.equals("Store"))
		{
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

		}
		else if(title.equals("Location"))
		{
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

		}

		else if(title.equals("Taxes"))
		{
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

		}
		else if(title.equals("Terms"))
		{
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

		}

		else if(title.equals("AddProduct"))
		{
			// The only branch that shows search; it also shows add, whose dispatch finds
			// "Products" matches no named case and opens AddProducts.
			mMenu.setImageResource(R.drawable.list);
			mTitle.setTextSize(20);
			mTitle.setText("Products");
			add.setVisibility(View.VISIBLE);
			mTitle.setClickable(false);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			mImg.setVisibility(View.GONE);
			user_cart.setVisibility(View.INVISIBLE);
			mSearch.setVisibility(View.VISIBLE);
			mFilter.setVisibility(View.GONE);
			mLike.setVisibility(View.GONE);
			mTap.setVisibility(View.GONE);
			mCartLayout.setVisibility(View.INVISIBLE);
		}
		else if(title.equals("Delivery Boys"))
		{
			// The header text "Manage Delivery" is the exact string the add dispatch checks to
			// pick a delivery screen from the Deliveryselect preference.
			mMenu.setImageResource(R.drawable.list);
			mTitle.setTextSize(20);
			mTitle.setText("Manage Delivery");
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
		else if(title.equals("Categories"))
		{
			// Add shows here and in the "Delivery Boys", "Notifications", "Coupons" and
			// "AddProduct" branches; every other branch hides it.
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
		else if(title.equals("Notifications"))
		{
			mMenu.setImageResource(R.drawable.list);
			mTitle.setTextSize(20);
			mTitle.setText("Notifications");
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
		else if(title.equals("Coupons"))
		{
			mMenu.setImageResource(R.drawable.list);
			mTitle.setTextSize(20);
			mTitle.setText("Coupons");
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
		else if(title.equals("Payments to tormebex"))
		{
			// The key "Payments to tormebex" shows only "Payments", which the add dispatch would
			// send to AddProducts, but add is GONE here.
			mMenu.setImageResource(R.drawable.list);
			mTitle.setTextSize(20);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			mTitle.setText("Payments");
			mImg.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			mTitle.setClickable(false);
			user_cart.setVisibility(View.INVISIBLE);
			mSearch.setVisibility(View.INVISIBLE);
			mFilter.setVisibility(View.GONE);
			mLike.setVisibility(View.INVISIBLE);
			mTap.setVisibility(View.GONE);
			mCartLayout.setVisibility(View.INVISIBLE);
		}


		else if(title.equals("Customers"))
		{
			mMenu.setImageResource(R.drawable.list);
			mTitle.setTextSize(20);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			mTitle.setText("Customers");
			mImg.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			mTitle.setClickable(false);
			user_cart.setVisibility(View.INVISIBLE);
			mSearch.setVisibility(View.INVISIBLE);
			mFilter.setVisibility(View.GONE);
			mLike.setVisibility(View.INVISIBLE);
			mTap.setVisibility(View.GONE);
			mCartLayout.setVisibility(View.INVISIBLE);
		}


		else
		{

			// Catches every unmatched key; unlike the named branches it sets mImg INVISIBLE,
			// keeping its space in the header, rather than GONE.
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

	@Override
	protected void onResume() {
		super.onResume();
	}



}
