/*
 * Stand-in for an SAP system, which is a host that is not rebuilt here. It is a plain in-memory
 * system, registered under a host name and found by that name (a connection's "Host" setting). It
 * holds system info, a dictionary of tables with their fields, and rows as text, and it answers
 * system-info, table and field look-ups and the read-table function by name, with field selection,
 * sorting and counting done on its data.
 */
package sapsystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SapSystem {
    private static final Map<String, SapSystem> SYSTEMS = new ConcurrentHashMap<String, SapSystem>();

    /** The user's decimal format code: "" for 1.234,56, "X" for 1,234.56, "Y" for 1 234,56. */
    public String decimalFormat = "X";
    /** Read options the system supports: USE_ET_DATA_4_RETURN, GET_SORTED, MANDT_FILTER, ORDER_BY. */
    public final Set<String> supported = new HashSet<String>();
    /** Names of the read-table functions the system has. */
    public final Set<String> functions = new HashSet<String>();
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

    /** Registers a new, empty system under host. */
    public static SapSystem create(String host) {
        SapSystem system = new SapSystem();
        system.functions.add("RFC_READ_TABLE");
        SYSTEMS.put(host, system);
        return system;
    }

    /** The system registered under host; an unknown host fails, as a connection would. */
    public static SapSystem connect(String host) {
        SapSystem system = host == null ? null : SYSTEMS.get(host);
        if (system == null) throw new IllegalStateException("Cannot connect to SAP host " + host);
        return system;
    }

    /** The system's info: DCPFM (decimal format) and "X" for each supported read option. */
    public Map<String, String> systemInfo() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("DCPFM", decimalFormat);
        for (String option : supported) info.put(option, "X");
        return info;
    }

    /** Adds a table of class TRANSP, CLUSTER, POOL or VIEW; sapQuery marks an SAP query. */
    public Table addTable(String name, String tableClass, boolean sapQuery) {
        Table table = new Table(name, tableClass, sapQuery);
        tables.put(name, table);
        return table;
    }

    /** The table of that name, or null. */
    public Table table(String name) {
        return tables.get(name);
    }

    /**
     * Runs a read-table function on a table, or an SAP query when query is set: the rows with the
     * given fields (all when none), sorted by the orderBy fields, or by the key when sorted is set;
     * countOnly gives one row with the count.
     */
    public List<String[]> readTable(String function, String tableName, List<String> fields, List<String> orderBy,
            boolean sorted, boolean countOnly, boolean query) {
        if (!functions.contains(function)) throw new IllegalArgumentException("Function " + function + " not found");
        Table table = tables.get(tableName);
        if (table == null || table.sapQuery != query) {
            throw new IllegalArgumentException((query ? "SAP query " : "Table ") + tableName + " not found");
        }
        List<String[]> rows = new ArrayList<String[]>(table.rows);
        if (countOnly) {
            List<String[]> count = new ArrayList<String[]>();
            count.add(new String[] { String.valueOf(rows.size()) });
            return count;
        }
        List<String> sortFields = new ArrayList<String>(orderBy);
        if (sortFields.isEmpty() && sorted) {
            for (Field f : table.fields) if (f.key) sortFields.add(f.name);
        }
        for (int i = sortFields.size() - 1; i >= 0; i--) {
            int column = table.indexOf(sortFields.get(i));
            rows.sort(Comparator.comparing(r -> r[column]));
        }
        List<String> names = new ArrayList<String>(fields);
        if (names.isEmpty()) for (Field f : table.fields) names.add(f.name);
        List<String[]> result = new ArrayList<String[]>();
        for (String[] row : rows) {
            String[] out = new String[names.size()];
            for (int i = 0; i < out.length; i++) out[i] = row[table.indexOf(names.get(i))];
            result.add(out);
        }
        return result;
    }

    public static class Table {
        public final String name;
        public final String tableClass;
        public final boolean sapQuery;
        public final List<Field> fields = new ArrayList<Field>();
        final List<String[]> rows = new ArrayList<String[]>();

        Table(String name, String tableClass, boolean sapQuery) {
            this.name = name;
            this.tableClass = tableClass;
            this.sapQuery = sapQuery;
        }

        /** Adds a field: ABAP type code (C, N, P, ...), dictionary type (CHAR, QUAN, ...), length, decimals. */
        public Table addField(String name, String typeCode, String dataType, int length, int decimals, boolean key) {
            fields.add(new Field(name, typeCode, dataType, length, decimals, key));
            return this;
        }

        /** Adds a row, one text value for each field. */
        public Table addRow(String... values) {
            rows.add(values);
            return this;
        }

        int indexOf(String field) {
            for (int i = 0; i < fields.size(); i++) if (fields.get(i).name.equals(field)) return i;
            throw new IllegalArgumentException("Field " + field + " not found in " + name);
        }
    }

    public static class Field {
        public final String name;
        public final String typeCode;
        public final String dataType;
        public final int length;
        public final int decimals;
        public final boolean key;

        Field(String name, String typeCode, String dataType, int length, int decimals, boolean key) {
            this.name = name;
            this.typeCode = typeCode;
            this.dataType = dataType;
            this.length = length;
            this.decimals = decimals;
            this.key = key;
        }
    }
}
