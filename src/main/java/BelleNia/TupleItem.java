/*
 * A row as a ValueItem whose own object is null and whose type is STRUCT; the column values live
 * in items.
 */
package BelleNia;

import java.sql.Types;

/**
 * A row of items.
 */
public class TupleItem extends ValueItem {
    private final ValueItem[] items;

    public TupleItem(ValueItem... items) {
        super(null, Types.STRUCT);
        this.items = items;
    }

    public ValueItem[] getItems() {
        return items;
    }
}
