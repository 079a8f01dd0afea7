/*
 * Checks that AsciiFunction gives the code of the first character of its single argument, 0 for an
 * empty string and null for null, and refuses any other argument count.
 */
package BelleNia;

import static org.junit.Assert.*;

import org.junit.Test;

public class AsciiFunctionTest {
    private static Object ascii(Object... args) throws Exception {
        return new AsciiFunction().evaluate(new ExecutionContext(), args);
    }

    @Test
    public void givesCodeOfFirstChar() throws Exception {
        assertEquals(65, ascii("ABC"));
        assertEquals(0, ascii(""));
        // A character beyond one byte gives its full code.
        assertEquals(0x20AC, ascii("\u20AC"));
        // The cast makes null a single argument rather than a null varargs array.
        assertNull(ascii((Object) null));
    }

    @Test
    public void wrongArgumentCountIsRefused() throws Exception {
        try {
            ascii("a", "b");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            ascii();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
