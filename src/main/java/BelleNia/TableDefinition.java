/*
 * Holds a table's TableInfo together with its column metadata and the SapConnection it came from.
 * TableReader reaches the system through the connection and maps selected names through the
 * columns.
 */
package BelleNia;

/**
 * A table, its columns and the connection it was read from.
 */
public class TableDefinition {
    private final TableInfo table;
    private final ColumnMetadata[] columns;
    private final SapConnection connection;

    public TableDefinition(TableInfo table, ColumnMetadata[] columns, SapConnection connection) {
        this.table = table;
        this.columns = columns;
        this.connection = connection;
    }

    public SapConnection getConnection() {
        return connection;
    }

    public TableInfo getTable() {
        return table;
    }

    /**
     * Gives back the array itself, so a caller's changes show in every later read.
     */
    public ColumnMetadata[] getColumns() {
        return columns;
    }
}
