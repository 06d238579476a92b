/*
 * Encrypts and decrypts short strings with AES in CBC mode, using a key that is itself unlocked at
 * call time. Both public methods first pass the value from Utils.GetKey() through
 * decryptWithSignature, which decrypts it with AesTextDecryptor using a hash of the app's signing
 * certificate as password. The text that comes back is cut or zero-padded to 16 bytes, and those
 * same 16 bytes serve as both the AES key and the IV. Encrypt and decrypt therefore derive
 * identical material and can round-trip each other's output, which travels as Base64 without line
 * wraps.
 */
package com.app.enjoyscreenshot.capture.help;

import android.content.Context;
import android.util.Base64;

import fc.info.appdata.Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesStringCipher {
    public static String decrypt(Context context, String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        String key = decryptWithSignature(Utils.GetKey(), context);

        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // First 16 bytes of the key serve as both AES key and IV
        byte[] key1 = new byte[16];

        byte[] bytes = key.getBytes("UTF-8");
        // At most 16 bytes are copied: a 10-byte key leaves the last 6 bytes zero, and a 40-byte
        // key keeps only its first 16.
        System.arraycopy(bytes, 0, key1, 0, bytes.length > key1.length ? key1.length : bytes.length);

        final SecretKeySpec keySpec = new SecretKeySpec(key1, "AES");
        final IvParameterSpec ivSpec = new IvParameterSpec(key1);

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        // If Base64 decoding or doFinal throws, the exception is swallowed and this array of zero
        // bytes, one per input character, is what becomes the returned string.
        byte[] original = new byte[data.length()];
        try {
            original = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        } catch (Exception ignored) {
        }
        return new String(original, "UTF-8");
    }

    /**
     * Returns the decrypted text, or null after printing the stack trace when hashing the
     * signature or decrypting throws.
     */
    public static String decryptWithSignature(String data, Context context) {

        try {
            return AesTextDecryptor.decrypt(new SignatureHasher(context).computeSignatureHash(), data);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    public static String encrypt(Context context, String data) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String key = decryptWithSignature(Utils.GetKey(), context);

        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] key1 = new byte[16];

        byte[] bytes = key.getBytes("UTF-8");
        System.arraycopy(bytes, 0, key1, 0, bytes.length > key1.length ? key1.length : bytes.length);

        final SecretKeySpec keySpec = new SecretKeySpec(key1, "AES");

        final IvParameterSpec ivSpec = new IvParameterSpec(key1);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        // NO_WRAP keeps the output on one line and matches the flag decrypt uses when decoding.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

}
