/*
 * Provides a live item search for the merchant admin. Every change to the search box posts the
 * current text and a fixed establishment id to a search service. Each returned item becomes an
 * ItemsBean, and the results are shown through Mearchantsearchadapter. Status 1 shows the result
 * list, and status 2 hides it and shows the status text instead. As an ItemListener,
 * launchFragment fetches one establishment's categories and items, stores the raw response with
 * location and tax values in shared preferences, and opens the admin home screen. Back always
 * returns to the home screen's product list.
 */
package tormebex.brownbear.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.ItemListener;
import tormebex.brownbear.util.Utils;

public class MerchantSearchActivity extends Activity implements ItemListener
{

	private ImageView back;
	private EditText mSearch;
	private ListView mSearchList;
	/**
	 * Static, so one list is shared by every instance of this activity for the life of the
	 * process.
	 */
	public static ArrayList<RestaruntBean>arraylist2=new ArrayList<RestaruntBean>();
	private ConnectionDetector connectionDetector;
	private Mearchantsearchadapter adapter;
	private SharedPreferences preferences;
	public ItemListener itemListener;
	/**
	 * The result layout and the status text are toggled as a pair, so at most one of them is shown
	 * after a response.
	 */
	LinearLayout resultLayout;
	TextView txt;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.mearchantsearch);
		itemListener = this;
		connectionDetector = new ConnectionDetector(this);	
		back=(ImageView)findViewById(R.id.back);
		resultLayout=(LinearLayout)findViewById(R.id.lt);
		txt=(TextView)findViewById(R.id.status);
		mSearch=(EditText)findViewById(R.id.edt_search);
		mSearchList=(ListView)findViewById(R.id.search_list);
		mSearch.setTypeface(SplashScreenActivity.Roboto_Light);  
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view) 
			{

				onBackPressed();
			}
		});


		// onTextChanged fires for every edit, so each keystroke, paste or deletion starts its own
		// request, including one for empty text.
		mSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

				String searchText = s.toString();
				searchServicecall(searchText);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{

			}

			@Override
			public void afterTextChanged(Editable s) 
			{

			}
		});
	}
	/**
	 * With no connection nothing happens and no message is shown, unlike launchFragment, which
	 * shows a dialog in that case.
	 */
	public void searchServicecall(String searchtext)
	{
		if(connectionDetector.isConnectingToInternet())
		{
			List<NameValuePair>urlParameters = new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
			urlParameters.add(new BasicNameValuePair("item_name", searchtext));
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(MerchantSearchActivity.this, "http://apps.store.example/api/Services/search", urlParameters,
					new GlobalWebServiceListener() 
					{
						public void getResponse(String response) 
						{

							try 
							{
								JSONObject job=new JSONObject(response);
								String status=job.getString("status");
								if (status.equalsIgnoreCase("1")) 
								{
									JSONArray array=job.getJSONArray("search_info");
									// A new list is built on every reply and handed to a new
									// adapter, so earlier results are replaced rather than
									// appended.
									ArrayList<ItemsBean>searchList =new ArrayList<ItemsBean>();
									searchList.clear();
									for (int i = 0; i < array.length(); i++) 
									{
										ItemsBean mBean =new ItemsBean();
										mBean.created_on="";
										// getString throws on a missing key, which abandons the
										// whole reply and shows the error toast. The only fields
										// read with optString are "gst_tax_id" here and the
										// fallback "price" below, which become "" when absent.
										String item_name=array.getJSONObject(i).getString("item_name");
										mBean.description=array.getJSONObject(i).getString("description");
										mBean.establishment_id="59685b9a6339b";
										mBean.items_id=array.getJSONObject(i).getString("items_id");
										mBean.category=array.getJSONObject(i).getString("item_category_name");
										mBean.item_category_id=array.getJSONObject(i).getString("item_category_id");
										mBean.item_name=item_name;
										mBean.photo=array.getJSONObject(i).getString("photo");
										mBean.skuu=array.getJSONObject(i).getString("sku");
										mBean.gstvalue=array.getJSONObject(i).optString("gst_tax_id");
										// The images array is kept as its JSON text.
										mBean.images=array.getJSONObject(i).getJSONArray("images").toString();
										mBean.restname="";
										mBean.status=status;
										// A variant counts as present only if its text is
										// non-empty and is neither "null" nor "[]".
										if (array.getJSONObject(i).getString("variant") != null && !array.getJSONObject(i).getString("variant").equalsIgnoreCase(null)
								   				&& !array.getJSONObject(i).getString("variant").equalsIgnoreCase("null") && array.getJSONObject(i).getString("variant").length() > 0
								   				&& !array.getJSONObject(i).getString("variant").equalsIgnoreCase("[]")) 
										{
											mBean.variant = array.getJSONObject(i).getString("variant");
											JSONArray userslistfinal;
											try 
											{
												// The first variant supplies the listed price. For
												// example, [{"desc":"Half","price":"120"}] gives
												// price "120" and variantprice "Half Rs. 120".
												userslistfinal = new JSONArray(array.getJSONObject(i).getString("variant"));
												mBean.price=userslistfinal.getJSONObject(0).getString("price");
												mBean.variantprice=userslistfinal.getJSONObject(0).getString("desc")+" Rs. "+userslistfinal.getJSONObject(0).getString("price");
											} 
											catch (JSONException e) 
											{
												e.printStackTrace();
												mBean.price=array.getJSONObject(i).optString("price");
												mBean.variantprice = "0";
												mBean.variant = "0";
											}

										}
										else
										{
											// Without a variant the item's own "price" is
											// required; if it is missing, getString throws and the
											// whole reply is dropped.
											mBean.price=array.getJSONObject(i).getString("price");
											mBean.variantprice = "0";
											mBean.variant = "0";
										}

										// Every search result starts with a count and total of
										// zero.
										mBean.itemtype="";
										mBean.count="0";
										mBean.total_price="0";
										searchList.add(mBean);
									}

									// Runs even for an empty "search_info" array, which shows an
									// empty list instead of the status text.
									resultLayout.setVisibility(View.VISIBLE);
									txt.setVisibility(View.GONE);
									adapter=new Mearchantsearchadapter(MerchantSearchActivity.this, searchList, "59685b9a6339b");
									mSearchList.setAdapter(adapter);
								}
								else if(status.equalsIgnoreCase("2"))
								{
									// For any status other than 1 or 2, both views keep whatever
									// state they were in.
									resultLayout.setVisibility(View.GONE);
									txt.setVisibility(View.VISIBLE);
								}
							}
							catch (JSONException e) 
							{
								e.printStackTrace();
								Toast.makeText(MerchantSearchActivity.this,"Something went wrong...!",Toast.LENGTH_SHORT).show();
							}
						}
					}, "post");
			postmethods.execute();

		}
	}
	/**
	 * Does not call super. It always opens the home screen on its product list and then finishes,
	 * so this activity leaves the back stack.
	 */
	@Override
	public void onBackPressed()
	{
		Intent backIntent=new Intent(this,AdminHomeActivity.class);
		backIntent.putExtra("from","totalproducts");
		startActivity(backIntent);
		overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
		finish();
	}	
	/**
	 * The position argument is sent as the establishment id, and name, latitude, longitude and tax
	 * are only stored once a reply arrives.
	 */
	@Override
	public void launchFragment(final String position,final String name,final String latitude,final String longitude,final String tax) 
	{
		if(connectionDetector.isConnectingToInternet())
		{
			Utils.showProgressDialogue(MerchantSearchActivity.this);
			List<NameValuePair>urlParameters = new ArrayList<NameValuePair>();
			preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
			final String auth_key =preferences.getString("auth_key", "");
			final String user_id =preferences.getString("user_id", "");
			urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
			urlParameters.add(new BasicNameValuePair("user_id", user_id));
			urlParameters.add(new BasicNameValuePair("establishment_id",position));// aut_key & user_id & establishment_id
			Log.i("VRV", " Login urlParameters is "+" :: ");
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(MerchantSearchActivity.this, "http://apps.store.example/api/Services/restaurants_categories_items", urlParameters,
					new GlobalWebServiceListener() 
					{
				public void getResponse(String response) 
				{
					Log.i("VRV", " Restaurunt items response is "+" :: "+response);
					try 
					{
						// Dismissed first inside the try, so the dialog also closes when parsing
						// fails.
						Utils.dismissDialogue();
						JSONObject DATA = new JSONObject(response);
						String status = DATA.getString("status");
						if (status.equals("1"))
						{
							final SharedPreferences mPrefs = getSharedPreferences("CategoryPrefereces",MODE_PRIVATE);
							SharedPreferences.Editor mEditor = mPrefs.edit();
							// The whole raw response is stored as text under "category" for the
							// home screen to read.
							mEditor.putString("category", response);
							mEditor.putString("RestaurantName",name);
							mEditor.commit();
							SharedPreferences cartPreferences = getSharedPreferences("CartPreference",MODE_PRIVATE);
							SharedPreferences.Editor cartEditor = cartPreferences.edit();
							cartEditor.putString("latitude", latitude);
							cartEditor.putString("longitude", longitude);
							// Location and tax go to "CartPreference", a different file from the
							// category data above.
							cartEditor.putString("tax_value",tax);
							cartEditor.commit();
							Intent intent = new Intent(MerchantSearchActivity.this,AdminHomeActivity.class);
							intent.putExtra("from","SearchActivity");
							MerchantSearchActivity.this.startActivity(intent);
							// Reads back the name just committed, falling back to "NONE" only if
							// it were absent. The title is set on AdminBaseActivity's static
							// mTitle view directly.
							String restname=getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE).getString("RestaurantName","NONE");
							AdminBaseActivity.mTitle.setText(restname);
						} 
						else {
							Toast.makeText(MerchantSearchActivity.this,"Something went wrong...!",Toast.LENGTH_SHORT).show();
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						Toast.makeText(MerchantSearchActivity.this,"Something went wrong...!",Toast.LENGTH_SHORT).show();
					}
				}
					}, "post");
			postmethods.execute();
		} 
		else
		{
			// The request is skipped entirely, and the user is told to check the connection.
			showAlertDialog();
		}

	}
	public void showAlertDialog()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Internet Connection");
		// Touches outside the dialog do not close it; the OK button dismisses it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

}
