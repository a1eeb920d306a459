package com.ta.utdid2.store;

import java.util.Map;

/**
 * Preferences kept outside the application's SharedPreferences (see DirectoryPreferences), with the
 * same reading and editing calls.
 */
public interface PreferenceStore {
    Map<String, ?> getAll();

    String getString(String key, String defValue);

    long getLong(String key, long defValue);

    /**
     * Changes made through the editor take effect only on commit().
     */
    Editor edit();

    /** Whether the store's file is still there. */
    boolean isValid();

    /** Collects changes; commit() applies them and writes the store. */
    interface Editor {
        Editor putString(String key, String value);

        Editor putInt(String key, int value);

        Editor putLong(String key, long value);

        Editor putFloat(String key, float value);

        Editor putBoolean(String key, boolean value);

        Editor remove(String key);

        Editor clear();

        boolean commit();
    }

    interface OnChangeListener {
        /**
         * key names the preference that changed.
         */
        void onChanged(PreferenceStore store, String key);
    }
}
