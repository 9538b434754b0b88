/*
 * Lets the user search items by name: every change to the search text posts that text to the
 * search service, and a successful reply is turned into ItemsBean rows shown through
 * SearchListAdapter, while status "2" swaps the list for a status message. On creation the cart
 * badge is filled from the number of rows the local database returns, and tapping the cart opens
 * InCartActivity only when that number is above zero. As the ItemListener, launchFragment fetches
 * an establishment's categories, stores the reply with location and tax values in shared
 * preferences, then opens HomeActivity. Back always goes to HomeActivity.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.adapter.SearchListAdapter;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentHomee;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.ItemListener;
import tormebex.kikaboni.util.Utils;

public class SearchActivity extends Activity implements ItemListener {
    private ConnectionDetector cd;
    /**
     * Static, so it holds the badge of whichever instance ran onCreate last.
     */
    public static TextView cart;
    public ItemListener itemListener;
    private SharedPreferences preferences;
    RelativeLayout mCartLayout;
    LinearLayout lt;
    TextView txt;
    private SearchListAdapter adapter;
    private EditText mSearch;
    private ListView mSearchList;
    public static ArrayList<RestaruntBean> arraylist2 = new ArrayList<RestaruntBean>();
    private ImageView back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_search);
        itemListener = this;
        cd = new ConnectionDetector(this);
        back = (ImageView) findViewById(R.id.back);
        lt = (LinearLayout) findViewById(R.id.lt);
        txt = (TextView) findViewById(R.id.status);
        mSearch = (EditText) findViewById(R.id.edt_search);
        mSearchList = (ListView) findViewById(R.id.search_list);
        mCartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
        cart = (TextView) findViewById(R.id.cart);
        // The badge is set once from the row count here; the cursor and database are closed right
        // after the count is read.
        OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(this);
        Cursor cursor = ohrisAppDatabase.getItems();

        if (cursor.getCount() > 0) {
            mCartLayout.setVisibility(View.VISIBLE);
            cart.setVisibility(View.VISIBLE);
            // The empty-string prefix turns the int into text, because TextView.setText(int) would
            // treat a bare number as a resource id.
            cart.setText("" + cursor.getCount());
        } else {
            cart.setVisibility(View.GONE);
        }
        cursor.close();
        ohrisAppDatabase.closeDatabase();
        mSearch.setTypeface(SplashScreenActivity.Roboto_Light);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the cart again at click time rather than trusting the badge, so a cart
                // emptied since onCreate gets the toast instead of an empty cart screen.
                OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(SearchActivity.this);
                Cursor cursor = ohrisAppDatabase.getItems();
                int count = cursor.getCount();
                cursor.close();
                ohrisAppDatabase.closeDatabase();
                if (count > 0) {
                    Intent i = new Intent(SearchActivity.this, InCartActivity.class);
                    i.putExtra("from", "FragmentTabItem");
                    startActivity(i);
                    // Finishing here drops the search screen from the back stack once the cart
                    // opens.
                    finish();
                } else {
                    Toast.makeText(SearchActivity.this, "Cart is empty...!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A request is sent on every change, including deletions down to an empty string.
                searchServicecall(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * With no connection nothing happens at all, and the list keeps whatever the last reply put
     * there.
     */
    public void searchServicecall(String searchtext) {
        if (cd.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
            urlParameters.add(new BasicNameValuePair("item_name", searchtext));
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(SearchActivity.this,
                    "https://api.store.example/api/Services/search", urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    try {
                        JSONObject job = new JSONObject(response);
                        String status = job.getString("status");
                        // Status "1" rebuilds the list, "2" shows the status text instead, and any
                        // other status leaves the screen unchanged.
                        if (status.equalsIgnoreCase("1")) {
                            JSONArray array = job.getJSONArray("search_info");
                            ArrayList<ItemsBean> searchList = new ArrayList<ItemsBean>();

                            searchList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                ItemsBean mBean = new ItemsBean();
                                mBean.created_on = "";
                                // getString throws when a key is missing, so one incomplete item
                                // abandons the whole reply and the catch below leaves the previous
                                // list on screen.
                                String item_name = array.getJSONObject(i).getString("item_name");
                                mBean.description = array.getJSONObject(i).getString("description");
                                mBean.establishment_id = "5981a4f176089";
                                mBean.items_id = array.getJSONObject(i).getString("items_id");
                                mBean.item_category_id = array.getJSONObject(i).getString("item_category_id");
                                mBean.item_name = item_name;
                                mBean.photo = array.getJSONObject(i).getString("photo");
                                mBean.skuu = array.getJSONObject(i).getString("sku");
                                // optString gives "0" when gsttax is absent, and a JSON null comes
                                // back as the text "null", which is also mapped to "0"; for
                                // example {"gsttax":"18"} keeps "18" and {"gsttax":null} becomes
                                // "0".
                                mBean.gstvalue = array.getJSONObject(i).optString("gsttax", "0").equalsIgnoreCase("null") ? "0" : array.getJSONObject(i).optString("gsttax", "0");
                                mBean.restname = "";
                                mBean.status = status;
                                // A variant counts as present only when its text is not "null",
                                // not empty and not "[]".
                                if (array.getJSONObject(i).getString("variant") != null && !array.getJSONObject(i).getString("variant").equalsIgnoreCase(null) && !array.getJSONObject(i).getString("variant").equalsIgnoreCase("null") && array.getJSONObject(i).getString("variant").length() > 0 && !array.getJSONObject(i).getString("variant").equalsIgnoreCase("[]")) {
                                    mBean.variant = array.getJSONObject(i).getString("variant");
                                    // A malformed variant list only leaves this item without a price
                                    try {
                                        JSONArray userslistfinal = new JSONArray(array.getJSONObject(i).getString("variant"));
                                        // Only the first variant sets the price; for
                                        // [{"desc":"Half","price":"120"}] the price is "120" and
                                        // variantprice is "Half Rs. 120".
                                        mBean.price = userslistfinal.getJSONObject(0).getString("price");
                                        mBean.variantprice = userslistfinal.getJSONObject(0).getString("desc") + " Rs. " + userslistfinal.getJSONObject(0).getString("price");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Without variants the item's own price is used and "0" marks
                                    // both variant fields as absent.
                                    mBean.price = array.getJSONObject(i).getString("price");
                                    mBean.variantprice = "0";
                                    mBean.variant = "0";
                                }
                                // Quantity and total start at "0" for every search result.
                                mBean.itemtype = "";
                                mBean.count = "0";
                                mBean.total_price = "0";
                                searchList.add(mBean);
                            }
                            lt.setVisibility(View.VISIBLE);
                            txt.setVisibility(View.GONE);
                            // A new adapter is built for each reply, sharing the static
                            // FragmentHomee.mCart and the same fixed establishment id sent in the
                            // request.
                            adapter = new SearchListAdapter(SearchActivity.this, searchList, FragmentHomee.mCart, "5981a4f176089");
                            mSearchList.setAdapter(adapter);
                        } else if (status.equalsIgnoreCase("2")) {
                            lt.setVisibility(View.GONE);
                            txt.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged; the screen is left as it
                        // was.
                        e.printStackTrace();
                    }
                }
            }, "post");
            postmethods.execute();
        }
    }

    /**
     * Replaces the default back behaviour: HomeActivity is started with from set to
     * SplashScreenActivity and this activity finishes.
     */
    @Override
    public void onBackPressed() {
        Intent n = new Intent(SearchActivity.this, HomeActivity.class);
        n.putExtra("from", "SplashScreenActivity");
        startActivity(n);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        finish();
    }

    @Override
    public void launchFragment(final String position, final String name, final String latitude, final String longitude, final String tax) {
        if (cd.isConnectingToInternet()) {
            // The progress dialog stays up until the reply handler dismisses it.
            Utils.showProgressDialogue(this);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            preferences = this.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            // Missing credentials fall back to empty strings and are still sent.
            String auth_key = preferences.getString("auth_key", "");
            String user_id = preferences.getString("user_id", "");
            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            urlParameters.add(new BasicNameValuePair("establishment_id", position));
            Log.i("VRV", " Login establishment_id is  :: " + position);
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(SearchActivity.this,
                    "https://api.store.example/api/Services/restaurants_categories_items", urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Restaurunt items response is  :: " + response);
                    try {
                        // Dismissed before parsing, so the dialog closes even when the reply fails
                        // to parse.
                        Utils.dismissDialogue();
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("1")) {
                            SharedPreferences sharedPreferences = getSharedPreferences("CategoryPrefereces", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The full reply text is stored under "category" rather than parsed
                            // here.
                            editor.putString("category", response);
                            editor.putString("RestaurantName", name);
                            // commit writes synchronously, so the values are in place before
                            // HomeActivity is started below.
                            editor.commit();
                            SharedPreferences sharedPreferences1 = getSharedPreferences("CartPreference", MODE_PRIVATE);
                            SharedPreferences.Editor editor11 = sharedPreferences1.edit();
                            editor11.putString("latitude", latitude);
                            editor11.putString("longitude", longitude);
                            editor11.putString("tax_value", tax);
                            editor11.commit();

                            Intent intent = new Intent(SearchActivity.this, HomeActivity.class);
                            intent.putExtra("from", "SearchActivity");
                            startActivity(intent);
                            // Reads back the name just committed, with "NONE" only if it were
                            // absent; unlike back, this path does not finish SearchActivity.
                            BaseActivity.mTitle.setText(getSharedPreferences("CategoryPrefereces", MODE_PRIVATE).getString("RestaurantName", "NONE"));

                        } else {
                            Toast.makeText(SearchActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SearchActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                    }
                }
            }, "post");
            postmethods.execute();
        } else {
            // Offline, no request is made and only the dialog is shown.
            showAlertDialog();
        }
    }

    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                SearchActivity.this).create();
        alertDialog.setTitle("Internet Connection");
        // Touching outside does not close the dialog; only the OK button dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
}
