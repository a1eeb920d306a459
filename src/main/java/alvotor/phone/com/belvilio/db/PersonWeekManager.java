/*
 * Saves lists of periods into the person_week table and reads back the nine with the highest
 * numeric period id. On insert it maps PersonWeekDomain objects to ContentValues, and on query it
 * maps cursor rows back into PersonWeekDomain objects. One lazily created instance holds the
 * DBHelper, and its public data methods are synchronized on that instance, so calls made through
 * it do not interleave.
 */
package alvotor.phone.com.belvilio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import alvotor.phone.com.belvilio.domain.PersonWeekDomain;

public class PersonWeekManager {
    protected final String TAG = getClass().getSimpleName();
    private DBHelper dbHelper;
    private static PersonWeekManager instance = null;

    private PersonWeekManager(Context context) {

        this.dbHelper = DBHelper.getInstance(context.getApplicationContext());

    }

    /**
     * 获取实例
     */
    public static PersonWeekManager getInstance(Context context) {
        // The lock is taken only while no instance exists; the second null check inside it stops
        // two racing threads from each building one. Contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (PersonWeekManager.class) {
                if (instance == null) {
                    instance = new PersonWeekManager(context);
                }
            }
        }

        return instance;
    }



    /**
     * 删除用户所有的周刊
     */
    public synchronized boolean deleteAll() {
        boolean isSuccess = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // A null where clause with null arguments removes every row, for every user_id, not
            // just one user's.
            db.delete(PersonWeek.TABLE_NAME, null, null);
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                e.printStackTrace();
            }
            isSuccess = false;

        }
        return isSuccess;
    }


    /**
     * Null or empty lists are skipped. Otherwise each week is inserted in its own transaction, and
     * a false result from one does not stop the rest.
     */
    public synchronized void addPeroidWeek(List<PersonWeekDomain> list) {
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                PersonWeekDomain personWeekDomain = list.get(j);
                addPeroidWeek(personWeekDomain);
            }
        }
    }

    /**
     * 把周刊增加到数据库
     */
    public synchronized boolean addPeroidWeek(PersonWeekDomain personWeek) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues cv = buildContentValuesByPersonWeek(personWeek);
            db.insert(PersonWeek.TABLE_NAME, null, cv);
            // Marks the transaction for commit; if building the values or the insert threw first,
            // endTransaction in finally rolls back and false is returned.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                e.printStackTrace();
            }
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * user_id is written here, but no query in this class filters on it and the cursor mapping
     * does not read it back.
     */
    private ContentValues buildContentValuesByPersonWeek(PersonWeekDomain personWeekDomain) {
        ContentValues cv = new ContentValues();
        cv.put(PersonWeek.PEROID_ID, personWeekDomain.getId());
        cv.put(PersonWeek.PEROID_IMG, personWeekDomain.getImgUrl());
        cv.put(PersonWeek.PEROID_PUBLISH_TIME, personWeekDomain.getTime());
        cv.put(PersonWeek.PEROID_TIME_TITLE, personWeekDomain.getTitleTime());
        cv.put(PersonWeek.PEROID_STATUS, personWeekDomain.getStatus());
        cv.put(PersonWeek.PERIOD_USER_ID, personWeekDomain.getUserid());
        return cv;
    }


    /**
     * 获取最近浏览
     */
    public synchronized List<PersonWeekDomain> getLastPagePersons() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<PersonWeekDomain> personWeekDomains = new ArrayList<PersonWeekDomain>();
        try {
            db = dbHelper.getReadableDatabase();
            StringBuffer sql = new StringBuffer();
            sql.append(" select *").append(" from").append(" ").append(PersonWeek.TABLE_NAME);
            // peroid_id is TEXT, so it is cast to INTEGER to order numerically: "10" comes before "9".
            sql.append(" ORDER BY CAST(").append(PersonWeek.PEROID_ID).append(" AS INTEGER) desc");
            // With stored ids "9", "10" and "11" the order is 11, 10, 9, and only the first nine
            // rows after sorting are returned, across all users. Text with no leading number casts
            // to 0 and sorts after positive ids.
            sql.append(" limit 9");
            cursor = db.rawQuery(sql.toString(), null);

            while (cursor.moveToNext()) {
                PersonWeekDomain personWeekDomain = buildPersonWeekByCursor(cursor);
                personWeekDomains.add(personWeekDomain);
            }
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                e.printStackTrace();
            }
            // Null means the query failed; an empty table gives an empty list.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return personWeekDomains;
    }

    private PersonWeekDomain buildPersonWeekByCursor(Cursor cursor) {
        PersonWeekDomain personWeekDomain = new PersonWeekDomain();
        personWeekDomain.setId(cursor.getString(cursor.getColumnIndex(PersonWeek.PEROID_ID)));
        personWeekDomain.setImgUrl(cursor.getString(cursor.getColumnIndex(PersonWeek.PEROID_IMG)));
        personWeekDomain.setTime(cursor.getString(cursor.getColumnIndex(PersonWeek.PEROID_PUBLISH_TIME)));
        personWeekDomain.setTitleTime(cursor.getString(cursor.getColumnIndex(PersonWeek.PEROID_TIME_TITLE)));
        // status is read with getInt because the column is INTEGER; the other fields are read as
        // strings.
        personWeekDomain.setStatus(cursor.getInt(cursor.getColumnIndex(PersonWeek.PEROID_STATUS)));
        return personWeekDomain;
    }


}
