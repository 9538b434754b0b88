/*
 * Shows the admin's product items in a list, one row per ItemsBean, and handles each row's
 * actions. getView fills a recycled row and attaches click handlers. Tapping the image opens a
 * paged image dialog. Tapping the variant label lets the admin pick a variant, which rewrites that
 * bean's price and label and redraws the list. Edit opens EditProduct with the item's fields,
 * while delete and sold-out each confirm, post to a web service and reopen AdminHomeActivity on
 * success. The list is shared by reference with the caller, and the private cart helpers read the
 * local item database to fill the cart-count label.
 */
package tormebex.kikaboni.shoppality;

import android.app.Activity;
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

import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.adapter.FullScreenImageAdapter;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentTabItem;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.CirclePageIndicator;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * Adapter over a caller-supplied list of ItemsBean. Every row action reads the bean at the row's
 * position when it runs, not when the handler was attached.
 */
public class AdminsubcategorylistAdapter extends BaseAdapter {

    public static String name_rest;
    public static int cartstats;
    /**
     * Shared by all instances and overwritten in every getView call, so it holds the total_price
     * of the row bound most recently.
     */
    public static String mTcost;
    private Context context;
    /**
     * Opened in the constructor and replaced with a fresh instance by updateData.
     */
    public OhrisAppDatabase ohrisAppDatabase;
    /**
     * Cart-count label that caluculateCartCount and updateData write. It is cleared to empty text
     * when the database has no items.
     */
    private TextView mCart;
    /**
     * Held by reference, not copied, so price and variantprice changes made by the variant picker
     * are visible to the caller's list.
     */
    private ArrayList<ItemsBean> list;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    String isCheck = "0";
    /**
     * Both this and RID receive the same constructor argument.
     */
    String establishmentId;
    public String RID;
    /**
     * Caches the child views of one row. It is stored as the row view's tag so that recycled rows
     * skip findViewById.
     */
    class Holder {
        public TextView mName;
        public TextView mCost;
        public TextView mCartStatus;
        public ImageView mImg;
        public ImageView mImg_desc;
        public TextView mDescription;
        public TextView mCount;
        public TextView variant;
        public TextView skuu;
        LinearLayout variantlt;
        private Button edit;
        private Button delete;
        private Button sold;

    }


    /**
     * The context is used to inflate rows, build dialogs, open the database and start activities.
     */
    public AdminsubcategorylistAdapter(Context c, ArrayList<ItemsBean> item, TextView cart, String establshmentId) {
        context = c;
        mCart = cart;
        ohrisAppDatabase = new OhrisAppDatabase(c);
        list = item;
        RID =establshmentId;
        establishmentId=establshmentId;
    }
    @Override
    public int getCount() {
        // One row per bean. An empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart. BaseAdapter's hasStableIds stays
        // at its default of false.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A new row is built only when there is no view to recycle. Its lookups and typefaces are
        // set once here and carried over when the row is recycled.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adminlistdataviewnew, null);
            holder = new Holder();
            holder.mName = (TextView)convertView.findViewById(R.id.item_name);
            holder.mCost = (TextView)convertView.findViewById(R.id.item_cost);
            holder.variant = (TextView)convertView.findViewById(R.id.variant);
            holder.mCartStatus = (TextView)convertView.findViewById(R.id.cart);
            holder.mImg = (ImageView) convertView.findViewById(R.id.item_img);
            holder.mImg_desc = (ImageView) convertView.findViewById(R.id.item_desc);
            holder.mDescription = (TextView) convertView.findViewById(R.id.desc);
            holder.edit = (Button)convertView.findViewById(R.id.edit);
            holder.delete = (Button) convertView.findViewById(R.id.delete);
            holder.skuu = (TextView)convertView.findViewById(R.id.sku);
            holder.sold= (Button) convertView.findViewById(R.id.sold);
            holder.variantlt = (LinearLayout)convertView.findViewById(R.id.variantlt);
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.skuu.setTypeface(SplashScreenActivity.Roboto_Light);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous item's values, so every label below is
            // written again on both branches.
            holder = (Holder) convertView.getTag();
        }
        Log.e("KIH", "PHOTO PRESENT :::"+list.get(position).price);

        preferences = context.getSharedPreferences("FilterPrefereces", Activity.MODE_PRIVATE);
        JSONArray  userslistfinal = null;
        // variant must be JSON array text. If parsing fails, the exception is caught and
        // userslistfinal stays null, so the row takes the no-variant branch below.
        try {
            userslistfinal = new JSONArray(list.get(position).variant);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new loader is created on every getView call. The photo file name is appended to the
        // uploads path, and "RECT" is passed through as given.
        ImageLoader imageLoader = new ImageLoader(context);

        // An empty photo name hides the image view rather than leaving the previous row's picture
        // in a recycled view.
        if (!list.get(position).photo.equals("")) {
            Log.e("KIH", "PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);
            imageLoader.DisplayImage("http://apps.storefront.example/uploads/items/" + list.get(position).photo, "RECT", holder.mImg);
            Log.e("KIH", "image text" + list.get(position).food);
            Log.e("KIH", "image" + list.get(position).photo.toString());
        } else {
            Log.e("KIH", "PHOTO NOT PRESENT SO TEXT :::");

            holder.mImg.setVisibility(View.GONE);
            Log.e("KIH", "image text" + list.get(position).food);

        }
        // The image dialog has no title and a transparent window background, so only the pager
        // layout is visible.
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.productviewpager);
                ViewPager pager = (ViewPager)dialog.findViewById(R.id.pager);
                ImageView close = (ImageView)dialog.findViewById(R.id.imageView2);
                CirclePageIndicator titleIndicator = (CirclePageIndicator)dialog
                        .findViewById(R.id.titles);
                ArrayList<String> imagepaths = new ArrayList<String>();
                imagepaths.clear();
                ArrayList<String> text = new ArrayList<String>();
                text.clear();
                try {
                    // images must be a JSON array whose elements each have item_image and
                    // item_image_text. An empty array falls back to a single page built from photo
                    // with an empty caption. A missing key throws, and the pager is then left
                    // without an adapter while the dialog still opens.
                    JSONArray array = new JSONArray(list.get(position).images);
                    if (array!=null && array.length()>0) {
                        for (int i = 0; i <array.length(); i++) {
                            imagepaths.add(array.getJSONObject(i).getString("item_image"));
                            text.add(array.getJSONObject(i).getString("item_image_text"));
                        }
                    } else {
                        imagepaths.add(list.get(position).photo);
                        text.add("");
                    }
                    FullScreenImageAdapter mAdapter = new FullScreenImageAdapter(context,imagepaths,text);
                    pager.setAdapter(mAdapter);
                    // The indicator is bound only after the pager has its adapter, and it starts
                    // on the first page.
                    titleIndicator.setViewPager(pager);
                    titleIndicator.setCurrentItem(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });


        mTcost =list.get(position).total_price;
        // Rows with at least one variant show the chosen variant label and the price that the
        // picker last stored. An empty array "[]" takes the else branch and hides the variant
        // area.
        if(userslistfinal!=null && userslistfinal.length()>0) {
            try {
                holder.variant.setVisibility(View.VISIBLE);
                holder.variantlt.setVisibility(View.VISIBLE);

                DecimalFormat formatter = new DecimalFormat("0.00");
                    holder.variant.setText(list.get(position).variantprice);
                    holder.mCost.setText("Rs." + list.get(position).price.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder.variantlt.setVisibility(View.GONE);
            holder.variant.setVisibility(View.GONE);
            holder.mCost.setText("Rs."+list.get(position).price);

        }
        holder.mName.setText(list.get(position).item_name);
        // A SKU holding the text "null" gives an empty label instead of "SKU:null". Setting empty
        // text explicitly also clears a recycled row's old SKU.
        if(!list.get(position).skuu.equals("null")){
            holder.skuu.setText("SKU:"+list.get(position).skuu);
        } else{
            holder.skuu.setText("");
        }
        // The variant dialog parses the variant JSON again when tapped. Each element must have
        // desc and price, which become the name and price of one RestaruntBean in the dialog's
        // list.
        holder.variant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog= new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView listv=(ListView)dialog.findViewById(R.id.listView);
                final ArrayList<RestaruntBean> catlist = new ArrayList<>();
                JSONArray userslistfinal = null;
                try {
                    userslistfinal = new JSONArray(list.get(position).variant);
                    for (int i = 0; i<userslistfinal.length(); i++) {
                        RestaruntBean b = new RestaruntBean();
                        b.name=userslistfinal.getJSONObject(i).getString("desc");
                        b.price=userslistfinal.getJSONObject(i).getString("price");
                        catlist.add(b);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VariantAdapter adp = new VariantAdapter(context,catlist);
                listv.setAdapter(adp);
                // A final copy is needed so the item-click listener can read the parsed array.
                final JSONArray finalUserslistfinal = userslistfinal;
                listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d("SEaRCH OFFERS","");

                        // The choice is written into the shared bean, not only the row. Example:
                        // variant [{"desc":"500g","price":"120"}] and tapping the first entry sets
                        // price to "120" and variantprice to "500g Rs.120". After
                        // notifyDataSetChanged the row reads "Rs.120".
                        list.get(position).price= catlist.get(i).price;
                        try {
                            list.get(position).variantprice= finalUserslistfinal.getJSONObject(i).getString("desc").toString()+" Rs."+finalUserslistfinal.getJSONObject(i).getString("price").toString();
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

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EditProduct receives the item's fields as string extras, including the raw
                // variant and images JSON. FLAG_ACTIVITY_NEW_TASK is required when the context is
                // not an Activity.
                Intent predit = new Intent(context, EditProduct.class);
                predit.putExtra("NAME",list.get(position).item_name);
                predit.putExtra("PRICE",list.get(position).price);
                predit.putExtra("CATEGORY",list.get(position).category);
                predit.putExtra("CATEGORYID",list.get(position).item_category_id);
                predit.putExtra("DESCRIPTION",list.get(position).description);
                predit.putExtra("ITEMID",list.get(position).items_id);
                predit.putExtra("PHOTO",list.get(position).photo);
                predit.putExtra("SHOPTYPE",list.get(position).itemtype);
                predit.putExtra("SKU",list.get(position).skuu);
                predit.putExtra("VARIANT",list.get(position).variant);
                predit.putExtra("IMAGES",list.get(position).images);
                predit.putExtra("GSTID",list.get(position).gstvalue);
                predit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(predit);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog= new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog cannot be cancelled, so only the NO button or a server response
                // closes it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView textv=(TextView)dialog.findViewById(R.id.text_dialog);
                textv.setText("Do you want to delete this product?");
                Button del=(Button)dialog.findViewById(R.id.delete);
                Button can=(Button)dialog.findViewById(R.id.cancel);
                can.setText("NO");
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request carries the item id, the literal establishment_id shown, and
                        // the auth_key stored under UserPrefereces. If no key was saved, it sends
                        // an empty string.
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        urlParameters.add(new BasicNameValuePair("items_id", list.get(position).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                        SharedPreferences userPreferences = context.getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", userPreferences.getString("auth_key","")));
                        // GlobalWebServiceCall posts the parameters when execute is called and
                        // passes the response text to getResponse.
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "http://apps.storefront.example/api/Services/deleteproducts", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);
                                try {
                                    // The dialog is closed before parsing, so it closes even when
                                    // the response is not valid JSON.
                                    dialog.dismiss();
                                    // Only a status of "1", compared ignoring case, counts as
                                    // success. On success AdminHomeActivity is restarted with
                                    // from=totalproducts. Any other status just leaves the list as
                                    // it is.
                                    if (new JSONObject(response).getString("status").equalsIgnoreCase("1")) {
                                        Intent i1 = new Intent(context, AdminHomeActivity.class);
                                        i1.putExtra("from","totalproducts");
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
                can.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                dialog.show();


            }
        });
        // Marks the item as sold out through the same confirm, post and reopen flow as delete,
        // using the suspend endpoint.
        holder.sold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog= new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView textv=(TextView)dialog.findViewById(R.id.text_dialog);
                textv.setText("Products marked as SOLD OUT will not be visible to your customers.\n Do you want to mark this product as SOLD OUT ?");
                Button del=(Button)dialog.findViewById(R.id.delete);
                Button can=(Button)dialog.findViewById(R.id.cancel);
                can.setText("NO");
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                        urlParameters.add(new BasicNameValuePair("items_id", list.get(position).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                        SharedPreferences userPreferences = context.getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", userPreferences.getString("auth_key","")));
                        // The parameters and success handling are the same as for delete. Only the
                        // endpoint path differs.
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "http://apps.storefront.example/api/Services/suspendproducts", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);
                                try {
                                    dialog.dismiss();
                                    if (new JSONObject(response).getString("status").equalsIgnoreCase("1")) {
                                        Intent i1 = new Intent(context, AdminHomeActivity.class);
                                        i1.putExtra("from","totalproducts");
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
                can.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                dialog.show();


            }
        });


        // count must be integer text. A non-numeric value throws NumberFormatException here and
        // stops this row from being returned.
        int count = Integer.parseInt(list.get(position).count);
        Log.e("VRV", "count is ::" + count);
        Log.e("KIH", "count" + list.get(position).count);

        // Tapping shows the description for three seconds. The delayed check clears the text only
        // if it is still the same, so a recycled row now showing another item's description is
        // left alone.
        holder.mImg_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mDescription.setText(list.get(position).description);
                final String shown = holder.mDescription.getText().toString();
                // The Handler is created inside a click callback, so it posts to the main looper,
                // where the TextView may be changed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shown.equals(holder.mDescription.getText().toString())) {
                            holder.mDescription.setText("");
                        }
                    }
                },3000);
            }
        });
        Log.e("KIH", "added" + FragmentTabItem.count_user);
        return convertView;
    }
    /**
     * The cart label shows the number of rows that getItems returns, or empty text when there are
     * none. The cursor is closed after counting.
     */
    private void caluculateCartCount() {
        Cursor itemDetails = ohrisAppDatabase.getItems();
        if (itemDetails.getCount() > 0) {
            mCart.setText(String.valueOf(itemDetails.getCount()));
        } else {

            mCart.setText("");
        }
        itemDetails.close();
    }
    // Copies the count and price of items stored in the cart database onto the matching list items.
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> mList) {

        ArrayList<ItemsBean> saved_list = new ArrayList<ItemsBean>();
        // Replaces the database field with a new instance before querying.
        ohrisAppDatabase = new OhrisAppDatabase(context);
        Cursor cursor=ohrisAppDatabase.getItems();
        // With no stored items, the label is cleared and mList comes back unchanged.
        if (cursor.getCount()>0){
            mCart.setText(String.valueOf(cursor.getCount()));
            saved_list.clear();
            if (cursor.moveToFirst()){
                do {
                    ItemsBean bean = new ItemsBean();
                    // Reads columns by position: shop id, category id, product id, name, price and
                    // count, in that order.
                    String SHOP_ID = cursor.getString(0);
                    String CATEGORY_ID = cursor.getString(1);
                    String PRODUCT_ID = cursor.getString(2);
                    String PRODUCT_NAME = cursor.getString(3);
                    String PRODUCT_PRICE = cursor.getString(4);
                    String PRODUCT_COUNT = cursor.getString(5);
                    bean.establishment_id = SHOP_ID;
                    bean.item_category_id = CATEGORY_ID;
                    bean.items_id = PRODUCT_ID;
                    bean.item_name = PRODUCT_NAME;
                    bean.price = PRODUCT_PRICE;
                    bean.count = PRODUCT_COUNT;
                    // The total is derived from the stored price and count by
                    // Utils.priceCalculation.
                    bean.total_price = Utils.priceCalculation(PRODUCT_PRICE, PRODUCT_COUNT);
                    saved_list.add(bean);
                } while (cursor.moveToNext());
            }

            int list_size=saved_list.size();
            // Each list item is compared with every stored row. A match needs all three ids equal,
            // ignoring case. If several stored rows match, the last one's values win.
            for (int i = 0; i < mList.size(); i++) {
                for (int j=0;j<list_size;j++){
                    if (mList.get(i).establishment_id.equalsIgnoreCase(saved_list.get(j).establishment_id)
                            && mList.get(i).item_category_id.equalsIgnoreCase(saved_list.get(j).item_category_id)
                            && mList.get(i).items_id.equalsIgnoreCase(saved_list.get(j).items_id)) {

                        Log.i("VRV", "In Adapter Saved item is :: " + saved_list.get(j).item_name);
                        mList.get(i).count = saved_list.get(j).count;
                        mList.get(i).total_price = saved_list.get(j).total_price;
                    }
                }
            }
        }
        else
            mCart.setText("");
        cursor.close();
        // Returns the same list object it was given, changed in place.
        return mList;
    }
}
