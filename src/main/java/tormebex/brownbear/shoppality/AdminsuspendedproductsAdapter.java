/*
 * Binds a list of ItemsBean records to admin rows for suspended products, each showing name,
 * price, SKU and an optional remote image, with a "Make Live" button. getView inflates or recycles
 * a row, fills it from the item at that position, then attaches click handlers that capture the
 * position. Those handlers open a variant picker that rewrites the item's price in place, launch
 * an edit screen, or open a confirm dialog. The confirm dialogs post the item id with the stored
 * auth key to a web service and, on a status of "1", reopen the admin home screen. Two private
 * helpers read the local cart rows to set the cart badge text view and to copy saved counts onto
 * matching items.
 */
package tormebex.brownbear.shoppality;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.fragments.FragmentTabItem;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

/**
 * Holds the caller's list by reference, so changes the variant picker makes to list entries appear
 * after notifyDataSetChanged rebinds the rows.
 */
public class AdminsuspendedproductsAdapter extends BaseAdapter{
    public static String name_rest;
    /**
     * Static, so it is shared by every instance. getView overwrites it with the total_price of
     * whichever row it bound last, which follows scroll order rather than any one row.
     */
    public static String mTcost;
    public static int cartstats;
    String isCheck ="0";
    private ArrayList<ItemsBean> list;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Local database handle opened in the constructor; the cart helpers read its getItems cursor.
     */
    public OhrisAppDatabase ohrisAppDatabase;
    /**
     * Cart badge text view owned by the caller. The helpers set it to the number of saved rows, or
     * to empty text when there are none.
     */
    private TextView mCart;
    /**
     * RID and establishmentId both receive the same constructor argument.
     */
    public String RID;
    String establishmentId;
    /**
     * Stores the list reference as given, so later changes by the caller show only after
     * notifyDataSetChanged.
     */
    public AdminsuspendedproductsAdapter(Context mCcontext, ArrayList<ItemsBean> mClist, TextView mCart,String establshmentId){
        context = mCcontext;
        this.mCart = mCart;
        ohrisAppDatabase = new OhrisAppDatabase(mCcontext);
        list = mClist;
        RID = establshmentId;
        this.establishmentId =establshmentId;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the id cannot tell rows apart; callers must rely on position
        // or getItem.
        return 0;
    }
    @Override
    public View getView(final int arg0, View arg1, ViewGroup arg2) {

        View view = null;
        Holder holder = null;
        // Inflates only when the list view passes no recycled row. Otherwise the Holder stored in
        // the tag spares the findViewById lookups.
        if (arg1 == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing null as parent means the row root's layout params are not resolved against
            // the list at inflate time.
            view = inflater.inflate(
                    R.layout.adminsuspendproducts,
                    null);

            holder = new Holder();
            holder.mName = (TextView) view.findViewById(R.id.item_name);
            holder.mCost = (TextView) view.findViewById(R.id.item_cost);
            holder.variant = (TextView) view.findViewById(R.id.variant);
            holder.mCartStatus = (TextView) view.findViewById(R.id.cart);
            holder.mImg = (ImageView) view.findViewById(R.id.item_img);
            holder.mImg_desc = (ImageView) view.findViewById(R.id.item_desc);
            holder.mDescription = (TextView) view.findViewById(R.id.desc);
            holder.edit = (Button) view.findViewById(R.id.edit);
            holder.delete = (Button) view.findViewById(R.id.delete);
            holder.skuu = (TextView) view.findViewById(R.id.sku);
            holder.sold = (Button) view.findViewById(R.id.sold);
            holder.variantlt = (LinearLayout) view.findViewById(R.id.variantlt);

            // Fonts are set once per inflated view, because recycled rows keep them.
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            view.setTag(holder);

        } else {
            view = arg1;
            holder = (Holder) view.getTag();
        }
        // Final copy so the description click handler can reach this row's views.
        final Holder holder1 = holder;
        preferences = context.getSharedPreferences("FilterPrefereces", context.MODE_PRIVATE);
        ImageLoader imageLoader = new ImageLoader(context);
        // An empty photo name hides the image view. Any other value is appended to the uploads
        // path and loaded into a rectangular slot. A null photo would throw here.
        if (!list.get(arg0).photo.equals("")){
            Log.e("KIH","PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);
            imageLoader.DisplayImage("http://apps.store.example/uploads/items/" + list.get(arg0).photo, "RECT",
                    holder.mImg);
            Log.e("KIH","image text"+list.get(arg0).food);
            Log.e("KIH","image"+list.get(arg0).photo.toString());
        }else{
            Log.e("KIH","PHOTO NOT PRESENT SO TEXT :::");
            holder.mImg.setVisibility(View.GONE);
            Log.e("KIH","image text"+list.get(arg0).food);
        }
        mTcost = list.get(arg0).total_price;
        // Invisible views take no taps, so on this screen the edit and delete handlers cannot be
        // triggered, while Make Live and the description icon still respond.
        holder.edit.setVisibility(View.INVISIBLE);
        holder.delete.setVisibility(View.INVISIBLE);
        holder.sold.setText("Make Live");

        JSONArray userslistfinal = null;
        if (userslistfinal != null && userslistfinal.length() >0){
            try {
                holder.variant.setVisibility(View.VISIBLE);
                holder.variantlt.setVisibility(View.VISIBLE);

                DecimalFormat format = new DecimalFormat("0.00");
                holder.variant.setText(list.get(arg0).variantprice);
                holder.mCost.setText("Rs." + list.get(arg0).price.toString());
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{

            // Hides the variant area and shows the price string prefixed with Rs., e.g. price
            // "250" gives "Rs.250".
            holder.variantlt.setVisibility(View.GONE);
            holder.variant.setVisibility(View.GONE);
            holder.mCost.setText("Rs."+list.get(arg0).price);
        }

        holder.mName.setText(list.get(arg0).item_name);
        // A SKU equal to the text "null" is treated as absent and the line is blanked; a real null
        // reference would throw instead.
        if (!list.get(arg0).skuu.equals("null"))
            holder.skuu.setText("SKU:"+list.get(arg0).skuu);
        else
            holder.skuu.setText("");

        // Listeners are attached on every bind, replacing the previous ones, so each captures the
        // position of the item a recycled view currently shows.
        holder.variant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);


                ListView listv = (ListView) dialog.findViewById(R.id.listView);



                // Parses the item's variant text as a JSON array of objects with desc and price
                // strings. If parsing stops on an error, the dialog lists only the entries read
                // before it.
                JSONArray userslistfinal = null;

                final ArrayList<RestaruntBean> catlist= new ArrayList<RestaruntBean>();
                try {
                    userslistfinal = new JSONArray(list.get(arg0).variant);
                    for (int i=0;i<userslistfinal.length();i++){
                        RestaruntBean cat = new RestaruntBean();
                        cat.name = userslistfinal.getJSONObject(i).getString("desc");
                        cat.price = userslistfinal.getJSONObject(i).getString("price");
                        catlist.add(cat);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                VariantAdapter adp = new VariantAdapter(context,catlist);
                listv.setAdapter(adp);

                // Final copy for the click handler. It is null if the variant text was not a JSON
                // array, but then the list is empty and nothing can be clicked.
                final JSONArray finalUserslistfinal = userslistfinal;
                listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Log.d("SEaRCH OFFERS","");
                        // Picking a variant rewrites the item's price and variantprice in the
                        // shared list. For example, desc "1kg" with price "90" gives price "90"
                        // and variantprice "1kg Rs.90". notifyDataSetChanged then rebinds rows
                        // with the new values.
                        list.get(arg0).price = catlist.get(position).price;
                        try {
                            list.get(arg0).variantprice= finalUserslistfinal.getJSONObject(position).
                                    getString("desc").toString()+" Rs."+finalUserslistfinal.getJSONObject(position).
                                    getString("price").toString();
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

        // Opens the edit screen with the row's fields as extras. FLAG_ACTIVITY_NEW_TASK lets the
        // adapter's context start it even when that context is not an Activity.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent predit = new Intent(context,EditProduct.class);
                predit.putExtra("NAME",list.get(arg0).item_name);
                predit.putExtra("PRICE",list.get(arg0).price);
                predit.putExtra("CATEGORY",list.get(arg0).category);
                predit.putExtra("CATEGORYID",list.get(arg0).item_category_id);
                predit.putExtra("DESCRIPTION",list.get(arg0).description);
                predit.putExtra("ITEMID",list.get(arg0).items_id);
                predit.putExtra("PHOTO",list.get(arg0).photo);
                predit.putExtra("SHOPTYPE",list.get(arg0).itemtype);
                predit.putExtra("SKU",list.get(arg0).skuu);
                predit.putExtra("VARIANT",list.get(arg0).variant);
                predit.putExtra("IMAGES",list.get(arg0).images);
                predit.putExtra("GSTID",list.get(arg0).gstvalue);

                predit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(predit);



            }
        });
        // Asks for confirmation in a dialog that back presses and outside taps cannot dismiss;
        // only its two buttons close it.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final  Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
                text.setText("Are you sure want to delete this item?");
                Button deleteButton = (Button) dialog.findViewById(R.id.delete);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                cancelButton.setText("NO");
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "https://apps.store.example/api/Services/deleteproducts";

                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        urlParameters.add(new BasicNameValuePair("items_id", list.get(arg0).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                        SharedPreferences preferences = context.getSharedPreferences("UserPrefereces",context.MODE_PRIVATE);
                        // The auth key is read from UserPrefereces under auth_key and sent as
                        // aut_key. If none is stored, an empty string is posted.
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context,url,urlParameters,new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV"," Login Response is  :: "+response);

                                try {
                                    // Dismissing before parsing closes the dialog even when the
                                    // reply is not valid JSON or lacks status; in those cases the
                                    // JSONException is only printed.
                                    dialog.dismiss();
                                    JSONObject jObj = new JSONObject(response);
                                    // Only a status of "1", in any letter case, reopens the admin
                                    // home screen with from=totalproducts. Any other status leaves
                                    // the user here with no message.
                                    if (jObj.getString("status").equalsIgnoreCase("1")){
                                        Intent i1 = new Intent(context, AdminHomeActivity.class);

                                        i1.putExtra("from","totalproducts");
                                        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i1);
                                    }



                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },"post");
                        postmethods.execute();

                    }

                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Repeats the delete flow with a different prompt and endpoint: posts the same three
        // parameters to active_product and handles the reply the same way.
        holder.sold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final  Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
                text.setText("Do you want this product to be visible to users ? ");
                Button deleteButton = (Button) dialog.findViewById(R.id.delete);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                cancelButton.setText("NO");
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "https://apps.store.example/api/Services/active_product";

                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        SharedPreferences preferences = context.getSharedPreferences("UserPrefereces",context.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        urlParameters.add(new BasicNameValuePair("items_id", list.get(arg0).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));

                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context,url,urlParameters,new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV"," Login Response is  :: "+response);

                                try {
                                    // As with delete, the dialog closes before the reply is
                                    // parsed, so a malformed reply still dismisses it.
                                    dialog.dismiss();
                                    JSONObject jObj = new JSONObject(response);
                                    if (jObj.getString("status").equalsIgnoreCase("1")){
                                        Intent i1 = new Intent(context, AdminHomeActivity.class);

                                        i1.putExtra("from","totalproducts");
                                        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i1);
                                    }



                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },"post");
                        postmethods.execute();

                    }

                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Integer.parseInt throws NumberFormatException if count is null, empty or not a whole
        // number, which stops this row from binding; the parsed value is only logged.
        int count = Integer.parseInt(list.get(arg0).count);
        Log.e("VRV", "count is ::" + count );
        Log.e("KIH", "count"+list.get(arg0).count);


        // Because rows are recycled, a view rebound to another item within those seconds still has
        // its description cleared by the pending task. A second tap posts another clear without
        // cancelling the first.
        holder.mImg_desc.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    holder1.mDescription.setText(list.get(arg0).description);
                                                    // The Handler binds to the looper of the thread
                                                    // running getView, the UI thread, so the delayed
                                                    // clear runs there and may update the view.
                                                    final  android.os.Handler handler = new android.os.Handler();
                                                    // clear the description again after three seconds
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            holder1.mDescription.setText("");
                                                        }
                                                    }, 3000);

                                                }
                                            }

        );
        Log.e("KIH", "added"+FragmentTabItem.count_user);

        return view;

    }
    /**
     * Caches one row's child views and is stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    class Holder {
        public TextView mName;
        public TextView mCost;
        public TextView variant;
        public TextView mDescription;
        public TextView mCartStatus;
        public TextView mCount;
        public TextView skuu;
        public ImageView mImg;
        public ImageView mImg_desc;
        LinearLayout variantlt;
        private Button edit,delete,sold;
    }

    /**
     * Sets the cart badge to the number of rows getItems returns, or to empty text when it returns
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
     * Reloads cart rows from the local database and copies each saved count onto items in mList
     * that match on establishment, category and item id, ignoring letter case. mList is changed in
     * place and returned.
     */
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> mList) {
        ArrayList<ItemsBean> saved_list = new ArrayList<>();
        // Replaces the database handle opened in the constructor with a new one.
        ohrisAppDatabase = new OhrisAppDatabase(context);
        Cursor cursor = ohrisAppDatabase.getItems();
        if (cursor.getCount() > 0) {
            mCart.setText(String.valueOf(cursor.getCount()));
            saved_list.clear();
            cursor.moveToFirst();
            // The do-while reads the first row before testing, which is valid because the count
            // check above guarantees at least one row.
            do {
                ItemsBean bean = new ItemsBean();
                // Columns are read by index: 0 establishment id, 1 category id, 2 item id, 3 name,
                // 4 price, 5 quantity. Any change to the column order would shift these fields.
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
                bean.total_price = Utils.priceCalculation(itemPrice,itemQuantity);
                saved_list.add(bean);
            } while (cursor.moveToNext());
            int size = saved_list.size();


            // The nested loops compare every item with every saved row, so cost grows with the
            // product of both sizes. When several saved rows match one item, the last match wins.
            for (int i=0; i< mList.size();i++) {
                for (int j = 0; j < size; j++) {
                    if (mList.get(i).establishment_id.equalsIgnoreCase(saved_list.get(j).establishment_id)
                            && mList.get(i).item_category_id.equalsIgnoreCase(saved_list.get(j).item_category_id)
                            && mList.get(i).items_id.equalsIgnoreCase(saved_list.get(j).items_id)) {

                        Log.i("VRV","In Adapter Saved item is :: "+saved_list.get(j).item_name);

                        mList.get(i).count = saved_list.get(j).count;
                        mList.get(i).total_price = saved_list.get(j).price;

                    }
                }
            }
        }else {
            // With no saved rows the badge is cleared and mList is returned unchanged.
            mCart.setText("");
        }
        return mList;
    }
}
