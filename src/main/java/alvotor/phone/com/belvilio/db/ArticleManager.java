/*
 * Stores articles in the article table and reads back those of type 1. On insert it turns an
 * ArticleDomain into ContentValues, and on query it turns cursor rows back into ArticleDomain
 * objects. A single lazily created instance wraps the DBHelper, and every public data method is
 * synchronized on it, so deletes, inserts and reads made through the manager run one at a time.
 * Each insert is its own transaction.
 */
package alvotor.phone.com.belvilio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import alvotor.phone.com.belvilio.domain.ArticleDomain;

public class ArticleManager {
    protected final String TAG = getClass().getSimpleName();
    private DBHelper dbHelper;
    private static ArticleManager instance = null;

    private ArticleManager(Context context) {
        // Only the application context reaches the helper, so no activity context is handed on.
        this.dbHelper = DBHelper.getInstance(context.getApplicationContext());

    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test stops two threads that both saw null from creating two managers. Only the
     * first caller's context is ever used.
     */
    public static ArticleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ArticleManager.class) {
                if (instance == null) {
                    instance = new ArticleManager(context);
                }
            }
        }
        return instance;
    }
    /**
     * 删除所有用户最近阅读的文章
     */
    public synchronized boolean deleteAllChoiseArticle() {
        boolean isSuccess = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // 文章类型
            String whereClause = "  " + Article.ARTICLE_TYPE + " = ?";
            // The argument is text, but the column has INTEGER affinity, so SQLite converts '1' to
            // 1 before comparing and rows stored as 1 match.
            String[] whereArgs = {"1"};
            db.delete(Article.TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                e.printStackTrace();
            }
            isSuccess = false;

        }

        // Also true when no row matched; false only when delete threw.
        return isSuccess;
    }


    /**
     * Each element gets its own transaction through addArticle. A failure on one element makes
     * addArticle return false, that result is ignored here, and the loop goes on. A null list
     * throws.
     */
    public synchronized void addArticles(List<ArticleDomain> articles) {
        for (int j = 0; j < articles.size(); j++) {
            ArticleDomain article = articles.get(j);
            addArticle(article);
        }
    }

    /**
     * 把查看过的文章增加到数据库
     */
    public synchronized boolean addArticle(ArticleDomain article) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues cv = buildContentValuesByArticle(article);
            db.insert(Article.TABLE_NAME, null, cv);
            // Without this call, endTransaction in finally rolls the insert back; finally also
            // runs before the catch's return false.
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

    private ContentValues buildContentValuesByArticle(ArticleDomain article) {
        // Writes exactly ten columns; favorites, praise, comment count and status are left to
        // their default 0.
        ContentValues cv = new ContentValues();
        cv.put(Article.ARTICLE_ID, article.getId());
        cv.put(Article.ARTICLE_TITLE, article.getTitle());
        cv.put(Article.ARTICLE_PUBLISH_TIME, article.getTime());
        cv.put(Article.ARTICLE_INTRO, article.getIntro());
        cv.put(Article.ARTICLE_TYPE, article.getType());//文章类型
        cv.put(Article.ARTICLE_AUTHOR, article.getAuthor());//文章作者
        cv.put(Article.ARTICLE_IMG, article.getImgUrl());//文章图片
        cv.put(Article.ARTICLE_PERIOD_ID, article.getPeriodId());//期ID

        cv.put(Article.ARTICLE_CATEGORY_ID, article.getCategoryId());//分类id
        cv.put(Article.ARTICLE_CATEGORY_NAME, article.getCategoryName());//分类名字
        return cv;
    }



    /**
     * 获取最近阅读的文章
     */
    public synchronized List<ArticleDomain> getLastPageArticlesByType1() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<ArticleDomain> articles = new ArrayList<ArticleDomain>();
        try {
            db = dbHelper.getReadableDatabase();
            StringBuffer sql = new StringBuffer();
            sql.append(" select *").append(" from").append(" ").append(Article.TABLE_NAME);
            // 文章类型，为1表示最近阅读
            sql.append(" where ").append(Article.ARTICLE_TYPE).append(" = ?");
            // 排序
            sql.append(" ORDER BY ").append(Article.ID);
            // At most 20 rows come back, in the order they were inserted (the feed's order).
            sql.append(" limit 20");

            // With 25 matching rows whose _id runs 1 to 25, rows 1 to 20 come back, oldest first.
            cursor = db.rawQuery(sql.toString(), new String[]{"1"});

            while (cursor.moveToNext()) {
                ArticleDomain article = buildArticleByCursor(cursor);
                articles.add(article);
            }
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                e.printStackTrace();
            }
            // Null signals a failed query, while an empty list means there are no type-1 rows, so
            // callers must tell the two apart.
            return null;
        } finally {
            // Only the cursor is closed; the database object from the helper stays open for later
            // calls.
            if (cursor != null) {
                cursor.close();
            }

        }
        return articles;
    }

    private ArticleDomain buildArticleByCursor(Cursor cursor) {
        // Copies eight columns back; category id, type, status, favorites and the counts are not
        // read, so those fields keep whatever the ArticleDomain constructor gives them.
        ArticleDomain article = new ArticleDomain();
        article.setId(cursor.getString(cursor.getColumnIndex(Article.ARTICLE_ID)));
        article.setImgUrl(cursor.getString(cursor.getColumnIndex(Article.ARTICLE_IMG)));
        article.setIntro(cursor.getString(cursor.getColumnIndex(Article.ARTICLE_INTRO)));//  文章 简介
        article.setTime(cursor.getString(cursor.getColumnIndex(Article.ARTICLE_PUBLISH_TIME)));
        article.setTitle(cursor.getString(cursor.getColumnIndex(Article.ARTICLE_TITLE)));
        article.setPeriodId(cursor.getString(cursor.getColumnIndex(Article.ARTICLE_PERIOD_ID)));
        article.setCategoryName(cursor.getString(cursor.getColumnIndex(Article.ARTICLE_CATEGORY_NAME)));
        article.setAuthor(cursor.getString(cursor.getColumnIndex(Article.ARTICLE_AUTHOR)));

        return article;

    }

}
