package BelleNia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a table or SAP query through the system's read-table function and gives its rows as
 * TupleItems of typed values.
 */
public class TableReader {
    private TableDefinition definition;
    private boolean nullInitialValues;
    private String functionName;
    private boolean sorted;
    private SelectQuery query;
    private boolean sapQuery;
    private boolean serverSideCount;
    private final ValueConverter converter = new ValueConverter();
    private final SapTypeMapper mapper = new SapTypeMapper();

    public void setTableDefinition(TableDefinition definition) {
        this.definition = definition;
    }

    /** Initial values (blank, or zeros for non-character types) are read as null. */
    public void setNullInitialValues(boolean nullInitialValues) {
        this.nullInitialValues = nullInitialValues;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /** Lets the system sort: by the ORDER BY, or else by the key. */
    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    /** serverSideCount lets the system count a query that is COUNT alone. */
    public void setQuery(SelectQuery query, boolean sapQuery, boolean serverSideCount) {
        this.query = query;
        this.sapQuery = sapQuery;
        this.serverSideCount = serverSideCount;
    }

    public void setQuery(SelectQuery query, boolean sapQuery) {
        setQuery(query, sapQuery, false);
    }

    /** "CountOnly" when the system counts, else "Rows". */
    public String getCountMode() {
        SelectColumn[] columns = query == null ? new SelectColumn[0] : query.getSelect().getColumns();
        boolean countAlone = columns.length == 1 && columns[0] instanceof FunctionColumn
                && StringUtil.equalsIgnoreCase(columns[0].getName(), "count");
        return serverSideCount && countAlone ? "CountOnly" : "Rows";
    }

    /** Runs the read; no query gives no rows. */
    public List<ValueItem> getRows() {
        List<ValueItem> rows = new ArrayList<ValueItem>();
        if (query == null) return rows;
        boolean countOnly = getCountMode().equals("CountOnly");
        List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>();
        for (SelectColumn c : query.getSelect().getColumns()) {
            if (!(c instanceof FunctionColumn)) columns.add(column(c.getName()));
        }
        if (columns.isEmpty()) {
            columns.addAll(java.util.Arrays.asList(definition.getColumns()));
        }
        List<String> fields = new ArrayList<String>();
        for (ColumnMetadata c : columns) fields.add(c.getAttribute("other:internalname"));
        List<String> orderBy = new ArrayList<String>();
        if (sorted && query.getOrderBy() != null) {
            for (String name : query.getOrderBy().getColumns()) orderBy.add(column(name).getAttribute("other:internalname"));
        }
        List<String[]> data;
        try {
            data = definition.getConnection().getSystem().readTable(functionName, definition.getTable().getName(),
                    countOnly ? new ArrayList<String>() : fields, orderBy, sorted, countOnly, sapQuery);
        } catch (Exception e) {
            throw new IllegalStateException("Reading " + definition.getTable().getName() + " failed: " + e.getMessage(), e);
        }
        for (String[] line : data) {
            ValueItem[] items = new ValueItem[countOnly ? 1 : columns.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = countOnly ? new ValueItem(Integer.valueOf(line[0].trim()), Types.INTEGER)
                        : new ValueItem(value(line[i], columns.get(i)), columns.get(i).getDataType());
            }
            rows.add(new TupleItem(items));
        }
        return rows;
    }

    /** The column named by its SQL or SAP name, ignoring case. */
    private ColumnMetadata column(String name) {
        for (ColumnMetadata c : definition.getColumns()) {
            if (StringUtil.equalsIgnoreCase(c.getName(), name) || StringUtil.equalsIgnoreCase(c.getAttribute("other:internalname"), name)) {
                return c;
            }
        }
        throw new IllegalArgumentException("Column " + name + " not found in " + definition.getTable().getName());
    }

    /** The SAP text as a value of the column's type; text that does not convert gives null. */
    private Object value(String text, ColumnMetadata column) {
        String trimmed = text.trim();
        if (nullInitialValues && (trimmed.isEmpty()
                || (!"C".equals(column.getAttribute("other:typecode")) && trimmed.matches("[0.,]+")))) {
            return null;
        }
        try {
            switch (column.getDataType()) {
            case Types.DATE:
                text = mapper.formatDateString(trimmed, Types.DATE, 8);
                break;
            case Types.TIME:
                text = SapTypeMapper.formatTimeString(trimmed);
                break;
            case Types.VARCHAR:
            case Types.VARBINARY:
                break;
            default:
                text = SapTypeMapper.normalizeSapNumber(trimmed);
            }
            return converter.convert(text, column.getDataType(), column.getScale(), null);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
