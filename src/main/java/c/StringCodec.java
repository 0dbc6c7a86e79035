/*
 * Both methods are pure and share no state. prepare runs before encryption, and encode renders the
 * resulting bytes as text.
 */
package c;

/**
 * Text helpers of the AES exchange (AES/CBC/NoPadding): the plain text is padded with spaces to
 * the cipher block size before encryption, and IV and cipher bytes travel as lower-case hex.
 * e.HexCodec reads the hex back.
 */
public class StringCodec {

    private static final int BLOCK_SIZE = 16;

    public static String prepare(String text) {
        StringBuilder padded = new StringBuilder(text);
        // Bytes in the platform charset are counted, not chars, because the cipher works on bytes.
        // 13 bytes get 3 spaces to reach 16, 16 bytes get none, and an empty text stays as it is.
        int length = text.getBytes().length;
        while (length % BLOCK_SIZE != 0) {
            padded.append(' ');
            length++;
        }
        return padded.toString();
    }

    public static String encode(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Every byte gives exactly two digits (0x05 gives 05), so the hex text is always twice
            // the byte count.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
