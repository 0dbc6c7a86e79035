/*
 * Turns every two hex digits into one byte; for example "0aff" gives 0x0A and 0xFF, which is -1 as
 * a signed byte.
 */
package e;

/**
 * Reads the lower-case hex that c.StringCodec.encode writes.
 */
public class HexCodec {

    public static byte[] decode(String hex) {
        // Halving with integer division drops a trailing odd digit, and an empty string gives an
        // empty array.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
