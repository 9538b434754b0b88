/*
 * Runs a remote item search on every edit of the search box, lists the results, and shows how many
 * rows the local cart database holds. onCreate sets the cart badge once, wires the back and cart
 * buttons, and attaches a text watcher that passes the full current text to searchServicecall.
 * Each successful response becomes a fresh list of ItemsBean objects behind a new
 * SearchListAdapter. launchFragment, the ItemListener callback, fetches an establishment's
 * categories, stores them and the location and tax in shared preferences, and then opens
 * HomeActivity.
 */
package tormebex.brownbear;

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

import tormebex.brownbear.adapter.SearchListAdapter;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.fragments.FragmentHomee;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.ItemListener;
import tormebex.brownbear.util.Utils;

public class SearchActivity extends Activity implements ItemListener {

    private EditText mSearch;
    private ListView mSearchList;
    public static ArrayList<RestaruntBean> arraylist2 = new ArrayList<>();
    private SearchListAdapter adapter;
    private ImageView back;
    private SharedPreferences preferences;
    private ConnectionDetector cd;
    /**
     * Set to this activity in onCreate.
     */
    public ItemListener itemListener;
    RelativeLayout mCartLayout;
    /**
     * Static, so it holds the badge view of the most recently created instance.
     */
    public static TextView cart;
    /**
     * Result container, shown when a search returns status "1".
     */
    LinearLayout lt;
    /**
     * Status text, shown instead of the results when a search returns status "2".
     */
    TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_search);
        itemListener = this;
        cd = new ConnectionDetector(SearchActivity.this);
        back = (ImageView) findViewById(R.id.back);
        lt = (LinearLayout) findViewById(R.id.lt);
        txt = (TextView) findViewById(R.id.status);
        mSearch = (EditText) findViewById(R.id.edt_search);
        mSearchList = (ListView) findViewById(R.id.search_list);
        mCartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
        cart = (TextView) findViewById(R.id.cart);

        // The badge shows the cart row count only as it stood when the screen opened; with no rows
        // only the badge text is hidden and the layout keeps its default visibility.
        OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(this);
        Cursor cursor = ohrisAppDatabase.getItems();
        if (cursor.getCount() > 0) {
            mCartLayout.setVisibility(View.VISIBLE);
            cart.setVisibility(View.VISIBLE);
            cart.setText("" + cursor.getCount());
        } else {
            cart.setVisibility(View.GONE);
        }
        cursor.close();
        ohrisAppDatabase.closeDatabase();

        mSearch.setTypeface(SplashScreenActivity.Roboto_Light);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        mCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts again at click time, because the cart may have changed since onCreate.
                OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(SearchActivity.this);
                Cursor cursor = ohrisAppDatabase.getItems();
                int count = cursor.getCount();
                cursor.close();
                if (count > 0) {
                    // finish() drops this screen, so leaving the cart does not come back to the
                    // search.
                    Intent intent = new Intent(SearchActivity.this, InCartActivity.class);
                    intent.putExtra("from", "FragmentTabItem");
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(SearchActivity.this, "Cart is empty...!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Every inserted or deleted character sends its own request, including one with
                // empty text after clearing; nothing here cancels earlier requests, so whichever
                // response is handled last fills the list.
                searchServicecall(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends nothing and shows nothing while offline, unlike launchFragment, which shows a dialog.
     * Posts the fixed establishment id together with the search text.
     */
    public void searchServicecall(String searchtext) {
        if (cd.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
            urlParameters.add(new BasicNameValuePair("item_name", searchtext));
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(SearchActivity.this, "http://apps.store.example/api/Services/search",
                    urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    try {
                        JSONObject job = new JSONObject(response);
                        String status = job.getString("status");
                        // Any status other than "1" or "2", or any parse failure, leaves the
                        // previous results and visibility unchanged.
                        if (status.equalsIgnoreCase("1")) {
                            JSONArray array = job.getJSONArray("search_info");
                            ArrayList<ItemsBean> searchList = new ArrayList<>();
                            searchList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                ItemsBean mBean = new ItemsBean();
                                mBean.created_on = "";
                                String item_name = array.getJSONObject(i).getString("item_name");
                                mBean.description = array.getJSONObject(i).getString("description");
                                mBean.establishment_id = "59685b9a6339b";
                                mBean.items_id = array.getJSONObject(i).getString("items_id");
                                mBean.item_category_id = array.getJSONObject(i).getString("item_category_id");
                                mBean.item_name = item_name;
                                mBean.photo = array.getJSONObject(i).getString("photo");
                                mBean.skuu = array.getJSONObject(i).getString("sku");
                                // optString falls back to "0" when the key is missing, and a JSON
                                // null comes back as the string "null", which is also mapped to
                                // "0"; for example gsttax null gives "0" and "18" stays "18".
                                mBean.gstvalue = array.getJSONObject(i).optString("gsttax", "0").equalsIgnoreCase("null") ? "0" : array.getJSONObject(i).optString("gsttax", "0");
                                mBean.restname = "";
                                mBean.status = status;
                                // A variant counts as present only if it is a non-empty string
                                // other than "null" or "[]". getString throws when the key is
                                // missing, and the outer catch then discards the whole response,
                                // so the old list stays on screen.
                                if (array.getJSONObject(i).getString("variant") != null && !array.getJSONObject(i).getString("variant").equalsIgnoreCase(null)
                                        && !array.getJSONObject(i).getString("variant").equalsIgnoreCase("null") && array.getJSONObject(i).getString("variant").length()>0 && !array.getJSONObject(i).getString("variant").equalsIgnoreCase("[]")) {
                                    mBean.variant = array.getJSONObject(i).getString("variant");
                                    try {
                                        JSONArray userslistfinal = new JSONArray(array.getJSONObject(i).getString("variant"));
                                        try {
                                            // The first variant supplies the item price and the
                                            // label, for example desc "Half" with price "120"
                                            // gives "Half Rs. 120". If the variant text does not
                                            // parse, price is left unset.
                                            mBean.price = userslistfinal.getJSONObject(0).getString("price");
                                            mBean.variantprice=userslistfinal.getJSONObject(0).getString("desc")+" Rs. "+userslistfinal.getJSONObject(0).getString("price");                                        }catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    // Items without variants take their own price, and "0" marks
                                    // both variant fields as empty.
                                    mBean.price = array.getJSONObject(i).getString("price");
                                    mBean.variantprice="0";
                                    mBean.variant="0";
                                }
                                mBean.itemtype = "";
                                // Quantities start at zero here; the list is not merged with the
                                // cart database.
                                mBean.count = "0";
                                mBean.total_price = "0";
                                searchList.add(mBean);
                            }
                            lt.setVisibility(View.VISIBLE);
                            txt.setVisibility(View.GONE);
                            // A new adapter is built for each response; it receives the cart view
                            // from FragmentHomee and the same establishment id.
                            adapter = new SearchListAdapter(SearchActivity.this, searchList, FragmentHomee.mCart, "59685b9a6339b");
                            mSearchList.setAdapter(adapter);
                        } else if (status.equalsIgnoreCase("2")) {
                            lt.setVisibility(View.GONE);
                            txt.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, "post");
            postmethods.execute();
        }
    }

    @Override
    public void onBackPressed() {
        Intent n = new Intent(SearchActivity.this, HomeActivity.class);
        n.putExtra("from", "SplashScreenActivity");
        startActivity(n);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        finish();
    }

    @Override
    public void launchFragment(String position, final String name, final String latitude, final String longitude, final String tax) {
        if (cd.isConnectingToInternet()) {
            Utils.showProgressDialogue(SearchActivity.this);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            // Empty strings are sent when the user has no stored credentials.
            String auth_key = preferences.getString("auth_key", "");
            String user_id = preferences.getString("user_id", "");

            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            urlParameters.add(new BasicNameValuePair("establishment_id", position));
            // The parameters hold the auth key, so only the establishment is logged
            Log.i("VRV", " Login establishment_id is  :: " + position);
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(SearchActivity.this, "http://apps.store.example/api/Services/restaurants_categories_items",
                    urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Restaurunt items response is  :: " + response);
                    try {
                        // Dismissed before any parsing, so a malformed response cannot leave the
                        // dialog open.
                        Utils.dismissDialogue();
                        JSONObject job = new JSONObject(response);
                        String status = job.getString("status");
                        if (status.equals("1")) {
                            SharedPreferences sharedPreferences = getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The entire raw response is stored as the category data, along with
                            // the establishment name.
                            editor.putString("category", response);
                            editor.putString("RestaurantName", name);
                            // commit() writes synchronously, so HomeActivity can read these values
                            // as soon as it starts.
                            editor.commit();

                            SharedPreferences sharedPreferences1 = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor11 = sharedPreferences1.edit();
                            editor11.putString("latitude", latitude);
                            editor11.putString("longitude", longitude);
                            editor11.putString("tax_value", tax);
                            editor11.commit();

                            Intent intent = new Intent(SearchActivity.this, HomeActivity.class);
                            intent.putExtra("from", "SearchActivity");
                            startActivity(intent);
                            // Reads back the name committed above to set the shared title view.
                            // Any exception here or in parsing is caught below and only printed.
                            BaseActivity.mTitle.setText(getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE).getString("RestaurantName", "NONE"));
                        } else {
                            Toast.makeText(SearchActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, "post");
            postmethods.execute();
        } else {
            showAlertDialog();
        }
    }

    /**
     * Only the OK button closes the dialog, because touches outside are ignored; it offers no
     * retry.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(SearchActivity.this).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
