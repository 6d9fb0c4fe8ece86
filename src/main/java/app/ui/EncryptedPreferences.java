/*
 * Implements SharedPreferences over an in-memory map. The constructor fills that map from one
 * encrypted JSON payload stored under "payload_v1" in an underlying preferences file, and
 * SecurePreferences handles encryption and JSON conversion. If there is no payload, the entries of
 * a second, plain preferences file are encrypted and stored, and the plain file is cleared once
 * the stored copy reads back equal. The getters read the map under a lock and fall back to the
 * caller's default. Changes go through a PrefsEditor that is given this object, and change
 * listeners are kept in a copy-on-write set.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.ledger.text.TextUtils2;
import card.CollectionUtils;
import selection.Failure;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EncryptedPreferences implements SharedPreferences {

    public final SharedPreferences encryptedPrefs;

    public final String fileName;

    /**
     * The constructor's load and every getter shown synchronize on this object, so a read never
     * sees the map while it is being replaced during loading.
     */
    public final Object lock;

    public final SharedPreferences plainPrefs;

    public final CopyOnWriteArraySet<OnSharedPreferenceChangeListener> listeners;

    /**
     * Starts as an empty LinkedHashMap and is replaced as a whole during loading; when it is
     * empty, every getter returns its default.
     */
    public Map<String, Object> data;

    // False when the stored payload could not be read and nothing could be recovered.
    public boolean healthy;

    public static final ConcurrentHashMap instances = new ConcurrentHashMap<>();

    public EncryptedPreferences(Context context, String fileName, String plainName) {
        this.fileName = fileName;
        this.lock = new Object();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences payloadPrefs = context.getSharedPreferences(fileName, 0);
        this.encryptedPrefs = payloadPrefs;
        SharedPreferences legacyPrefs = context.getSharedPreferences(plainName, 0);
        this.plainPrefs = legacyPrefs;
        this.listeners = new CopyOnWriteArraySet<>();
        this.data = new LinkedHashMap();
        this.healthy = true;
        synchronized (this.lock) {
            String payloadData = payloadPrefs.getString("payload_v1", null);
            // Either a missing or a blank payload counts as no payload.
            if (payloadData == null || TextUtils2.isBlank(payloadData)) {
                // No encrypted payload yet: migrate the plain preferences.
                LinkedHashMap<String, Object> entries = SecurePreferences.sanitizeMap(legacyPrefs.getAll());
                this.data = entries;
                // The plain file is cleared only when persisted confirms the encrypted copy. If
                // that check fails, the plain entries stay on disk for the next construction,
                // while data still holds them for this session.
                if (persisted(entries)) {
                    legacyPrefs.edit().clear().commit();
                }
            } else {
                Object decoded;
                // Decryption and parsing errors are turned into a Failure value instead of
                // escaping, so an unreadable payload does not stop construction.
                try {
                    byte[] json = SecurePreferences.primary.decrypt(fileName, payloadData);
                    Map<String, Object> parsed = SecurePreferences.parseJsonEntries(json);
                    decoded = parsed;
                } catch (Throwable th) {
                    decoded = new Failure(th);
                }

                if (!(decoded instanceof Failure)) {
                    this.data = (Map) decoded;
                    // After a successful decode the plain file is cleared, because the encrypted
                    // payload now holds the data.
                    legacyPrefs.edit().clear().commit();
                }
                // Recovery runs only for a Failure. For example, a payload that cannot be
                // decrypted and an empty plain file leave data empty and set healthy to false.
                if ((decoded instanceof Failure ? ((Failure) decoded).exception : null) != null) {
                    // Payload unreadable: fall back to the plain preferences if any.
                    LinkedHashMap<String, Object> plainEntries = SecurePreferences.sanitizeMap(legacyPrefs.getAll());
                    if (!plainEntries.isEmpty() && persisted(plainEntries)) {
                        this.data = plainEntries;
                        legacyPrefs.edit().clear().commit();
                    } else {
                        this.data = new LinkedHashMap();
                        this.healthy = false;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the commit succeeds and the stored payload, decrypted and parsed
     * again, equals the sanitized input. An exception in serializing, encrypting, committing or
     * decrypting gives false. commit writes synchronously, so the read-back checks a value that
     * has already been stored.
     */
    public final boolean persisted(LinkedHashMap<String, Object> data) {
        String storageKey = this.fileName;
        Object result;
        try {
            byte[] jsonBytes = SecurePreferences.toJsonBytes(data);
            SecurePreferences primary = SecurePreferences.primary;
            String encryptedPayload = primary.encrypt(storageKey, jsonBytes);
            if (!this.encryptedPrefs.edit().putString("payload_v1", encryptedPayload).commit()) {
                result = Boolean.FALSE;
            } else {
                // Read the payload back to verify it round-trips.
                byte[] decryptedPayload = primary.decrypt(storageKey, encryptedPayload);
                // The comparison uses the sanitized form of the input, the same treatment the
                // constructor gives the raw maps from the plain file.
                result = SecurePreferences.parseJsonEntries(decryptedPayload).equals(SecurePreferences.sanitizeMap(data));
            }
        } catch (Throwable failure) {
            result = new Failure(failure);
        }

        Boolean persisted;
        if (result instanceof Failure) {
            persisted = Boolean.FALSE;
        } else {
            persisted = (Boolean) result;
        }

        return persisted;
    }

    @Override
    public final boolean contains(String key) {
        synchronized (this.lock) {
            return this.data.containsKey(key);
        }
    }

    @Override
    public final Editor edit() {
        // Each call returns a new PrefsEditor bound to this object.
        return new PrefsEditor(this);
    }

    @Override
    public final Map<String, Object> getAll() {
        synchronized (this.lock) {
            // Returns SecurePreferences.normalizeMap of the current map, computed while holding
            // the lock.
            Map<String, Object> snapshot = SecurePreferences.normalizeMap(this.data);
            return snapshot;
        }
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        synchronized (this.lock) {
            // A value stored with another type, such as an Integer read through getBoolean, gives
            // the default instead of a cast error; the other typed getters follow the same rule.
            Object val = this.data.get(key);
            Boolean boolVal = null;
            if (val instanceof Boolean) {
                boolVal = (Boolean) val;
            }
            if (boolVal != null) {
                defaultValue = boolVal;
            }
            return defaultValue;
        }
    }

    @Override
    public final float getFloat(String key, float defaultValue) {
        synchronized (this.lock) {
            Object val = this.data.get(key);
            Float fVal = null;
            if (val instanceof Float) {
                fVal = (Float) val;
            }
            if (fVal != null) {
                defaultValue = fVal;
            }
            return defaultValue;
        }
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        synchronized (this.lock) {
            Object val = this.data.get(key);
            Integer intVal = null;
            if (val instanceof Integer) {
                intVal = (Integer) val;
            }
            if (intVal != null) {
                defaultValue = intVal;
            }
            return defaultValue;
        }
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        synchronized (this.lock) {
            Object val = this.data.get(key);
            Long longVal = null;
            if (val instanceof Long) {
                longVal = (Long) val;
            }
            if (longVal != null) {
                defaultValue = longVal.longValue();
            }
            return defaultValue;
        }
    }

    @Override
    public final String getString(String key, String defaultValue) {
        synchronized (this.lock) {
            Object val = this.data.get(key);
            String strVal = null;
            if (val instanceof String) {
                strVal = (String) val;
            }
            if (strVal != null) {
                defaultValue = strVal;
            }
            return defaultValue;
        }
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defaultValue) {
        synchronized (this.lock) {
            Object val = this.data.get(key);
            Set<String> setVal = null;
            if (val instanceof Set) {
                setVal = (Set) val;
            }
            if (setVal != null) {
                // A stored set is passed through CollectionUtils.toSet. When the key is missing,
                // the default set goes through the same call, or null is returned when the default
                // is null.
                return CollectionUtils.toSet(setVal);
            } else if (defaultValue != null) {
                return CollectionUtils.toSet(defaultValue);
            } else {
                return null;
            }
        }
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Null listeners are ignored. A listener added twice is kept once, because
        // CopyOnWriteArraySet rejects duplicates.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }
}
