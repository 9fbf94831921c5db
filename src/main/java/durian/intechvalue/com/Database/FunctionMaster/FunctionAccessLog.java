/*
 * Stores the signed-in user's name, password, icon path and picture in the access_log table of the
 * durian.db SQLite file. open must run before any other call, because the database field is set
 * only there and every query and write goes through it. insert appends a row, update rewrites the
 * rows matching a user name, and clear empties the table. getdataModel and IsLogin read only the
 * first row.
 */
package durian.intechvalue.com.Database.FunctionMaster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog;

/** The local SQLite access log: one row for the user who is signed in on this device. */
public class FunctionAccessLog extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "durian.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "access_log";

    private SQLiteDatabase database;

    public FunctionAccessLog(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (userName TEXT, password TEXT, iconPath TEXT, image BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, so any stored sign-in is lost and IsLogin then returns
        // false.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void open() {
        database = getWritableDatabase();
    }

    public void clear() {
        // A null where clause makes delete remove every row.
        database.delete(TABLE, null, null);
    }

    public void insert(ModelAccessLog model) {
        // Earlier rows are not removed, so insert without clear can leave several rows, and reads
        // only ever see one of them.
        database.insert(TABLE, null, values(model));
    }

    public void update(ModelAccessLog model) {
        // Rows are matched on userName, so a model whose name differs from the stored row updates
        // nothing.
        database.update(TABLE, values(model), "userName = ?", new String[]{model.getUserName()});
    }

    public ModelAccessLog getdataModel() {
        ModelAccessLog model = new ModelAccessLog();
        // Limit "1" with no ordering: the row returned is whichever one SQLite yields first.
        Cursor cursor = database.query(TABLE, null, null, null, null, null, null, "1");
        try {
            // An empty table gives a model with every field null, not a null model.
            if (cursor.moveToFirst()) {
                // The column indexes follow the CREATE TABLE order, which holds because the query
                // asks for all columns.
                model.setUserName(cursor.getString(0));
                model.setPassword(cursor.getString(1));
                model.setIconPath(cursor.getString(2));
                model.setImage(cursor.getBlob(3));
            }
        } finally {
            cursor.close();
        }
        return model;
    }

    public boolean IsLogin() {
        Cursor cursor = database.query(TABLE, null, null, null, null, null, null, "1");
        try {
            // True as soon as any row exists; the row's contents are not checked.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    private ContentValues values(ModelAccessLog model) {
        ContentValues values = new ContentValues();
        values.put("userName", model.getUserName());
        values.put("password", model.getPassword());
        values.put("iconPath", model.getIconPath());
        values.put("image", model.getImage());
        return values;
    }
}
