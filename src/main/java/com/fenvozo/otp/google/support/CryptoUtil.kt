/*
 * Encrypts and decrypts preference strings with AES, using a key derived from the app's signing
 * certificate. Both directions rebuild the key through getKeyHash and use the provider's default
 * AES transformation. Ciphertext travels as unpadded Base64, so a value only decrypts under the
 * same signature and flags it was encrypted with. Any failure returns the input unchanged instead
 * of throwing.
 */
package com.fenvozo.otp.google.support

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * SharedPreferences 암호화용 클래스
 * */
@SuppressLint("GetInstance")
object CryptoUtil {
    fun decrypt(context: Context, string: String): String {
        Logger.logError("decryptAES() start")

        val result: String
        try {
            val key: String = getKeyHash(context)
            val sKeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val cipher: Cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec)
            val bytes: ByteArray = Base64.decode(string, Base64.NO_PADDING)
            result = cipher.doFinal(bytes).toString(Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.logError(e.toString())
            // On any error, including a value that was never encrypted, the caller gets the input
            // string back as is.
            return string
        }

        // This block only logs; if logging throws, the decrypted result is still returned.
        try {
            Logger.logError("decryptAES() done")
        } catch (e: Exception) {
            Logger.logError(e.toString())
            return result
        }

        return result
    }

    /**
     * AES 암호화
     *  @param string
     *  @return
     */
    fun encrypt(context: Context, string: String): String {
        Logger.logError("encryptAES() start")

        val result: String
        try {
            val key: String = getKeyHash(context)
            val secretKeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val cipher: Cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            val bytes = string.toByteArray(Charsets.UTF_8)
            // Stored as Base64 without "=" padding, matching the flag decrypt reads with.
            result = Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_PADDING)
        } catch (e: Exception) {
            Logger.logError(e.toString())
            return string
        }

        try {
            Logger.logError("encryptAES Text : $result")
        } catch (e: Exception) {
            Logger.logError(e.toString())
            return result
        }

        return result
    }

    /**
     * 앱 서명 해시로 보안키 생성 (24자)
     */
    private fun getKeyHash(context: Context): String {
        Logger.logError("getKeyStoreHashKey() start")

        // The package name is the fallback key when the signature lookup fails. Unless it is 16,
        // 24 or 32 bytes long, cipher.init rejects it and encrypt and decrypt return their input.
        var keyStoreHashKey = context.packageName
        try {
            val info = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            // With several signatures, each pass overwrites the key, so the last one wins.
            for (signature in info.signatures) {
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                keyStoreHashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                // "SHA" yields a 20-byte digest, which Base64 DEFAULT turns into 28 characters
                // plus a newline. Cutting to 24 characters gives a 24-byte AES key.
                if (keyStoreHashKey.length > 24) {
                    keyStoreHashKey = keyStoreHashKey.substring(0, 24)
                } else {
                    // Shorter strings are padded with "S" up to 24 characters, e.g. a 20-character
                    // string gains four.
                    for (i in keyStoreHashKey.length..23) {
                        keyStoreHashKey += "S"
                    }
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            Logger.logError(e.toString())
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logError(e.toString())
        }
        return keyStoreHashKey
    }
}
