package unnamed;

public class ByteUtils {

    /**
     * Writes each byte as its unsigned value in the given radix, zero-padded to the width of 0xFF
     * in that radix, so the text can be turned back into the same bytes. For example {5, -1} in
     * radix 2 gives "0000010111111111", in radix 16 "05ff".
     */
    public static String convertToString(byte[] data, int radix) {
        int width = Integer.toString(0xFF, radix).length();
        StringBuilder sb = new StringBuilder(data.length * width);
        for (byte b : data) {
            String digits = Integer.toString(b & 0xFF, radix);
            for (int i = digits.length(); i < width; i++) {
                sb.append('0');
            }
            sb.append(digits);
        }
        return sb.toString();
    }
}
