package BelleNia;

/**
 * A table and its columns.
 */
public class TableDefinition {
    private final TableInfo table;
    private final ColumnMetadata[] columns;

    public TableDefinition(TableInfo table, ColumnMetadata[] columns) {
        this.table = table;
        this.columns = columns;
    }

    public TableInfo getTable() {
        return table;
    }

    public ColumnMetadata[] getColumns() {
        return columns;
    }
}
