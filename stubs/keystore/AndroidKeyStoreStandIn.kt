// Stand-in for the Android Keystore (the "AndroidKeyStore" security provider of a device), which
// Robolectric lacks: a KeyStore "AndroidKeyStore" and a KeyGenerator "AES" for it that makes AES keys
// from a KeyGenParameterSpec (alias, key size), as MasterKey (security-crypto) and Tink ask for.
// Keys are kept in memory for the JVM. Registered on the host side only (harness.KeystorePlugin).
// The spec is read by reflection, so this class works from any class loader.
package stubs.keystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "Stand-in for the Android Keystore, keys in memory") {
    private val secretKeys = ConcurrentHashMap<String, SecretKey>()

    init {
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Store()
        })
        putService(object : Service(this, "KeyGenerator", "AES", Generator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Generator()
        })
    }

    /** Installs the provider once for this JVM. */
    fun install() {
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    class Store : KeyStoreSpi() {
        /**
         * Ignores any stream in this stub, whereas the Android Keystore accepts only null on load
         * and cannot be stored to a stream.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?): Key? = secretKeys[alias]
        override fun engineContainsAlias(alias: String) = secretKeys.containsKey(alias)
        override fun engineIsKeyEntry(alias: String) = secretKeys.containsKey(alias)
        override fun engineDeleteEntry(alias: String) { secretKeys.remove(alias) }
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(secretKeys.keys.toList())
        override fun engineSize() = secretKeys.size
        /**
         * Gives the time of this call in this stub, whereas the Android Keystore gives the time
         * the key was made.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (secretKeys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            secretKeys[alias] = key as? SecretKey ?: throw java.security.KeyStoreException("Only secret keys")
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw java.security.KeyStoreException("Not supported")
        /**
         * Refuses certificate entries in this stub, whereas the Android Keystore stores trusted
         * certificates.
         */
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw java.security.KeyStoreException("Not supported")
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
    }

    class Generator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) = throw java.security.InvalidParameterException("Needs a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw java.security.InvalidParameterException("Needs a KeyGenParameterSpec")

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            val spec = params ?: throw java.security.InvalidAlgorithmParameterException("Needs a KeyGenParameterSpec")
            fun read(getter: String) = runCatching { spec.javaClass.getMethod(getter).invoke(spec) }.getOrNull()
            alias = read("getKeystoreAlias") as? String
                ?: throw java.security.InvalidAlgorithmParameterException("Not a KeyGenParameterSpec: ${spec.javaClass.name}")
            // Makes a 256-bit key in this stub when the spec sets no size (a size of -1), whereas
            // the Android Keystore makes 128-bit AES keys by default.
            bits = (read("getKeySize") as? Int)?.takeIf { it > 0 } ?: 256
            if (bits !in setOf(128, 192, 256)) throw java.security.InvalidAlgorithmParameterException("AES key size $bits")
            if (random != null) this.random = random
        }

        override fun engineGenerateKey(): SecretKey {
            val name = alias ?: throw IllegalStateException("Not initialised")
            // The key bytes here can be read through getEncoded, and the spec's purposes and block
            // modes are not enforced, unlike Android Keystore keys.
            val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
            secretKeys[name] = key
            return key
        }
    }
}
