/*
 * Shows a list of ItemsBean rows, each with name, price, photo or text, type icon, SKU, variant
 * picker and a plus/minus counter, and keeps the counts in step with a local cart database. The
 * constructor runs updateData first, which copies count, total and tax from stored cart rows onto
 * matching list items and sets the cart badge. getView then wires each row: plus inserts or
 * updates the item's cart row, minus updates or deletes it, and both refresh the badge through
 * caluculateCartCount. Choosing a variant rewrites the item's price and variant label, reloads its
 * count from the cart and redraws the list. Pressing plus on an item whose establishment differs
 * from RID offers to empty the cart and return to the home screen.
 */
package tormebex.kikaboni.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tormebex.kikaboni.BaseActivity;
import tormebex.kikaboni.HomeActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentTabItem;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.shoppality.VariantAdapter;
import tormebex.kikaboni.util.CirclePageIndicator;
import tormebex.kikaboni.util.Utils;

/**
 * Adapter class used for providing the list of ItemsBean items;
 */
public class SubCategoryListAdapter extends BaseAdapter {
    /**
     * The list handed to the constructor; updateData changes its beans in place and returns the
     * same list, and the click handlers keep changing count, price and variantprice on these
     * beans.
     */
    private ArrayList<ItemsBean> list;
    private Context context;
    /**
     * Static and overwritten with total_price each time a row is bound, so it holds the value of
     * the most recently bound row, not of any chosen item.
     */
    public static String mTcost;
    /**
     * Establishment id given at construction; plus compares each item's establishment_id with it
     * to decide between adding and offering to clear the cart.
     */
    public String RID;
    private TextView mCart;
    /**
     * Static; set to 1 when an item goes from zero to one and to 0 when it goes from one to zero.
     * Other changes leave it as it was.
     */
    public static int cartstats;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    public OhrisAppDatabase ohrisAppDatabase;
    /**
     * Like state as "0" or "1", held once per adapter and shared by every row, since all rows
     * drive the same static like view.
     */
    String isCheck = "0";
    String establishmentId;
    /**
     * Static; restname of the last item added from a count of zero, also saved under "r_name" in
     * the preferences.
     */
    public static String name_rest;

    /**
     * Constructor with context information;
     *
     * @param _context
     * @param _list
     */
    public SubCategoryListAdapter(Context _context, ArrayList<ItemsBean> _list, TextView _mCart,String establshmentId) {
        context = _context;
        mCart = _mCart;
        // The database must exist before updateData reads the cart, and mCart is set above because
        // updateData writes the badge.
        ohrisAppDatabase = new OhrisAppDatabase(_context);
        list = updateData(_list);
        RID = establshmentId;
        establishmentId = establshmentId;

    }

    /**
     * get list size
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * get object of list item at the particular position;
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers can't tell rows apart by id.
        return 0;
    }

    /**
     * Get all the view of a adapter;
     */
    @Override
    public View getView(final int index, View convertView_root, ViewGroup parent) {
        // Views are inflated only when no recycled view is offered; the looked-up children are
        // kept in a Holder set as the view's tag, so recycled views skip findViewById.
        Holder holder = null;
        View convertView;
        if (convertView_root == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(
                    R.layout.adapter_subcategory_list, null);
            holder = new Holder();
            holder.mName = (TextView) convertView
                    .findViewById(R.id.item_name);

            holder.mDescription = (TextView) convertView.findViewById(R.id.desc);
            holder.variant = (TextView)convertView.findViewById(R.id.variant);
            holder.mCount = (TextView) convertView
                    .findViewById(R.id.quantity);
            holder.mCost = (TextView) convertView.findViewById(R.id.item_cost);
            holder.mCartStatus = (TextView) convertView.findViewById(R.id.cart);
            holder.mImg = (ImageView) convertView.findViewById(R.id.item_img);
            holder.mImg_desc = (ImageView) convertView.findViewById(R.id.item_desc);

           holder.mAdd = (Button) convertView.findViewById(R.id.plus);
            holder.mMinus = (Button) convertView.findViewById(R.id.minus);
            holder.prodid = (TextView) convertView.findViewById(R.id.sku);
            holder.desc=(TextView) convertView.findViewById(R.id.desc);
            // Typefaces are static fields of SplashScreenActivity and are set only when a view is
            // first inflated; recycled views keep them.
            holder.desc.setTypeface(SplashScreenActivity.Roboto_Bold);
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mDescription.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.prodid.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.variantlt = (LinearLayout)convertView.findViewById(R.id.variantlt);
            holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mAdd.setTypeface(SplashScreenActivity.Roboto_Light);
            convertView.setTag(holder);

        } else {
            convertView = convertView_root;
            holder = (Holder) convertView.getTag();
        }

        Log.d("IMAGES",""+ list.get(index).images);

        // Listeners are set again on every bind so they capture the current index, which matters
        // when a recycled view moves to another position.
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.productviewpager);
                ViewPager pager = (ViewPager)dialog.findViewById(R.id.pager);
                ImageView close = (ImageView)dialog.findViewById(R.id.imageView2);
                CirclePageIndicator titleIndicator = (CirclePageIndicator)dialog.findViewById(R.id.titles);
                    ArrayList<String> imagepaths = new ArrayList<>();
                    ArrayList<String> text = new ArrayList<>();
                          imagepaths.clear();
                          text.clear();
                    try {
                        // images must be a JSON array of objects, each with item_image and
                        // item_image_text. An empty array falls back to the single photo with a
                        // blank caption. If parsing fails, the pager gets no adapter, but the
                        // dialog is still shown.
                        JSONArray array = new JSONArray(list.get(index).images);

                        if (array!=null && array.length()>0) {
                            for(int i=0;i<array.length();i++){
                                imagepaths.add(array.getJSONObject(i).getString("item_image"));
                                text.add(array.getJSONObject(i).getString("item_image_text"));
                            }

                        }
                        else
                           {
                            imagepaths.add(list.get(index).photo);
                              text.add("");
                        }


                        FullScreenImageAdapter adapter = new FullScreenImageAdapter(context,imagepaths,text);
                        pager.setAdapter(adapter);
                        titleIndicator.setViewPager(pager);
                        titleIndicator.setCurrentItem(0);
                    }catch (JSONException e){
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

        /** Intializing Preferences */

        preferences= context.getSharedPreferences("FilterPrefereces",context.MODE_PRIVATE);
        ImageLoader imageLoader = new ImageLoader(context);
        // photo is compared with equals, so it must not be null. An empty photo hides the image
        // and shows the food text in desc instead.
        if(!list.get(index).photo.equals("")) {
            Log.e("KIH","PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.GONE);

            // The loader gets the photo file name appended to a fixed upload path, plus the "RECT"
            // argument, and draws into mImg.
            imageLoader.DisplayImage("http://apps.store.example/uploads/items/" + list.get(index).photo, "RECT", holder.mImg);
            Log.e("KIH", "image text" + list.get(index).food);
            Log.e("KIH",  "image"+list.get(index).photo.toString());

        }
        else {
            Log.e("KIH","PHOTO NOT PRESENT SO TEXT :::");
            holder.mImg.setVisibility(View.GONE);
            holder.desc.setVisibility(View.VISIBLE);
            Log.e("KIH", "image text" + list.get(index).food);
            holder.desc.setText(list.get(index).food);
        }
        // The three type checks are independent, ignore case, and match only "Veg", "Non Veg" or
        // "None". Any other type leaves mImg_desc as the previous bind of a recycled view left it.
        if (list.get(index).itemtype.equalsIgnoreCase("Veg")) {
            holder.mImg_desc.setVisibility(View.VISIBLE);
            holder.mImg_desc.setBackgroundResource(R.drawable.veg);

        }
        if (list.get(index).itemtype.equalsIgnoreCase("Non Veg")) {
            holder.mImg_desc.setVisibility(View.VISIBLE);
            holder.mImg_desc.setBackgroundResource(R.drawable.non_veg);
        }
        if (list.get(index).itemtype.equalsIgnoreCase("None")) {
            holder.mImg_desc.setVisibility(View.INVISIBLE);
            }
            mTcost = list.get(index).total_price;
            // skuu is compared with the text "null", not with a null reference, so the SKU is
            // hidden only when the source wrote null as text.
            if(!list.get(index).skuu.equals("null")){
                holder.prodid.setVisibility(View.VISIBLE);
                holder.prodid.setText("SKU: " + list.get(index).skuu);
            }
            else {
                holder.prodid.setVisibility(View.GONE);
            }

       holder.mName.setText(list.get(index).item_name);


        JSONArray variants =null;
        // "0" means the item has no variants. Any other text is parsed as a JSON array. A parse
        // failure leaves variants null, which is treated like no variants.
        if(!list.get(index).variant.equalsIgnoreCase("0"))
        {

            try{

                variants = new JSONArray(list.get(index).variant);

            }catch (JSONException e){
                e.printStackTrace();
            }

        }
        // Only a non-empty variant array shows the variant label and its layout. mCost shows price
        // either way, and choosing a variant replaces price.
        if(variants != null && variants.length() > 0) {
            try {

                holder.variant.setVisibility(View.VISIBLE);
                holder.variantlt.setVisibility(View.VISIBLE);
                holder.variant.setText("" + list.get(index).variantprice);
                holder.mCost.setText("Rs." + list.get(index).price.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
       else
        {
            holder.variantlt.setVisibility(View.GONE);
            holder.variant.setVisibility(View.GONE);
            holder.mCost.setText("Rs." + list.get(index).price);
        }

        holder.variant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.customamount);
                ListView listv = (ListView) dialog.findViewById(R.id.listView);

                final ArrayList<RestaruntBean> catlist = new ArrayList<RestaruntBean>();

               // The variant text is parsed again on each click. Each object needs desc and price;
               // if one fails, the entries already added stay in the picker.
               JSONArray variants =null;
                try{

                    variants = new JSONArray(list.get(index).variant);
                    for(int i=0; i<variants.length(); i++){
                        RestaruntBean cbean = new RestaruntBean();
                        cbean.name = variants.getJSONObject(i).getString("desc");
                        cbean.price = variants.getJSONObject(i).getString("price");

                        catlist.add(cbean);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

                VariantAdapter adp = new VariantAdapter(context,catlist);
                listv.setAdapter(adp);

               // Final copy so the item click listener can read the parsed array. It is null when
               // parsing failed.
               final JSONArray finalVariants = variants;
                listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("SEaRCH OFFERS", "");
                        // Picking a variant replaces the item's price and sets its count to that
                        // variant's quantity in the cart, 0 when it has no cart row.
                        list.get(index).price = catlist.get(position).price;
                        try {
                                list.get(index).count = "0";
                                // Label is desc, " Rs. " and price, as the catalogue writes it. A
                                // variant with desc "500g" and price "120" shows "500g Rs. 120".
                                // The cart rows are keyed by this label.
                                list.get(index).variantprice = finalVariants.getJSONObject(position).getString("desc").toString() + " Rs. " + finalVariants.getJSONObject(position).getString("price").toString();
                                // Cursor column 2 holds the item id, 5 the count and 6 the variant
                                // label, matching how updateData reads them. If several rows
                                // match, the last one read sets the count.
                                Cursor c = ohrisAppDatabase.getItems();
                                while (c.moveToNext()) {
                                    if (list.get(index).items_id.equals(c.getString(2)) && list.get(index).variantprice.equals(c.getString(6))) {
                                        list.get(index).count = c.getString(5);
                                    }
                                }
                                c.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The list is redrawn so the row picks up the new price, variant label and
                        // count from its bean.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

         // count must be integer text, or parseInt throws. Minus and count stay visible in both
         // branches; only the status text differs. A count of 3 shows "3\n IN CART".
         int count = Integer.parseInt( list.get(index).count);
           Log.e("VRV", "count is ::" + count);
            if (count == 0) {
                holder.mMinus.setVisibility(View.VISIBLE);
                holder.mCount.setVisibility(View.VISIBLE);
                holder.mCartStatus.setText("");
            }

            else {
                holder.mCartStatus.setText(count + "\n IN CART");
                holder.mMinus.setVisibility(View.VISIBLE);
                holder.mCount.setVisibility(View.VISIBLE);
            }

        holder.mCount.setText(list.get(index).count);
        Log.e("KIH", "count"+ list.get(index).count);
        // Final copy of the holder so the click listeners can update this row's views.
        final Holder finalHolder1 = holder;


        holder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The dialog appears only when RID is set and differs from the item's establishment.
            // With RID null, plus always adds.
            if(RID!=null&&!RID.equals(list.get(index).establishment_id)){
                AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage("Items are already in the cart. Do you want to remove the already added items?");
                alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        Toast.makeText(context,"You clicked yes button",Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        Intent intent=new Intent(context, HomeActivity.class);
                        intent.putExtra("from","LoginVerificationActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SharedPreferences.Editor editor = preferences.edit();
                        Log.e("KIH", "id"+list.get(index).establishment_id);
                        // Yes stores the item's establishment id under "setter" and its
                        // total_price under "name", deletes the whole cart table, then starts
                        // HomeActivity with NEW_TASK and CLEAR_TOP flags. The counts in this list
                        // are not reset.
                        editor.putString("setter",list.get(index).establishment_id);
                        editor.putString("name",list.get(index).total_price);
                        editor.commit();
                        ohrisAppDatabase.deleteTable();
                        context.startActivity(intent);
                    }
                });

                alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog=alertDialogBuilder.create();
                alertDialog.show();
            }else{
                Log.e("VRV", "In Plus" + list.get(index).count);
                // A count of "0" means the item has no cart row yet, so one is inserted. Otherwise
                // the count goes up by one and the row is updated, so "2" becomes "3".
                if (list.get(index).count.equals("0")) {
                    finalHolder1.mMinus.setVisibility(View.VISIBLE);
                    finalHolder1.mCount.setVisibility(View.VISIBLE);
                    finalHolder1.mCount.setText("1");
                    finalHolder1.mCartStatus.setText("1 \n IN CART");
                    list.get(index).count = String.valueOf(1);
                    cartstats = Integer.parseInt(list.get(index).count);
                    name_rest=list.get(index).restname;
                    editor = preferences.edit();
                    editor.putString("r_name", name_rest);
                    editor.commit();
                    Log.e("KIH", "sublist restname" +list.get(index).restname);
                    // Inserted after count is set to 1, so the stored row carries a count of 1.
                    ohrisAppDatabase.insertItem(list.get(index));
                } else {
                    int val = Integer.parseInt(list.get(index).count);
                    val = val + 1;

                    list.get(index).count = String.valueOf(val);

                    finalHolder1.mCount.setText(String.valueOf(val));
                    finalHolder1.mCartStatus.setText(val + "\nIN CART");

                    ohrisAppDatabase.updateItem(list.get(index));
                }
            }

                // The badge counts cart rows, not units, so three units of one item still show 1.
                caluculateCartCount();
            }
        });

        holder.mMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Minus" + list.get(index).count);
                // From "1" the cart row is deleted and the count becomes 0. Above 1 the count
                // drops by one and the row is updated. At "0" nothing changes except the badge
                // refresh.
                if (list.get(index).count.equals("1")) {
                    finalHolder1.mMinus.setVisibility(View.VISIBLE);
                    finalHolder1.mCount.setVisibility(View.VISIBLE);
                    finalHolder1.mCount.setText("0");
                    finalHolder1.mCartStatus.setText("");
                    list.get(index).count = String.valueOf(0);
                    cartstats = Integer.parseInt(list.get(index).count);
                    Log.e("KIH", "sublist" +cartstats );
                    ohrisAppDatabase.deleteItem(list.get(index));
                } else if (Integer.parseInt(list.get(index).count) > 0) {

                    int val = Integer.parseInt(list.get(index).count);
                    val = val - 1;
                    list.get(index).count = String.valueOf(val);

                    finalHolder1.mCount.setText(String.valueOf(val));
                    finalHolder1.mCartStatus.setText(val + "\n IN CART");

                    ohrisAppDatabase.updateItem(list.get(index));
                }
                caluculateCartCount();

            }
        });

        holder.mImg_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the item's description in the row. The delayed clear runs on the thread
                // that created the Handler.
                finalHolder1.mDescription.setText(list.get(index).description);
                final String shown = finalHolder1.mDescription.getText().toString();
                Handler h = new Handler();
                // Clear the description again after three seconds
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is cleared only if the view still shows the text set by this
                        // tap. If a recycled view now shows another item's different description,
                        // that text is not wiped.
                        if (shown.equals(finalHolder1.mDescription.getText().toString())) {
                            finalHolder1.mDescription.setText("");
                        }
                    }
                }, 3000);
            }
        });

        // BaseActivity.mLike is one static view. Each bind replaces its listener, so the last
        // bound row's index is what gets logged. Each tap flips the drawable between like and
        // heart using isCheck.
        BaseActivity.mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck.equalsIgnoreCase("0")) {
                    BaseActivity.mLike.setBackgroundResource(R.drawable.like);
                    Log.e("KIH", "name"+list.get(index).establishment_id);
                    isCheck = "1";
                } else if (isCheck.equalsIgnoreCase("1")) {
                    BaseActivity.mLike.setBackgroundResource(R.drawable.heart);
                    Log.e("KIH", "name"+list.get(index).establishment_id);
                    isCheck = "0";
                }
            }
        });

        Log.e("KIH", "added"+FragmentTabItem.count_user);

        return convertView;
    }

    /**
     * Caluculate cart count
     */
    private void caluculateCartCount() {
        // Badge value is the number of cart rows. An empty cart makes it INVISIBLE, so it still
        // takes up its layout space.
        Cursor c = ohrisAppDatabase.getItems();
        if (c.getCount() > 0) {
            mCart.setVisibility(View.VISIBLE);
            mCart.setText(String.valueOf(c.getCount()));
        } else {
            mCart.setVisibility(View.INVISIBLE);
        }
        c.close();
    }

    /**
     * Update data with respect to stored data in the database;
     *
     * @param mlist
     * @return - ArrayList<ItemsBean> - formatted;
     */
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> mlist) {

        ArrayList<ItemsBean> saved_list = new ArrayList<>();
        ohrisAppDatabase = new OhrisAppDatabase(context);
        // Cursor columns 0 to 7 are establishment, category, item id, name, price, count, variant
        // and gst value, in that order.
        Cursor c = ohrisAppDatabase.getItems();

        if (c.getCount() > 0) {
            // Only the badge text is set here; its visibility is left as it was.
            mCart.setText(String.valueOf(c.getCount()));
            saved_list.clear();
            c.moveToFirst();
            do {
                ItemsBean mb = new ItemsBean();

                String restarunt_id = c.getString(0);
                String cat_id = c.getString(1);
                String item_id = c.getString(2);
                String item_name = c.getString(3);
                String item_price = c.getString(4);
                String item_count = c.getString(5);
                String variant = c.getString(6);
                String gstvalue = c.getString(7);

                mb.establishment_id = restarunt_id;
                mb.item_category_id = cat_id;
                mb.items_id = item_id;
                mb.item_name = item_name;
                mb.price = item_price;
                mb.count = item_count;
                mb.variant= variant;
                mb.gstvalue = gstvalue;
                // Total and tax are derived by Utils from the stored price and count, plus the gst
                // value for the tax.
                mb.total_price = Utils.priceCalculation(item_price, item_count);
                mb.gsttax = Utils.gstCaluculation(item_price, item_count, gstvalue);

                /*Adding all the price to a arraylist with price and count*/
                saved_list.add(mb);

            } while (c.moveToNext());

            int size = saved_list.size();
            // A list item takes its count, total and tax from a saved row only when establishment,
            // category, item id and price all match, ignoring case. Because price is part of the
            // match, a variant item matches only the cart row at its current price. If several
            // saved rows match, the last one wins.
            for (int i = 0; i < mlist.size(); i++) {
                for (int j = 0; j < size; j++) {
                    if (mlist.get(i).establishment_id.equalsIgnoreCase(saved_list.get(j).establishment_id) &&
                            mlist.get(i).item_category_id.equalsIgnoreCase(saved_list.get(j).item_category_id) &&
                            mlist.get(i).items_id.equalsIgnoreCase(saved_list.get(j).items_id)&&
                            mlist.get(i).price.equalsIgnoreCase(saved_list.get(j).price)) {
                        Log.i("VRV", "In Adapter Saved item is :: " + saved_list.get(j).item_name);
                        mlist.get(i).count = saved_list.get(j).count;
                        mlist.get(i).total_price = saved_list.get(j).total_price;
                        mlist.get(i).gsttax = saved_list.get(j).gsttax;
                        mlist.get(i).gstvalue = saved_list.get(j).gstvalue;
                    }
                }
            }
        } else {
            // An empty cart hides the badge.
            mCart.setVisibility(View.INVISIBLE);
        }
        c.close();
        return mlist;
    }

    /**
     * Holder to hold view of the adapter;
     */
    class Holder {
        public TextView prodid;
        public TextView mName,desc;
        public TextView mDescription;
        public TextView mCategory;
        public TextView mCost;
        public TextView mCount;
        public TextView mCartStatus;
        public ImageView mImg;
        public ImageView mImg_desc;
        TextView variant;
        LinearLayout variantlt;
        private Button mAdd;
        private Button mMinus;
    }
}
