package standard.com.mediapad.db;

import android.content.ContentValues;

import com.belvilio.effect.bean.ButtonStyle;

/** The button styles of the issues (by the udid). */
public class SettingsDbHelper extends Store {
	public SettingsDbHelper() {
		super(false);
	}

	public void insertButtonStyle(ButtonStyle style, String magId) {
		ContentValues values = new ContentValues();
		values.put("mag_id", magId);
		values.put("json", style.json);
		db.insert("button_style", null, values);
	}

	public void deleteByUdid(String magId) {
		db.delete("button_style", "mag_id = ?", new String[] {magId});
	}

	public void deleteAll() {
		db.delete("button_style", null, null);
	}
}
