/*
 * Pairs a table name with the columns selected from it; SqlQueryHandler treats a non-empty name as
 * a simple select.
 */
package BelleNia;

/**
 * The columns selected from one table.
 */
public class TableSelect {
    private final String tableName;
    private final SelectColumn[] columns;

    public TableSelect(String tableName, SelectColumn... columns) {
        this.tableName = tableName;
        // An explicitly passed array is kept, not copied.
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public SelectColumn[] getColumns() {
        return columns;
    }
}
