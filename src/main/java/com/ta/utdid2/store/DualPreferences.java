/*
 * Mirrors one named SharedPreferences store into an XML store on external storage through
 * DirectoryPreferences. The constructor compares timestamps stored on both sides, "t" by default
 * or "t2" when useT2 is set. It copies the whole content of one side over the other and may then
 * stamp both sides with a fresh "t2". putString and remove lazily create an editor for each side
 * and buffer the change on both, and nothing is stored until commit. commit stamps "t" locally
 * unless useT2 is set, commits both editors and re-fetches the store references. getString prefers
 * the local value and falls back to the external copy.
 */
package com.ta.utdid2.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.common.util.StringUtils;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Combines the application's private SharedPreferences with a copy kept in a directory on the external storage,
 * and keeps the data stored in these two places synchronized.
 * <p>
 */
public class DualPreferences {
    private String prefName = "";
    private String dirName = "";
    private boolean processShared = false;
    private boolean externalReadable = false;
    private boolean externalWritable = false;
    /**
     * Chooses which stored timestamp decides the sync direction: "t" when false, "t2" when true.
     */
    private boolean useSecondaryTimestamp = false;
    private SharedPreferences localPrefs = null;
    private PreferenceStore externalPrefs = null;
    private SharedPreferences.Editor localEditor = null;
    private PreferenceStore.Editor externalEditor = null;
    private Context mContext = null;
    private DirectoryPreferences externalStore = null;

    public DualPreferences(Context context, String dir, String name, boolean PSshared, boolean useT2) {
        processShared = PSshared;
        useSecondaryTimestamp = useT2;
        prefName = name;
        dirName = dir;
        mContext = context;
        long t1 = 0;
        long t2 = 0;
        // Without a context, localPrefs stays null and t1 stays 0, and the external sync below is
        // skipped as well.
        if (mContext != null) {
            localPrefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            t1 = localPrefs.getLong("t", 0);
        }

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // The storage state sets the access flags: mounted gives read and write, read-only gives
        // read only, and an empty state (including one caused by an exception) or any other state
        // gives neither. Only externalWritable later controls whether an external editor is
        // created.
        if (StringUtils.isEmpty(state)) {
            externalWritable = false;
            externalReadable = false;
        } else if (state.equals(Environment.MEDIA_MOUNTED)) {
            externalWritable = true;
            externalReadable = true;
        } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            externalWritable = false;
            externalReadable = true;
        } else {
            externalWritable = false;
            externalReadable = false;
        }

        // Synchronize...
        if ((externalReadable || externalWritable) && mContext != null && !StringUtils.isEmpty(dir)) {
            // This also caches the store in externalStore, which commit later uses to re-fetch
            // externalPrefs.
            externalStore = openExternalStore(dir);
            if (externalStore != null) {
                try {
                    externalPrefs = externalStore.getPreferences(name, Context.MODE_PRIVATE);
                    t2 = externalPrefs.getLong("t", 0);

                    try {
                        // The larger "t" wins, for example local 2000 and external 1500 copies
                        // local outward. A tie also copies local to external, so local decides
                        // ties.
                        if (!useSecondaryTimestamp) {
                            // copy between local and external...
                            if (t1 > t2) {
                                // external is too old, copy local to it
                                copyLocalToExternal(localPrefs, externalPrefs);
                                // The copy's commit marks the cached store dirty, so this call
                                // re-reads the file into the same store object.
                                externalPrefs = externalStore.getPreferences(name, Context.MODE_PRIVATE);
                            } else if (t1 < t2) {
                                // local is too old, copy external to it
                                copyExternalToLocal(externalPrefs, localPrefs);
                                // Re-fetched so localPrefs reflects the copied content.
                                localPrefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
                            } else if (t1 == t2) {
                                // sync local to external
                                copyLocalToExternal(localPrefs, externalPrefs);
                                externalPrefs = externalStore.getPreferences(name, Context.MODE_PRIVATE);
                            }
                        } else {
                            /**
                             * Use second timestamp: t2
                             */
                            // copy between local and external...
                            long t1_2 = localPrefs.getLong("t2", 0);
                            // t1 and t2 are overwritten here so the stamping check after the sync
                            // compares "t2" values rather than "t" values.
                            t1 = t1_2;
                            long t2_2 = externalPrefs.getLong("t2", 0);
                            t2 = t2_2;
                            // The smaller nonzero "t2" wins, for example local 100 and external
                            // 300 copies local outward. A zero means that side was never stamped,
                            // so it receives the other side. When both are zero the final branch
                            // copies local to external.
                            if (t1_2 < t2_2 && t1_2 > 0) {
                                // local has the earlier t2, copy local to external
                                copyLocalToExternal(localPrefs, externalPrefs);
                                externalPrefs = externalStore.getPreferences(name, Context.MODE_PRIVATE);
                            } else if (t1_2 > t2_2 && t2_2 > 0) {
                                // external has the earlier t2, copy external to local
                                copyExternalToLocal(externalPrefs, localPrefs);
                                localPrefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
                            } else if (t1_2 == 0 && t2_2 > 0) {
                                // local has no t2, copy external to it
                                copyExternalToLocal(externalPrefs, localPrefs);
                                localPrefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
                            } else if (t2_2 == 0 && t1_2 > 0) {
                                // external has no t2, copy local to it
                                copyLocalToExternal(localPrefs, externalPrefs);
                                externalPrefs = externalStore.getPreferences(name, Context.MODE_PRIVATE);
                            } else {
                                if (t1_2 == t2_2) {
                                    // sync local to external
                                    copyLocalToExternal(localPrefs, externalPrefs);
                                    externalPrefs = externalStore.getPreferences(name, Context.MODE_PRIVATE);
                                }
                            }
                        }

                    } catch (final Exception e) {
                    }
                } catch (final Exception e) {
                }
            }
        }

        // Stamps happen when the compared values differ or are both zero. With useT2, stamping
        // happens only when both are zero, so a side's existing "t2" is never replaced here. For
        // example, useT2 false with "t" values 0 and 0 writes the same current time as "t2" to
        // both sides.
        if (t1 != t2 || (t1 == 0 && t2 == 0)) {
            long time = System.currentTimeMillis();
            if (useSecondaryTimestamp == false
                    || (useSecondaryTimestamp == true && ((t1 == 0) && (t2 == 0)))) {
                if (localPrefs != null) {
                    SharedPreferences.Editor editor = localPrefs.edit();
                    editor.putLong("t2", time);
                    editor.commit();
                }

                // Exceptions from the external side are swallowed, so a storage failure cannot
                // abort construction after the local stamp is written.
                try {
                    if (externalPrefs != null) {
                        PreferenceStore.Editor editor = externalPrefs.edit();
                        editor.putLong("t2", time);
                        editor.commit();
                    }
                } catch (final Exception ignored) {
                }
            }
        }
    }

    private DirectoryPreferences openExternalStore(final String dir) {
        final File f = externalDirFor(dir);
        if (f != null) {
            externalStore = new DirectoryPreferences(f.getAbsolutePath());
            return externalStore;
        }
        return null;
    }

    private File externalDirFor(final String dir) {
        File parent = Environment.getExternalStorageDirectory();
        if (parent != null) {
            // mkdirs is used, so missing intermediate directories are created. Its result is
            // ignored, so the returned File may still not exist.
            File f = new File(String.format("%s%s%s", parent.getAbsolutePath(), File.separator, dir));
            if (f != null && f.exists() == false) {
                f.mkdirs();
            }
            return f;
        }

        return null;
    }

    /**
     * The clear and the puts go out as one commit, and clear is applied first, so external ends up
     * as an exact copy of the local types handled here. Timestamp keys travel with the data.
     * Values of any other type, such as string sets, are dropped.
     */
    private void copyLocalToExternal(SharedPreferences local, PreferenceStore external) {
        if (local == null || external == null) {
            return;
        }
        PreferenceStore.Editor editor = external.edit();
        if (editor == null) {
            return;
        }
        editor.clear();

        Map<String, ?> map = local.getAll();
        Set<String> keys = map.keySet();

        for (String key : keys) {
            Object val = map.get(key);
            if (val instanceof String) {
                editor.putString(key, (String) val);
            } else if (val instanceof Integer) {
                editor.putInt(key, ((Integer) val).intValue());
            } else if (val instanceof Long) {
                editor.putLong(key, ((Long) val).longValue());
            } else if (val instanceof Float) {
                editor.putFloat(key, ((Float) val).floatValue());
            } else if (val instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) val).booleanValue());
            }
        }
        editor.commit();
    }

    private void copyExternalToLocal(PreferenceStore external, SharedPreferences local) {
        if (external == null || local == null) {
            return;
        }
        SharedPreferences.Editor editor = local.edit();
        if (editor == null) {
            return;
        }
        editor.clear();

        // The value types are whatever the XML reader produced; only these five types are copied
        // into local, and others are lost by the clear.
        Map<String, ?> map = (Map<String, ?>) external.getAll();
        Set<String> keys = map.keySet();

        for (String key : keys) {
            Object val = map.get(key);
            if (val instanceof String) {
                editor.putString(key, (String) val);
            } else if (val instanceof Integer) {
                editor.putInt(key, ((Integer) val).intValue());
            } else if (val instanceof Long) {
                editor.putLong(key, ((Long) val).longValue());
            } else if (val instanceof Float) {
                editor.putFloat(key, ((Float) val).floatValue());
            } else if (val instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) val).booleanValue());
            }
        }
        editor.commit();
    }

    /**
     * Returns true only while the external file still exists. If the file was deleted, commit is
     * called, which rewrites the file from the external store's in-memory map and also commits any
     * pending local edits. Callers ignore the result.
     */
    private boolean ensureExternalFile() {
        if (externalPrefs != null) {
            if (externalPrefs.isValid() == false) {
                commit();
                return false;
            }
            return true;
        }
        return false;
    }

    private void prepareEditors() {
        // Editors are created once and reused across commits, because commit does not reset them.
        if (localEditor == null && localPrefs != null) {
            localEditor = localPrefs.edit();
        }

        // externalWritable is set only in the constructor, so storage mounted read-only at that
        // time never gets an external editor here.
        if (externalWritable && externalEditor == null && externalPrefs != null) {
            externalEditor = externalPrefs.edit();
        }

        ensureExternalFile();
    }

    public void putString(final String key, final String value) {
        // "t" is reserved for the timestamp that commit writes; empty keys are ignored as well.
        if (StringUtils.isEmpty(key) == true || key.equals("t")) {
            return;
        }

        prepareEditors();
        if (localEditor != null) {
            localEditor.putString(key, value);
        }

        if (externalEditor != null) {
            externalEditor.putString(key, value);
        }
    }

    public void remove(final String key) {
        if (StringUtils.isEmpty(key) == true || key.equals("t")) {
            return;
        }

        prepareEditors();
        if (localEditor != null) {
            localEditor.remove(key);
        }

        if (externalEditor != null) {
            externalEditor.remove(key);
        }
    }

    public boolean commit() {
        boolean ret = true;
        // The same time value is used for the local "t" stamp of this commit.
        long time = System.currentTimeMillis();
        if (localEditor != null) {
            // With useT2, "t" is left untouched and only the constructor's "t2" stamping applies.
            if (useSecondaryTimestamp || localPrefs == null) {
                // use t2
            } else {
                localEditor.putLong("t", time);
            }

            if (!localEditor.commit()) {
                ret = false;
            }
        }

        // Update local instance...
        if (localPrefs != null && mContext != null) {
            // Re-fetched after committing so later reads use the current local store.
            localPrefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmpty(state) == false) {
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // External storage that was unavailable at construction is opened late. No
                // external editor existed, so the edits made so far reach external only through
                // the copy from local. With useT2 the copy runs the other way, and external
                // content replaces the local store.
                if (externalPrefs == null) {
                    DirectoryPreferences dp = openExternalStore(dirName);
                    if (dp != null) {
                        externalPrefs = dp.getPreferences(prefName, Context.MODE_PRIVATE);
                        if (!useSecondaryTimestamp) {
                            // Local data is copied to the new external store
                            copyLocalToExternal(localPrefs, externalPrefs);
                        } else {
                            // External data is copied to local when useSecondaryTimestamp is on
                            copyExternalToLocal(externalPrefs, localPrefs);
                        }
                        // Creates the editor for later writes; it is made here whether or not
                        // externalWritable is set.
                        externalEditor = externalPrefs.edit();
                    }
                } else {
                    if (externalEditor != null) {
                        if (!externalEditor.commit()) {
                            ret = false;
                        }
                    }
                }
            }

            // Also runs when read-only storage already has a store, so externalPrefs picks up
            // whatever the last commit loaded into the cached store.
            if (state.equals(Environment.MEDIA_MOUNTED)
                    || (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && externalPrefs != null)) {
                try {
                    if (externalStore != null) {
                        externalPrefs = externalStore.getPreferences(prefName, Context.MODE_PRIVATE);
                    }
                } catch (final Exception e) {
                }
            }
        }

        return ret;
    }

    /**
     * An empty local string counts as missing and falls through to external. The result is "" when
     * neither side has the key. ensureExternalFile may first commit pending edits if the external
     * file has vanished.
     */
    public String getString(final String key) {
        ensureExternalFile();
        String val = "";
        if (localPrefs != null) {
            val = localPrefs.getString(key, "");
            if (!StringUtils.isEmpty(val)) {
                return val;
            }
        }

        if (externalPrefs != null) {
            val = externalPrefs.getString(key, "");
        } else {
            val = "";
        }

        return val;
    }
}
