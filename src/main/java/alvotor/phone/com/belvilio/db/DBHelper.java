/*
 * Opens the app's single SQLite database through one shared instance and creates the Article and
 * PersonWeek tables from the SQL those classes hold. On a version change it drops both tables and
 * builds them again, so every cached row is lost.
 */
package alvotor.phone.com.belvilio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The news app's database: the cached first page of the feed (Article) and of the issues (PersonWeek). */
public class DBHelper extends SQLiteOpenHelper {
    private static final String NAME = "person.db";
    /**
     * Raising this number makes onUpgrade run on devices that already have the database.
     */
    private static final int VERSION = 1;
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared instance does not hold an activity
            // alive.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Article.CREATE_TABLE_SQL);
        db.execSQL(PersonWeek.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Article.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + PersonWeek.TABLE_NAME);
        onCreate(db);
    }
}
