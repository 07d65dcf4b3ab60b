/*
 * Encrypts and decrypts strings with AES-GCM, using a 128-bit tag and a random 12-byte IV per
 * message. makeKey turns a passphrase into a 32-byte SHA-256 digest, which serves as an AES-256
 * key. encrypt produces Base64(IV) + ":" + Base64(ciphertext with tag). decrypt splits that form
 * back apart and needs the same key. Both calls run under one shared lock.
 */
package com.belnerex.sdk.cubid

import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.withLock

class AesCipher {
    companion object {
        private val lock = ReentrantLock()
        private val secureRandom = SecureRandom()
        private const val GCM_TAG_LENGTH_BITS = 128

        @Throws(NoSuchAlgorithmException::class)
        fun makeKey(key: String): ByteArray {
            // The same passphrase always gives the same 32 bytes; toByteArray encodes the string
            // as UTF-8.
            val md = MessageDigest.getInstance("SHA-256")
            return md.digest(key.toByteArray())
        }

        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun encrypt(plainText: String, key: ByteArray): String {
            lock.withLock {
                val cipher =
                    getCipher(Cipher.ENCRYPT_MODE, key)
                val iv = generateIV() // Fresh IV for every message
                cipher.init(
                    Cipher.ENCRYPT_MODE, SecretKeySpec(key, getCipherAlgorithm()),
                    GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv)
                )
                // The result is the ciphertext followed by the 16-byte authentication tag.
                val cipherText = cipher.doFinal(plainText.toByteArray())
                // NO_WRAP keeps each half on one line, and the Base64 alphabet has no colon, so
                // the separator is unambiguous.
                return Base64.encodeToString(
                    iv,
                    Base64.NO_WRAP
                ) + ":" + Base64.encodeToString(cipherText, Base64.NO_WRAP)
            }
        }


        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun decrypt(encryptedText: String, key: ByteArray): String {
            lock.withLock {
                val parts =
                    encryptedText.split(":")
                // Any input without exactly one colon is rejected before decoding, including an
                // empty string.
                if (parts.size != 2) {
                    throw IllegalArgumentException("Invalid encrypted text format")
                }
                // Malformed Base64 throws IllegalArgumentException here.
                val iv = Base64.decode(parts[0], Base64.NO_WRAP)
                val cipherText = Base64.decode(parts[1], Base64.NO_WRAP)
                val cipher =
                    getCipher(Cipher.DECRYPT_MODE, key)
                cipher.init(
                    Cipher.DECRYPT_MODE, SecretKeySpec(key, getCipherAlgorithm()),
                    GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv)
                )
                // A wrong key or altered data fails the tag check and throws AEADBadTagException,
                // which is a BadPaddingException.
                val plainText = cipher.doFinal(cipherText)
                // The bytes are decoded with the platform default charset, UTF-8 on Android, which
                // matches encrypt.
                return String(plainText)
            }
        }

        @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
        private fun getCipher(mode: Int, key: ByteArray): Cipher {
            val cipher = Cipher.getInstance(getCipherTransformation())
            return cipher
        }

        private fun getCipherAlgorithm(): String {
            return "AES"
        }

        private fun getCipherTransformation(): String {
            return "AES/GCM/NoPadding"
        }

        // Random IV - 12 bytes length
        private fun generateIV(): ByteArray {
            val iv = ByteArray(12)
            secureRandom.nextBytes(iv)
            return iv
        }
    }
}
