/*
 * Holds a column's name, java.sql.Types code, position and scale in package-visible fields that
 * ColumnFactory and SapMetadata set directly. It also keeps named string attributes.
 */
package BelleNia;

import java.util.HashMap;
import java.util.Map;

/**
 * Metadata of one column: name, java.sql.Types code, position, scale and named attributes.
 */
public class ColumnMetadata {
    String name;
    int dataType;
    int index;
    /**
     * The constructor does not set scale, so it stays 0 until a caller assigns it.
     */
    int scale;
    /**
     * A missing key gives null, and setting a key again replaces its value.
     */
    private final Map<String, String> attributes = new HashMap<String, String>();

    public ColumnMetadata(String name, int dataType, int index) {
        this.name = name;
        this.dataType = dataType;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getDataType() {
        return dataType;
    }

    public int getScale() {
        return scale;
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }
}
