/*
 * Defines the person_week table as column-name constants plus the CREATE TABLE statement. Each row
 * holds a period id, title time, image, user id, status and publish time, and the manager's
 * inserts and queries use these same constants.
 */
package alvotor.phone.com.belvilio.db;

/**
 * 详情杂志的周刊
 */
public class PersonWeek {
    public static final String TABLE_NAME = "person_week";
    public static final String ID = "_id";
    /**
     * Declared TEXT, which is why the manager casts it to INTEGER before sorting.
     */
    public static final String PEROID_ID = "peroid_id";
    public static final String PEROID_PUBLISH_TIME = "peroid_publish_time";

    public static final String PEROID_STATUS = "peroid_status";// 周刊状态
    public static final String PEROID_TIME_TITLE = "peroid_time_title";
    public static final String PEROID_IMG = "peroid_img";
    public static final String PERIOD_USER_ID = "user_id";
    /**
     * 创建表
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + PersonWeek.TABLE_NAME + "("
                    + PersonWeek.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PersonWeek.PEROID_ID + " TEXT, "
                    + PersonWeek.PEROID_TIME_TITLE + " TEXT, "
                    + PersonWeek.PEROID_IMG + " TEXT, "
                    + PersonWeek.PERIOD_USER_ID + " TEXT, "
                    + PersonWeek.PEROID_STATUS + " INTEGER DEFAULT 0, "
                    + PersonWeek.PEROID_PUBLISH_TIME + " TEXT"
                    + ")";


}
