/*
 * Decrypts Base64 ciphertext with AES/CBC/PKCS7Padding, using the raw bytes of the key and IV
 * strings, and returns the input unchanged when anything fails.
 */
package com.melberix.lunar.util

import android.util.Base64
import com.melberix.lunar.componentbase.log.MLog
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtils {

    /**
     * 解密
     * 算法/模式/补码方式
     * AES/CBC/PKCS7Padding
     * @param original 原密文
     * @param secret 秘钥
     * @param iv 偏移量
     */
    fun decrypt(original: String?, secret: String?, iv: String): String {
        return try {
            val key = SecretKeySpec(secret?.toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv.toByteArray()))
            val bytes = cipher.doFinal(Base64.decode(original, Base64.DEFAULT))
            bytes.toString()
            String(bytes)
        } catch (e: Exception) {
            MLog.e("AESUtils", e.message)
            // On any failure, such as a null secret or bad Base64, the caller gets the ciphertext
            // back, or an empty string for null.
            original ?: ""
        }
    }

}
