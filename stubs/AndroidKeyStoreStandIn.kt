// Stand-in for the device's AndroidKeyStore, which Robolectric lacks: a software JCA provider of that
// name whose keys live in a JDK PKCS12 key store in memory, so that MasterKey and
// EncryptedSharedPreferences work. Whatever starts the app here installs it first.
package com.zentalix.breederworks.stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

object AndroidKeyStoreStandIn {
    private val PASSWORD = "pw".toCharArray()
    /** In-memory JDK keystore that actually holds the keys. */
    private val store: KeyStore = KeyStore.getInstance("PKCS12").apply { load(null, null) }

    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreProvider())
    }

    class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "AndroidKeyStore stand-in") {
        init {
            putService(object : Service(this, "KeyStore", "AndroidKeyStore", "stand-in", null, null) {
                override fun newInstance(p: Any?): Any = SoftwareKeyStore() })
            putService(object : Service(this, "KeyGenerator", "AES", "stand-in", null, null) {
                override fun newInstance(p: Any?): Any = AesKeyGenerator() })
        }
    }

    /** KeyGenerator.getInstance("AES", "AndroidKeyStore").init(KeyGenParameterSpec) */
    class AesKeyGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs KeyGenParameterSpec")
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineGenerateKey(): SecretKey {
            val s = spec!!
            // The key is a plain JDK AES key that can be read out, and the spec's purposes, block
            // modes and padding are not enforced. The real AndroidKeyStore returns non-exportable
            // keys and rejects any use the spec doesn't allow.
            val key = KeyGenerator.getInstance("AES").apply { init(if (s.keySize > 0) s.keySize else 256) }.generateKey()
            store.setEntry(s.keystoreAlias, KeyStore.SecretKeyEntry(key), KeyStore.PasswordProtection(PASSWORD))
            return key
        }
    }

    /** KeyStore.getInstance("AndroidKeyStore"): load(null) is a no-op, getKey ignores the (null) password. */
    class SoftwareKeyStore : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?): Key? = store.getKey(alias, PASSWORD)
        override fun engineContainsAlias(alias: String) = store.containsAlias(alias)
        override fun engineAliases(): Enumeration<String> = store.aliases()
        override fun engineSize() = store.size()
        override fun engineDeleteEntry(alias: String) = store.deleteEntry(alias)
        override fun engineIsKeyEntry(alias: String) = store.isKeyEntry(alias)
        /**
         * Certificate entries and chains are never kept here, unlike the real AndroidKeyStore,
         * which stores chains for key pairs and also keeps trusted certificates.
         */
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineGetCreationDate(alias: String): Date? = store.getCreationDate(alias)
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            store.setKeyEntry(alias, key, PASSWORD, chain)
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }
}
