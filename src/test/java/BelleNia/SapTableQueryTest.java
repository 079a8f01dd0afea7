/*
 * Runs SapTableQuery.execute against an in-memory SAP system and checks the rows it returns, after
 * type conversion. It also checks whether the query reports ORDER BY or COUNT as handled. Each
 * test builds a fresh system through connect, which gives three tables the same fields and rows.
 * It can also run SapTypeMapper.initialize, which sets up the read options that the supports*
 * checks depend on. supportsOrderBy and supportsColumn are asked after execute on the same query
 * object, so their answers reflect that execution.
 */
package BelleNia;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import sapsystem.SapSystem;

public class SapTableQueryTest {
    /**
     * A static counter gives every connect call a new host name, so no test sees a system
     * registered by another.
     */
    private static int systems = 0;
    private SapSystem system;

    /** A connection to a new stand-in system holding MARA (TRANSP), A004 (POOL) and ZQ (an SAP query). */
    private SapConnection connect(boolean initialize, String... settings) throws Exception {
        String name = "Q" + (++systems);
        system = SapSystem.create("host-" + name);
        system.supported.add("ORDER_BY");
        // The rows are stored out of key order (M2, M1, M3) and hold SAP text forms: padded
        // numbers, a trailing minus, and all-zero dates.
        String[][] rows = { { "M2", "FERT", "  1.500", "20240105" }, { "M1", "ROH", "0.000", "00000000" },
                { "M3", "HALB", "12.250-", "20231231" } };
        for (String[] t : new String[][] { { "MARA", "TRANSP" }, { "A004", "POOL" }, { "ZQ", "TRANSP" } }) {
            // ZQ is flagged as an SAP query, so it can only be read as a query, not as a table.
            SapSystem.Table table = system.addTable(t[0], t[1], t[0].equals("ZQ"))
                    .addField("MATNR", "C", "CHAR", 18, 0, true).addField("MTART", "C", "CHAR", 4, 0, false)
                    .addField("NTGEW", "P", "QUAN", 13, 3, false).addField("ERSDA", "D", "DATS", 8, 0, false);
            for (String[] r : rows) table.addRow(r);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Host", "host-" + name);
        map.put("SystemName", name);
        map.put("ReadTableFunction", "RFC_READ_TABLE");
        // Extra settings come as name, value pairs and may overwrite the defaults set above, such
        // as ReadTableFunction.
        for (int i = 0; i < settings.length; i += 2) map.put(settings[i], settings[i + 1]);
        SapConnection c = new SapConnection(map);
        if (initialize) new SapTypeMapper().initialize(new OperationContext(c));
        return c;
    }

    private static SelectQuery select(String table, OrderByClause orderBy, SelectColumn... columns) {
        return new SelectQuery(new TableSelect(table, columns), orderBy);
    }

    private static List<Object> column(List<ValueItem> rows, int j) {
        List<Object> values = new ArrayList<Object>();
        for (ValueItem r : rows) values.add(((TupleItem) r).getItems()[j].getObject());
        return values;
    }

    @Test
    public void selectReturnsTheTableRows() throws Exception {
        List<ValueItem> rows = new SapTableQuery().execute(connect(false),
                select("MARA", null, new SelectColumn("matnr"), new SelectColumn("NTGEW"), new SelectColumn("ERSDA")));
        // The result is in MATNR key order even though no ORDER BY was given.
        assertEquals(List.of("M1", "M2", "M3"), column(rows, 0));
        // "  1.500" loses its padding, and "12.250-" becomes -12.250 because of the trailing
        // minus.
        assertEquals(List.of(new BigDecimal("0.000"), new BigDecimal("1.500"), new BigDecimal("-12.250")), column(rows, 1));
        // The all-zero date 00000000 comes back as null, and 20240105 comes back as a
        // java.sql.Date.
        assertNull(column(rows, 2).get(0));
        assertEquals(java.sql.Date.valueOf("2024-01-05"), column(rows, 2).get(1));
    }

    @Test
    public void orderByIsLeftToTheSystemOnlyForTranspOrCluster() throws Exception {
        // Sorting by MTART then MATNR gives FERT (M2), HALB (M3), ROH (M1).
        SelectQuery byType = select("MARA", new OrderByClause("MTART", "MATNR"), new SelectColumn("MATNR"), new SelectColumn("MTART"));
        SapTableQuery q = new SapTableQuery();
        assertEquals(List.of("M2", "M3", "M1"), column(q.execute(connect(true), byType), 0));
        // The TRANSP table on a system supporting ORDER_BY lets the system sort, so the clause
        // counts as supported.
        assertTrue(q.supportsOrderBy(byType.getOrderBy(), null));

        q = new SapTableQuery();
        SelectQuery pool = select("A004", byType.getOrderBy(), new SelectColumn("MATNR"), new SelectColumn("MTART"));
        assertEquals(List.of("M2", "M3", "M1"), column(q.execute(connect(true), pool), 0));
        // For the POOL table the result is still sorted, but the ORDER BY is not reported as
        // supported.
        assertFalse(q.supportsOrderBy(pool.getOrderBy(), null));

        q = new SapTableQuery();
        SapConnection c = connect(false);
        // With ORDER_BY removed from the system before the first query, the sort is not handed to
        // the system either.
        system.supported.clear();
        assertEquals(List.of("M2", "M3", "M1"), column(q.execute(c, byType), 0));
        assertFalse(q.supportsOrderBy(byType.getOrderBy(), null));
    }

    @Test
    public void countIsTakenByTheReaderOnlyInCountOnlyMode() throws Exception {
        SelectQuery count = select("MARA", null, new FunctionColumn("COUNT"));
        SapTableQuery q = new SapTableQuery();
        // With SupportServerSideCount the reader's count is used, and the column is reported as
        // supported.
        assertEquals(List.of(3), column(q.execute(connect(true, "SupportServerSideCount", "true"), count), 0));
        assertTrue(q.supportsColumn(count.getSelect().getColumns()[0], null));
        q = new SapTableQuery();
        // Without that setting the count is still 3, but COUNT is not reported as handled by the
        // query.
        assertEquals(List.of(3), column(q.execute(connect(true), count), 0));
        assertFalse(q.supportsColumn(count.getSelect().getColumns()[0], null));
    }

    @Test
    public void sapQueryAndInitialValuesAsNull() throws Exception {
        // The Null InitialValueMode turns initial values into null, and ZQ is read as an SAP
        // query.
        List<ValueItem> rows = new SapTableQuery().execute(connect(false, "InitialValueMode", "Null"),
                select("ZQ", null, new SelectColumn("MATNR"), new SelectColumn("NTGEW")));
        assertEquals(List.of("M1", "M2", "M3"), column(rows, 0));
        // M1's 0.000 is an initial value, so it comes back as null.
        assertNull(column(rows, 1).get(0));
        assertEquals(new BigDecimal("1.500"), column(rows, 1).get(1));
    }

    @Test
    public void failedTableLookUpOrDefinitionFails() throws Exception {
        SapTableQuery q = new SapTableQuery();
        SapConnection c = connect(false);
        q.execute(c, select("MARA", null, new SelectColumn("MATNR")));
        try {
            // An unknown table fails with IllegalStateException, and the message names the table.
            q.execute(c, select("NOPE", null, new SelectColumn("MATNR")));
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("NOPE"));
        }
        // ZP has a field with no dictionary type and the query names no columns, so execute must
        // fail.
        system.addTable("ZP", "TRANSP", false).addField("PRICE", "P", null, 8, 2, false);
        try {
            new SapTableQuery().execute(c, select("ZP", null));
            fail();
        } catch (IllegalStateException e) {
        }
    }

    @Test
    public void missingReadTableFunctionFails() throws Exception {
        try {
            // The system has only RFC_READ_TABLE, so the configured Z_READ function cannot be
            // found.
            new SapTableQuery().execute(connect(false, "ReadTableFunction", "Z_READ"), select("MARA", null));
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("Z_READ"));
        }
    }
}
