/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes such text back. Two lookup
 * tables, built once in the static block, do the work. encode takes three bytes at a time and
 * writes four characters for each group, then pads a trailing one or two bytes. decode first
 * removes spaces, tabs, CR and LF in place and requires a multiple of four characters. It returns
 * null for a bad group, bad padding, or non-zero unused bits before '='.
 */
package com.syroro.mangosdk.security;

/**
 * Base64编码解码
 */

public final class Base64Codec {
    private static final int ASCII_LIMIT = 0x80;
    private static final int ALPHABET_SIZE = 0x40;
    private static final int BITS_PER_BYTE = 0x08;
    private static final int CHARS_PER_GROUP = 0x04;
    private static final int BITS_PER_GROUP = 0x18;
    private static final int BITS_TWO_BYTES = 0x10;
    private static final int SIGN_MASK = 0xFFFFFF80;
    /**
     * Maps an ASCII char to its 6-bit value, or to -1 for anything outside the alphabet, '='
     * included.
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
    /**
     * Maps each 6-bit value 0..63 to its character.
     */
    private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];
    private static char PAD_CHAR = '=';

    static {
        // Every ASCII code starts out invalid, so only the characters set below decode.
        for (int i = 0; i < ASCII_LIMIT; i++) {
            DECODE_TABLE[i] = -1;
        }

        // 'A'..'Z' take the values 0..25, 'a'..'z' take 26..51, '0'..'9' take 52..61, then '+' is
        // 62 and '/' is 63.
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
        // The range check stops chars of 128 or above from indexing past the table.
        return (c < ASCII_LIMIT) && (DECODE_TABLE[c] != -1);
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }

    /**
     * Moves the non-whitespace chars to the front of the array and returns how many there are.
     * Entries past that count are left as they were, and null counts as empty.
     */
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

        // Example: 4 bytes give 32 bits, so nGroups is 1 and remainderBits is 8. The output then
        // holds 2 groups, 8 chars, ending in "==".
        final int bits = BITS_PER_BYTE * message.length;
        if (bits == 0) {
            return "";
        }

        final int remainderBits = bits % BITS_PER_GROUP;
        final int nGroups = bits / BITS_PER_GROUP;
        char[] encoded = new char[(remainderBits != 0 ? nGroups + 1 : nGroups)
                * CHARS_PER_GROUP];

        int x = 0, p = 0;
        for (int n = 0; n < nGroups; n++) {
            final byte b0 = message[x++];
            final byte b1 = message[x++];
            final byte b2 = message[x++];
            final byte b1Low = (byte) (b1 & 0x0F);
            final byte b0Low = (byte) (b0 & 0x03);
            // A Java byte shifts as a sign-extended int, so for a negative byte the XOR clears the
            // copied sign bits. Example: 0xFF is -1, -1 >> 2 is still -1, and XOR 0xC0 plus the
            // byte cast leaves 63.
            final byte b0High = (byte) ((b0 & SIGN_MASK) == 0 ? b0 >> 2
                    : (b0 >> 2) ^ 0xC0);
            final byte b1High = (byte) ((b1 & SIGN_MASK) == 0 ? b1 >> 4
                    : (b1 >> 4) ^ 0xF0);
            final byte b2High = (byte) ((b2 & SIGN_MASK) == 0 ? b2 >> 6
                    : (b2 >> 6) ^ 0xFC);
            encoded[p++] = ENCODE_TABLE[b0High];
            // The second index joins b0's low 2 bits with b1's high 4 bits, and the third joins
            // b1's low 4 bits with b2's high 2 bits. Example: "Man" encodes to "TWFu".
            encoded[p++] = ENCODE_TABLE[b1High | (b0Low << 4)];
            encoded[p++] = ENCODE_TABLE[b2High | (b1Low << 2)];
            encoded[p++] = ENCODE_TABLE[b2 & 0x3F];
        }

        // 剩余1或2个字节时补齐'='
        if ((remainderBits == BITS_PER_BYTE)) {
            final byte b0 = message[x++];
            final byte b0Low = (byte) (b0 & 0x03);
            final byte b0High = (byte) ((b0 & SIGN_MASK) == 0 ? b0 >> 2
                    : (b0 >> 2) ^ 0xC0);
            encoded[p++] = ENCODE_TABLE[b0High];
            // The lone byte's low 2 bits fill the top of the second char. Example: "M" becomes
            // "TQ==".
            encoded[p++] = ENCODE_TABLE[b0Low << 4];
            encoded[p++] = PAD_CHAR;
            encoded[p++] = PAD_CHAR;
        } else if ((remainderBits == BITS_TWO_BYTES)) {
            final byte b0 = message[x++];
            final byte b1 = message[x++];
            final byte b1Low = (byte) (b1 & 0x0F);
            final byte b0Low = (byte) (b0 & 0x03);
            final byte b0High = (byte) ((b0 & SIGN_MASK) == 0 ? b0 >> 2
                    : (b0 >> 2) ^ 0xC0);
            final byte b1High = (byte) ((b1 & SIGN_MASK) == 0 ? b1 >> 4
                    : (b1 >> 4) ^ 0xF0);
            encoded[p++] = ENCODE_TABLE[b0High];
            encoded[p++] = ENCODE_TABLE[b1High | (b0Low << 4)];
            // Example: "Ma" becomes "TWE=".
            encoded[p++] = ENCODE_TABLE[b1Low << 2];
            encoded[p++] = PAD_CHAR;
        }

        return new String(encoded);
    }

    public static byte[] decode(String message) {
        if (message == null)
            return null;

        char[] base64 = message.toCharArray();
        // len counts the non-whitespace chars; only the first len entries of base64 are read after
        // this.
        int len = stripWhitespace(base64);

        if ((len % CHARS_PER_GROUP) != 0) {
            // Input whose length is not a multiple of 4 returns null, so the pad chars must be
            // present.
            return null;
        }

        int nGroups = len / CHARS_PER_GROUP;

        if (nGroups == 0) {
            // Empty or all-whitespace input decodes to an empty array.
            return new byte[0];
        } else {
            // Sized for full groups; the padded cases below copy into a shorter array.
            byte[] numBytes = new byte[nGroups * 3];
            int y = 0, z = 0;
            // Every group but the last must be four alphabet chars; an early '=' fails
            // isBase64Char and returns null.
            for (int n = 0; n < nGroups - 1; n++) {
                char b1;
                char b2;
                char b3;
                char b4;

                if (!isBase64Char(b1 = base64[z++]) || !isBase64Char(b2 = base64[z++])
                        || !isBase64Char(b3 = base64[z++])
                        || !isBase64Char(b4 = base64[z++]))
                    return null;

                byte sextet1 = DECODE_TABLE[b1];
                byte sextet2 = DECODE_TABLE[b2];
                byte sextet3 = DECODE_TABLE[b3];
                byte sextet4 = DECODE_TABLE[b4];

                numBytes[y++] = (byte) ((sextet1 << 2) | (sextet2 >> 4));
                numBytes[y++] = (byte) (((sextet2 & 0x0F) << 4)
                        | ((sextet3 & 0x3C) >> 2 & 0xFF));
                numBytes[y++] = (byte) ((sextet3 << 6) | sextet4);
            }

            // The first two chars of the last group can never be padding.
            if (!isBase64Char(base64[z]) || !isBase64Char(base64[z + 1])) {
                return null;
            }

            // 最后一组可能带有填充字符
            byte sextet1 = DECODE_TABLE[base64[z++]];
            byte sextet2 = DECODE_TABLE[base64[z++]];
            char b3 = base64[z++];
            char b4 = base64[z++];

            if (!isBase64Char(b3) || !isBase64Char(b4)) {

                // Two pad chars mean a single byte, and the 4 bits of sextet2 that byte does not
                // use must be zero, or null is returned.
                if (isPadChar(b3) && isPadChar(b4)) {

                    if ((sextet2 & 0x0F) != 0) {
                        return null;
                    }

                    byte[] output = new byte[y + 1];
                    System.arraycopy(numBytes, 0, output, 0, y);
                    output[y] = (byte) ((sextet1 << 2) | (sextet2 >> 4));
                    return output;

                } else if (!isPadChar(b3) && isPadChar(b4)) {

                    // One pad char means two bytes, and the 2 unused low bits of sextet3 must be
                    // zero. Example: in "TWE=", T=19, W=22 and E=4 give the bytes 77 and 97, which
                    // spell "Ma".
                    byte sextet3 = DECODE_TABLE[b3];
                    if ((sextet3 & 0x03) != 0) {
                        return null;
                    }

                    int nGroupSize = y + 2;
                    byte[] output = new byte[nGroupSize];
                    System.arraycopy(numBytes, 0, output, 0, y);
                    output[y++] = (byte) ((sextet1 << 2) | (sextet2 >> 4));
                    output[y++] = (byte) (((sextet2 & 0x0F) << 4) | ((sextet3 & 0x3C) >> 2 & 0xFF));
                    return output;

                } else {
                    // Any other mix, such as '=' followed by a data char, is rejected.
                    return null;
                }
            } else {
                byte sextet3 = DECODE_TABLE[b3];
                byte sextet4 = DECODE_TABLE[b4];
                numBytes[y++] = (byte) ((sextet1 << 2) | (sextet2 >> 4));
                numBytes[y++] = (byte) (((sextet2 & 0x0F) << 4) | ((sextet3 & 0x3C) >> 2 & 0xFF));
                numBytes[y++] = (byte) ((sextet3 << 6) | sextet4);
            }
            return numBytes;
        }
    }
}
