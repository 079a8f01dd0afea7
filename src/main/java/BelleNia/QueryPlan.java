package BelleNia;

import java.util.ArrayList;
import java.util.List;

/**
 * What a query's source does and what is left to the handler.
 */
public class QueryPlan {
    /** Select columns the source does not give, which the handler computes. */
    final List<SelectColumn> handlerColumns = new ArrayList<SelectColumn>();
    /** Whether the source gives the rows in ORDER BY order. */
    boolean orderByDone;
}
