/*
 * Decrypts text packed as three Base64 fields separated by "]": a salt, an IV and AES/CBC
 * ciphertext. The AES key is derived from the password and that salt with PBKDF2-HMAC-SHA1, so the
 * same password and salt always give the same key. A wrong field count raises
 * IllegalArgumentException, and crypto or encoding errors come back wrapped in RuntimeException.
 */
package com.app.enjoyscreenshot.capture.help;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesTextDecryptor {
    private static final SecureRandom random = new SecureRandom();

    // Expects "salt]iv]ciphertext", each part Base64 encoded
    public static String decrypt(String password, String cipherText) {
        // split drops trailing empty strings, so "a]b]" yields two fields and is rejected, as is
        // text containing a fourth field.
        String[] fields = cipherText.split("]");
        if (fields.length != 3) {
            throw new IllegalArgumentException("Invalid encypted text format");
        }

        byte[] salt = decodeBase64(fields[0]);
        byte[] iv = decodeBase64(fields[1]);
        byte[] cipherBytes = decodeBase64(fields[2]);

        SecretKey key = deriveKey(password, salt);

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] plainBytes = cipher.doFinal(cipherBytes);
            String plainText = new String(plainBytes, "UTF-8");
            return plainText;
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static SecretKey deriveKey(String password, byte[] salt) {
        try {
            // 1000 iterations, and 128 is the key length in bits, giving a 16-byte AES-128 key.
            KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1000, 128);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

}
