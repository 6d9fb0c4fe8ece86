/*
 * Encrypts and decrypts byte payloads with one AES-GCM key kept in the Android keystore under a
 * fixed alias, binding a caller-given context string as associated data. It also converts
 * preference maps to and from a versioned JSON byte form, which only parseJsonEntries reads back.
 * decrypt succeeds only with the same context that encrypt was given. getPreferences hands out one
 * cached EncryptedPreferences per package and secure name.
 */
package app.ui

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import app.ledger.text.Settings
import card.CollectionUtils
import com.codex.mifengledger.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

internal class SecurePreferences {
	/**
	 * Returns the stored key if the alias exists, otherwise creates a 256-bit AES key restricted
	 * to GCM without padding. Because randomized encryption is required, the keystore picks each
	 * IV, so encrypt must read cipher.iv after init and store it.
	 */
	fun getOrCreateKey(): SecretKey {
		synchronized(this) {
			val keyStore = KeyStore.getInstance("AndroidKeyStore")
			keyStore.load(null)
			val existing = keyStore.getKey(KEY_ALIAS, null)
			if (existing is SecretKey) return existing
			val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
			generator.init(
				KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
					.setKeySize(256)
					.setRandomizedEncryptionRequired(true)
					.build()
			)
			return generator.generateKey()
		}
	}

	// Output layout: IV length (4 bytes), IV, ciphertext; the context is bound as associated data.
	fun encrypt(context: String, plainText: ByteArray): String {
		val cipher = Cipher.getInstance("AES/GCM/NoPadding")
		cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
		cipher.updateAAD(context.toByteArray(Charsets.UTF_8))
		val encrypted = cipher.doFinal(plainText)
		// doFinal appends the GCM tag to the ciphertext. With a 12-byte IV, 10 plaintext bytes and
		// the 128-bit tag that decrypt expects, this is 4 + 12 + 26 = 42 bytes before Base64.
		val result = ByteBuffer.allocate(Int.SIZE_BYTES + cipher.iv.size + encrypted.size)
			.putInt(cipher.iv.size)
			.put(cipher.iv)
			.put(encrypted)
			.array()
		return Base64.encodeToString(result, Base64.NO_WRAP)
	}

	fun decrypt(context: String, encoded: String): ByteArray {
		val buffer = ByteBuffer.wrap(Base64.decode(encoded, Base64.NO_WRAP))
		val ivSize = buffer.int
		// An IV length outside 12 to 32, or no bytes after the IV, throws
		// IllegalArgumentException. A wrong context or altered bytes make doFinal throw instead.
		require(ivSize in 12..32 && buffer.remaining() > ivSize)
		val iv = ByteArray(ivSize)
		buffer.get(iv)
		val encrypted = ByteArray(buffer.remaining())
		buffer.get(encrypted)
		val cipher = Cipher.getInstance("AES/GCM/NoPadding")
		cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), GCMParameterSpec(TAG_SIZE_BITS, iv))
		cipher.updateAAD(context.toByteArray(Charsets.UTF_8))
		return cipher.doFinal(encrypted)
	}
	companion object {
		/**
		 * Both instances use the same KEY_ALIAS and so resolve to the same keystore key.
		 */
		@JvmField val primary = SecurePreferences()
		@JvmField val secondary = SecurePreferences()
		@JvmStatic fun toJsonBytes(value: LinkedHashMap<String, Any?>): ByteArray {
			val entries = JSONObject()
			// Each value becomes a {type, value} object. Longs are written as decimal strings, and
			// sets keep only String members, sorted so equal sets serialize identically. Any other
			// type becomes an empty object, which parseJsonEntries skips.
			value.forEach { (key, item) ->
				entries.put(key, when (item) {
						is String -> JSONObject().put("type", "string").put("value", item)
						is Boolean -> JSONObject().put("type", "boolean").put("value", item)
						is Int -> JSONObject().put("type", "int").put("value", item)
						is Long -> JSONObject().put("type", "long").put("value", item.toString())
						is Float -> JSONObject().put("type", "float").put("value", item.toDouble())
						is Set<*> -> JSONObject().put("type", "stringSet").put("value", JSONArray().apply {
								CollectionUtils.sortedStrings(item.filterIsInstance<String>()).forEach { value -> put(value) }
							})
						else -> JSONObject()
					}
				)
			}
			return JSONObject().put("version", PREFERENCE_DUMP_VERSION).put("entries", entries).toString()
				.toByteArray(Charsets.UTF_8)
		}

		@JvmStatic fun parseJsonEntries(value: ByteArray): LinkedHashMap<String, Any?> {
			val root = JSONObject(value.toString(Charsets.UTF_8))
			// A missing version reads as 0 and fails this check, like any other mismatch.
			require(root.optInt("version") == PREFERENCE_DUMP_VERSION)
			val entries = root.getJSONObject("entries")
			val result = LinkedHashMap<String, Any?>()
			val names = entries.keys()
			while (names.hasNext()) {
				val key = names.next()
				// Non-object entries and unlisted types are left out, and a missing value falls
				// back to the empty string, false, 0, 0L, 0.0f or an empty set.
				val item = entries.optJSONObject(key) ?: continue
				when (item.optString("type")) {
					"string" -> result[key] = item.optString("value", "")
					"boolean" -> result[key] = item.optBoolean("value", false)
					"int" -> result[key] = item.optInt("value", 0)
					"long" -> {
						result[key] = Settings.parseLongOrNull(item.optString("value", "0")) ?: 0L
					}
					"float" -> result[key] = item.optDouble("value", 0.0).toFloat()
					"stringSet" -> {
						val values = item.optJSONArray("value") ?: JSONArray()
						val set = buildSet {
							for (  index in 0 until values.length()) {
								add(values.optString(index))
							}
						}
						result[key] = set
					}
				}
			}
			return result
		}
		@JvmStatic fun normalizeMap(value: Map<*, *>): LinkedHashMap<String, Any?> {
			val result = LinkedHashMap<String, Any?>()
			value.forEach { (key, item) ->
				val normalized = when (item) {
					is Set<*> -> CollectionUtils.toStringSet(item.filterIsInstance<String>())
					else -> item
				}
				// A non-String key makes this cast throw ClassCastException. Non-set values,
				// including null, pass through unchanged.
				result[key as String] = normalized
			}
			return result
		}
		@JvmStatic fun sanitizeMap(value: Map<*, *>): LinkedHashMap<String, Any> {
			val result = LinkedHashMap<String, Any>()
			// Entries that sanitizeValue maps to null, such as null values or a Double, are
			// dropped.
			value.forEach { (key, item) -> sanitizeValue(item)?.let {
				result[key as String] = it
			} }
			return result
		}
		@JvmStatic fun sanitizeValue(value: Any?): Any? = when (value) {
			is String, is Boolean, is Int, is Long, is Float -> value
			is Set<*> -> CollectionUtils.toStringSet(value.filterIsInstance<String>())
			else -> null
		}
		fun getPreferences(activity: MainActivity, secureName: String, legacyName: String): SharedPreferences {
			val applicationContext = activity.applicationContext
			// The key combines the package name and secure name. Each name therefore gets one
			// EncryptedPreferences built on the application context, created on first request and
			// reused after.
			return EncryptedPreferences.instances.computeIfAbsent("${applicationContext.packageName}:$secureName") {
				EncryptedPreferences(applicationContext, secureName, legacyName)
			} as SharedPreferences
		}

		private const val KEY_ALIAS = "tdjg_local_preferences_master_v1"
		private const val TAG_SIZE_BITS = 128
		private const val PREFERENCE_DUMP_VERSION = 1
	}
}
