package BelleNia;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Byte array helpers.
 */
public class ByteUtil {
    /** length bytes of src from offset; bytes past its end are zero. */
    public static byte[] slice(byte[] src, int offset, int length) {
        return Arrays.copyOfRange(src, offset, offset + length);
    }

    /** The current time in seconds since 1970. */
    public static long currentTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** Compares in a time that does not depend on where the arrays differ. */
    public static boolean equalBytes(byte[] a, byte[] b) {
        return MessageDigest.isEqual(a, b);
    }
}
