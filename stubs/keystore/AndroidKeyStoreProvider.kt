// Stand-in for the device's "AndroidKeyStore" JCA provider, which Robolectric lacks
// (KeyStoreException: AndroidKeyStore not found). androidx.security-crypto's MasterKeys and
// EncryptedSharedPreferences (through Tink) use it as follows, and this provider serves exactly that:
//  - KeyStore.getInstance("AndroidKeyStore"), load(null), containsAlias, getKey(alias, null), deleteEntry;
//  - KeyGenerator.getInstance("AES", "AndroidKeyStore"), init(KeyGenParameterSpec), generateKey(): a
//    random AES key of the spec's size, stored under the spec's alias.
// Keys live in memory, in one map shared by every KeyStore instance of this class loader. They are
// plain SecretKeySpec keys, so Tink's Cipher.getInstance("AES/GCM/NoPadding") is served by the JDK.
// Call install() before the Application is created (tests and the start do).
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidParameterException
import java.security.Key
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreProvider : Provider(NAME, "1.0", "In-memory stand-in for the Android key store") {

    init {
        put("KeyStore.$NAME", InMemoryKeyStore::class.java.name)
        put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
    }

    private class Entry(val key: SecretKey, val created: Date)

    /** The key store: secret-key entries only, no certificates. load/store keep nothing on disk. */
    class InMemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.created

        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // Only secret keys are kept; the Android key store also holds private keys with
            // certificate chains.
            if (key !is SecretKey) throw KeyStoreException("only secret keys are supported")
            entries[alias] = Entry(key, Date())
        }

        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw KeyStoreException("encoded keys are not supported")

        /**
         * The Android key store accepts trusted certificate entries; this one refuses them.
         */
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw KeyStoreException("certificates are not supported")

        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }

        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Both do nothing with their arguments, whereas the Android key store rejects a non-null
         * load stream and cannot store to a stream.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    /** KeyGenerator "AES": needs a KeyGenParameterSpec, whose alias names the stored key. */
    class AesKeyGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random: SecureRandom? = null

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec
                ?: throw InvalidAlgorithmParameterException("a KeyGenParameterSpec is required")
            this.random = random
        }

        override fun engineInit(random: SecureRandom?) =
            throw InvalidParameterException("a KeyGenParameterSpec is required")

        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw InvalidParameterException("a KeyGenParameterSpec is required")

        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialised with a KeyGenParameterSpec")
            // Of the spec only the alias and key size are used; the purposes, block modes,
            // paddings and authentication rules that the Android key store enforces are ignored.
            val bits = if (spec.keySize > 0) spec.keySize else 256
            val bytes = ByteArray(bits / 8)
            (random ?: SecureRandom()).nextBytes(bytes)
            val key = SecretKeySpec(bytes, "AES")
            entries[spec.keystoreAlias] = Entry(key, Date())
            return key
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private val entries = ConcurrentHashMap<String, Entry>()

        /**
         * Registers the provider. An "AndroidKeyStore" provider of another class (another class
         * loader, e.g. an earlier Robolectric sandbox) is replaced; one of this class is kept.
         */
        @JvmStatic
        fun install() {
            val existing = Security.getProvider(NAME)
            if (existing is AndroidKeyStoreProvider) return
            if (existing != null) Security.removeProvider(NAME)
            Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
