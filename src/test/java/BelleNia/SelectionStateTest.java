/*
 * Checks that reset clears the range (sign, option, low, high) back to SelectionValue.Empty,
 * keeping the column names and the useKeys flag.
 */
package BelleNia;

import static org.junit.Assert.*;

import org.junit.Test;

public class SelectionStateTest {
    @Test
    public void resetClearsOnlyTheRange() {
        SelectionState s = new SelectionState();
        s.names = new String[] { "MATNR" };
        s.useKeys = true;
        s.sign = new SelectionValue("I");
        s.option = new SelectionValue("BT");
        s.low = new SelectionValue("1");
        s.high = new SelectionValue("9");
        // The assertSame checks below require the shared Empty instance, not an equal copy.
        s.reset();
        assertSame(SelectionValue.Empty, s.sign);
        assertSame(SelectionValue.Empty, s.option);
        assertSame(SelectionValue.Empty, s.low);
        assertSame(SelectionValue.Empty, s.high);
        assertArrayEquals(new String[] { "MATNR" }, s.names);
        assertTrue(s.useKeys);
    }
}
