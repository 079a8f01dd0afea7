package BelleNia;

/**
 * The ORDER BY of a SELECT: column names, each ascending.
 */
public class OrderByClause {
    private final String[] columns;

    public OrderByClause(String... columns) {
        this.columns = columns;
    }

    public String[] getColumns() {
        return columns;
    }
}
