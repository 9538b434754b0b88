/*
 * Base activity for the admin screens: it puts AdminGlobalFragment in a left sliding menu and
 * installs a custom action bar header. It publishes the header's views through static fields. Each
 * header control navigates elsewhere: the menu icon opens the drawer, search opens
 * MerchantSearchActivity, both cart views check the local cart table first, and the add button
 * picks an editor from the title text on display. titleName, the TitleListener callback, sets that
 * title text and each control's visibility for a screen key. It uses the views found in onCreate,
 * so onCreate must run first.
 */
package tormebex.kikaboni.admin;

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

import tormebex.kikaboni.InCartActivity;
import tormebex.kikaboni.LocationActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.coupons.CouponsAdd;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.shoppality.AddProducts;
import tormebex.kikaboni.shoppality.Addcatnew;
import tormebex.kikaboni.shoppality.Adddelboys;
import tormebex.kikaboni.subdetails.NotificationAdd;
import tormebex.kikaboni.util.GPSTracker;
import tormebex.kikaboni.util.TitleListener;

public class AdminBaseActivity extends SlidingFragmentActivity implements TitleListener {
	/**
	 * Sliding-menu fragment: created on first launch, looked up again after a recreation.
	 */
	protected AdminGlobalFragment mFrag;
	/**
	 * String resource id given by the subclass constructor and applied with setTitle in onCreate.
	 */
	private int mTitleRes;
	/**
	 * Static, so every instance shares these references; they point at the header views of
	 * whichever instance last ran onCreate.
	 */
	public static ImageView mMenu, mSearch, mFilter, mLike, mImg;
	private SharedPreferences preferences;
	public static LinearLayout mLocation;
	public static TextView mTitle, mmCart, mTap, mCart;
	public static RelativeLayout user_cart;
	public static RelativeLayout mCartLayout;
	ActionBar actionbar;
	private SharedPreferences.Editor editor;
	TextView add;
	private GPSTracker gpsTracker;

	/**
	 * Subclasses pass the title resource their screen should start with.
	 */
	public AdminBaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	/**
	 * Builds the sliding menu, the custom action bar and all header click handlers; the view
	 * lookups below depend on the action bar custom view being set first.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		setBehindContentView(R.layout.menu_frame);
		// With no saved state the fragment is added fresh; after a recreation the fragment manager
		// has already restored it, so it is only looked up, which avoids stacking a second copy in
		// menu_frame.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new AdminGlobalFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (AdminGlobalFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}


		// The display width is read only to size how much content stays visible beside the open
		// menu.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated

		final SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		// One eighth of the width stays uncovered; for example a 1080 px wide display leaves 1080
		// / 8 = 135 px of the content showing when the menu is open.
		sm.setBehindOffset(width / 8);
		sm.setFadeDegree(0.35f);

		preferences = getSharedPreferences("FilterPrefereces", MODE_PRIVATE);


		actionbar = getActionBar();
		ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		// Inflated with no parent, so the MATCH_PARENT layout params passed to setCustomView set
		// the header's size.
		View actionbarview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_home, null);

		// Shows the custom view and hides the title and logo, leaving the inflated header as the
		// whole bar; the transparent icon keeps the home area blank.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setTitle("");
		actionbar.removeAllTabs();
		actionbar.setIcon(android.R.color.transparent);
		actionbar.setCustomView(actionbarview, lparams);
		
		// These lookups come after setCustomView, because the header views only become part of the
		// window once the custom view is attached.
		mmCart = (TextView)findViewById(R.id.mains_crtscfd);
		mMenu = (ImageView) findViewById(R.id.img_menu);
		mLocation = (LinearLayout)findViewById(R.id.img_location);
		user_cart = (RelativeLayout)findViewById(R.id.main_usercart);
		// The user cart control starts hidden; titleName later sets it INVISIBLE in every branch.
		user_cart.setVisibility(View.GONE);
		mFilter = (ImageView) findViewById(R.id.img_filter);
		mSearch = (ImageView) findViewById(R.id.img_search);
		mImg = (ImageView) findViewById(R.id.location);
		mLike = (ImageView) findViewById(R.id.like);
		add=(TextView)findViewById(R.id.add);
		mTitle = (TextView) findViewById(R.id.title);
		mTap = (TextView) findViewById(R.id.tap);
		mCartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
		mCart = (TextView) findViewById(R.id.cart);
		
		// Typefaces come from static fields on SplashScreenActivity.
		mTitle.setTypeface(SplashScreenActivity.Roboto_Bold);
		mTap.setTypeface(SplashScreenActivity.Roboto_Regular);
		
		mMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the drawer and logs whether the sliding menu reports itself as showing
				// straight after the call.
				sm.showMenu();
				if (sm.isMenuShowing())
					Log.e("VRV", "Menu is opend");
				else
					Log.e("VRV", "Menu is closed");
			}
		});

		mTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens LocationActivity with type ADD and tag home. Setting a listener makes the
				// title clickable, but every branch of titleName sets it back to not clickable, so
				// this only reacts before titleName has run.
				Intent in = new Intent(AdminBaseActivity.this,
						LocationActivity.class);
				in.putExtra("type", "ADD");
				in.putExtra("tag", "home");
				startActivity(in);
			}
		});
		// Filter stays hidden here and in every titleName branch.
		mFilter.setVisibility(View.GONE);
		// Both cart buttons open InCartActivity only when the local cart table has rows; they
		// differ only in the "from" extra they pass.
		user_cart.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Opens the local database only to count cart rows, closing the cursor and the
				// database before acting on the count.
				OhrisAppDatabase db = new OhrisAppDatabase(AdminBaseActivity.this);
				Cursor cursor = db.getItems();
				int count = cursor.getCount();
				cursor.close();
				db.closeDatabase();

				// With at least one row the cart opens and this activity finishes, so Back does
				// not return here; zero rows only shows a toast.
				if (count > 0) {
					Intent in = new Intent(AdminBaseActivity.this, InCartActivity.class);
					in.putExtra("from", "home");
					startActivity(in);
					finish();
				} else {
					Toast.makeText(AdminBaseActivity.this, "Cart is empty...!", Toast.LENGTH_SHORT).show();
				}

			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// the add button opens the editor that matches the current screen title
				if(mTitle.getText().toString().equalsIgnoreCase("Manage Delivery")){
					
					// The delivery choice is read from the Deliveryselect preferences: "1" opens
					// Adddelboys, "2" opens CourierAdd, and any other value, including the empty
					// default when the key is missing, does nothing.
					SharedPreferences selectprefs =getSharedPreferences("Deliveryselect",MODE_PRIVATE);
					if(selectprefs.getString("SELECT","").equalsIgnoreCase("1")){
						Intent intent=new Intent(AdminBaseActivity.this,Adddelboys.class);
						intent.putExtra("from", "FragmentTabItem");
						startActivity(intent);
						AdminBaseActivity.this.finish();
					}else if(selectprefs.getString("SELECT", "").equalsIgnoreCase("2")){					    
						Intent intent=new Intent(AdminBaseActivity.this,CourierAdd.class);
						intent.putExtra("from", "FragmentTabItem");
						startActivity(intent);
						AdminBaseActivity.this.finish();

					}
					
				}else if(mTitle.getText().toString().equalsIgnoreCase("Categories")){
					Intent intent=new Intent(AdminBaseActivity.this,Addcatnew.class);
					intent.putExtra("from", "FragmentTabItem");
					startActivity(intent);
					AdminBaseActivity.this.finish();

				}else if(mTitle.getText().toString().equalsIgnoreCase("Notifications")){
					Intent intent=new Intent(AdminBaseActivity.this,NotificationAdd.class);
					intent.putExtra("from", "FragmentTabItem");
					startActivity(intent);
					AdminBaseActivity.this.finish();
				}else if(mTitle.getText().toString().equalsIgnoreCase("Coupons")){
					Intent intent=new Intent(AdminBaseActivity.this,CouponsAdd.class);
					intent.putExtra("from", "FragmentTabItem");
					startActivity(intent);
					AdminBaseActivity.this.finish();
				}
				else{
					Intent intent=new Intent(AdminBaseActivity.this,AddProducts.class);
					intent.putExtra("from", "FragmentTabItem");
					startActivity(intent);
					AdminBaseActivity.this.finish();
				}
			}
		});

		mSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// NEW_TASK together with CLEAR_TASK clears the current task and starts the search
				// screen as the root of a fresh one, so Back from it will not come back to this
				// activity.
				startActivity(new Intent(AdminBaseActivity.this,
						MerchantSearchActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK));

			}
		});
		
		// Same row-count check as the user cart control, but passes from=FragmentTabItem.
		mCartLayout.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				OhrisAppDatabase db = new OhrisAppDatabase(AdminBaseActivity.this);
				Cursor cursor = db.getItems();
				int count = cursor.getCount();
				cursor.close();
				db.closeDatabase();

				if (count > 0) {
					Intent in = new Intent(AdminBaseActivity.this, InCartActivity.class);
					in.putExtra("from", "FragmentTabItem");
					startActivity(in);
					finish();
				} else {
					Toast.makeText(AdminBaseActivity.this, "Cart is empty...!", Toast.LENGTH_SHORT).show();
				}

			}
		});
	


	}

	/**
	 * The home item toggles the sliding menu; any other item goes to the superclass.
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

	/**
	 * Inflates R.menu.main into the options menu before the superclass adds its own items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Maps a screen key to header state. Keys match exactly and are case-sensitive, and several
	 * differ from the text shown: OrderHistory shows "Order History", Suspended Products shows
	 * "Out Of Stock Products", AddProduct shows "Products", Delivery Boys shows "Manage Delivery".
	 * The add button reads the shown text, not the key.
	 */
	@Override
	public void titleName(String title) {
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		// The pattern gives a two-digit day, an abbreviated month name in the default locale and a
		// four-digit year; the date-based titles append " Orders" to it.
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
		String formattedDate = df.format(c.getTime());

		// The date-based title appears for this key, for Your Addresses, for Restaurant and for
		// any unknown key.
		if (title.equals("Orders In 24hours")) {
			mMenu.setImageResource(R.drawable.list);
			mTitle.setTextSize(20);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			
            mTitle.setText(formattedDate+" Orders");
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
			mTitle.setText(formattedDate+" Orders");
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
		else if (title.equals("Favorites")) {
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
			mTitle.setText(formattedDate+" Orders");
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
		else if (title.equals("Suspended Products")) {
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
		else if (title.equals("Store")) {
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
		else if (title.equals("Location")) {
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
		else if (title.equals("Taxes")) {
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
		else if (title.equals("Terms")) {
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
		else if (title.equals("AddProduct")) {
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
		else if (title.equals("Delivery Boys")) {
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
		else if (title.equals("Categories")) {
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
		else if (title.equals("Notifications")) {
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
		else if (title.equals("Coupons")) {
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
		else if (title.equals("Payments to storefront")) {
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
		else if (title.equals("Customers")) {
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
	 * Only defers to the superclass; the header state is not refreshed when the activity resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	
	}
}
