/*
 * Encrypts strings with an embedded RSA public key and decrypts them with an embedded private key.
 * Both keys are loaded once in the static block from Base64 text through Base64Codec. encrypt cuts
 * the plaintext bytes into blocks of at most 117, encrypts each one with PKCS#1 padding, joins the
 * results and Base64-encodes them. decrypt does the reverse on 128-byte ciphertext blocks. Both
 * sides convert strings with the platform default charset, so a round trip needs the same charset
 * at each end.
 */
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
    /**
     * Parsed in the static block as an X.509 public key, while PRIVATE_KEY is parsed as a PKCS#8
     * private key.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDdpryMo5B/n6NcApUuI70AP5sNQUtvlv7RfLV2JYY5"
            + "wQFdf0YhL5qb25q9+wuWJ0v/1dscCl0USTQDUKbkni0g4YsjDvEZXGaEF8qgvnTYMl+cr3pHQVVQcEq+"
            + "AyV2tYfWXdbOXbYQDzjacSuqLfsAiKWjjeioauW5FJpMZ89oJwIDAQAB";
    private static final String PRIVATE_KEY = "MIICyoAEAGATCjuxfvwI5u7AXZGCAJDKXqTekfSyEhOAOvKZTB9kgLtkaK+ou1mDsE5omUR/tr5DD3+P"
            + "/tF8fKGkjxeBOV2/FqBkonvdwa38R3FiC//E3xzPTUOJCAAHoiAiGVWzalWH9FojIxZJflP+yHuoA6ds"
            + "ekdBYKFcYw4TFAo6o7Ir1k3bnfUMLLdqY3sz+lUDqgEX3Mse1akJhbrim5bcAcTOLTLHiBBRc95oAGy0"
            + "NR26lVDBljZUIHMkLc2l/5y5FmG6Os/pnHZ783JLxnPv6o+S14GzEnA401XWvUSBj5kDNDksblJMClur"
            + "3ipOl/AVDAe8JMtkyydNn3naynqfT9NgRB8HS5kqxQsHUE+hvPufjCQXgKnpNa4XztUy81Km+2tejX7j"
            + "6QJBKKI9gKljV7dUPSnLfZ/4WKlheiwUQ3poJ7J5C3fnNPIiZR6VP6+PPsqw+a5hzUxJuUc4vDx43vgF"
            + "zMagEAYi6TgMVHG4yiv3mVk/zZGUseSRj2joqcujUfG3xV4KX11Qb739i/Q7oQEf1FGGusevzrkRxaHT"
            + "I3uK+s1FMbcvaH/zH7F/FoJ1NuHnVwKDHTTCnI6kNG2G5DkuXzWUaQKjRMR1KypAWrgZbPyrab6lp53b"
            + "bFy/MlMrDVMGnA/ijlXyiVfNtWvSAgJ2/g2E4k7807lHnA+wea3H6xy8vw0v1eE14HGNL0sakJr+ZKGO"
            + "+aV+QgF5aFo/TdVE7068T8fjpBaNWkLU9wljRmBIk+3nZ3FqzizRzGYKi1IbYo0aRXjuqNRcnMNSO5zq"
            + "8zdVV/O8ufa1ZO/w1x26DN1GJiYvIhL3vkotsPbiPoOLJm==";
    private static String defaultText = EMPTY_STRING;
    private static final String ALGORITHM = "RSA";
    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * 117 is 128 minus the 11 bytes that PKCS#1 v1.5 padding adds, so each plaintext chunk fits
     * one of the 128-byte blocks that decrypt splits on.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;

    private static Key publicKey;
    private static Key privateKey;

    static {
        // If decoding or parsing fails, the exception is only printed and the key fields stay
        // null.
        try {
            byte[] publicKeys = Base64Codec.decode(PUBLIC_KEY);
            X509EncodedKeySpec pub = new X509EncodedKeySpec(publicKeys);
            publicKey = KeyFactory.getInstance(ALGORITHM).generatePublic(pub);

            byte[] privateKeys = Base64Codec.decode(PRIVATE_KEY);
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

        // A new Cipher is created on each call, so calls share no cipher state.
        Cipher cip = Cipher.getInstance(TRANSFORMATION);
        cip.init(Cipher.DECRYPT_MODE, privateKey);

        // decode returns null for malformed Base64, so msg must be well-formed Base64 such as
        // encrypt produces.
        byte[] encrypted = Base64Codec.decode(msg);
        size = encrypted.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int pos, i = 0;
        pos = i * MAX_DECRYPT_BLOCK;
        // Example: 384 bytes decrypt as three blocks at offsets 0, 128 and 256. Each doFinal
        // finishes one block and leaves the cipher ready for the next.
        while ((size - pos) > 0) {

            if (size - pos > MAX_DECRYPT_BLOCK) {
                result = cip.doFinal(encrypted, pos, MAX_DECRYPT_BLOCK);
            } else {
                result = cip.doFinal(encrypted, pos, size - pos);
            }
            out.write(result, 0, result.length);
            pos = (++i) * MAX_DECRYPT_BLOCK;
        }

        byte[] output = out.toByteArray();
        out.close();
        return new String(output);
    }

    public static String encrypt(String msg) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        int size;
        byte[] result;

        Cipher cip = Cipher.getInstance(TRANSFORMATION);
        cip.init(Cipher.ENCRYPT_MODE, publicKey);
        // getBytes uses the platform default charset, which new String in decrypt matches.
        byte[] plain = msg.getBytes();
        size = plain.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int pos, i = 0;
        pos = i * MAX_ENCRYPT_BLOCK;
        // Example: 300 plaintext bytes are sent in chunks of 117, 117 and 66, with one doFinal
        // each. Empty input skips the loop and returns "".
        while ((size - pos) > 0) {
            if (size - pos > MAX_ENCRYPT_BLOCK) {
                result = cip.doFinal(plain, pos, MAX_ENCRYPT_BLOCK);
            } else {
                result = cip.doFinal(plain, pos, size - pos);
            }
            pos = (++i) * MAX_ENCRYPT_BLOCK;
            out.write(result, 0, result.length);
        }
        byte[] output = out.toByteArray();
        out.close();
        return Base64Codec.encode(output);
    }
}
