/*
 * Keeps named key-value stores as XML files in one directory and caches one store object per file.
 * getPreferences maps a name to "<name>.xml" and restores a leftover ".bak" copy over that file.
 * It then returns the cached DiskSharedPreferences, unless that entry is marked dirty, in which
 * case it re-parses the file into the same object. Writes go through a DiskEditor, which buffers
 * changes and applies them to the in-memory map on commit. It then rewrites the whole file with
 * the backup-then-write sequence in writeToDisk and notifies any registered listeners. A
 * successful commit marks the store dirty, so the next getPreferences re-reads the file.
 */
package com.ta.utdid2.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Preferences stored as XML files in a given directory.
 *
 */
public class DirectoryPreferences {
    /**
     * Guards reads of rootDir, which only the constructor assigns.
     */
    private final Object mLock = new Object();

    private File rootDir;

    public DirectoryPreferences(final String dirname) {
        // Only a null or empty path is rejected; the directory itself is neither checked nor
        // created here.
        if (dirname != null && dirname.length() > 0) {
            rootDir = new File(dirname);
        } else {
            throw new RuntimeException("Directory can not be empty");
        }
    }

    private File resolveChild(final File parentDir, final String childName) {
        // A name containing the platform separator, such as "a/b", throws, so every store file
        // sits directly in the root directory.
        if (childName.indexOf(File.separatorChar) < 0) {
            return new File(parentDir, childName);
        }
        throw new IllegalArgumentException("File " + childName + " contains a path separator");
    }

    private File getRootDir() {
        synchronized (mLock) {
            return rootDir;
        }
    }

    private File fileFor(final String name) {
        return resolveChild(getRootDir(), name + ".xml");
    }

    /**
     * Static, so it is shared by every DirectoryPreferences instance even though fileCache belongs
     * to one instance. DiskEditor.commit takes the same lock, so cache lookups and commits across
     * all instances run one at a time.
     */
    private static final Object sLock = new Object();

    /**
     * File equality compares paths, so repeated calls with the same name on one instance reach the
     * same store object.
     */
    private HashMap<File, DiskSharedPreferences> fileCache = new HashMap<File, DiskSharedPreferences>();

    public PreferenceStore getPreferences(final String name, final int mode) {
        final File file = fileFor(name);
        DiskSharedPreferences skp;
        synchronized (sLock) {
            skp = fileCache.get(file);
            // Fast path: a clean cached store is returned without touching the disk.
            if (skp != null && !skp.isDirty()) {
                return skp;
            }
        }

        // Stays null when the file is missing, unreadable or unparsable. setMap ignores null and
        // the constructor substitutes an empty map, so a failed read keeps a cached store's old
        // data or starts a new store empty.
        Map map = null;
        File backup = DirectoryPreferences.backupFileOf(file);
        // writeToDisk deletes the backup only after a complete write, so a leftover backup holds
        // the last complete contents; it replaces the main file before reading.
        if (backup.exists()) {
            file.delete();
            backup.renameTo(file);
        }
        if (file.exists() && file.canRead()) {
            FileInputStream str = null;
            try {
                str = new FileInputStream(file);
                map = XmlMapSerializer.readMap(str);
                str.close();
            } catch (final XmlPullParserException e) {
                // The file could not be parsed; read its raw content once more
                try {
                    str = new FileInputStream(file);
                    str.read(new byte[str.available()]);
                } catch (final Exception e1) {
                } finally {
                    if (str != null) {
                        try {
                            str.close();
                        } catch (final Throwable t) {
                        }
                    }
                }
            } catch (final Exception e) {
            } finally {
                if (str != null) {
                    try {
                        str.close();
                    } catch (final Throwable t) {
                    }
                }
            }
        }

        // The file is read outside the lock. A dirty store found earlier is updated in place, so
        // existing holders of it see the new map. Otherwise the cache is checked again, because
        // another thread may have inserted an entry meanwhile; that entry wins and this read is
        // discarded.
        synchronized (sLock) {
            if (skp != null) {
                skp.setMap(map);
            } else {
                skp = fileCache.get(file);
                if (skp != null) {
                    return skp;
                }

                skp = new DiskSharedPreferences(file, mode, map);
                fileCache.put(file, skp);
            }
        }

        return skp;

    }

    private static final class DiskSharedPreferences implements PreferenceStore {
        private static final Object sFileLock = new Object();

        private final File file;

        private final File backupFile;

        private final int mode;

        private Map map;

        /**
         * Weak keys let a listener disappear once nothing else references it. commit reads only
         * the key set.
         */
        private WeakHashMap<OnChangeListener, Object> listeners;

        DiskSharedPreferences(final File file, final int mode, final Map map) {
            this.file = file;
            backupFile = DirectoryPreferences.backupFileOf(file);
            this.mode = mode;
            // A null map from a failed read becomes an empty map, so the getters never see null.
            this.map = (map != null) ? map : new HashMap();
            listeners = new WeakHashMap<OnChangeListener, Object>();
        }

        @Override
        public boolean isValid() {
            // Checks a fresh File for the same absolute path, so it reports false once the file is
            // deleted from disk, even though the in-memory map still holds data.
            return file == null ? false : new File(file.getAbsolutePath()).exists();
        }

        /**
         * Set to true after every successful commit; getPreferences treats a dirty store as
         * needing a reload from disk.
         */
        private boolean dirty = false;

        public void setDirty(final boolean dirty) {
            synchronized (this) {
                this.dirty = dirty;
            }
        }

        public boolean isDirty() {
            synchronized (this) {
                return dirty;
            }
        }

        public void setMap(final Map map) {
            if (map != null) {
                synchronized (this) {
                    this.map = map;
                }
            }
        }

        @Override
        public Map<String, ?> getAll() {
            synchronized (this) {
                // Returns a copy, so changes by the caller never reach the store and later commits
                // do not alter what the caller holds.
                return new HashMap<String, Object>(map);
            }
        }

        @Override
        public String getString(final String key, final String defValue) {
            synchronized (this) {
                // The cast throws ClassCastException if the key holds another type; likewise
                // getLong on a value stored by putInt fails, because an Integer is not a Long.
                final String v = (String) map.get(key);
                return v != null ? v : defValue;
            }
        }

        @Override
        public long getLong(final String key, final long defValue) {
            synchronized (this) {
                final Long v = (Long) map.get(key);
                return v != null ? v.longValue() : defValue;
            }
        }

        @Override
        public Editor edit() {
            return new DiskEditor();
        }

        /**
         * When opening fails, creates only the immediate parent directory with mkdir, not a whole
         * path, and retries once. Returns null if directory creation or the retry fails.
         */
        private FileOutputStream openOutput(final File file) {
            FileOutputStream str = null;
            try {
                str = new FileOutputStream(file);
            } catch (final FileNotFoundException e) {
                File parent = file.getParentFile();
                if (!parent.mkdir()) {
                    return str;
                }
                try {
                    str = new FileOutputStream(file);
                } catch (final FileNotFoundException e2) {
                }
            }
            return str;
        }

        private boolean writeToDisk() {
            boolean isWrited = false;
            // With no backup yet, the current file is moved to the backup. An existing backup
            // already holds an older complete copy, so the current file is deleted instead. If the
            // rename fails, nothing is written and false is returned.
            if (file.exists()) {
                if (!backupFile.exists()) {
                    if (!file.renameTo(backupFile)) {
                        return isWrited;
                    }
                } else {
                    file.delete();
                }
            }

            try {
                FileOutputStream str = openOutput(file);
                if (str == null) {
                    return isWrited;
                }
                // The entire map is written each time. The backup is deleted only after a
                // successful close, so an interrupted write leaves it for getPreferences to
                // restore.
                XmlMapSerializer.writeMap(map, str);
                str.close();
                backupFile.delete();
                isWrited = true;
            } catch (final Exception e) {
                // The partial file is removed on failure, so the backup is what the next
                // getPreferences restores.
                if (file.exists()) {
                    if (!file.delete()) {
                    }
                }
            }
            return isWrited;
        }

        public final class DiskEditor implements Editor {
            /**
             * Buffered changes; a removal is stored with the editor itself as its value, which no
             * caller can pass as a real value.
             */
            private final Map<String, Object> pending = new HashMap<String, Object>();

            private boolean clearRequested = false;

            @Override
            public Editor putString(final String key, final String value) {
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public Editor putInt(final String key, final int value) {
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public Editor putLong(final String key, final long value) {
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public Editor putFloat(final String key, final float value) {
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public Editor putBoolean(final String key, final boolean value) {
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public Editor remove(final String key) {
                synchronized (this) {
                    pending.put(key, this);
                    return this;
                }
            }

            @Override
            public Editor clear() {
                synchronized (this) {
                    // commit applies clear before the buffered puts, so clear().putString("k",
                    // "v") still leaves "k" set to "v".
                    clearRequested = true;
                    return this;
                }
            }

            @Override
            public boolean commit() {
                boolean isChanged = false;
                boolean hasListeners = false;
                List keysModified = null;
                Set<OnChangeListener> listeners = null;
                // Locks are taken in the order sLock, then the store, then the editor.
                // getPreferences also takes sLock before touching a store.
                synchronized (DirectoryPreferences.sLock) {
                    hasListeners = DiskSharedPreferences.this.listeners.size() > 0;
                    if (hasListeners) {
                        keysModified = new ArrayList();
                        // Listeners are copied under the lock so the callbacks below run with no
                        // lock held.
                        listeners = new HashSet<OnChangeListener>(DiskSharedPreferences.this.listeners.keySet());
                    }
                    synchronized (DiskSharedPreferences.this) {
                    synchronized (this) {
                        if (clearRequested) {
                            map.clear();
                            clearRequested = false;
                        }

                        for (final Map.Entry<String, Object> e : pending.entrySet()) {
                            final String k = e.getKey();
                            final Object v = e.getValue();
                            // Matches the removal marker set by remove.
                            if (v == this) {
                                map.remove(k);
                            } else {
                                map.put(k, v);
                            }

                            if (hasListeners) {
                                keysModified.add(k);
                            }
                        }

                        pending.clear();
                    }
                    }

                    // Runs even when nothing was buffered. The store is marked dirty only when the
                    // write succeeds.
                    isChanged = DiskSharedPreferences.this.writeToDisk();
                    if (isChanged) {
                        DiskSharedPreferences.this.setDirty(true);
                    }
                }

                if (hasListeners) {
                    // Each listener is called once per changed key, removed keys included. Keys
                    // come from HashMap iteration, walked backwards, so the order does not follow
                    // the calls made on the editor.
                    for (int i = keysModified.size() - 1; i >= 0; i--) {
                        final String key = (String) keysModified.get(i);
                        for (final OnChangeListener listener : listeners) {
                            if (listener != null) {
                                listener.onChanged(DiskSharedPreferences.this, key);
                            }
                        }
                    }
                }

                return isChanged;
            }
        }
    }

    private static File backupFileOf(final File file) {
        // For example, "prefs.xml" is backed up as "prefs.xml.bak".
        return new File(file.getPath() + ".bak");
    }
}
