package BelleNia;

/**
 * A column of a SELECT.
 */
public class SelectColumn {
    private final String name;

    public SelectColumn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
