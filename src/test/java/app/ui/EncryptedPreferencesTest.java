package app.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.codex.mifengledger.MainActivity;

import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Encrypted preferences keep an AES-GCM payload, migrate a legacy plain file and survive a restart. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {

    @Before
    public void firstStart() {
        AndroidKeyStoreProvider.install();
        // The registry is static; the test starts as the app's first start does, with none open.
        EncryptedPreferences.instances.clear();
    }

    @Test
    public void migratesStoresEncryptedAndReadsBackAfterRestart() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        SharedPreferences legacy = activity.getSharedPreferences("ledger_plain", Context.MODE_PRIVATE);
        legacy.edit().putString("companyName", "蜂巢工厂").putInt("avatarIndex", 3).commit();

        // Migration: the first open takes over the plain entries and empties the plain file.
        SharedPreferences prefs = SecurePreferences.Companion.getPreferences(activity, "ledger_secure", "ledger_plain");
        assertEquals("蜂巢工厂", prefs.getString("companyName", null));
        assertEquals(3, prefs.getInt("avatarIndex", 0));
        assertTrue(legacy.getAll().isEmpty());

        Set<String> types = new HashSet<>(Arrays.asList("餐补", "房补"));
        assertTrue(prefs.edit().putLong("revision", 42L).putStringSet("types", types).remove("avatarIndex").commit());

        // Storage: the secure file holds only payload_v1 = IV length, IV, AES-GCM ciphertext, with
        // the file name as associated data; the key sits in the key store.
        Map<String, ?> stored = activity.getSharedPreferences("ledger_secure", Context.MODE_PRIVATE).getAll();
        assertEquals(Collections.singleton("payload_v1"), stored.keySet());
        ByteBuffer blob = ByteBuffer.wrap(Base64.decode((String) stored.get("payload_v1"), Base64.NO_WRAP));
        byte[] iv = new byte[blob.getInt()];
        blob.get(iv);
        byte[] sealed = new byte[blob.remaining()];
        blob.get(sealed);
        assertFalse(new String(sealed, UTF_8).contains("companyName"));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey(keyStore.aliases().nextElement(), null), new GCMParameterSpec(128, iv));
        cipher.updateAAD("ledger_secure".getBytes(UTF_8));
        String json = new String(cipher.doFinal(sealed), UTF_8);
        assertTrue(json.contains("companyName") && json.contains("revision"));

        // Restart: with the registry empty again, a new instance reads the payload back.
        EncryptedPreferences.instances.clear();
        SharedPreferences reopened = SecurePreferences.Companion.getPreferences(activity, "ledger_secure", "ledger_plain");
        assertNotSame(prefs, reopened);
        assertEquals("蜂巢工厂", reopened.getString("companyName", null));
        assertEquals(42L, reopened.getLong("revision", 0L));
        assertEquals(types, reopened.getStringSet("types", null));
        assertFalse(reopened.contains("avatarIndex"));
    }
}
