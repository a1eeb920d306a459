/*
 * Defines the SQLite schema for stored articles as column-name constants plus the CREATE TABLE
 * statement built from them. The manager's inserts, deletes and queries use the same constants, so
 * renaming a column here changes the schema and the queries together.
 */
package alvotor.phone.com.belvilio.db;

/**
 * 文章表的描述
 */
public class Article {
    public static final String TABLE_NAME = "article";
    /**
     * _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it grows with each insert and never reuses a
     * deleted value; the manager sorts by it to get insertion order.
     */
    public static final String ID = "_id";
    public static final String ARTICLE_ID = "article_id";// 文章id
    public static final String ARTICLE_TITLE = "article_title";
    public static final String ARTICLE_PUBLISH_TIME = "article_publish_time";// 文章发布时间
    /**
     * Stored as INTEGER; rows holding 1 are the ones the manager deletes and lists, and rows with
     * any other value are left alone by both.
     */
    public static final String ARTICLE_TYPE = "article_type";//类型，1表示最近阅读
    public static final String ARTICLE_STATUS = "article_status";// 文章状态

    /**
     * Favorites, praise count, comment count, type and status are INTEGER columns that default to
     * 0. The manager's insert never sets favorites, praise, comment count or status, so new rows
     * hold 0 in those columns.
     */
    public static final String ARTICLE_FAVORITES = "article_favorites";// 收藏
    public static final String ARTICLE_PRAISE_NUM = "article_praise_num";// 点赞数
    public static final String ARTICLE_COMMENT_NUM = "article_comment_num";// 评论数

    public static final String ARTICLE_CATEGORY_ID = "category_id";//分类
    public static final String ARTICLE_CATEGORY_NAME = "category_name";//分类
    public static final String ARTICLE_PERIOD_ID = "period_id";//期ID

    public static final String ARTICLE_AUTHOR = "article_author";//作者
    public static final String ARTICLE_IMG = "article_img";//图片

    public static final String ARTICLE_INTRO = "article_intro";//  文章 简介


    /**
     * 创建表
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + Article.TABLE_NAME + "("
                    + Article.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Article.ARTICLE_ID + " TEXT, "
                    + Article.ARTICLE_TITLE + " TEXT, "
                    + Article.ARTICLE_PERIOD_ID + " TEXT, "
                    + Article.ARTICLE_CATEGORY_ID + " TEXT, "
                    + Article.ARTICLE_CATEGORY_NAME + " TEXT, "
                    + Article.ARTICLE_AUTHOR + " TEXT, "
                    + Article.ARTICLE_PRAISE_NUM + " INTEGER DEFAULT 0, "
                    + Article.ARTICLE_COMMENT_NUM + " INTEGER DEFAULT 0, "
                    + Article.ARTICLE_TYPE + " INTEGER DEFAULT 0, "
                    + Article.ARTICLE_STATUS + " INTEGER DEFAULT 0, "
                    + Article.ARTICLE_FAVORITES + " INTEGER DEFAULT 0, "
                    + Article.ARTICLE_INTRO + " TEXT, "
                    + Article.ARTICLE_PUBLISH_TIME + " TEXT, "
                    + Article.ARTICLE_IMG + " TEXT"
                    + ")";
}
