/*
 * Tests two subpacket types, built by hand as bytes, through decode, the getters, encode and
 * toString. A decoded packet must re-encode to the same bytes, so each test ends with the original
 * array. The first byte is the subpacket length counted from the type byte: 12 for the notation
 * packet (1 type, 4 flags, 2 + 2 length bytes, 1 name byte, 2 value bytes) and 23 for the
 * revocation key (1 type, 1 class, 1 algorithm, 20 fingerprint bytes).
 */
package BelleNia;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class PgpSubpacketTest {
    /**
     * Truncates each int to a byte, so values above 127 such as 0x80 can be written without casts.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    @Test
    public void notationDataDecodesAndEncodesBack() {
        // Layout after length 12 and type 20: four flag bytes, a two-byte name length of 1, a
        // two-byte value length of 2, then the name "n" and the value "v1".
        byte[] packet = bytes(12, 20, 0x80, 0, 0, 1, 0, 1, 0, 2, 'n', 'v', '1');
        FlaggedNameValue f = new FlaggedNameValue();
        f.decode(packet);
        assertEquals(0x80000001, f.getFlags());
        assertEquals("n", f.getName());
        assertEquals("v1", f.getValue());
        assertArrayEquals(packet, f.encode());
        // Flags 0x80000001 print as a signed int, -2147483647, because the top bit is set.
        assertEquals("Subpacket type 20\r\n\t\t\tFlags: -2147483647\r\n\t\t\tName: n\r\n\t\t\tValue: v1", f.toString());
    }

    @Test
    public void revocationKeyDecodesAndEncodesBack() {
        byte[] packet = new byte[24];
        packet[0] = 23;
        // Setting the high bit on type 12 is what toString reports as "(critical)".
        packet[1] = (byte) (12 | 0x80);
        packet[2] = (byte) 0x80;
        packet[3] = 17;
        for (int i = 0; i < 20; i++) packet[4 + i] = (byte) (0xA0 + i);
        PgpKeyPacket k = new PgpKeyPacket();
        k.decode(packet);
        assertEquals(0x80, k.getClassValue());
        assertEquals(17, k.getAlgorithm());
        assertEquals(20, k.getFingerprintLength());
        assertArrayEquals(packet, k.encode());
        // The DSA name for algorithm 17 and the hex fingerprint both come from toString.
        assertEquals("Subpacket type 12 (critical)\r\n\t\t\tClass: 128\r\n\t\t\tPublic-key Algorithm: DSA"
                + "\r\n\t\t\tFingerprint: A0A1A2A3A4A5A6A7A8A9AAABACADAEAFB0B1B2B3", k.toString());
    }

    @Test
    public void headerUsesTwoOctetLengthsAndRefusesShortData() {
        byte[] value = new byte[300];
        Arrays.fill(value, (byte) 'x');
        byte[] body = new byte[8 + 300];
        // body[6..7] holds the value length 0x012C = 300, and the name length and flags stay zero.
        body[7] = 0x2C;
        body[6] = 0x01;
        System.arraycopy(value, 0, body, 8, 300);
        // The length counts the type byte, so 308 + 1 = 309. It is above 191, so the two-octet
        // form is used.
        int length = body.length + 1;
        byte[] packet = new byte[3 + body.length];
        // (309 − 192) >> 8 = 0, so the first octet is 192 and the second is 117.
        packet[0] = (byte) (((length - 192) >> 8) + 192);
        packet[1] = (byte) ((length - 192) & 0xFF);
        packet[2] = 20;
        System.arraycopy(body, 0, packet, 3, body.length);
        FlaggedNameValue f = new FlaggedNameValue();
        f.decode(packet);
        assertEquals(300, f.getValue().length());
        assertArrayEquals(packet, f.encode());
        try {
            // Cutting the packet to 100 bytes leaves less data than the header declares, and
            // decode must throw ProtocolException.
            new FlaggedNameValue().decode(Arrays.copyOf(packet, 100));
            fail();
        } catch (ProtocolException expected) {
        }
    }
}
