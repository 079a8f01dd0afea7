package BelleNia;

/**
 * A SELECT: the columns of a table and an optional ORDER BY.
 */
public class SelectQuery {
    private final TableSelect select;
    private final OrderByClause orderBy;

    public SelectQuery(TableSelect select, OrderByClause orderBy) {
        this.select = select;
        this.orderBy = orderBy;
    }

    public TableSelect getSelect() {
        return select;
    }

    public OrderByClause getOrderBy() {
        return orderBy;
    }
}
