package BelleNia;

/**
 * Names and text forms of PGP values.
 */
public class PgpUtil {
    /** The name of an RFC 4880 public-key algorithm id (9.1). */
    public static String algorithmName(int algorithm) {
        switch (algorithm) {
        case 1:
            return "RSA (Encrypt or Sign)";
        case 2:
            return "RSA Encrypt-Only";
        case 3:
            return "RSA Sign-Only";
        case 16:
            return "Elgamal (Encrypt-Only)";
        case 17:
            return "DSA";
        case 18:
            return "ECDH";
        case 19:
            return "ECDSA";
        default:
            return "Unknown (" + algorithm + ")";
        }
    }

    /** Appends the first len bytes of data to out as upper-case hex. */
    public static void appendHex(byte[] data, int len, DataBuffer out) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < len; i++) {
            hex.append(String.format("%02X", data[i] & 0xFF));
        }
        out.append(hex.toString());
    }
}
