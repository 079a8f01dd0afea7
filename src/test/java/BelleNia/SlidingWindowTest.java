/*
 * Exercises SlidingWindow as a circular output buffer: bytes are written or filled from a stream,
 * copied back by distance, and drained up to the read limit. Distances are zero-based, so 0 names
 * the last byte written. A copy that reaches the limit is left pending until the window has been
 * drained and the limit set again.
 */
package BelleNia;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class SlidingWindowTest {
    /**
     * drainTo copies out the bytes written since the last drain and returns their count. 64 bytes
     * covers every window used here.
     */
    private static String drain(SlidingWindow w) {
        byte[] out = new byte[64];
        return new String(out, 0, w.drainTo(out, 0));
    }

    @Test
    public void writesCopiesAndDrains() throws Exception {
        SlidingWindow w = new SlidingWindow(32, null);
        w.setReadLimit(32);
        w.fillFromStream(new DataInputStream(new ByteArrayInputStream("abc".getBytes())), 3);
        w.writeByte((byte) 'd');
        // Distance 3 points four bytes back, at 'a', so copying 4 bytes repeats "abcd".
        w.copyMatch(3, 4);
        assertEquals("abcdabcd", drain(w));
        assertEquals('d', w.peekBack(0));
    }

    @Test
    public void overlappingCopyRepeatsTheLastBytes() throws Exception {
        SlidingWindow w = new SlidingWindow(32, null);
        w.setReadLimit(32);
        w.writeByte((byte) 'a');
        w.writeByte((byte) 'b');
        // Distance 1 starts two back, at 'a'. The copy reads bytes it has just written, so 5 bytes
        // give "ababa".
        w.copyMatch(1, 5);
        assertEquals("abababa", drain(w));
    }

    @Test
    public void copyCutAtLimitIsFinishedAfterWrap() throws Exception {
        SlidingWindow w = new SlidingWindow(8, null);
        w.setReadLimit(8);
        for (byte b : "abcdef".getBytes()) w.writeByte(b);
        // Only 2 of the 4 bytes fit before the limit of 8, so 2 remain pending.
        w.copyMatch(1, 4);
        assertTrue(w.hasPendingCopy());
        assertFalse(w.hasRemaining());
        assertEquals("abcdefef", drain(w));
        // Draining a full window wraps the write position to 0.
        assertEquals(0, w.getWritePosition());
        w.setReadLimit(8);
        // The rest of the copy is written only once a new limit is set.
        w.flushPendingCopy();
        assertFalse(w.hasPendingCopy());
        assertEquals("ef", drain(w));
    }

    @Test
    public void presetDictionaryIsCopiedButNotDrained() throws Exception {
        // The dictionary fills the window with its last 4 bytes ("zabc"). None of them count as
        // output, so draining gives nothing.
        SlidingWindow w = new SlidingWindow(4, "xyzabc".getBytes());
        assertEquals("", drain(w));
        assertEquals(0, w.getWritePosition());
        w.setReadLimit(4);
        // Distance 1 starts at 'b' in the dictionary, so a copy of 2 gives "bc".
        w.copyMatch(1, 2);
        assertEquals("bc", drain(w));
    }

    @Test
    public void distanceOutsideFilledPartIsRefused() throws Exception {
        SlidingWindow w = new SlidingWindow(16, null);
        w.setReadLimit(16);
        w.writeByte((byte) 'a');
        try {
            // With one byte written, distance 1 points before it and is refused.
            w.copyMatch(1, 1);
            fail();
        } catch (InvalidBackReference expected) {
        }
        w.reset();
        try {
            // After reset nothing is filled, so even distance 0 is refused.
            w.copyMatch(0, 1);
            fail();
        } catch (InvalidBackReference expected) {
        }
    }
}
