/*
 * Checks the string helpers' comparisons and array searches, including how null is ordered and
 * matched.
 */
package BelleNia;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void comparesAndSearches() {
        assertEquals(0, StringUtil.compareIgnoreCase("Abc", "aBC"));
        // The exact comparison uses character codes, so "A" sorts before "a".
        assertTrue(StringUtil.compareExact("Abc", "abc") < 0);
        assertTrue(StringUtil.equalsIgnoreCase("COUNT", "count"));
        assertTrue(StringUtil.isNullOrEmpty(null));
        assertTrue(StringUtil.isNullOrEmpty(""));
        assertFalse(StringUtil.isNullOrEmpty(" "));
        String[] list = { null, "Mara" };
        // containsString ignores case and skips null entries.
        assertTrue(StringUtil.containsString(list, "MARA"));
        // With false the search is case-sensitive: "MARA" is not found, "Mara" is.
        assertFalse(StringUtil.containsStringWithCase(list, "MARA", false));
        assertTrue(StringUtil.containsStringWithCase(list, "Mara", false));
    }

    @Test
    public void nullsSortFirst() {
        assertEquals(0, StringUtil.compareIgnoreCase(null, null));
        // Null sorts before every string, the empty one included, and equals only null.
        assertTrue(StringUtil.compareIgnoreCase(null, "") < 0);
        assertTrue(StringUtil.compareExact("", null) > 0);
        assertFalse(StringUtil.equalsIgnoreCase(null, ""));
        // A null search value finds nothing even when the array holds null, and a null array holds
        // nothing.
        assertFalse(StringUtil.containsString(new String[] { null, "a" }, null));
        assertFalse(StringUtil.containsString(null, "a"));
    }
}
