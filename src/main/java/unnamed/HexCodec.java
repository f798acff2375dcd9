/*
 * Converts between byte arrays and hexadecimal text, two characters per byte with the high nibble
 * first. Decoding rejects odd-length input, and any non-hex character, with a HexFormatException
 * that reports the offending index. Encoding picks a lowercase or uppercase digit table and
 * defaults to lowercase.
 */
package unnamed;

import java.io.IOException;

public final class HexCodec {
    private static final char[] HEX_DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static class HexFormatException extends IOException {
        public HexFormatException(String message) {
            super(message);
        }
    }

    public static byte[] decodeHex(char[] data) throws HexFormatException {
        int len = data.length;
        // Each byte needs exactly two digits, so an odd character count cannot be decoded.
        if ((len & 1) != 0) {
            throw new HexFormatException("Odd number of characters.");
        }
        byte[] out = new byte[(len >> 1)];
        int i = 0;
        int j = 0;
        while (j < len) {
            int value = digitValue(data[j], j) << 4;
            j++;
            value = value | digitValue(data[j], j);
            j++;
            // Example: 'f','f' gives 15<<4 | 15 = 255, which is stored as the byte -1.
            out[i] = (byte) (value & 255);
            i++;
        }
        return out;
    }

    public static char[] encodeHex(byte[] data) {
        return encodeHex(data, true);
    }

    public static char[] encodeHex(byte[] data, boolean toLowerCase) {
        return encodeWithTable(data, toLowerCase ? HEX_DIGITS_LOWER : HEX_DIGITS_UPPER);
    }

    private static char[] encodeWithTable(byte[] data, char[] table) {
        int len = data.length;
        char[] out = new char[(len << 1)];
        int i = 0;
        int j = 0;
        while (i < len) {
            int j2 = j + 1;
            // Masking before the shift drops the sign extension of negative bytes. For byte 0xA5,
            // (0xA5 & 240)>>>4 = 10 picks 'a', then 0xA5 & 15 = 5 picks '5'.
            out[j] = table[(data[i] & 240) >>> 4];
            j = j2 + 1;
            out[j2] = table[data[i] & 15];
            i++;
        }
        return out;
    }

    public static String toHexString(byte[] data) {
        return new String(encodeHex(data));
    }

    protected static int digitValue(char ch, int index) throws HexFormatException {
        // Character.digit accepts both cases, so 'A' and 'a' both give 10. It returns -1 for any
        // non-hex character.
        int digit = Character.digit(ch, 16);
        if (digit != -1) {
            return digit;
        }
        throw new HexFormatException("Illegal hexadecimal character " + ch + " at index " + index);
    }
}
