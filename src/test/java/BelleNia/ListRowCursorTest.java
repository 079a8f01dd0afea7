/*
 * Builds ListRowCursor over lists of TupleItems or single items. It checks the metadata derived
 * from the first non-null row, conversion of later values to that row's types, forward movement
 * and positioning, and the empty and null-first cases.
 */
package BelleNia;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Types;

import org.junit.Test;

public class ListRowCursorTest {
    private static ItemList<ValueItem> list(ValueItem... items) {
        ItemList<ValueItem> l = new ItemList<ValueItem>();
        for (ValueItem i : items) l.add(i);
        return l;
    }

    @Test
    public void readsRowsForward() throws Exception {
        ItemList<ValueItem> rows = list(
                new TupleItem(new ValueItem(1, Types.INTEGER), new ValueItem("a", Types.VARCHAR)),
                new TupleItem(new ValueItem("2", Types.VARCHAR), new ValueItem(3, Types.INTEGER)));
        RowCursor c = ListRowCursor.create(new ResultValue(rows, list(new NamedItem("ID"))));
        ColumnMetadata[] meta = c.getMetadata();
        assertEquals("ID", meta[0].getName());
        // A column without a given name is called Column plus its index.
        assertEquals("Column1", meta[1].getName());
        // Column types come from the first row: ID is INTEGER because its first value is.
        assertEquals(Types.INTEGER, meta[0].getDataType());
        assertEquals(2, c.getColumnCount());
        assertTrue(c.next());
        assertEquals(1, c.getObject(0));
        assertEquals("a", c.getObject(1));
        // An index past the row's columns gives null.
        assertNull(c.getObject(2));
        assertTrue(c.next());
        // The text "2" is converted to the INTEGER type taken from row one.
        assertEquals(2, c.getObject(0));
        // Column 1 is VARCHAR from row one, so the INTEGER 3 comes back as "3".
        assertEquals("3", c.getObject(1, 10));
        assertFalse(c.next());
        // Past the end, moveTo(0) gives false, while moveTo(-1) succeeds and the next call reads
        // row one again.
        assertFalse(c.moveTo(0));
        assertTrue(c.moveTo(-1));
        assertTrue(c.next());
        assertEquals(1, c.getObject(0));
        // Moving back from the first row gives false, and the row count is reported as -1.
        assertFalse(c.previous());
        assertEquals(-1, c.getRowCount());
    }

    @Test
    public void singleItemsAreOneColumnRowsAndBadValuesNull() throws Exception {
        RowCursor c = ListRowCursor.create(new ResultValue(
                list(new ValueItem(new BigDecimal("1.5"), Types.DECIMAL), new ValueItem("x", Types.VARCHAR)), null));
        assertEquals("Column0", c.getMetadata()[0].getName());
        c.next();
        assertEquals(new BigDecimal("1.5"), c.getObject(0));
        c.next();
        // "x" cannot convert to the DECIMAL type of row one, so it reads as null.
        assertNull(c.getObject(0));
    }

    @Test
    public void emptyResultOrNullFirstItem() throws Exception {
        assertEquals(0, ListRowCursor.create(new ResultValue(list(), null)).getColumnCount());
        // The null first row is passed over for metadata, which comes from the next row; reading
        // the null row gives null.
        RowCursor c = ListRowCursor.create(new ResultValue(list(null, new TupleItem(new ValueItem(5, Types.INTEGER))), null));
        assertEquals(1, c.getColumnCount());
        c.next();
        assertNull(c.getObject(0));
        c.next();
        assertEquals(5, c.getObject(0));
    }
}
