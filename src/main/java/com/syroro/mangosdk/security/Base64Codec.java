package com.syroro.mangosdk.security;

/**
 * Base64编码解码
 */

public final class Base64Codec {
    private static final int ASCII_LIMIT = 0x80;
    private static final int ALPHABET_SIZE = 0x40;
    private static final int BITS_PER_BYTE = 0x08;
    private static final int NIBBLE_BITS = 0x04;
    private static final int BITS_PER_GROUP = 0x18;
    private static final int BITS_TWO_BYTES = 0x10;
    private static final int SIGN_MASK = 0xFFFFFF80;
    private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
    private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];
    private static char PAD_CHAR = '=';

    static {
        for (int i = 0; i < ASCII_LIMIT; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 0x41, j = 0x0; i <= 0x5a; i++, j++) {
            ENCODE_TABLE[j] = (char) i;
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 0x61, j = 0x1a; i <= 0x7a; i++, j++) {
            ENCODE_TABLE[j] = (char) i;
            DECODE_TABLE[i] = (byte) j;
        }

        for (int i = 0x30, j = 0x34; i <= 0x39; i++, j++) {
            ENCODE_TABLE[j] = (char) i;
            DECODE_TABLE[i] = (byte) j;
        }

        DECODE_TABLE['+'] = 0x3e;
        DECODE_TABLE['/'] = 0x3f;
        ENCODE_TABLE[0x3e] = '+';
        ENCODE_TABLE[0x3f] = '/';
    }

    private static boolean isBase64Char(char c) {
        return (c < ASCII_LIMIT) && (DECODE_TABLE[c] != -1);
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }

    private static int stripWhitespace(char[] s) {
        if (s == null) {
            return 0;
        }

        int p = 0;
        for (char c : s) {
            if (!isWhitespace(c)) {
                s[p++] = c;
            }
        }

        return p;
    }

    public static String encode(byte[] message) {
        if (message == null) {
            return null;
        }

        final int bits = BITS_PER_BYTE * message.length;
        if (bits == 0) {
            return "";
        }

        final int nibbles = bits % BITS_PER_GROUP;
        final int nGroups = bits / BITS_PER_GROUP;
        char[] nMessage = new char[(nibbles != 0 ? nGroups + 1 : nGroups)
                * NIBBLE_BITS];

        int x = 0, p = 0;
        for (int n = 0; n < nGroups; n++) {
            final byte b0 = (byte) (message[x++] & 0x00FF);
            final byte b1 = (byte) (message[x++] & 0x00FF);
            final byte b2 = (byte) (message[x++] & 0x00FF);
            final byte b33 = (byte) (b1 & 0x0F);
            final byte b44 = (byte) (b0 & 0x03);
            final byte b22 = (byte) ((b0 & SIGN_MASK) == 0 ? b0 >> 2
                    : (b0 >> 2) ^ 0xC0);
            final byte b1__ = (byte) ((b1 & SIGN_MASK) == 0 ? b1 >> 4
                    : (b1 >> 4) ^ 0xF0);
            final byte b2__ = (byte) ((b2 & SIGN_MASK) == 0 ? b2 >> 6
                    : (b2 >> 6) ^ 0xFC);
            nMessage[p++] = ENCODE_TABLE[b22];
            nMessage[p++] = ENCODE_TABLE[b1__ | (b44 << 4)];
            nMessage[p++] = ENCODE_TABLE[b2__ | (b33 << 2)];
            nMessage[p++] = ENCODE_TABLE[b2 & 0x3F];
        }

        // 剩余1或2个字节时补齐'='
        if ((nibbles == BITS_PER_BYTE)) {
            final byte b0 = (byte) (message[x++] & 0x00FF);
            final byte b44 = (byte) (b0 & 0x03);
            final byte b22 = (byte) ((b0 & SIGN_MASK) == 0 ? b0 >> 2
                    : (b0 >> 2) ^ 0xC0);
            nMessage[p++] = ENCODE_TABLE[b22];
            nMessage[p++] = ENCODE_TABLE[b44 << 4];
            nMessage[p++] = PAD_CHAR;
            nMessage[p++] = PAD_CHAR;
        } else if ((nibbles == BITS_TWO_BYTES)) {
            final byte b0 = (byte) (message[x++] & 0x00FF);
            final byte b1 = (byte) (message[x++] & 0x00FF);
            final byte b33 = (byte) (b1 & 0x0F);
            final byte b44 = (byte) (b0 & 0x03);
            final byte b22 = (byte) ((b0 & SIGN_MASK) == 0 ? b0 >> 2
                    : (b0 >> 2) ^ 0xC0);
            final byte b1__ = (byte) ((b1 & SIGN_MASK) == 0 ? b1 >> 4
                    : (b1 >> 4) ^ 0xF0);
            nMessage[p++] = ENCODE_TABLE[b22];
            nMessage[p++] = ENCODE_TABLE[b1__ | (b44 << 4)];
            nMessage[p++] = ENCODE_TABLE[b33 << 2];
            nMessage[p++] = PAD_CHAR;
        }

        return new String(nMessage);
    }

    public static byte[] decode(String message) {
        if (message == null)
            return null;

        char[] base64 = message.toCharArray();
        int len = stripWhitespace(base64);

        if ((len % NIBBLE_BITS) != 0) {
            return null;
        }

        int nGroups = len / NIBBLE_BITS;

        if (nGroups == 0) {
            return new byte[0];
        } else {
            byte[] numBytes = new byte[nGroups * 3];
            int y = 0, z = 0;
            for (int n = 0; n < nGroups - 1; n++) {
                char b1;
                char b2;
                char b3;
                char b4;

                if (!isBase64Char(b1 = base64[z++]) || !isBase64Char(b2 = base64[z++])
                        || !isBase64Char(b3 = base64[z++])
                        || !isBase64Char(b4 = base64[z++]))
                    return null;

                byte sbiCrux1 = DECODE_TABLE[b1];
                byte sbiCrux2 = DECODE_TABLE[b2];
                byte sbiCrux3 = DECODE_TABLE[b3];
                byte sbiCrux4 = DECODE_TABLE[b4];

                numBytes[y++] = (byte) ((sbiCrux1 << 2) | (sbiCrux2 >> 4));
                numBytes[y++] = (byte) (((sbiCrux2 & 0x0F) << 4)
                        | ((sbiCrux3 & 0x3C) >> 2 & 0xFF));
                numBytes[y++] = (byte) ((sbiCrux3 << 6) | sbiCrux4);
            }

            if (!isBase64Char(base64[z]) || !isBase64Char(base64[z + 1])) {
                return null;
            }

            // 最后一组可能带有填充字符
            byte sbiCrux1 = DECODE_TABLE[base64[z++]];
            byte sbiCrux2 = DECODE_TABLE[base64[z++]];
            char b3 = base64[z++];
            char b4 = base64[z++];

            if (!isBase64Char(b3) || !isBase64Char(b4)) {

                if (isPadChar(b3) && isPadChar(b4)) {

                    if ((sbiCrux2 & 0x0F) != 0) {
                        return null;
                    }

                    byte[] output = new byte[y + 1];
                    System.arraycopy(numBytes, 0, output, 0, y);
                    output[y] = (byte) ((sbiCrux1 << 2) | (sbiCrux2 >> 4));
                    return output;

                } else if (!isPadChar(b3) && isPadChar(b4)) {

                    byte sbiCrux3 = DECODE_TABLE[b3];
                    if ((sbiCrux3 & 0x03) != 0) {
                        return null;
                    }

                    int nGroupSize = y + 2;
                    byte[] output = new byte[nGroupSize];
                    System.arraycopy(numBytes, 0, output, 0, y);
                    output[y++] = (byte) ((sbiCrux1 << 2) | (sbiCrux2 >> 4));
                    output[y++] = (byte) (((sbiCrux2 & 0x0F) << 4) | ((sbiCrux3 & 0x3C) >> 2 & 0xFF));
                    return output;

                } else {
                    return null;
                }
            } else {
                byte sbiCrux3 = DECODE_TABLE[b3];
                byte sbiCrux4 = DECODE_TABLE[b4];
                numBytes[y++] = (byte) ((sbiCrux1 << 2) | (sbiCrux2 >> 4));
                numBytes[y++] = (byte) (((sbiCrux2 & 0x0F) << 4) | ((sbiCrux3 & 0x3C) >> 2 & 0xFF));
                numBytes[y++] = (byte) ((sbiCrux3 << 6) | sbiCrux4);
            }
            return numBytes;
        }
    }
}
