/*
 * Searches the fixed establishment's items as the merchant types. Each text change posts the text
 * to the search service, turns every entry of "search_info" into an ItemsBean, and shows the list
 * through Mearchantsearchadapter; status "2" swaps the list for a status message. As the
 * ItemListener, launchFragment fetches an establishment's categories and items, saves the raw
 * response and cart details to preferences, and opens the admin home. Back always returns to the
 * admin home on its product list rather than the previous screen.
 */
package tormebex.kikaboni.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.ItemListener;
import tormebex.kikaboni.util.Utils;

public class MerchantSearchActivity extends Activity implements ItemListener {
    public static ArrayList<RestaruntBean> arraylist2 = new ArrayList<RestaruntBean>();

    public ItemListener itemListener;
    LinearLayout resultsLayout;
    private ListView mSearchList;
    private EditText mSearch;
    private ImageView back;
    private Mearchantsearchadapter adapter;
    private ConnectionDetector connectionDetector;
    TextView txt;
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        setContentView(R.layout.mearchantsearch);
        // The activity passes itself as the ItemListener, so selections from the list reach
        // launchFragment below.
        itemListener=this;
        connectionDetector=new ConnectionDetector(MerchantSearchActivity.this);
        back = (ImageView)findViewById(R.id.back);
        resultsLayout = (LinearLayout) this.findViewById(R.id.lt);

        txt = (TextView)findViewById(R.id.status);
        mSearch = (EditText) findViewById(R.id.edt_search);

        mSearchList = (ListView) findViewById(R.id.search_list);
        // The typeface comes from a static field on SplashScreenActivity, so it is set only if
        // that field has been filled before this screen opens.
        mSearch.setTypeface(SplashScreenActivity.Roboto_Light);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A request is sent on every character added or removed, including when the field
                // is cleared to an empty string. Each response builds a new adapter, so the list
                // shows whichever response was handled last.
                searchServicecall(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public void searchServicecall(String searchtext) {
        // When offline, a search does nothing, with no message shown.
        if (connectionDetector.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
            urlParameters.add(new BasicNameValuePair("item_name", searchtext));

            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(MerchantSearchActivity.this, "http://apps.storefront.example/api/Services/search", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {

                    try {
                        JSONObject job = new JSONObject(response);
                        String status = job.getString("status");
                        if (status.equalsIgnoreCase("1")) {
                            JSONArray array = job.getJSONArray("search_info");
                            ArrayList<ItemsBean> searchList = new ArrayList<ItemsBean>();
                            searchList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                ItemsBean mBean = new ItemsBean();
                                mBean.created_on = "";
                                // getString throws JSONException when a key is missing. One
                                // incomplete entry therefore abandons the whole list and shows the
                                // "Something went wrong" toast instead.
                                String item_name = array.getJSONObject(i).getString("item_name");

                                mBean.description = array.getJSONObject(i).getString("description");
                                mBean.establishment_id = "5981a4f176089";
                                mBean.items_id = array.getJSONObject(i).getString("items_id");
                                mBean.category = array.getJSONObject(i).getString("item_category_name");
                                mBean.item_category_id =array.getJSONObject(i).getString("item_category_id");
                                mBean.item_name = item_name;
                                mBean.photo = array.getJSONObject(i).getString("photo");
                                mBean.skuu = array.getJSONObject(i).getString("sku");
                                // optString is used here, so a missing gst_tax_id gives "" rather
                                // than aborting the parse.
                                mBean.gstvalue = array.getJSONObject(i).optString("gst_tax_id");
                                JSONArray imges_array = array.getJSONObject(i).getJSONArray("images");
                                // The images array is kept as its JSON text, not as parsed
                                // objects.
                                mBean.images = imges_array.toString();
                                mBean.restname = "";
                                mBean.status = status;

                                // A variant counts only if its text is non-empty and is neither
                                // "null" nor "[]". Otherwise the item takes its plain price and
                                // its variant fields become "0".
                                if (array.getJSONObject(i).getString("variant") != null
                                        && !array.getJSONObject(i).getString("variant").equalsIgnoreCase(null)
                                        && !array.getJSONObject(i).getString("variant").equalsIgnoreCase("null") && array.getJSONObject(i).getString("variant").length() > 0 && !array.getJSONObject(i).getString("variant").equalsIgnoreCase("[]")
                                        ) {

                                    mBean.variant = array.getJSONObject(i).getString("variant");

                                    try {
                                        JSONArray userslistfinal = new JSONArray(array.getJSONObject(i).getString("variant"));
                                        try{
                                            // Only the first variant sets the displayed price. For
                                            // example, [{"desc":"Half","price":"120"}] gives price
                                            // "120" and variantprice "Half Rs. 120".
                                            mBean.price = userslistfinal.getJSONObject(0).getString("price");
                                            mBean.variantprice = userslistfinal.getJSONObject(0).getString("desc") + " Rs. " + userslistfinal.getJSONObject(0).getString("price");
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                            mBean.price = array.getJSONObject(i).optString("price");
                                            mBean.variantprice = "0";
                                            mBean.variant = "0";
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mBean.price = array.getJSONObject(i).optString("price");
                                        mBean.variantprice = "0";
                                        mBean.variant = "0";
                                    }
                                } else {
                                    // With no usable variant, price is required here; getString
                                    // throws if it is missing.
                                    mBean.price = array.getJSONObject(i).getString("price");
                                    mBean.variantprice = "0";
                                    mBean.variant = "0";
                                }
                                mBean.itemtype ="";
                                // Every result starts with no quantity in the cart.
                                mBean.count = "0";
                                mBean.total_price = "0";
                                searchList.add(mBean);

                            }
                            // The results area is shown even when "search_info" is empty, which
                            // leaves the list blank.
                            resultsLayout.setVisibility(View.VISIBLE);
                            txt.setVisibility(View.GONE);
                            adapter=new Mearchantsearchadapter(MerchantSearchActivity.this, searchList, "5981a4f176089");
                            mSearchList.setAdapter(adapter);

                        } else if (status.equalsIgnoreCase("2")) {

                            resultsLayout.setVisibility(View.GONE);
                            txt.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MerchantSearchActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                    }

                }
            }, "post");
            postmethods.execute();


        }

    }




    /**
     * Instead of going back, this always opens the admin home with "from" set to "totalproducts"
     * and finishes this activity, using the custom slide animation.
     */
    @Override
    public void onBackPressed() {
        Intent n = new Intent(MerchantSearchActivity.this, AdminHomeActivity.class);
        n.putExtra("from", "totalproducts");
        startActivity(n);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        finish();
    }



    /**
     * The latitude, longitude and tax arguments are not sent; they are stored only if the request
     * succeeds.
     */
    @Override
    public void launchFragment(final String id, final String name, final String latitude, final String longitude, final String tax) {
        // Loads the categories and items of the chosen establishment


        if (connectionDetector.isConnectingToInternet()) {
            // The dialog is dismissed as the first statement in the callback's try block, so it
            // closes before the response is parsed.
            Utils.showProgressDialogue(MerchantSearchActivity.this);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            preferences = MerchantSearchActivity.this.getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE);
            String auth_key = preferences.getString("auth_key", "");
            String user_id = preferences.getString("user_id", "");
            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            urlParameters.add(new BasicNameValuePair("establishment_id", id));
            Log.i("VRV", " Login urlParameters is  :: " + id);
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(MerchantSearchActivity.this, "http://apps.storefront.example/api/Services/restaurants_categories_items", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {

                    Log.i("VRV", " Restaurunt items response is  :: " + response);
                    try {

                        Utils.dismissDialogue();

                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");

                        if (status.equals("1")) {

                           // The whole raw response is saved under "category", with the chosen
                           // name, for screens that read "CategoryPrefereces" to rebuild from.
                           // commit() writes synchronously, so the values exist before the next
                           // activity starts.
                           SharedPreferences sharedPreferences = MerchantSearchActivity.this.getSharedPreferences("CategoryPrefereces", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("category", response);
                            editor.putString("RestaurantName", name);
                            editor.commit();
                           SharedPreferences sharedPreferences1 = MerchantSearchActivity.this.getSharedPreferences("CartPreference", MODE_PRIVATE);
                            SharedPreferences.Editor editor11 = sharedPreferences1.edit();

                            // These go to a separate "CartPreference" file, keyed by latitude,
                            // longitude and tax_value.
                            editor11.putString("latitude", latitude);
                            editor11.putString("longitude", longitude);
                            editor11.putString("tax_value", tax);

                            editor11.commit();


                            Intent intent = new Intent(MerchantSearchActivity.this, AdminHomeActivity.class);
                            intent.putExtra("from", "SearchActivity");
                            startActivity(intent);
                            // The title is read back from the name just committed; "NONE" appears
                            // only if that key is absent.
                            AdminBaseActivity.mTitle.setText(MerchantSearchActivity.this.getSharedPreferences("CategoryPrefereces", MerchantSearchActivity.this.MODE_PRIVATE).getString("RestaurantName", "NONE"));


                        } else {
                            Toast.makeText(MerchantSearchActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MerchantSearchActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                    }


                }

            }, "post");
            postmethods.execute();

        } else {
            // Unlike the search, this path tells an offline user to check the connection.
            showAlertDialog();
        }
    }


    public void showAlertDialog() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(MerchantSearchActivity.this).create();
        alertDialog.setTitle("Internet Connection");
        // Touching outside the dialog does not close it; only OK dismisses it.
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
