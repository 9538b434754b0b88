/*
 * Binds a list of ItemsBean products to the rows of an admin product list and wires each row's
 * controls. getView reuses a Holder kept in the row's tag and fills the row's name, price, SKU,
 * image and variant label from the bean. It then attaches click handlers: the image opens a
 * swipeable gallery dialog, and the variant label opens a picker that writes the chosen price back
 * into the bean and redraws the list. Edit starts EditProduct with the item's fields, while delete
 * and sold-out ask for confirmation, post to a web service and reopen AdminHomeActivity when the
 * status is "1". The adapter holds the caller's list by reference, so variant choices change the
 * caller's beans. Two private helpers read cart rows from OhrisAppDatabase to set the cart counter
 * text and to copy saved counts onto matching list items.
 */
package tormebex.brownbear.shoppality;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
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
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.fragments.FragmentTabItem;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.CirclePageIndicator;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class AdminsubcategorylistAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ItemsBean> list;
    public static int cartstats;
    private TextView mCart;
    String isCheck = "0";
    /**
     * Static and written by getView with the total_price of whichever row was drawn last, so all
     * adapter instances share it and it changes as the list scrolls.
     */
    public static String mTcost;
    private SharedPreferences preferences;
    String establishmentId;
    private SharedPreferences.Editor editor;

    /**
     * Local database read by the two cart helpers below; updateData replaces it with a fresh
     * instance each time it runs.
     */
    public OhrisAppDatabase ohrisAppDatabase;

    public static String name_rest;
    /**
     * RID and establishmentId both receive the same constructor argument.
     */
    public String RID;


    /**
     * Keeps _list itself rather than a copy, so changes made by the variant picker are visible to
     * the caller. _mCart is the TextView whose text the cart helpers set.
     */
    public AdminsubcategorylistAdapter(Context _context, ArrayList<ItemsBean> _list, TextView _mCart, String establshmentId) {
        context = _context;
        mCart=_mCart;
        ohrisAppDatabase= new OhrisAppDatabase(_context);
        list = _list;
        RID = establshmentId;
        establishmentId=establshmentId;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Returns 0 for every row, so the id cannot tell items apart; listeners must use the
        // position instead.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int index, View v, ViewGroup parent) {
       final Holder  holder;
        // Inflates and looks up child views only when there is no recycled row; a recycled row
        // gets its Holder back from the tag set below.
        if (v == null) {
            LayoutInflater creater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = creater.inflate(R.layout.adminlistdataviewnew, null);
            holder = new Holder();
            holder.mName = (TextView) v.findViewById(R.id.item_name);
            holder.mCost = (TextView) v.findViewById(R.id.item_cost);
            holder.variant=(TextView) v.findViewById(R.id.variant);
            holder.mCartStatus = (TextView) v.findViewById(R.id.cart);
            holder.mImg = (ImageView) v.findViewById(R.id.item_img);
            holder.mImg_desc = (ImageView) v.findViewById(R.id.item_desc);
            holder.mDescription = (TextView) v.findViewById(R.id.desc);
            holder.edit = (Button) v.findViewById(R.id.edit);
            holder.delete = (Button) v.findViewById(R.id.delete);
            holder.skuu=(TextView)v.findViewById(R.id.sku);
            holder.sold=(Button)v.findViewById(R.id.sold);
            holder.variantlt=(LinearLayout) v.findViewById(R.id.variantlt);


            // Typefaces are applied only when a row is created, because a recycled row keeps them.
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.skuu.setTypeface(SplashScreenActivity.Roboto_Light);

            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        Log.e("KIH", "PHOTO PRESENT :::"+list.get(index).price);

        context = context;
        this.context = this.context;
        // Reads the "FilterPrefereces" store in private mode (0) each time a row is bound.
        preferences = context.getSharedPreferences("FilterPrefereces", 0);
        JSONArray userslistfinal = null;

        // Parses the item's variant text as a JSON array. If the text is not a valid array, for
        // example an empty string, the exception is only printed and userslistfinal stays null, so
        // the row is drawn without variant controls.
        try {
            userslistfinal = new JSONArray(list.get(index).variant);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        final ImageLoader imageLoader=new ImageLoader(context);



        // An empty photo name hides the image. A null photo would throw a NullPointerException
        // here, because equals is called on it.
        if (!list.get(index).photo.equals("")) {
            Log.e("KIH", "PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);
            // The stored file name is appended to the item uploads path, and the loader puts the
            // result into mImg.
            imageLoader.DisplayImage("http://apps.storefront.example/uploads/items/"+list.get(index).photo,"RECT",holder.mImg);
            Log.e("KIH", "image text" + list.get(index).food);
            Log.e("KIH", "image" + list.get(index).photo);
        } else {
            Log.e("KIH", "PHOTO NOT PRESENT SO TEXT :::");
            holder.mImg.setVisibility(View.GONE);

            Log.e("KIH", "image text" + list.get(index).food);
        }

        // Tapping the image shows a full-screen dialog that pages through the item's images, with
        // a dot indicator and a close button.
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.productviewpager);

                ViewPager mPager = (ViewPager) dialog.findViewById(R.id.pager);
                ImageView close = (ImageView) dialog.findViewById(R.id.imageView2);
                CirclePageIndicator titleIndicator = (CirclePageIndicator) dialog.findViewById(R.id.titles);

                final ArrayList<String> imagepaths = new ArrayList<String>();
                imagepaths.clear();
                final ArrayList<String> text = new ArrayList<String>();
                text.clear();
                // Each object in the item's images array gives one page: item_image goes into
                // imagepaths and item_image_text into text at the same position, so captions stay
                // matched to pictures. For example, two objects give two pages. An empty array
                // falls back to the single photo with a blank caption.
                try {
                    JSONArray images = new JSONArray(list.get(index).images);
                    if (images != null && images.length() > 0) {
                        for (int i = 0; i < images.length(); i++) {
                            imagepaths.add(images.getJSONObject(i).getString("item_image"));
                            text.add(images.getJSONObject(i).getString("item_image_text"));
                        }

                    } else {
                        imagepaths.add(list.get(index).photo);
                        text.add("");
                    }

                    final FullScreenImageAdapter adapter = new FullScreenImageAdapter(context,imagepaths,text);
                    mPager.setAdapter(adapter);
                    //Bind the title indicator to the adapter
                    titleIndicator.setViewPager(mPager);
                    titleIndicator.setCurrentItem(0);

                } catch (JSONException e) {
                    e.printStackTrace();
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
        mTcost =list.get(index).total_price;

        // A non-empty variant array shows the variant label and its layout. The label holds
        // variantprice, which is set by the picker below, and the cost shows the bean's current
        // price after "Rs.".
        if(userslistfinal !=null && userslistfinal.length()>0){
            try {
                holder.variant.setVisibility(View.VISIBLE);
                holder.variantlt.setVisibility(View.VISIBLE);
                DecimalFormat formatter = new DecimalFormat("0.00");
                holder.variant.setText(list.get(index).variantprice);
                holder.mCost.setText("Rs."+list.get(index).price.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            // Both variant views are hidden here so that a recycled row that last showed a variant
            // item does not keep them visible.
            holder.variantlt.setVisibility(View.GONE);
            holder.variant.setVisibility(View.GONE);

            holder.mCost.setText("Rs."+list.get(index).price);

        }
        holder.mName.setText(list.get(index).item_name);
        // An SKU stored as the text "null" is shown as blank; any other value gets the "SKU:"
        // prefix. The else branch clears text left on a recycled row.
        if(!list.get(index).skuu.equals("null")) {
            holder.skuu.setText("SKU:"+list.get(index).skuu);
        }else
            holder.skuu.setText("");

        // Re-parses the variant array on every tap and turns each object's desc and price into a
        // RestaruntBean row shown by VariantAdapter.
        holder.variant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView listv = (ListView) dialog.findViewById(R.id.listView);
                final ArrayList<RestaruntBean> catlist = new ArrayList<>();
                JSONArray userslistfinal = null;
                try {
                    userslistfinal = new JSONArray((list.get(index).variant));
                    for (int i=0;i<userslistfinal.length();i++){
                        RestaruntBean bean=new RestaruntBean();
                        bean.name=userslistfinal.getJSONObject(i).getString("desc");
                        bean.price=userslistfinal.getJSONObject(i).getString("price");
                        catlist.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VariantAdapter adp = new VariantAdapter(context, catlist);
                listv.setAdapter(adp);

                // The final copy lets the item listener read the parsed array. Because catlist was
                // built from it in the same order, the same position indexes both.
                final JSONArray finalUserslistfinal = userslistfinal;
                listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("SEaRCH OFFERS", "");
                        // The choice is written into the shared bean and the list is redrawn. For
                        // example, the entry {desc "500g", price "120"} sets price to "120" and
                        // variantprice to "500g Rs.120", so the row then shows "Rs.120" and the
                        // label "500g Rs.120".
                        list.get(index).price=catlist.get(position).price;
                        try {
                            list.get(index).variantprice= finalUserslistfinal.getJSONObject(position).getString("desc").toString() + " Rs." +finalUserslistfinal.getJSONObject(position).getString("price").toString();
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

        // Passes the item's fields as extras to EditProduct. FLAG_ACTIVITY_NEW_TASK is needed
        // because Android requires it when an activity is started from a Context that is not an
        // Activity.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent predit= new Intent(context,EditProduct.class);
                predit.putExtra("NAME",list.get(index).item_name);
                predit.putExtra("PRICE",list.get(index).price);
                predit.putExtra("CATEGORY",list.get(index).category);
                predit.putExtra("CATEGORYID",list.get(index).item_category_id);
                predit.putExtra("DESCRIPTION",list.get(index).description);
                predit.putExtra("ITEMID",list.get(index).items_id);
                predit.putExtra("PHOTO",list.get(index).photo);
                predit.putExtra("SHOPTYPE",list.get(index).itemtype);
                predit.putExtra("SKU",list.get(index).skuu);
                predit.putExtra("VARIANT",list.get(index).variant);
                predit.putExtra("IMAGES",list.get(index).images);
                predit.putExtra("GSTID",list.get(index).gstvalue);
                predit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(predit);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog cannot be cancelled, so only its two buttons close it.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView title = (TextView) dialog.findViewById(R.id.text_dialog);
                title.setText("Do you want to delete this product?");
                Button delete = (Button) dialog.findViewById(R.id.delete);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setText("NO");
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request carries the item id, a fixed establishment_id value, and the
                        // auth_key from "UserPrefereces", which is empty if the key was never
                        // saved.
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        urlParameters.add(new BasicNameValuePair("items_id",list.get(index).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                        SharedPreferences prefes = context.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", prefes.getString("auth_key", "")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context,
                                "https://apps.storefront.example/api/Services/deleteproducts", urlParameters,
                                new GlobalWebServiceListener() {

                                    @Override
                                    public void getResponse(String response) {
                                        Log.i("VRV", " Login Response is  :: " + response);

                                        try {
                                            // The dialog is dismissed before parsing, so it closes
                                            // even when the response is not JSON. Only status "1",
                                            // compared without case, reopens AdminHomeActivity
                                            // with from=totalproducts. Any other status leaves the
                                            // list as it is, with no message to the user.
                                            dialog.dismiss();
                                            JSONObject jsonObject = new JSONObject(response);
                                            String status = jsonObject.getString("status");

                                            if (status.equalsIgnoreCase("1")) {
                                                Intent i1=new Intent(context, AdminHomeActivity.class);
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
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        holder.sold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same confirmation flow as delete, but it posts to the suspend service; the
                // same status rule decides whether AdminHomeActivity is reopened.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView title= (TextView)dialog.findViewById(R.id.text_dialog);
                title.setText("Products marked as SOLD OUT will not be visible to your customers.\n Do you want to mark this product as SOLD OUT ?");
                Button delete= (Button)dialog.findViewById(R.id.delete);
                Button cancel=(Button)dialog.findViewById(R.id.cancel);
                cancel.setText("NO");
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        urlParameters.add(new BasicNameValuePair("items_id",list.get(index).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                        SharedPreferences prefes = context.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", prefes.getString("auth_key", "")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context,
                                "https://apps.storefront.example/api/Services/suspendproducts", urlParameters,
                                new GlobalWebServiceListener() {

                                    @Override
                                    public void getResponse(String response) {
                                        Log.i("VRV", " Login Response is  :: " + response);

                                        try {
                                            // As with delete, the dialog closes before parsing. A
                                            // status of "1" sends the user back to the admin home,
                                            // and any other reply changes nothing on screen.
                                            dialog.dismiss();
                                            JSONObject jsonObject = new JSONObject(response);
                                            String status = jsonObject.getString("status");

                                            if (status.equalsIgnoreCase("1")) {
                                                Intent i1=new Intent(context,AdminHomeActivity.class);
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
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // A final alias so that the description listener can reach the row's views.
        final Holder holder1 = holder;
        // Integer.parseInt throws a NumberFormatException if count is null or not numeric, which
        // stops this row from being drawn. The parsed value is only logged.
        int count = Integer.parseInt(list.get(index).count);
        Log.e("VRV", "count is ::" + count);


        Log.e("KIH","count"+list.get(index).count);

        // Show the description for three seconds, then clear it
        holder.mImg_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.mDescription.setText(list.get(index).description);
                // Handler() binds to the looper of the thread that calls it; getView runs on the
                // main thread, so the clearing runnable runs there too. Each tap schedules its own
                // clear, so a timer from an earlier tap can blank text set by a later tap. If the
                // row has been recycled in the meantime, the timer blanks whatever item that row
                // now shows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder1.mDescription.setText("");
                    }
                }, 3000);
            }
        });

        Log.e("KIH","added"+FragmentTabItem.	count_user);


        return v;
    }


    /**
     * Sets the cart counter to the number of rows returned by getItems, or to blank when there are
     * none.
     */
    private void caluculateCartCount() {
        Cursor cursor = ohrisAppDatabase.getItems();
        if (cursor.getCount() > 0) {
            mCart.setText(String.valueOf(cursor.getCount()));
        } else {
            mCart.setText("");
        }
    }

    /**
     * Loads every saved cart row into beans, then, for each item in mList whose establishment,
     * category and item ids all match a saved row (compared without case), copies the saved count
     * onto it. mList is changed in place and returned. Each item is compared with every saved row;
     * for example, 3 items and 2 saved rows make 6 comparisons.
     */
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> mList) {
        ArrayList<ItemsBean> saved_list = new ArrayList<ItemsBean>();
        ohrisAppDatabase= new OhrisAppDatabase(context);
        Cursor cursor = ohrisAppDatabase.getItems();
        if (cursor.getCount() > 0) {
            mCart.setText(String.valueOf(cursor.getCount()));

            saved_list.clear();
            // getCount() > 0 guarantees a first row, so moving to it before the do-while reads
            // every row exactly once.
            cursor.moveToFirst();
            do {
                ItemsBean bean = new ItemsBean();
                // Cursor columns 0 to 5 are read by position as establishment id, category id,
                // item id, name, price and quantity, so the query's column order must not change.
                String restaruantId = cursor.getString(0);
                String categoryId = cursor.getString(1);
                String itemId = cursor.getString(2);
                String itemName = cursor.getString(3);
                String itemPrice = cursor.getString(4);
                String itemQuantity = cursor.getString(5);

                bean.establishment_id = restaruantId;
                bean.item_category_id = categoryId;
                bean.items_id = itemId;
                bean.item_name = itemName;
                bean.price = itemPrice;
                bean.count = itemQuantity;
                // Each saved bean's total is worked out from its price and quantity by
                // Utils.priceCalculation.
                bean.total_price = Utils.priceCalculation(itemPrice, itemQuantity);
                saved_list.add(bean);

            } while (cursor.moveToNext());
            int size = saved_list.size();

            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < size; j++) {
                    if (mList.get(i).establishment_id.equalsIgnoreCase(saved_list.get(j).establishment_id) && mList.get(i).item_category_id.equalsIgnoreCase(saved_list.get(j).item_category_id) &&
                            mList.get(i).items_id.equalsIgnoreCase(saved_list.get(j).items_id)) {
                        Log.i("VRV","In Adapter Saved item is :: "+saved_list.get(j).item_name);
                        mList.get(i).count = saved_list.get(j).count;
                        mList.get(i).total_price = saved_list.get(j).price;
                    }
                }
            }


        } else {
            mCart.setText("");
        }
        return mList;
    }



    /**
     * Caches a row's child views after the first lookup so that recycled rows skip findViewById;
     * getView stores one in each row's tag.
     */
    class Holder {

        public TextView mCartStatus, mName, mCost, mCount, mDescription,variant,skuu;

        public ImageView mImg,mImg_desc;
        private Button edit,delete;
        private Button sold;
        LinearLayout variantlt;

    }
}
