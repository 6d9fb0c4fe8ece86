/*
 * Batches edits for EncryptedPreferences in an insertion-ordered map and applies them in one
 * locked step on commit. A removal, or a null string or set, is recorded as the
 * SecurePreferences.secondary marker. commit starts from the current data, applies a pending clear
 * first and then the batched edits, and persists the result before swapping it in. Afterwards it
 * notifies the store's listeners of each changed key. apply simply runs commit on the calling
 * thread.
 */
package app.ui;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import card.CollectionUtils;
import util.Strings;

public final class PrefsEditor implements SharedPreferences.Editor {
    /**
     * Set by clear(). The clear is applied before every pending put or remove, whatever order the
     * calls were made in.
     */
    public boolean cleared;
    public final EncryptedPreferences prefs;
    /**
     * Maps each key to its new value or to the removal marker. A later put for the same key
     * replaces the earlier value but keeps the key's first position.
     */
    public final LinkedHashMap pending;

    public PrefsEditor(EncryptedPreferences prefs) {
        this.prefs = prefs;
        this.pending = new LinkedHashMap();
    }

    @Override
    public final void apply() {
        commit();
    }

    @Override
    public final SharedPreferences.Editor clear() {
        this.cleared = true;
        return this;
    }

    @Override
    public final boolean commit() {
        EncryptedPreferences prefs = this.prefs;
        boolean clearAll = this.cleared;
        LinkedHashMap changes = this.pending;
        LinkedHashSet set;
        synchronized (prefs.lock) {
            // An unhealthy store rejects the whole batch and returns false before anything is
            // changed.
            if (!prefs.healthy) {
                return false;
            }
            ConcurrentHashMap instances = EncryptedPreferences.instances;
            LinkedHashMap map = SecurePreferences.normalizeMap(prefs.data);
            set = new LinkedHashSet();
            if (clearAll) {
                // Every key present before the clear counts as changed. For example, with stored
                // keys a and b, clear() plus putInt("c", 1) reports a, b and c.
                set.addAll(map.keySet());
                map.clear();
            }
            for (Map.Entry entry : (Set<Map.Entry>) changes.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // The marker value means the key is to be removed
                if (value == SecurePreferences.secondary) {
                    // Removing a key that was not stored reports nothing.
                    if (map.remove(key) != null) {
                        set.add(key);
                    }
                    continue;
                }
                if (value != null) {
                    ConcurrentHashMap instances1 = EncryptedPreferences.instances;
                    Object sanitized = SecurePreferences.sanitizeValue(value);
                    // Values that sanitizeValue maps to null are skipped, leaving any stored value
                    // for that key in place.
                    if (sanitized == null) {
                        continue;
                    }
                    // A key is reported only when the sanitized value differs from the value the
                    // map holds, so rewriting the same value notifies no listener.
                    if (!Strings.areEqual(map.get(key), sanitized)) {
                        set.add(key);
                    }
                    map.put(key, sanitized);
                }
            }
            // prefs.data is reassigned, and the plain store cleared, only after persisted
            // succeeds.
            if (!prefs.persisted(map)) {
                return false;
            }
            prefs.data = map;
            // After the new data is in place, the plain store is emptied with a synchronous
            // commit.
            prefs.plainPrefs.edit().clear().commit();
        }
        // Listeners are called outside the lock, once per changed key per listener, in the order
        // the keys were recorded.
        for (String changedKey : (LinkedHashSet<String>) set) {
            for (SharedPreferences.OnSharedPreferenceChangeListener listener : (CopyOnWriteArraySet<SharedPreferences.OnSharedPreferenceChangeListener>) prefs.listeners) {
                listener.onSharedPreferenceChanged(prefs, changedKey);
            }
        }
        return true;
    }

    @Override
    public final SharedPreferences.Editor putBoolean(String key, boolean value) {
        // Null keys are ignored in every put method and in remove.
        if (key != null) {
            this.pending.put(key, value);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putFloat(String key, float value) {
        if (key != null) {
            this.pending.put(key, value);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(String key, int value) {
        if (key != null) {
            this.pending.put(key, value);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(String key, long value) {
        if (key != null) {
            this.pending.put(key, value);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(String key, String value) {
        Object raw = value;
        if (key != null) {
            Object stored = value == null ? SecurePreferences.secondary : raw;
            this.pending.put(key, stored);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(String key, Set set) {
        if (key != null) {
            Object raw = set != null ? CollectionUtils.toStorable(set) : SecurePreferences.secondary;
            this.pending.put(key, raw);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor remove(String key) {
        if (key != null) {
            this.pending.put(key, SecurePreferences.secondary);
        }
        return this;
    }
}
