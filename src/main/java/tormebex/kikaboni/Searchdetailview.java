/*
 * Shows one item passed in through intent extras and lets the user change its quantity in the
 * local cart database. onCreate builds a single ItemsBean from the extras, loads the image, then
 * scans the cart rows for one with the same item id and price to restore the stored quantity. The
 * plus and minus buttons keep the count field, the quantity text and the database row in step:
 * going from 0 to 1 inserts a row, going from 1 to 0 deletes it, and other steps update it.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.imageloader.ImageLoader;

public class Searchdetailview extends Activity {
    TextView mRestaruntName, sku, price, mCount;
    ImageView mImg;
    Button plus, minus;
    /**
     * Holds exactly one bean, which the click handlers reach as list.get(0).
     */
    ArrayList<ItemsBean> list;
    /**
     * count starts at the item's quantity in the cart, 0 when it has none. The quantity controls
     * are hidden at 0.
     */
    int count = 0;
    /**
     * Kept in a field because both click handlers write through it after onCreate returns.
     */
    OhrisAppDatabase ohrisAppDatabase;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adapter_subcategory_list);
        mRestaruntName = (TextView) findViewById(R.id.item_name);
        price = (TextView) findViewById(R.id.item_cost);
        mCount = (TextView) findViewById(R.id.quantity);

        mImg = (ImageView) findViewById(R.id.item_img);
        sku = (TextView) findViewById(R.id.sku);
        plus = (Button) findViewById(R.id.plus);
        minus = (Button) findViewById(R.id.minus);
        mRestaruntName.setTypeface(SplashScreenActivity.Roboto_Regular);
        price.setTypeface(SplashScreenActivity.Roboto_Regular);
        sku.setTypeface(SplashScreenActivity.Roboto_Regular);
        // A missing extra shows as the text "null", since concatenation renders null that way.
        mRestaruntName.setText("" + getIntent().getStringExtra("NAME"));
        price.setText("" + getIntent().getStringExtra("PRICE"));
        sku.setText("" + getIntent().getStringExtra("SKU"));
        list = new ArrayList<ItemsBean>();
        list.clear();
        ItemsBean mBean = new ItemsBean();
        mBean.created_on = "";
        mBean.description = getIntent().getStringExtra("DESC");
        mBean.establishment_id = "5981a4f176089";
        mBean.items_id = getIntent().getStringExtra("ITEMID");
        mBean.item_category_id = getIntent().getStringExtra("CATID");
        // Name, price and SKU are copied back from the TextViews, so the bean carries exactly the
        // text on screen.
        mBean.item_name = mRestaruntName.getText().toString();
        mBean.photo = getIntent().getStringExtra("IMAGE");
        mBean.price = price.getText().toString();
        mBean.skuu = sku.getText().toString();
        mBean.restname = "";
        mBean.status = "";
        mBean.itemtype = "";
        mBean.count = "0";
        mBean.total_price = "0";
        list.add(mBean);
        ImageLoader imageLoader = new ImageLoader(this);
        imageLoader.DisplayImage("https://api.store.example/uploads/items/" + getIntent().getStringExtra("IMAGE"), "RECT", mImg);
        ohrisAppDatabase = new OhrisAppDatabase(this);
        Cursor c = ohrisAppDatabase.getItems();
        while (c.moveToNext()) {
            // Matches on item id (column 2) and price (column 4), so a row for the same item at
            // another price is not counted; a row with id 7, price 120 and quantity 3 sets count
            // to 3, and if several rows match the last one wins.
            if (TextUtils.equals(mBean.items_id, c.getString(2)) && TextUtils.equals(mBean.price, c.getString(4))) {
                // parseInt throws if the stored quantity is not a whole number.
                count = Integer.parseInt(c.getString(5));
                mBean.count = c.getString(5);
                mCount.setText(c.getString(5));
            }
        }
        c.close();
        if (count == 0) {
            minus.setVisibility(View.GONE);
            mCount.setVisibility(View.GONE);
        } else {
            minus.setVisibility(View.VISIBLE);
            mCount.setVisibility(View.VISIBLE);
        }
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Plus" + count);
                // The first tap inserts a new row with quantity 1 rather than updating.
                if (count == 0) {
                    minus.setVisibility(View.VISIBLE);
                    mCount.setVisibility(View.VISIBLE);
                    mCount.setText("1");
                    count = 1;
                    list.get(0).count = String.valueOf(count);
                    ohrisAppDatabase.insertItem(list.get(0));
                } else {
                    // Reads the value from the quantity text, which is kept equal to count; 2
                    // becomes 3 and the row is updated.
                    int val = Integer.parseInt(mCount.getText().toString());
                    val++;
                    count = val;
                    mCount.setText(String.valueOf(val));
                    list.get(0).count = String.valueOf(count);
                    ohrisAppDatabase.updateItem(list.get(0));
                }
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Minus" + count);
                // At 1 the row is deleted instead of storing a quantity of 0, and the controls
                // hide again.
                if (count == 1) {
                    minus.setVisibility(View.GONE);
                    mCount.setVisibility(View.GONE);
                    mCount.setText("0");
                    count = 0;
                    ohrisAppDatabase.deleteItem(list.get(0));
                } else {
                    // For example 3 becomes 2 and the row is updated with the new quantity.
                    int val = Integer.parseInt(mCount.getText().toString());
                    val--;
                    count = val;
                    mCount.setText(String.valueOf(val));
                    list.get(0).count = String.valueOf(count);
                    ohrisAppDatabase.updateItem(list.get(0));
                }
            }
        });
    }
}
