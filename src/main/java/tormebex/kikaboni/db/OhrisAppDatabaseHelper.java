package tormebex.kikaboni.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the cart database of OhrisAppDatabase. Every value goes in and comes out as a string,
 * so the columns are text.
 */
public class OhrisAppDatabaseHelper extends SQLiteOpenHelper {

    public OhrisAppDatabaseHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE CART (RestaruantId TEXT, CategoryId TEXT, ItemId TEXT,"
                + " ItemName TEXT, ItemPrice TEXT, ItemQuantity TEXT, Variant TEXT, Gsttax TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS CART");
        onCreate(db);
    }
}
