package standard.com.mediapad.db;

import android.content.ContentValues;

import com.belvilio.effect.bean.ContentParam;

/** The content parameters of the issues (by the udid). */
public class DbSession extends Store {
	public DbSession() {
		super(false);
	}

	public void insertContentParam(String magId, ContentParam param) {
		ContentValues values = new ContentValues();
		values.put("mag_id", magId);
		values.put("json", param.json);
		db.insert("content_param", null, values);
	}

	public void deleteByUdid(String magId) {
		db.delete("content_param", "mag_id = ?", new String[] {magId});
	}

	public void deleteAll() {
		db.delete("content_param", null, null);
	}
}
