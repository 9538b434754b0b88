/*
 * Binds search-result items to list rows and keeps a local cart database in step with the plus and
 * minus taps on each row. The constructor runs updateData first, so each item starts with the
 * quantity already saved in the database. getView fills each row and attaches its listeners. Plus
 * inserts or updates a cart row, minus deletes or updates one, and both then refresh the badge
 * passed in and SearchActivity.cart from the database row count. A variant dialog rewrites the
 * item's price, label and count and redraws the list. The static fields are shared by every
 * instance and are overwritten on binds and taps.
 */
package tormebex.kikaboni.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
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
import tormebex.kikaboni.SearchActivity;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentTabItem;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.shoppality.VariantAdapter;
import tormebex.kikaboni.util.Utils;

public class SearchListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ItemsBean> list;
    /**
     * Badge showing how many cart rows the database holds. It is made invisible when there are
     * none.
     */
    private TextView mCart;
    /**
     * Set to 1 when an item goes from 0 to 1 and to 0 when it goes from 1 to 0. Other steps leave
     * it alone.
     */
    public static int cartstats = 0;
    /**
     * Assigned on every getView call from the "FilterPrefereces" file, so it is null until the
     * first row has been bound. The click listeners read it.
     */
    private SharedPreferences preferences;
    public OhrisAppDatabase ohrisAppDatabase;
    SharedPreferences.Editor editor;
    /**
     * Like-button toggle, "0" or "1". It is one field for the whole adapter, not one per row.
     */
    String isCheck = "0";
    /**
     * Overwritten with the total_price of whichever row was bound last.
     */
    public static String mTcost;
    public static String name_rest;
    String establishmentId;
    /**
     * Holds the same value as establishmentId. When it is null, the plus button skips the
     * establishment check.
     */
    public String RID;

    /**
     * mCart must be assigned before updateData runs, because updateData writes the badge. RID is
     * assigned afterwards, and updateData does not read it.
     */
    public SearchListAdapter(Context _context, ArrayList<ItemsBean> _list,
                             TextView _mCart, String establshmentId) {
        context = _context;
        mCart = _mCart;
        ohrisAppDatabase = new OhrisAppDatabase(_context);
        // The list returned is the same object that was passed in, with saved counts copied onto
        // it.
        list = updateData(_list);
        RID = establshmentId;
        establishmentId = establshmentId;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    /**
     * Views are recycled through the Holder kept in the view tag. Every listener is attached again
     * on each bind and captures the current position, so a reused view acts on the row it now
     * shows.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Holder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adapter_subcategory_list, null);
            holder = new Holder();
            holder.mName = (TextView) view.findViewById(R.id.item_name);
            holder.mDescription = (TextView) view.findViewById(R.id.desc);
            holder.mCount = (TextView) view.findViewById(R.id.quantity);
            holder.mCost = (TextView) view.findViewById(R.id.item_cost);
            holder.mCartStatus = (TextView) view.findViewById(R.id.cart);
            holder.mImg = (ImageView) view.findViewById(R.id.item_img);
            holder.mImg_desc = (ImageView) view.findViewById(R.id.item_desc);
            holder.mAdd = (Button) view.findViewById(R.id.plus);
            holder.mMinus = (Button) view.findViewById(R.id.minus);
            holder.prodid = (TextView) view.findViewById(R.id.sku);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.variant = (TextView) view.findViewById(R.id.variant);
            holder.variantlt = (LinearLayout) view.findViewById(R.id.variantlt);


            holder.desc.setTypeface(SplashScreenActivity.Roboto_Bold);
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mDescription.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.prodid.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mAdd.setTypeface(SplashScreenActivity.Roboto_Light);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Fetched again on each bind. The dialog and plus handlers below use this instance.
        preferences = context.getSharedPreferences(
                "FilterPrefereces", Context.MODE_PRIVATE);
        ImageLoader imageLoader = new ImageLoader(context);
        // An item with a photo name shows the image. An empty photo name shows the food text in
        // its place, so exactly one of the two is visible.
        if (!(list.get(position).photo.equals("")))

        {
            Log.e("KIH", "PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.GONE);
            imageLoader.DisplayImage("http://apps.storefront.example/uploads/items/" + list.get(position).photo, "RECT",
                    holder.mImg);
            Log.e("KIH", "image text" + list.get(position).food);
            Log.e("KIH", "image" + list.get(position).photo.toString());
        } else {
            Log.e("KIH", "PHOTO NOT PRESENT SO TEXT :::");
            holder.mImg.setVisibility(View.GONE);
            holder.desc.setVisibility(View.VISIBLE);
            Log.e("KIH", "image text" + list.get(position).food);
            holder.desc.setText(list.get(position).food);
        }
        // Only items whose type is "Veg", compared without case, make the description icon visible
        // here.
        if (list.get(position).itemtype.equalsIgnoreCase("Veg")) {
            holder.mImg_desc.setVisibility(View.VISIBLE);
        }
        mTcost = list.get(position).total_price;


        // The literal text "null" in skuu means the item has no SKU, so the line is hidden.
        if (!list.get(position).skuu.equals("null")) {
            holder.prodid.setVisibility(View.VISIBLE);
            holder.prodid.setText("SKU: " + list.get(position).skuu);
        } else {
            holder.prodid.setVisibility(View.GONE);
        }
        holder.mName.setText(list.get(position).item_name);

        // A variant value of "0" means the item has no variants. Any other value is parsed as a
        // JSON array. If parsing fails, variants stays null and the row is drawn as a plain item.
        JSONArray variants = null;
        if (!list.get(position).variant.equalsIgnoreCase("0")) {
            try {
                variants = new JSONArray(list.get(position).variant);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no variants, both variant views are hidden and the cost reads, for example, "Rs.40"
        // for price "40".
        if (variants == null || variants.length() <= 0) {
            holder.variantlt.setVisibility(View.GONE);
            holder.variant.setVisibility(View.GONE);
            holder.mCost.setText("Rs." + list.get(position).price);
        } else {
            try {
                holder.variant.setVisibility(View.VISIBLE);
                holder.variantlt.setVisibility(View.VISIBLE);
                holder.variant.setText("" + list.get(position).variantprice);
                holder.mCost.setText("Rs." + list.get(position).price.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Tapping the variant label opens a dialog listing one entry per JSON object, built from
        // its "desc" and "price" fields. If parsing fails partway, only the entries read so far
        // are listed.
        holder.variant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView listv = (ListView) dialog.findViewById(R.id.listView);
                final ArrayList<RestaruntBean> catlist = new ArrayList<>();
                JSONArray variants = null;
                try {
                    variants = new JSONArray(list.get(position).variant);
                    for (int i = 0; i < variants.length(); i++) {
                        RestaruntBean bean = new RestaruntBean();
                        bean.name = variants.getJSONObject(i).getString("desc");
                        bean.price = variants.getJSONObject(i).getString("price");
                        catlist.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                VariantAdapter adp = new VariantAdapter(context, catlist);
                listv.setAdapter(adp);
                // Kept as a final copy so the item listener can read the same parsed array the
                // dialog was built from.
                final JSONArray finalVariants = variants;
                listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        Log.d("SEaRCH OFFERS", "");
                        // Picking a variant replaces the item's price and sets its count to that
                        // variant's quantity in the cart, "0" when it has no cart row. If the JSON
                        // read fails, the price still changes but the count stays as it was.
                        list.get(position).price = catlist.get(position1).price;
                        try {
                            list.get(position).count = "0";
                            // Builds the label shown on the variant button, for example desc
                            // "500g" and price "40" give "500g Rs. 40", as the search list writes
                            // it. The cart rows are keyed by this label.
                            list.get(position).variantprice = finalVariants.getJSONObject(position1).getString("desc").toString() + " Rs. " + finalVariants.getJSONObject(position1).getString("price").toString();
                            Cursor c = ohrisAppDatabase.getItems();
                            while (c.moveToNext()) {
                                // In this loop, column 2 of a cart row is read as the item id,
                                // column 6 as the variant label and column 5 as the quantity. If
                                // several rows match, the last one read wins.
                                if (list.get(position).items_id.equals(c.getString(2)) && list.get(position).variantprice.equals(c.getString(6))) {
                                    list.get(position).count = c.getString(5);
                                }
                            }
                            c.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Redraws the list so getView shows the new price, label and count.
                        notifyDataSetChanged();

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // count must hold a decimal number, or parseInt throws. Both branches show the minus
        // button and the count. Only the status text differs: a count of 3 shows "3" above " IN
        // CART", and 0 shows nothing.
        int count = Integer.parseInt(list.get(position).count);
        Log.e("VRV", "count is ::" + count);
        if (count == 0) {
            holder.mMinus.setVisibility(View.VISIBLE);
            holder.mCount.setVisibility(View.VISIBLE);
            holder.mCartStatus.setText("");
        } else {
            holder.mCartStatus.setText(count + "\n" + " IN CART");
            holder.mMinus.setVisibility(View.VISIBLE);
            holder.mCount.setVisibility(View.VISIBLE);
        }
        holder.mCount.setText(list.get(position).count);
        Log.e("KIH", "count" + list.get(position).count);
        holder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no establishment given, every tap goes straight to the add-or-increment
                // steps in the else branch below.
                if (RID!=null) {
                    // Item from another establishment: offer to clear the cart first
                    if (!RID.equals(list.get(position).establishment_id)) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        // Choosing yes does not add the tapped item. It stores that item's
                        // establishment_id under "setter" and its total_price under "name",
                        // empties the cart table, then starts HomeActivity as a fresh task. The
                        // preferences are committed and the table is cleared before the activity
                        // starts.
                        alertDialogBuilder.setMessage("Items are already in the cart. Do you want to remove the already added items?");
                        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(context, "You clicked yes button", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("from", "LoginVerificationActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                SharedPreferences.Editor editor=preferences.edit();
                                Log.e("KIH","id"+list.get(position).establishment_id);
                                editor.putString("setter", list.get(position).establishment_id);
                                editor.putString("name", list.get(position).total_price);
                                editor.commit();

                                ohrisAppDatabase.deleteTable();
                                context.startActivity(intent);
                            }
                        });
                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }  else {
                        Log.e("VRV", "In Plus" + list.get(position).count);
                        // A count of "0" means the item has no cart row yet, so it is inserted
                        // with count 1. Otherwise the count goes up by one and the existing row is
                        // updated, for example "2" becomes "3".
                        if (list.get(position).count.equals("0")) {
                            holder.mMinus.setVisibility(View.VISIBLE);
                            holder.mCount.setVisibility(View.VISIBLE);
                            holder.mCount.setText("1");
                            holder.mCartStatus.setText("1 \n IN CART");
                            list.get(position).count = String.valueOf(1);
                            SearchListAdapter.cartstats = Integer.parseInt(list.get(position).count);
                            SearchListAdapter.name_rest = list.get(position).restname;
                            editor = preferences.edit();
                            // The item's restaurant name is saved under "r_name" each time an item
                            // first enters the cart.
                            editor.putString("r_name", name_rest);
                            editor.commit();
                            Log.e("KIH", "sublist restname" + list.get(position).restname);
                            ohrisAppDatabase.insertItem(list.get(position));
                            SearchActivity.cart.setVisibility(View.VISIBLE);
                            // The shared cart label shows the number of cart rows, not units. One
                            // item at quantity 3 counts as 1.
                            SearchActivity.cart.setText("" + cartRowCount());
                        } else {
                            int val = Integer.parseInt(list.get(position).count);
                            val++;
                            list.get(position).count = String.valueOf(val);
                            holder.mCount.setText(String.valueOf(val));
                            holder.mCartStatus.setText(val + "\n" + "IN CART");
                            ohrisAppDatabase.updateItem(list.get(position));
                            SearchActivity.cart.setVisibility(View.VISIBLE);
                            SearchActivity.cart.setText("" + cartRowCount());
                        }
                    }
                }   else {
                    // Runs the same steps as the matching-establishment branch above, without
                    // asking anything.
                    Log.e("VRV", "In Plus" + list.get(position).count);
                    if (list.get(position).count.equals("0")) {
                        holder.mMinus.setVisibility(View.VISIBLE);
                        holder.mCount.setVisibility(View.VISIBLE);
                        holder.mCount.setText("1");
                        holder.mCartStatus.setText("1 \n IN CART");
                        list.get(position).count = String.valueOf(1);
                        SearchListAdapter.cartstats = Integer.parseInt(list.get(position).count);
                        SearchListAdapter.name_rest = list.get(position).restname;
                        editor = preferences.edit();
                        editor.putString("r_name", name_rest);
                        editor.commit();
                        Log.e("KIH", "sublist restname" + list.get(position).restname);
                        ohrisAppDatabase.insertItem(list.get(position));
                        SearchActivity.cart.setVisibility(View.VISIBLE);
                        SearchActivity.cart.setText("" + cartRowCount());
                    } else {
                        int val = Integer.parseInt(list.get(position).count);
                        val++;
                        list.get(position).count = String.valueOf(val);
                        holder.mCount.setText(String.valueOf(val));
                        holder.mCartStatus.setText(val + "\n" + "IN CART");
                        ohrisAppDatabase.updateItem(list.get(position));
                        SearchActivity.cart.setVisibility(View.VISIBLE);
                        SearchActivity.cart.setText("" + cartRowCount());
                    }
                }
                // Brings the adapter's own badge in line with the database after the change.
                caluculateCartCount();
            }
        });
        holder.mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Minus" + list.get(position).count);
                // At "1" the cart row is deleted and the count becomes "0". Any higher count drops
                // by one and its row is updated. At "0" neither the list nor the database changes,
                // but the badge is still refreshed.
                if (list.get(position).count.equals("1")) {
                    holder.mMinus.setVisibility(View.VISIBLE);
                    holder.mCount.setVisibility(View.VISIBLE);
                    holder.mCount.setText("0");
                    holder.mCartStatus.setText("");
                    list.get(position).count = String.valueOf(0);
                    SearchListAdapter.cartstats = Integer.parseInt(list.get(position).count);
                    Log.e("KIH", "sublist" + cartstats);
                    ohrisAppDatabase.deleteItem(list.get(position));
                    SearchActivity.cart.setVisibility(View.VISIBLE);
                    SearchActivity.cart.setText("" + cartRowCount());
                } else if (Integer.parseInt(list.get(position).count) > 0) {
                    int val = Integer.parseInt(list.get(position).count);
                    val--;
                    list.get(position).count = String.valueOf(val);
                    holder.mCount.setText(String.valueOf(val));
                    holder.mCartStatus.setText(val + "\n" + " IN CART");
                    ohrisAppDatabase.updateItem(list.get(position));
                    SearchActivity.cart.setVisibility(View.VISIBLE);
                    SearchActivity.cart.setText("" + cartRowCount());
                }
                caluculateCartCount();
            }
        });
        holder.mImg_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the item's description in the row's description field.
                holder.mDescription.setText(list.get(position).description);
                final String shown = holder.mDescription.getText().toString();
                // The description stays visible for 3000 ms, then is cleared unless the holder's
                // view shows another text by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shown.equals(holder.mDescription.getText().toString())) {
                            holder.mDescription.setText("");
                        }
                    }
                }, 3000);
            }
        });
        // mLike is one static view shared by the activity, so each bind replaces its listener. The
        // last row bound decides which establishment_id the logs print. Each tap swaps the
        // background between the like and heart drawables.
        BaseActivity.mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck.equalsIgnoreCase("0")) {
                    BaseActivity.mLike.setBackgroundResource(R.drawable.like);
                    Log.e("KIH", "name" + list.get(position).establishment_id);
                    isCheck = "1";
                } else if (isCheck.equalsIgnoreCase("1")) {
                    BaseActivity.mLike.setBackgroundResource(R.drawable.heart);
                    Log.e("KIH", "name" + list.get(position).establishment_id);
                    isCheck = "0";
                }
            }
        });
        Log.e("KIH", "added" + FragmentTabItem.count_user);
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    class Holder {
        public TextView mName;
        public TextView mDescription;
        public TextView mCost;
        public TextView mCount;
        public TextView mCartStatus;
        private Button mAdd;
        private Button mMinus;
        public ImageView mImg;
        public ImageView mImg_desc;
        public TextView prodid;
        public TextView mCategory;
        public TextView desc;
        TextView variant;
        LinearLayout variantlt;
    }

    /**
     * Sets the badge to the cart row count, or hides it while the table is empty. INVISIBLE keeps
     * the space the badge takes in the layout.
     */
    private void caluculateCartCount() {
        Cursor cursor = ohrisAppDatabase.getItems();
        if (cursor.getCount() > 0) {
            mCart.setVisibility(View.VISIBLE);
            mCart.setText(String.valueOf(cursor.getCount()));

        } else {
            mCart.setVisibility(View.INVISIBLE);
        }
        cursor.close();
    }

    /**
     * Returns the number of cart rows. The finally block closes the cursor even if getCount
     * throws.
     */
    private int cartRowCount() {
        Cursor cursor = ohrisAppDatabase.getItems();
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    // Copies saved cart quantities from the database onto the matching items of the list
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> mList) {
        ArrayList<ItemsBean> saved_list = new ArrayList<>();
        ItemsBean bean;
        int size;
        // Opens a new database helper, replacing the one the constructor created.
        ohrisAppDatabase = new OhrisAppDatabase(context);
        Cursor cursor = ohrisAppDatabase.getItems();
        if (cursor.getCount() > 0) {
            // When rows exist, the badge text is set but its visibility is left unchanged.
            mCart.setText(String.valueOf(cursor.getCount()));
            saved_list.clear();
            if (cursor.moveToFirst()) {
                do {
                    bean = new ItemsBean();
                    // Columns 0 to 5 of a cart row are read as establishment id, category id, item
                    // id, name, price and quantity. The total comes from Utils.priceCalculation
                    // with the price and quantity.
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
                    bean.total_price = Utils.priceCalculation(itemPrice, itemQuantity);
                    saved_list.add(bean);
                } while (cursor.moveToNext());
                size = saved_list.size();
                // Each list item is checked against every saved row. Establishment, category and
                // item id are compared without case, and so is the price. For example, a list item
                // 12 priced "40" that matches a saved row with quantity "2" takes count "2" and
                // that row's total. A later matching row overwrites an earlier one.
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < size; j++) {
                        if (mList.get(i).establishment_id
                                .equalsIgnoreCase(saved_list.get(j).establishment_id)) {
                            if (mList.get(i).item_category_id
                                    .equalsIgnoreCase(saved_list.get(j).item_category_id)) {
                                // The price tells an item's variants apart, as in the catalogue.
                                if (mList.get(i).items_id
                                        .equalsIgnoreCase(saved_list.get(j).items_id)
                                        && mList.get(i).price.equalsIgnoreCase(saved_list.get(j).price)) {
                                    Log.i("VRV", "In Adapter Saved item is :: " + saved_list.get(j).item_name);
                                    mList.get(i).count = saved_list.get(j).count;
                                    mList.get(i).total_price = saved_list.get(j).total_price;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With an empty cart the badge is hidden and every item keeps the count it arrived
            // with.
            mCart.setVisibility(View.INVISIBLE);
        }
        cursor.close();
        return mList;
    }
}
