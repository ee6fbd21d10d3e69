package com.syroro.mangosdk.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA
 */
public final class RsaCipher {
    private static final String EMPTY_STRING = "";
    private static String defaultText = EMPTY_STRING;
    private static final String ALGORITHM = "RSA";
    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;

    private static Key publicKey;
    private static Key privateKey;

    static {
        try {
            byte[] publicKeys = Base64Codec.decode(EMPTY_STRING);
            X509EncodedKeySpec pub = new X509EncodedKeySpec(publicKeys);
            publicKey = KeyFactory.getInstance(ALGORITHM).generatePublic(pub);

            byte[] privateKeys = Base64Codec.decode(EMPTY_STRING);
            PKCS8EncodedKeySpec pri = new PKCS8EncodedKeySpec(privateKeys);
            privateKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(pri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String decrypt(String msg) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        int size;
        byte[] result;

        Cipher cip = Cipher.getInstance(TRANSFORMATION);
        cip.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] reseivedEnc = Base64Codec.decode(msg);
        size = reseivedEnc.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int pos, i = 0;
        pos = i * MAX_DECRYPT_BLOCK;
        while ((size - pos) > 0) {

            if (size - pos > MAX_DECRYPT_BLOCK) {
                result = cip.doFinal(reseivedEnc, pos, MAX_DECRYPT_BLOCK);
            } else {
                result = cip.doFinal(reseivedEnc, pos, size - pos);
            }
            out.write(result, 0, result.length);
            pos = (++i) * MAX_DECRYPT_BLOCK;
        }

        byte[] limatodecrip = out.toByteArray();
        out.close();
        return new String(limatodecrip);
    }

    public static String encrypt(String msg) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        int size;
        byte[] result;

        Cipher cip = Cipher.getInstance(TRANSFORMATION);
        cip.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] order = msg.getBytes();
        size = order.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int pos, i = 0;
        pos = i * MAX_ENCRYPT_BLOCK;
        while ((size - pos) > 0) {
            if (size - pos > MAX_ENCRYPT_BLOCK) {
                result = cip.doFinal(order, pos, MAX_ENCRYPT_BLOCK);
            } else {
                result = cip.doFinal(order, pos, size - pos);
            }
            pos = (++i) * MAX_ENCRYPT_BLOCK;
            out.write(result, 0, result.length);
        }
        byte[] limatodecrip = out.toByteArray();
        out.close();
        return Base64Codec.encode(limatodecrip);
    }
}
