/*
 * Round-trips SessionTicket through encryptTicket and decryptTicket. It also checks that a change
 * to any single byte of the encrypted ticket is refused by the MAC check.
 */
package BelleNia;

import static org.junit.Assert.*;

import org.junit.Test;

public class SessionTicketTest {
    @Test
    public void ticketRoundTripKeepsEveryField() throws Exception {
        SessionTicket t = new SessionTicket(0x0304, 0x1301, new byte[] { 1, 2, 3 });
        t.ageAddition = 77;
        byte[] ticket = t.encryptTicket();
        SessionTicket r = new SessionTicket();
        // Zeroing these fields first shows that the asserted values come from the ticket, not from
        // the constructor.
        r.protocolVersion = 0;
        r.creationTime = 0;
        r.decryptTicket(ticket);
        assertEquals(0x0304, r.protocolVersion);
        assertEquals(0x1301, r.cipherSuite);
        assertArrayEquals(new byte[] { 1, 2, 3 }, r.masterSecret);
        // The creation time and ageAddition are carried in the ticket along with the version,
        // suite and secret.
        assertEquals(t.creationTime, r.creationTime);
        assertEquals(77, r.ageAddition);
    }

    @Test
    public void anyChangedByteIsRefused() throws Exception {
        byte[] ticket = new SessionTicket(0x0304, 0x1302, new byte[48]).encryptTicket();
        // Every position is flipped, including the MAC bytes, and each must fail with the same
        // message.
        for (int i = 0; i < ticket.length; i++) {
            byte[] bad = ticket.clone();
            bad[i] ^= 0x40;
            try {
                new SessionTicket().decryptTicket(bad);
                fail("byte " + i);
            } catch (ProtocolException e) {
                assertEquals("Invalid ticket mac", e.getMessage());
            }
        }
    }
}
