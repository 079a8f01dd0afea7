package BelleNia;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Runs a SELECT on a connection. The handler asks which columns and which ORDER BY its source
 * supports, takes the source's rows, then sorts and counts what the source left to it.
 */
public class SqlQueryHandler {
    protected SapConnection connection;
    private List<ValueItem> rows;
    private final QueryContext context = new QueryContext();

    /** The rows of the query, each a TupleItem of the selected columns, or one with the COUNT. */
    public List<ValueItem> execute(SapConnection connection, SelectQuery query) {
        this.connection = connection;
        rows = new ArrayList<ValueItem>();
        QueryPlan plan = prepare(query);
        // A null row asks a handler that reads its rows itself to hand them over.
        processRow(null, context);
        if (query.getOrderBy() != null && !plan.orderByDone) {
            sort(query);
        }
        for (SelectColumn column : plan.handlerColumns) {
            if (!StringUtil.equalsIgnoreCase(column.getName(), "count")) {
                throw new IllegalArgumentException("Unsupported function " + column.getName());
            }
            int count = rows.size();
            rows.clear();
            rows.add(new TupleItem(new ValueItem(count, java.sql.Types.INTEGER)));
        }
        return rows;
    }

    /** A select of one named table. */
    protected boolean isSimpleSelect(TableSelect select) {
        return !StringUtil.isNullOrEmpty(select.getTableName());
    }

    /** By default the source gives plain columns, and the handler computes functions. */
    protected boolean supportsColumn(SelectColumn column, QueryContext cfg) {
        return !(column instanceof FunctionColumn);
    }

    /** By default the handler sorts. */
    protected boolean supportsOrderBy(OrderByClause orderBy, QueryContext cfg) {
        return false;
    }

    /** Takes one row of the source; true asks for more. */
    protected boolean processRow(ValueItem row, QueryContext cfg) {
        if (row != null) addRow(row);
        return true;
    }

    protected void addRow(ValueItem row) {
        rows.add(row);
    }

    /** Asks the source about each select column and the ORDER BY. */
    protected QueryPlan prepare(SelectQuery select) {
        QueryPlan plan = new QueryPlan();
        for (SelectColumn column : select.getSelect().getColumns()) {
            if (!supportsColumn(column, context)) plan.handlerColumns.add(column);
        }
        plan.orderByDone = select.getOrderBy() != null && supportsOrderBy(select.getOrderBy(), context);
        return plan;
    }

    /** Sorts the rows by the ORDER BY columns, which must be selected; nulls come first. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void sort(SelectQuery query) {
        SelectColumn[] columns = query.getSelect().getColumns();
        String[] names = query.getOrderBy().getColumns();
        for (int n = names.length - 1; n >= 0; n--) {
            int index = -1;
            for (int i = 0; i < columns.length; i++) {
                if (StringUtil.equalsIgnoreCase(columns[i].getName(), names[n])) index = i;
            }
            if (index < 0) throw new IllegalArgumentException("ORDER BY column " + names[n] + " is not selected");
            final int column = index;
            rows.sort(Comparator.comparing(r -> (Comparable) ((TupleItem) r).getItems()[column].getObject(),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
    }
}
