package tormebex.brownbear.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import tormebex.brownbear.bean.ItemsBean;

/**
 * Database for the CART items.
 * @description: This is a database class with CRUD operations.
 */
public class OhrisAppDatabase {

	private Context context;
	private String DatabaseName = "SolarAppDB";
	private int DatabaseVersion = 2;
	private SQLiteDatabase database;
	private Cursor cursor;


	/**
	 * Constructor to hold context
	 *
	 * @param _context is the activity context.
	 */
	public OhrisAppDatabase(Context _context) {
		context =  _context;
		OhrisAppDatabaseHelper dbHelper = new OhrisAppDatabaseHelper(context, DatabaseName, null, DatabaseVersion);
		// One writable connection is opened here and shared by every method until closeDatabase.
		database = dbHelper.getWritableDatabase();
	}


	/**
	 * Function to insert the data into the CART table.
	 *
	 * @param items is the input data of type ItemsBean
	 * @see {@link ItemsBean}
	 */
	public void insertItem(ItemsBean items) {

		ContentValues cValues = new ContentValues();
		cValues.put("RestaruantId", items.establishment_id);
		cValues.put("CategoryId", items.item_category_id);
		cValues.put("ItemId", items.items_id);
		cValues.put("ItemName", items.item_name);
		cValues.put("ItemPrice", items.price);
		cValues.put("ItemQuantity", items.count);
		cValues.put("Variant", items.variantprice);
		cValues.put("Gsttax",items.gstvalue);
		Log.d("GSTTTTTTTTTTTTT VALUE",""+items.gstvalue);
		database.insert("CART", null, cValues);
	}


	/**
	 * Function to update the item into the CART table.
	 *
	 * @param items is the input data of type ItemsBean
	 * @see {@link ItemsBean}
	 */
	public void updateItem(ItemsBean items) {

		ContentValues cValues = new ContentValues();
		cValues.put("RestaruantId", items.establishment_id);
		cValues.put("CategoryId", items.item_category_id);
		cValues.put("ItemId", items.items_id);
		cValues.put("ItemName", items.item_name);
		cValues.put("ItemPrice", items.price);
		cValues.put("ItemQuantity", items.count);
		cValues.put("Variant", items.variantprice);
		cValues.put("Gsttax",items.gstvalue);
		Log.d("GSTTTTTTTTTTTT VALUE",""+items.gstvalue);
		// A row is matched on all five of restaurant, category, item, variant and GST. ItemName,
		// ItemPrice and ItemQuantity are what this changes, and a bean whose variant price or GST
		// differs from the stored row updates nothing.
		database.update("CART", cValues,"RestaruantId = ? and CategoryId = ? and ItemId = ? and Variant = ? and Gsttax = ?", new String[]{String.valueOf(items.establishment_id), String.valueOf(items.item_category_id), String.valueOf(items.items_id), String.valueOf(items.variantprice), String.valueOf(items.gstvalue)});
	}



	/**
	 * Function to return the CART Restaurant id
	 *
	 * @return cursor with Restaurant id.
	 */
	public Cursor getRestaruantId() {

		String[] aValues = {"RestaruantId"};

		try {
			// The returned cursor is left open for the caller to close. If the query throws, the
			// exception is only printed and this returns null.
			cursor = database.query("CART", aValues, null, null, null, null, null);

		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}

		return cursor;
	}

	/**
	 * Function to return the CART Restaurant Item details
	 *
	 * @return cursor with CART Restaurant id.
	 */
	public Cursor getItems() {

		String[] aValues = {"RestaruantId", "CategoryId", "ItemId", "ItemName","ItemPrice","ItemQuantity","Variant","Gsttax"};

		try {
			// Same failure rule as getRestaruantId. Columns come back in the order listed above.
			cursor = database.query("CART", aValues, null, null, null, null, null);

		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}

		return cursor;
	}

	/**
	 * Function to delete the CART Restaurant Item
	 *
	 * @param items Item to be deleted.
	 */
	public void deleteItem(ItemsBean items) {

		Log.d("GST VALUE",""+items.gstvalue);
		// Uses the same five-column match as updateItem and removes every matching row, not just
		// one.
		database.delete("CART", "RestaruantId = ? and CategoryId = ? and ItemId = ? and Variant = ? and Gsttax = ?", new String[]{String.valueOf(items.establishment_id), String.valueOf(items.item_category_id), String.valueOf(items.items_id), String.valueOf(items.variantprice), String.valueOf(items.gstvalue)});
	}

	/**
	 * Function to delete the table
	 *
	 */
	public void deleteTable() {

		// Empties the cart but keeps the table.
		database.delete("CART",null, null );
	}

	/**
	 * Function to close the database
	 *
	 */
	public void closeDatabase() {
		// Later calls on this instance would use the closed connection, so create a new instance
		// instead.
		database.close();
	}

}
