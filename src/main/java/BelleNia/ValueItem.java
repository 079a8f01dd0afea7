package BelleNia;

/**
 * One item: a value and its java.sql.Types code.
 */
public class ValueItem {
    private final Object object;
    private final int type;

    public ValueItem(Object object, int type) {
        this.object = object;
        this.type = type;
    }

    /** The item's value: the item itself, which gives its object and type. */
    public ValueItem getValue() {
        return this;
    }

    public Object getObject() {
        return object;
    }

    public int getType() {
        return type;
    }
}
