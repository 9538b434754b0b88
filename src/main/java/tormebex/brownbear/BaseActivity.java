/*
 * Hosts a left-side sliding menu and a custom action-bar header for the screens that extend it.
 * onCreate puts the menu fragment in place, sets up the slide-out panel, inflates the header and
 * binds its widgets into static fields. It then wires the taps: the menu area and the title open
 * the menu, search restarts SearchActivity in a fresh task, and the cart opens InCartActivity only
 * when the local database holds rows. titleName, reached through TitleListener, later reshapes
 * those same static widgets for each screen label, so it relies on onCreate having bound them
 * first.
 */
package tormebex.brownbear;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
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

import tormebex.brownbear.adapter.SubCategoryListAdapter;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.GPSTracker;
import tormebex.brownbear.util.TitleListener;

public class BaseActivity extends SlidingFragmentActivity implements
		TitleListener {
	/**
	 * Title resource handed in by the subclass constructor and applied by setTitle at the start of
	 * onCreate.
	 */
	private int mTitleRes;
	protected GlobalFragment mFrag;

	/**
	 * Static header widgets are reassigned on every onCreate, so titleName and any outside reader
	 * always see the header of the most recently created instance.
	 */
	public static TextView mTitle, mTap, mSave, mEdit;

	public static ImageView  mLike,
			mFilter, mSearch;
	public static RelativeLayout user_cart, mCartLayout;
	private SharedPreferences preferences;
	public static ImageView mMenu;
	private SharedPreferences.Editor editor;
	public static ImageView mImg;
	TextView mCart;
	public static TextView mmCart;
	public static LinearLayout mLocation;
	LinearLayout imglt;
	private GPSTracker gpsTracker;
	private ActionBar actionbar;

	/**
	 * Android instantiates activities through a no-argument constructor, so each subclass needs
	 * one that calls this with its own title resource.
	 */
	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		setBehindContentView(R.layout.menu_frame);
		// On a first launch a new GlobalFragment is committed into the behind frame; after
		// recreation the fragment manager has already restored it, so it is only looked up, which
		// avoids stacking a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new GlobalFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (GlobalFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		Display display = getWindowManager().getDefaultDisplay();
		final int width = display.getWidth();
		display.getHeight();
		final SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		// Leaves one eighth of the screen width of content showing while the menu is open; for
		// example, a 720px-wide display gives a 90px offset.
		sm.setBehindOffset(width / 8);
		sm.setFadeDegree(0.35f);

		preferences = getSharedPreferences("FilterPrefereces",
				Context.MODE_PRIVATE);
		actionbar = getActionBar();

		ActionBar.LayoutParams p2 = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view2 = inflater.inflate(R.layout.header_home, null);

		// Only the custom view and home are shown; clearing the title and using a transparent icon
		// leaves the inflated header as the only visible content.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setTitle("");
		actionbar.setIcon(android.R.color.transparent);
		actionbar.setCustomView(view2, p2);

		// These lookups come after setCustomView, so the header's views are already attached to
		// the window when they are searched.
		mmCart = (TextView) findViewById(R.id.mains_crtscfd);

		mMenu = (ImageView) findViewById(R.id.img_menu);
		imglt = (LinearLayout) findViewById(R.id.imglt);
		mLocation = (LinearLayout) findViewById(R.id.img_location);
		user_cart = (RelativeLayout) findViewById(R.id.main_usercart);
		// The user cart badge starts hidden; of the titleName branches, only "Profile" makes it
		// visible again.
		user_cart.setVisibility(View.GONE);
		mFilter = (ImageView) findViewById(R.id.img_filter);
		mSearch = (ImageView) findViewById(R.id.img_search);
		mImg = (ImageView) findViewById(R.id.location);
		mLike = (ImageView) findViewById(R.id.like);
		mTitle = (TextView) findViewById(R.id.title);
		mTap = (TextView) findViewById(R.id.tap);
		mSave=(TextView)findViewById(R.id.mains_profile_save);
	Typeface	Roboto_Bold = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Bold.ttf");
		mSave.setTypeface(Roboto_Bold);
		mTitle.setTypeface(Roboto_Bold);
		mCartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
		mCart = (TextView) findViewById(R.id.cart);
		// The title and tap text end up using typefaces read from static fields on
		// SplashScreenActivity.
		mTitle.setTypeface(SplashScreenActivity.Roboto_Bold);
		mTap.setTypeface(SplashScreenActivity.Roboto_Regular);
		

		imglt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showMenu opens the panel; the log lines only record whether it reports itself as
				// showing afterwards.
				sm.showMenu();
				if (sm.isMenuShowing()) {
					Log.e("VRV", "Menu is opend");
				} else {
					Log.e("VRV", "Menu is closed");

				}
			}
		});

		

		mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sm.showMenu();
				if (sm.isMenuShowing()) {
					Log.e("VRV", "Menu is opend");
				} else {
					Log.e("VRV", "Menu is closed");

				}
			}
		});

		

		// Filter starts hidden; titleName later switches it between GONE and INVISIBLE but never
		// makes it visible.
		mFilter.setVisibility(View.GONE);

		mSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toSearch = new Intent(BaseActivity.this,
						SearchActivity.class);
				// NEW_TASK together with CLEAR_TASK empties the current task, so SearchActivity
				// starts as its only activity and this screen is not kept underneath it.
				toSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(toSearch);

			}
		});

		

		mCartLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OhrisAppDatabase mOhrisAppDatabase;
				final Cursor CartCursor;
				// The database is opened on every tap only to count cart rows; the cursor and
				// database are closed before branching, so neither stays open whichever path
				// follows.
				mOhrisAppDatabase = new OhrisAppDatabase(BaseActivity.this);
				CartCursor = mOhrisAppDatabase.getItems();
				int cartCount = CartCursor.getCount();
				CartCursor.close();
				mOhrisAppDatabase.closeDatabase();
				if (cartCount > 0) {
					Intent intent = new Intent(BaseActivity.this,
							InCartActivity.class);

					intent.putExtra("from", "FragmentTabItem");
					startActivity(intent);
					// This screen is finished, so it is not kept beneath the cart screen.
					finish();
				} else {

					Toast.makeText(BaseActivity.this, "Cart is empty...!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		// The home/icon item toggles the sliding menu and consumes the event; every other item is
		// left to the superclass result.
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void titleName(String action) {
		
		// The label is matched with case-sensitive equals, so a null action throws. Each branch
		// sets the menu icon (a list icon for Home, Restaurant and unmatched labels, a back icon
		// otherwise), the title size and the header visibilities. Contact Us, About Us, Your
		// Addresses, Profile and My Orders leave the title text as it was.
		if (action.equals("Home")) {
			
			mMenu.setImageResource(R.drawable.list);
			// Home is the only label that gets 14sp text and has the action string itself written
			// into the title.
			mTitle.setTextSize(14);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			mTitle.setText(action);
			mTitle.setClickable(false);
			Log.e("KIH", "cart items before" + SubCategoryListAdapter.cartstats);
			mmCart.setVisibility(View.GONE);
			mSave.setVisibility(View.GONE);
			mLike.setVisibility(View.GONE);
			mImg.setVisibility(View.VISIBLE);
			mSearch.setVisibility(View.VISIBLE);
			mFilter.setVisibility(View.INVISIBLE);
			mTap.setVisibility(View.VISIBLE);
			mCartLayout.setVisibility(View.INVISIBLE);
			

		} else if (action.equals("Contact Us")) {
			
			mMenu.setImageResource(R.drawable.back);
			mTitle.setTextSize(20);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			
			
			mImg.setVisibility(View.GONE);
			mTitle.setClickable(false);
			
			user_cart.setVisibility(View.INVISIBLE);
			mSearch.setVisibility(View.INVISIBLE);
			mFilter.setVisibility(View.GONE);
			mLike.setVisibility(View.INVISIBLE);
			mTap.setVisibility(View.GONE);
			mCartLayout.setVisibility(View.INVISIBLE);

		} else if (action.equals("Notifications")) {
			
			mMenu.setImageResource(R.drawable.back);
			mTitle.setTextSize(20);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			mTitle.setText("Notifications");
			
			mImg.setVisibility(View.GONE);
			mTitle.setClickable(false);
			
			user_cart.setVisibility(View.INVISIBLE);
			mSearch.setVisibility(View.INVISIBLE);
			mFilter.setVisibility(View.GONE);
			mLike.setVisibility(View.INVISIBLE);
			mTap.setVisibility(View.GONE);
			mCartLayout.setVisibility(View.INVISIBLE);

		}

		else if (action.equals("About Us")) {
			
			mMenu.setImageResource(R.drawable.back);
			
			mTitle.setTextSize(20);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			
			
			mImg.setVisibility(View.GONE);
			mTitle.setClickable(false);
			
			user_cart.setVisibility(View.INVISIBLE);
			mSearch.setVisibility(View.INVISIBLE);
			mFilter.setVisibility(View.GONE);
			mLike.setVisibility(View.INVISIBLE);
			mTap.setVisibility(View.GONE);
			mCartLayout.setVisibility(View.INVISIBLE);

		}

		else if (action.equals("Your Addresses")) {
			
			mMenu.setImageResource(R.drawable.back);
			mTitle.setTextSize(20);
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

		else if (action.equals("Profile")) {
			
			mMenu.setImageResource(R.drawable.back);
			
			mTitle.setTextSize(20);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			
			mTitle.setClickable(false);
			mImg.setVisibility(View.GONE);
			mSearch.setVisibility(View.INVISIBLE);
			// Profile is the only branch that shows user_cart; it also makes the filter INVISIBLE
			// instead of GONE.
			user_cart.setVisibility(View.VISIBLE);
			mFilter.setVisibility(View.INVISIBLE);
			mLike.setVisibility(View.INVISIBLE);
			mTap.setVisibility(View.GONE);
			mCartLayout.setVisibility(View.INVISIBLE);

		} else if (action.equals("Favorites")) {
			
			mMenu.setImageResource(R.drawable.back);
			
			mTitle.setTextSize(20);
			mTitle.setText("Favorites");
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

		else if (action.equals("My Orders")) {
			
			mMenu.setImageResource(R.drawable.back);
			
			mTitle.setTextSize(20);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			
			mImg.setVisibility(View.GONE);
			mTitle.setClickable(false);
			
			mSearch.setVisibility(View.INVISIBLE);
			user_cart.setVisibility(View.INVISIBLE);
			mFilter.setVisibility(View.GONE);
			mLike.setVisibility(View.INVISIBLE);
			mTap.setVisibility(View.GONE);
			mCartLayout.setVisibility(View.INVISIBLE);

		} else if (action.equals("Restaurant")) {
			
			mMenu.setImageResource(R.drawable.list);
			
			mTitle.setTextSize(20);
			// The title comes from the RestaurantName entry in CategoryPrefereces, and reads
			// "NONE" when nothing has been stored.
			mTitle.setText(getSharedPreferences("CategoryPrefereces",
					Context.MODE_PRIVATE).getString("RestaurantName", "NONE"));
			mTitle.setClickable(false);
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			mImg.setVisibility(View.GONE);
			user_cart.setVisibility(View.INVISIBLE);
			mSearch.setVisibility(View.VISIBLE);
			mFilter.setVisibility(View.GONE);
			mLike.setVisibility(View.GONE);
			mTap.setVisibility(View.GONE);
			mCartLayout.setVisibility(View.INVISIBLE);
			

		} else {
			
			// Any label not matched above, such as a category name, ends up here and shows the
			// stored restaurant name. INVISIBLE on the location icon keeps its space in the
			// layout, unlike the GONE used in the other back-icon branches.
			mTitle.setTextSize(20);
			mMenu.setImageResource(R.drawable.list);
			mTitle.setText(getSharedPreferences("CategoryPrefereces",
					Context.MODE_PRIVATE).getString("RestaurantName", "NONE"));
			mTitle.setClickable(false);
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
