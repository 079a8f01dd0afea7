package BelleNia;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A cipher and a MAC over the Java crypto providers, and random bytes.
 */
public class CryptoHelper {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int MODE_CTR = 6;
    private static final int PADDING_NONE = 1;

    private Cipher cipher;
    private Mac mac;

    public static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    /** Only mode 6 (CTR) with padding 1 (none) is supported; it serves both directions. */
    public void initCipher(String algorithm, byte[] key, byte[] iv, boolean encrypt, int mode, int padding)
            throws GeneralSecurityException {
        if (mode != MODE_CTR || padding != PADDING_NONE) {
            throw new GeneralSecurityException("Unsupported cipher mode " + mode + " or padding " + padding);
        }
        cipher = Cipher.getInstance(algorithm + "/CTR/NoPadding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm),
                new IvParameterSpec(iv));
    }

    /** Ciphers len bytes of data; last finishes the operation. */
    public byte[] doFinal(byte[] data, int offset, int len, boolean last) throws GeneralSecurityException {
        return last ? cipher.doFinal(data, offset, len) : cipher.update(data, offset, len);
    }

    public void initMac(String algorithm, byte[] key) throws GeneralSecurityException {
        mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
    }

    /** Adds data to the MAC; the MAC covers every update until getMac. */
    public void update(byte[] data, boolean last) {
        mac.update(data);
    }

    public byte[] getMac() {
        return mac.doFinal();
    }
}
