/*
 * Shows a list of ItemsBean products as rows of an admin product list, each with name, price, SKU,
 * an optional photo and an optional variant picker. getView inflates a row or reuses a recycled
 * one through the Holder cache, fills it from the item at that position, and attaches click
 * handlers. The handlers open an image gallery dialog, open a variant chooser that rewrites the
 * item's price and variantprice and redraws the list, launch EditProduct, or confirm and post
 * delete or sold-out requests that reopen AdminHomeActivity when the reply status is "1". The
 * constructor keeps the caller's list object itself, so edits made by the variant chooser are seen
 * by the caller too. updateData merges quantities from local database rows into a list by matching
 * establishment, category and item ids.
 */
package tormebex.brownbear.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.adapter.FullScreenImageAdapter;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.shoppality.EditProduct;
import tormebex.brownbear.shoppality.VariantAdapter;
import tormebex.brownbear.util.CirclePageIndicator;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class Mearchantsearchadapter extends BaseAdapter {
	private ArrayList<ItemsBean> list;
	private Context context;
	public OhrisAppDatabase ohrisAppDatabase;
	/**
	 * Static, so one value is shared by every adapter instance; getView overwrites mTcost on each
	 * call, leaving it with the total_price of whichever row was bound last.
	 */
	public static String mTcost, name_rest;
	public String RID;
	public static int cartstats;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	String isCheck = "0";
	String establishmentId;
	/**
	 * Holds the passed list by reference, not a copy; estbId is stored in both RID and
	 * establishmentId.
	 */
	public Mearchantsearchadapter(Context _context,
			ArrayList<ItemsBean> _list,String estbId) {
		this.context = _context;
		ohrisAppDatabase = new OhrisAppDatabase(context);
		list = _list;
		RID = estbId;
		establishmentId = estbId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so a row can only be told apart by its position.
		return 0;
	}

	@Override
	public View getView(final int arg0, View v, ViewGroup arg2) {
		Holder holder;
		// A null view means nothing was recycled: inflate the layout, look up its children once
		// and keep them in a Holder set as the tag, so a recycled row skips the findViewById
		// calls.
		if (v == null) {
			LayoutInflater inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflator.inflate(R.layout.adminlistdataviewnew, null);

			holder = new Holder();
			holder.mName = (TextView) v.findViewById(R.id.item_name);
			holder.mCost = (TextView) v.findViewById(R.id.item_cost);
			holder.variant = (TextView) v.findViewById(R.id.variant);
			holder.mCartStatus = (TextView) v.findViewById(R.id.cart);
			holder.mImg = (ImageView) v.findViewById(R.id.item_img);
			holder.mImg_desc = (ImageView) v.findViewById(R.id.item_desc);
			holder.mDescription = (TextView) v.findViewById(R.id.desc);
			holder.edit = (Button) v.findViewById(R.id.edit);
			holder.delete = (Button) v.findViewById(R.id.delete);
			holder.sku = (TextView) v.findViewById(R.id.sku);
			holder.sold = (Button) v.findViewById(R.id.sold);
			holder.variantlt=(LinearLayout)v.findViewById(R.id.variantlt);
			holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.sku.setTypeface(SplashScreenActivity.Roboto_Light);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		Log.e("KIH", "PHOTO PRESENT :::" + list.get(arg0).price);

		preferences = context.getSharedPreferences("FilterPrefereces",
				Context.MODE_PRIVATE);

		JSONArray userslistfinal = null;

		// variant holds JSON array text; if it does not parse, userslistfinal stays null and the
		// row is drawn as having no variants.
		try {
			userslistfinal = new JSONArray(list.get(arg0).variant);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ImageLoader imageLoader = new ImageLoader(context);

		// A non-empty photo name is appended to the uploads path and loaded in "RECT" mode; an
		// empty name hides the image so a recycled row does not keep the previous product's
		// picture.
		if (!list.get(arg0).photo.equals("")) {
			Log.e("KIH", "PHOTO PRESENT :::");
			holder.mImg.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage("http://apps.store.example/uploads/items/"
					+ list.get(arg0).photo, "RECT", holder.mImg);
			Log.e("KIH", "image text" + list.get(arg0).food);
			Log.e("KIH", "image" + list.get(arg0).photo.toString());
		} else {
			Log.e("KIH", "PHOTO NOT PRESENT SO TEXT :::");
			// No image, so hide the image view
			holder.mImg.setVisibility(View.GONE);
			Log.e("KIH", "image text" + list.get(arg0).food);

		}

		// Listeners are set again on every bind because the row may be recycled; each one captures
		// arg0, so it always acts on the item bound most recently.
		holder.mImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(R.layout.productviewpager);

				ViewPager pager=(ViewPager)dialog.findViewById(R.id.pager);
				ImageView close=(ImageView)dialog.findViewById(R.id.imageView2);
				CirclePageIndicator titleIndicator = (CirclePageIndicator)dialog.findViewById(R.id.titles);
				
				ArrayList<String> imagepaths=new ArrayList<>();
				imagepaths.clear();
				
				ArrayList<String> text=new ArrayList<String>();
				text.clear();
				
				try{
					// images is expected to be a JSON array of objects with item_image and
					// item_image_text. An empty array falls back to the single photo with a blank
					// caption, and a parse error leaves the pager without an adapter.
					JSONArray array = new JSONArray(list.get(arg0).images);
					if(array !=null && array.length()>0){
						for(int i=0;i<array.length();i++){
							imagepaths.add(array.getJSONObject(i).getString("item_image"));
							text.add(array.getJSONObject(i).getString("item_image_text"));
						}
					}else{
						imagepaths.add(list.get(arg0).photo);
						text.add("");
					}

					FullScreenImageAdapter adapter = new FullScreenImageAdapter(context,imagepaths,text);
					pager.setAdapter(adapter);
					titleIndicator.setViewPager(pager);
					titleIndicator.setCurrentItem(0);
					

				}catch(JSONException ex){
					ex.printStackTrace();
				}

				close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		mTcost = list.get(arg0).total_price;


		// Only a non-empty variant array shows the variant label and layout; the label shows
		// variantprice, which the chooser below sets.
		if (userslistfinal != null &&userslistfinal.length() >0) {
			try {
				holder.variant.setVisibility(View.VISIBLE);
				holder.variantlt.setVisibility(View.VISIBLE);
				DecimalFormat df = new DecimalFormat("0.00");
				holder.variant.setText(list.get(arg0).variantprice);
				holder.mCost.setText("Rs."+ list.get(arg0).price.toString());
			}catch (Exception e){
				e.printStackTrace();
			}
		}else {
			holder.variantlt.setVisibility(View.GONE);
			holder.variant.setVisibility(View.GONE);
			holder.mCost.setText("Rs."+ list.get(arg0).price);
		}

		holder.mName.setText(list.get(arg0).item_name);
		// The literal text "null" counts as no SKU, and the label is cleared explicitly so a
		// recycled row does not show an old SKU.
		if (!list.get(arg0).skuu.equals("null")){
			holder.sku.setText("SKU:"+list.get(arg0).skuu);
		}else {
			holder.sku.setText("");
		}

		// Builds the chooser list from each variant object's desc and price, in array order, so a
		// list position is also the index into the JSON array.
		holder.variant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.customamount);

				ListView listv = (ListView) dialog.findViewById(R.id.listView);

				final ArrayList<RestaruntBean> catlist = new ArrayList<RestaruntBean>();

				JSONArray userslistfinal = null;

				try {
						userslistfinal = new JSONArray(list.get(arg0).variant);
						RestaruntBean res;
						for(int i=0;i<userslistfinal.length();i++){
							res = new RestaruntBean();

							res.name =userslistfinal.getJSONObject(i).getString("desc");
							res.price =userslistfinal.getJSONObject(i).getString("price");
							catlist.add(res);
						}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				VariantAdapter adp=new VariantAdapter(context,catlist);
				listv.setAdapter(adp);

				final JSONArray finalUserslistfinal = userslistfinal;
				listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Log.d("SEaRCH OFFERS", "");
						// Picking a variant makes it the item's price. For example, desc "Large"
						// with price "250" sets variantprice to "Large Rs.250", and
						// notifyDataSetChanged redraws the row so the cost reads "Rs.250".
						list.get(arg0).price = catlist.get(position).price;
						try {

							list.get(arg0).variantprice =finalUserslistfinal.getJSONObject(position).getString("desc").toString()+" Rs."+ finalUserslistfinal.getJSONObject(position).getString("price").toString();

						} catch (JSONException e) {
							e.printStackTrace();
						}
						notifyDataSetChanged();
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		// Sends the item's fields to EditProduct as extras.
		holder.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent predit = new Intent(context, EditProduct.class);
				predit.putExtra("NAME", list.get(arg0).item_name);
				predit.putExtra("PRICE", list.get(arg0).price);
				predit.putExtra("CATEGORY", list.get(arg0).category);
				predit.putExtra("CATEGORYID",list.get(arg0).item_category_id);
				predit.putExtra("DESCRIPTION",list.get(arg0).description);
				predit.putExtra("ITEMID", list.get(arg0).items_id);
				predit.putExtra("PHOTO", list.get(arg0).photo);
				predit.putExtra("SHOPTYPE", list.get(arg0).itemtype);
				predit.putExtra("SKU", list.get(arg0).skuu);
				predit.putExtra("VARIANT", list.get(arg0).variant);
				predit.putExtra("IMAGES", list.get(arg0).images);
				predit.putExtra("GSTID", list.get(arg0).gstvalue);




				// The context is not known to be an Activity, and starting an activity from a
				// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
				predit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(predit);
			}
		});

		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Not cancelable, so only the confirm and NO buttons close the dialog.
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.delete_alert);


				TextView text = (TextView) dialog
						.findViewById(R.id.text_dialog);
				text.setText("Do you want to delete this product?");
				Button dialogButton = (Button) dialog
						.findViewById(R.id.delete);
				Button dialogButton1 = (Button) dialog
						.findViewById(R.id.cancel);

				dialogButton1.setText("NO");

				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The request carries the item id, a fixed establishment id and the stored
						// auth_key, which is sent as an empty string when none is saved.
						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						urlParameters.add(new BasicNameValuePair("items_id", list.get(arg0).items_id));
						urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
						SharedPreferences userPreferences = context.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
						String autKey = userPreferences.getString("auth_key", "");
						urlParameters.add(new BasicNameValuePair("aut_key", autKey));
						// Posts asynchronously; getResponse runs with the server's reply text once
						// execute() finishes.
						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "https://apps.store.example/api/Services/deleteproducts", urlParameters,
								new GlobalWebServiceListener() {
									@Override
									public void getResponse(String response) {
										Log.i("VRV", " Login Response is  :: "	+ response);
										JSONObject jsonObject;
										try {
											// The dialog is dismissed before parsing, so it closes
											// even when the reply is not valid JSON.
											dialog.dismiss();
											jsonObject = new JSONObject(response);
											String status = jsonObject.getString("status");
											// Only status "1" reopens AdminHomeActivity with
											// from=totalproducts, which reloads the product list;
											// any other status leaves the user on the current
											// screen with no message.
											if (status.equalsIgnoreCase("1")) {
												Intent i1= new Intent(context,AdminHomeActivity.class);

												i1.putExtra("from", "totalproducts");
												i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												context.startActivity(i1);

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, "post");
						postmethods.execute();
					}
				});
				dialogButton1
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

				dialog.show();
			}
		});


		// Same confirm-and-post flow as delete, but it calls the suspend service to mark the
		// product sold out.
		holder.sold.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.delete_alert);


				TextView text = (TextView) dialog
						.findViewById(R.id.text_dialog);
				text.setText("Products marked as SOLD OUT will not be visible to your customers.\n Do you want to mark this product as SOLD OUT ?");
				Button dialogButton = (Button) dialog
						.findViewById(R.id.delete);
				Button dialogButton1 = (Button) dialog
						.findViewById(R.id.cancel);

				dialogButton1.setText("NO");

				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						urlParameters.add(new BasicNameValuePair("items_id", list.get(arg0).items_id));
						urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
						SharedPreferences userPreferences = context.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
						String autKey = userPreferences.getString("auth_key", "");
						urlParameters.add(new BasicNameValuePair("aut_key", autKey));
						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "https://apps.store.example/api/Services/suspendproducts", urlParameters,
								new GlobalWebServiceListener() {
									@Override
									public void getResponse(String response) {
										Log.i("VRV", " Login Response is  :: "	+ response);
										JSONObject jsonObject;
										try {
											dialog.dismiss();
											jsonObject = new JSONObject(response);
											String status = jsonObject.getString("status");
											if (status.equalsIgnoreCase("1")) {
												Intent i1= new Intent(context,AdminHomeActivity.class);

												i1.putExtra("from", "totalproducts");
												i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												context.startActivity(i1);

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, "post");
						postmethods.execute();
					}
				});
				dialogButton1
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

				dialog.show();
			}
		});

		// count must hold a decimal integer string or parseInt throws NumberFormatException; the
		// parsed value is only logged.
		int count = Integer.parseInt(list.get(arg0).count);
		Log.e("VRV", "count is ::" + count);
		Log.e("KIH", "count" + list.get(arg0).count);
		// A final copy of the holder, so the anonymous listener below can capture it.
		final Holder holder1 = holder;
		holder.mImg_desc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The description stays visible for 3000 ms, then is cleared by a Handler on the
				// calling thread's looper. If the row is recycled within that time, the newly
				// bound row's description is cleared instead.
				holder1.mDescription.setText(list.get(arg0).description);

				// Clear the description again after three seconds
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						holder1.mDescription.setText("");

					}
				},3000);

			}
		});

		return v;
	}

	// Copies count and price of the items saved in the local database onto the matching list entries
	private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> mList) {
		// saved_list is rebuilt from every cursor row, reading columns in a fixed order:
		// establishment, category, item id, name, price, quantity.
		ArrayList<ItemsBean> saved_list = new ArrayList<ItemsBean>();
		// Replaces the helper the constructor created with a new one.
		ohrisAppDatabase = new OhrisAppDatabase(context);
		Cursor cursor = ohrisAppDatabase.getItems();
		if (cursor.getCount() > 0) {
			saved_list.clear();
			cursor.moveToFirst();
			do {
				ItemsBean bean = new ItemsBean();
				String restaruantId = cursor
						.getString(0);
				String categoryId = cursor
						.getString(1);
				String itemId = cursor
						.getString(2);
				String itemName = cursor
						.getString(3);
				String itemPrice = cursor
						.getString(4);
				String itemQuantity = cursor
						.getString(5);
				bean.establishment_id = restaruantId;
				bean.item_category_id = categoryId;
				bean.items_id = itemId;
				bean.item_name = itemName;
				bean.price = itemPrice;
				bean.count = itemQuantity;
				// Utils.priceCalculation derives each saved row's total from its price and
				// quantity text.
				bean.total_price = Utils.priceCalculation(itemPrice,itemQuantity);
				saved_list.add(bean);
			} while (cursor.moveToNext());

			int size = saved_list.size();
			for (int i = 0; i < mList.size(); i++) {
				for (int j = 0; j < size; j++) {
					// Ids are compared ignoring case, and all three must match; if several saved
					// rows match one item, the last one wins. When the cursor is empty, mList is
					// returned unchanged.
					if (mList.get(i).establishment_id
							.equalsIgnoreCase(saved_list.get(j).establishment_id)
							&& mList.get(i).item_category_id
							.equalsIgnoreCase(saved_list.get(j).item_category_id)
							&& mList.get(i).items_id
							.equalsIgnoreCase(saved_list.get(j).items_id)) {
						Log.i("VRV", "In Adapter Saved item is :: "	+ saved_list.get(j).item_name);

						mList.get(i).count = saved_list.get(j).count;
						mList.get(i).total_price = saved_list.get(j).price;
					}

				}
			}

		}

		return mList;
	}
	/**
	 * Caches a row's child views so a recycled row is filled without searching its view tree
	 * again.
	 */
	class Holder {
		public TextView mName;
		public TextView mDescription;
		public TextView mCost;
		public TextView mCount;
		public TextView variant;
		public TextView mCartStatus;
		public ImageView mImg,mImg_desc;
		private Button edit, delete,sold;
		LinearLayout variantlt;
		public TextView sku;
	}
}
