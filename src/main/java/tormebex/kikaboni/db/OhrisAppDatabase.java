/*
 * Keeps shopping-cart rows in a local SQLite table named CART and reads them back. The constructor
 * opens one writable database, and every method reuses that handle, so closeDatabase has to be the
 * last call. Rows are written from an ItemsBean. Update and delete find their target by matching
 * five columns together rather than a single key.
 */
package tormebex.kikaboni.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import tormebex.kikaboni.bean.ItemsBean;

public class OhrisAppDatabase {
    private String DatabaseName = "SolarAppDB";
    private int DatabaseVersion = 2;
    private Context context;
    private SQLiteDatabase database;
    /**
     * Both query methods store their result here, so each query replaces the cursor kept from the
     * previous one.
     */
    private Cursor cursor;

    public OhrisAppDatabase(Context _context) {
        context = _context;
        OhrisAppDatabaseHelper hlp = new OhrisAppDatabaseHelper(context,
                DatabaseName, null, DatabaseVersion);
        // Opened once per instance; every insert, update, query and delete below goes through this
        // handle.
        this.database = hlp.getWritableDatabase();

    }

    /**
     * Always adds a new row, even when a row with the same five match columns already exists, so
     * callers must choose between insert and update themselves.
     */
    public void insertItem(ItemsBean bean) {
        ContentValues cValues = new ContentValues();
        cValues.put("RestaruantId", bean.establishment_id);
        cValues.put("CategoryId", bean.item_category_id);
        cValues.put("ItemId", bean.items_id);
        cValues.put("ItemName", bean.item_name);
        cValues.put("ItemPrice", bean.price);
        cValues.put("ItemQuantity", bean.count);
        cValues.put("Variant", bean.variantprice);
        cValues.put("Gsttax", bean.gstvalue);
        Log.d("GSTTTTTTTTTTTTT VALUE", "" + bean.gstvalue);
        database.insert("CART", null, cValues);
    }

    public void updateItem(ItemsBean bean) {
        ContentValues cValues = new ContentValues();
        cValues.put("RestaruantId", bean.establishment_id);
        cValues.put("CategoryId", bean.item_category_id);
        cValues.put("ItemId", bean.items_id);
        cValues.put("ItemName", bean.item_name);
        cValues.put("ItemPrice", bean.price);
        cValues.put("ItemQuantity", bean.count);
        cValues.put("Variant", bean.variantprice);
        cValues.put("Gsttax", bean.gstvalue);
        Log.d("GSTTTTTTTTTTTT VALUE", "" + bean.gstvalue);

        // A row matches only when restaurant, category, item, variant and tax all agree. Name,
        // price and quantity are left out of the match, so this can change the quantity of an
        // existing line. Each field becomes a string bind argument by concatenation, so a null
        // field binds as the text null.
        database.update("CART", cValues, "RestaruantId = ? and CategoryId = ?"
                + " and ItemId = ? and Variant = ? and Gsttax = ?",
                new String[]{"" + bean.establishment_id, "" + bean.item_category_id,
                        "" + bean.items_id, "" + bean.variantprice, "" + bean.gstvalue});
    }

    /**
     * Returns the restaurant column of every cart row, or null if the query throws, so callers
     * must check for null.
     */
    public Cursor getRestaruantId() {
        String[] values = {"RestaruantId"};
        try {
            this.cursor = database.query("CART", values, null, null, null,
                    null, null);
        } catch (Exception e) {
            e.printStackTrace();
            this.cursor = null;
        }

        return this.cursor;
    }

    /**
     * The column order here fixes the indexes callers read, from 0 for restaurant to 7 for tax.
     */
    public Cursor getItems() {
        String[] values = {"RestaruantId", "CategoryId", "ItemId", "ItemName",
                "ItemPrice", "ItemQuantity", "Variant", "Gsttax"};
        try {
            this.cursor = database.query("CART", values, null, null, null,
                    null, null);
        } catch (Exception e) {
            e.printStackTrace();
            this.cursor = null;
        }

        return this.cursor;
    }

    /**
     * Uses the same five-column match as updateItem; when no row matches, nothing is removed and
     * no error is raised.
     */
    public void deleteItem(ItemsBean bean) {
        Log.d("GST VALUE", "" + bean.gstvalue);
        database.delete("CART", "RestaruantId = ? and CategoryId = ?"
                + " and ItemId = ? and Variant = ? and Gsttax = ?",
                new String[]{"" + bean.establishment_id, "" + bean.item_category_id,
                        "" + bean.items_id, "" + bean.variantprice, "" + bean.gstvalue});
    }

    /**
     * Removes every cart row but keeps the table itself.
     */
    public void deleteTable() {
        database.delete("CART", null, null);
    }

    public void closeDatabase() {
        database.close();
    }
}
