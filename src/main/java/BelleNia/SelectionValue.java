package BelleNia;

/**
 * One value of a range selection; Empty when unset.
 */
public class SelectionValue {
    public static final SelectionValue Empty = new SelectionValue("");

    public String value;

    public SelectionValue(String value) {
        this.value = value;
    }
}
