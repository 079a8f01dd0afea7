package BelleNia;

import java.util.TreeMap;

/**
 * Named text properties; names match ignoring case.
 */
public class PropertySet extends TreeMap<String, String> {
    public PropertySet() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public void set(String name, String value) {
        put(name, value);
    }
}
