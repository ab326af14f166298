/*
 * Converts between byte arrays and standard Base64 text that uses the '+' and '/' alphabet with
 * '=' padding. encode packs each three input bytes into 24 bits and emits four alphabet
 * characters, adds a space after every fifteenth group, and then pads one or two leftover bytes.
 * decode runs the string through decodeTo into an in-memory stream. decodeTo skips whitespace
 * before each four-character group, so the spaces that encode inserts read back cleanly.
 */
package mobi.quarador.music.standard.crypto;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {

    private static final String TAG = "a";

    /**
     * The array index is the six-bit value, and decodeChar holds the inverse mapping, so the two
     * must keep the same order.
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Example: bytes 0x4D 0x61 0x6E form bits 0x4D616E, which split into 19, 22, 5 and 46 and give
     * "TWFu". Empty input returns "", and a null array throws NullPointerException at
     * input.length.
     */
    public static String encode(byte[] input) {
        // The output is about 4/3 of the input plus spaces, so 3/2 of the input is only a sizing
        // hint.
        StringBuffer lineBuffer = new StringBuffer(input.length * 3 / 2);
        int pos = 0;
        int numBytes = 0 + input.length;
        // This is the last index at which a full three-byte group can start. For 7 bytes it is 4,
        // so groups begin at 0 and 3, and one byte is left for the tail handling below.
        int inputEndIndex = pos + numBytes - 3;
        int i = pos;
        int line_count = 0;
        while (i <= inputEndIndex) {
            int b0 = input[i++] & 0xff;
            int b1 = input[i++] & 0xff;
            int b2 = input[i++] & 0xff;

            int bits = (b0 << 16) | (b1 << 8) | b2;

            int c0 = (bits >> 18) & 0x3f;
            int c1 = (bits >> 12) & 0x3f;
            int c2 = (bits >> 6) & 0x3f;
            int c3 = bits & 0x3f;

            lineBuffer.append(ALPHABET[c0]);
            lineBuffer.append(ALPHABET[c1]);
            lineBuffer.append(ALPHABET[c2]);
            lineBuffer.append(ALPHABET[c3]);

            // A space separates every 15 encoded groups
            if (line_count++ >= 14) {
                // The post-increment compares the old count, so the space follows groups 15, 30
                // and so on, even when that group ends the output.
                lineBuffer.append(" ");
                line_count = 0;
            }
        }

        // This is the true end of the input, and i is now 0, 1 or 2 bytes short of it.
        inputEndIndex = pos + numBytes;
        // With two bytes left, their 16 bits give three characters, the third holding b1's low
        // bits followed by zeros, and one '=' completes the group.
        if (i == inputEndIndex - 2) {
            int b0 = input[i++] & 0xff;
            int b1 = input[i++] & 0xff;
            int bits = (b0 << 16) | (b1 << 8);
            int c0 = (bits >> 18) & 0x3f;
            int c1 = (bits >> 12) & 0x3f;
            int c2 = (bits >> 6) & 0x3f;
            lineBuffer.append(ALPHABET[c0]);
            lineBuffer.append(ALPHABET[c1]);
            lineBuffer.append(ALPHABET[c2]);
            lineBuffer.append("=");
        } else if (i == inputEndIndex - 1) {
            // With one byte left, its 8 bits give two characters, and "==" completes the group.
            int b0 = input[i++] & 0xff;
            int bits = b0 << 16;
            int c0 = (bits >> 18) & 0x3f;
            int c1 = (bits >> 12) & 0x3f;
            lineBuffer.append(ALPHABET[c0]);
            lineBuffer.append(ALPHABET[c1]);
            lineBuffer.append("==");
        }

        String line = lineBuffer.toString();
        return line;
    }

    /**
     * Maps one Base64 character to its six-bit value. '=' yields 0 so that padded groups still
     * combine arithmetically, and decodeTo stops writing at the pad. Any other character, such as
     * '-' or '_', throws RuntimeException.
     */
    private static int decodeChar(char ch) {
        if (ch >= 'A' && ch <= 'Z') {
            return ch - 'A';
        } else if (ch >= 'a' && ch <= 'z') {
            return ch - 'a' + 26;
        } else if (ch >= '0' && ch <= '9') {
            return ch - '0' + 26 + 26;
        } else {
            switch (ch) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + ch);
            }
        }
    }

    /**
     * Malformed text surfaces as an unchecked exception, either from decodeChar or as
     * StringIndexOutOfBoundsException on a short group. An IOException from decodeTo is rethrown
     * as a RuntimeException without a message.
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            Log.e(TAG, "IOException: " + ex);
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    /**
     * Example: "TQ==" gives tri = (19 << 18) + (16 << 12), so 0x4D is written before the '=' in
     * the third slot stops decoding. Any characters after the first padded group are never read.
     */
    private static void decodeTo(String s, OutputStream out) throws IOException {
        int i = 0;
        int len = s.length();

        while (true) {
            // Skip whitespace and control characters between groups
            while (i < len && s.charAt(i) <= ' ')
                i++;

            // Reaching the end right after skipping means trailing whitespace is accepted, such as
            // the space encode leaves after a fifteenth final group.
            if (i == len)
                break;

            // Each character contributes six bits with the first one highest, so tri holds the
            // whole 24-bit group.
            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i + 1)) << 12)
                    + (decodeChar(s.charAt(i + 2)) << 6)
                    + (decodeChar(s.charAt(i + 3)));

            out.write((tri >> 16) & 255);
            // A '=' in the third slot means the group carried one byte, so only the top byte is
            // written.
            if (s.charAt(i + 2) == '=')
                break;
            out.write((tri >> 8) & 255);
            // A '=' in the fourth slot means the group carried two bytes.
            if (s.charAt(i + 3) == '=')
                break;
            out.write(tri & 255);

            i += 4;
        }
    }
}
