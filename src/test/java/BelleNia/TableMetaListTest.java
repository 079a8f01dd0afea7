/*
 * Checks TableMetaList look-ups by index, by name and by name, schema and catalog, together with
 * property and column values, errors and ordering. Its filter can drop system tables or keep only
 * tables matching a name.
 */
package BelleNia;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class TableMetaListTest {
    /**
     * Builds a table that has a given system flag and the property owner=sap. The internal-name
     * and fifth arguments stay null.
     */
    private static TableInfo table(String name, String schema, String catalog, boolean system) {
        return new TableInfo(name, schema, catalog, "TABLE", null, null, system,
                Collections.singletonMap("owner", "sap"));
    }

    private final TableInfo mara = table("MARA", "S1", "C1", false);
    private final TableInfo dd03l = table("DD03L", "S1", "C1", true);
    private final TableInfo mara2 = table("MARA", "S2", "C1", false);

    @Test
    public void findsTablesByIndexAndName() throws Exception {
        TableMetaList list = new TableMetaList(new TableInfo[] { mara, dd03l, mara2 });
        assertSame(dd03l, list.getTable(1));
        // Name look-up ignores case and returns the first match, so mara wins over mara2.
        assertSame(mara, list.getTableByName("mara"));
        assertArrayEquals(new TableInfo[] { mara, dd03l, mara2 }, list.getTables());
        // All three parts match without regard to case, and no match gives -1.
        assertEquals(2, list.indexOfTable("mara", "s2", "c1"));
        assertEquals(-1, list.indexOfTable("MARA", "S3", "C1"));
        assertEquals("sap", list.getValue(0, "owner"));
        assertEquals("sap", list.getValue("DD03L", "owner"));
        assertEquals("S2", list.getColumnValue(mara2, "schemaname"));
        // An unknown column name falls back to the table's name.
        assertEquals("MARA", list.getColumnValue(mara2, "unknown"));
    }

    @Test
    public void invalidIndexAndNameAreReported() {
        TableMetaList list = new TableMetaList();
        try {
            list.getTable(3);
            fail();
        } catch (XPathException e) {
            assertEquals("Invalid table index [3].", e.getDescription());
        }
        try {
            list.getValue("T1", "owner");
            fail();
        } catch (XPathException e) {
            assertEquals("Invalid table name 'T1'", e.getDescription());
        }
    }

    @Test
    public void comparesByCatalogSchemaThenNameWithNullsFirst() {
        TableMetaList list = new TableMetaList();
        // Catalog decides first: A before B, even though Z would sort after A by name.
        assertTrue(list.compare(table("Z", "S", "A", false), table("A", "S", "B", false)) < 0);
        // Catalogs C and c compare equal, so the schema decides, A before B.
        assertTrue(list.compare(table("Z", "A", "C", false), table("A", "B", "c", false)) < 0);
        // Case is ignored at each level, so "a" sorts before "B".
        assertTrue(list.compare(table("a", "S", "C", false), table("B", "s", "C", false)) < 0);
        // A null schema sorts first, as do null tables in compareTables.
        assertTrue(list.compare(table("A", null, "C", false), table("A", "S", "C", false)) < 0);
        assertTrue(list.compareTables(null, mara) < 0);
        assertTrue(list.compareTables(mara, null) > 0);
        assertEquals(0, list.compareTables(null, null));
    }

    @Test
    public void filtersBySystemFlagAndInternalName() {
        TableMetaList list = new TableMetaList(new TableInfo[] { mara, dd03l, mara2 });
        // This filter drops the system table DD03L and keeps both MARA entries in order.
        list.filter(1001, null, null);
        assertArrayEquals(new TableInfo[] { mara, mara2 }, list.getTables());

        TableInfo internal = new TableInfo("Materials", null, null, "TABLE", "MARA", null, false, null);
        list = new TableMetaList(new TableInfo[] { internal, dd03l });
        // A table matches either through the internal name MARA given in its constructor or
        // through its display name Materials, in either case ignoring case.
        list.filter(0, "mara", "TableName");
        assertArrayEquals(new TableInfo[] { internal }, list.getTables());
        list.filter(0, "materials", "TableName");
        assertArrayEquals(new TableInfo[] { internal }, list.getTables());
    }
}
