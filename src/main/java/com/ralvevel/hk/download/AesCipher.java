/*
 * AES encryption and decryption in CBC mode with PKCS5 padding, for both strings and byte arrays.
 * The string methods convert text to UTF-8 bytes and call the byte methods, and both byte methods
 * pass a direction flag to crypt. Ciphertext crosses the string boundary as Base64 text. Each call
 * builds a fresh Cipher, so calls share no state beyond the two constants.
 */
package com.ralvevel.hk.download;

import android.util.Base64;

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

public class AesCipher {

    /**
     * Fixed initialization vector used by every call. Its UTF-8 form is exactly 16 bytes, the AES
     * block size that CBC requires, or init throws InvalidAlgorithmParameterException.
     */
    private static final String IV = "A-16-Byte-String";
    private static final String CHARSET = "UTF-8";

    public static String decrypt(String data, String key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        // Input must be Base64 of ciphertext made with the same key. A wrong key or altered text
        // usually fails the padding check with BadPaddingException.
        byte[] _data = decryptBytes(Base64.decode(data, Base64.DEFAULT),
                key.getBytes(CHARSET));
        return new String(_data, CHARSET);
    }

    public static String encrypt(String data, String key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        byte[] _data = encryptBytes(data.getBytes(CHARSET),
                key.getBytes(CHARSET));
        // Base64.DEFAULT wraps long output with line breaks, and decode with the same flag accepts
        // them back.
        return Base64.encodeToString(_data, Base64.DEFAULT);
    }

    /**
     * The key bytes must be 16, 24 or 32 long, or init throws InvalidKeyException. Padding rounds
     * the output up to the next 16-byte multiple: 5 input bytes encrypt to 16, and 16 bytes
     * encrypt to 32, because a full padding block is added.
     */
    private static byte[] crypt( byte[] data, byte[] key,int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;

    }

    public static byte[] decryptBytes(byte[] data, byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        return crypt(data, key, Cipher.DECRYPT_MODE);
    }

    public static byte[] encryptBytes(byte[] data, byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        return crypt(data, key, Cipher.ENCRYPT_MODE);
    }

}
