/*
 * Stateless encrypt and decrypt pair: both must be given the same key text, and decrypt expects
 * exactly the layout that crypt produces.
 */
package com.galronor.arabicnames.Utlis;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-CBC for the encrypted columns of the names table. The key is the SHA-256 of the key
 * text; the cipher text is Base64 of a random 16-byte IV followed by the encrypted UTF-8 bytes.
 */
public class AESCrypt {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String crypt(String plain, String key) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV per call means equal plaintexts encrypt to different strings, so
        // cipher text cannot be matched for equality.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
        // copyOf pads the IV with zeros to the full length, then arraycopy fills the tail with the
        // cipher bytes. Example: نور is 6 UTF-8 bytes, padded to one 16-byte block, giving 32
        // bytes and 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are the IV; input shorter than that, a wrong key, or bad
        // padding throws.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // SHA-256 always yields 32 bytes, which selects AES-256 whatever the length of the key
        // text.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(hash, "AES");
    }
}
