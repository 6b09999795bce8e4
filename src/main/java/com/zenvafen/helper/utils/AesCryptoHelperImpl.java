/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and extracts the payload
 * of a JWT. encryptAES makes a new 16-character IV on each call and returns the Base64 ciphertext
 * and the Base64 IV joined by ':'. decryptAES takes that format apart to rebuild the IV. Both use
 * the UTF-8 bytes of the key string directly as the AES key and rethrow crypto failures as
 * RuntimeException.
 */
package com.zenvafen.helper.utils;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCryptoHelperImpl implements AesCryptoHelper {

    private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";

    private static final String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public AesCryptoHelperImpl(){
    }

    /**
     * Draws 16 characters from the 36-character alphabet. All of them are ASCII, so the UTF-8 form
     * is exactly 16 bytes, which is the AES block size a CBC IV must match.
     */
    private String createRandomVector(){
        Random rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        int len = 16;
        for (int i = 0; i < len; i++)
            sb.append(characters.charAt(rnd.nextInt(characters.length())));
        return sb.toString();
    }

    @SuppressWarnings("unused")
    @Override
    public String encryptAES(String key, String value)  {


        String randomIV = createRandomVector();

        try {
            IvParameterSpec iv = new IvParameterSpec(randomIV.getBytes("UTF-8"));
            // The key string's UTF-8 bytes are used as the key unchanged, so they must total 16,
            // 24 or 32 bytes. Any other length makes init throw, and the caller sees a
            // RuntimeException.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_NAME);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes());

            // Base64 output never contains ':', so decryptAES can split on it cleanly. The IV is
            // sent with the ciphertext because decryption needs the same IV.
            return Base64.encodeToString(encrypted,Base64.DEFAULT) + ":" + Base64.encodeToString(randomIV.getBytes("UTF-8"),Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    @SuppressWarnings("unused")
    @Override
    public String decryptAES(String key, String encrypted) {
        Log.d("decrypted", "data: " + encrypted);
        String[] parts = encrypted.split(":");
        // parts[0] is the ciphertext and parts[1] is the IV. Input without ':' throws
        // ArrayIndexOutOfBoundsException here, outside the try block.
        IvParameterSpec iv = new IvParameterSpec(Base64.decode(parts[1],Base64.DEFAULT));
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_NAME);

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] decode = Base64.decode(parts[0],Base64.DEFAULT);
            // A wrong key or altered data usually fails the padding check here with
            // BadPaddingException, which is rethrown wrapped.
            byte[] original = cipher.doFinal(decode);

            return new String(original);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException |
                InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException |
                IllegalBlockSizeException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Splits a compact JWT on '.' and returns the middle segment, decoded from URL-safe Base64, as
     * text. A token with fewer than three segments throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public String getJWTBody(String encodedString) {

        Log.d("decryptJWT", "------------ Decode JWT ------------");
        String[] split = encodedString.split("\\.");
        String encodedHeader = split[0];
        String encodedBody = split[1];
        String signature = split[2];

        Log.d("decryptJWT", "~~~~~~~~~ JWT Header ~~~~~~~");
        String header = new String(Base64.decode(encodedHeader,Base64.URL_SAFE));
        Log.d("decryptJWT","JWT Header : " + header);

        Log.d("decryptJWT", "~~~~~~~~~ JWT Body ~~~~~~~");

        byte[] decode = Base64.decode(encodedBody,Base64.URL_SAFE);

        String body = new String(decode);

        Log.d("decryptJWT", "JWT Body : " + body);

        return body;
    }

}
