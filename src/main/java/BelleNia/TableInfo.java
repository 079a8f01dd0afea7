/*
 * Holds the fixed metadata of one table, plus free-form string attributes in a map of its own. The
 * constructor folds the internal name and description into that map, so getAttribute reads them
 * like any other attribute.
 */
package BelleNia;

import java.util.HashMap;
import java.util.Map;

/**
 * Metadata of one table: name, schema, catalog, table type, system flag and attributes.
 */
public class TableInfo {
    private final String name;
    private final String schema;
    private final String catalog;
    private final String tableType;
    private final boolean system;
    private final Map<String, String> attributes = new HashMap<String, String>();

    /**
     * internalName and description are kept as the attributes "InternalTableName" and
     * "Description"; attributes may be null.
     */
    public TableInfo(String name, String schema, String catalog, String tableType, String internalName,
            String description, boolean system, Map<String, String> attributes) {
        this.name = name;
        this.schema = schema;
        this.catalog = catalog;
        this.tableType = tableType;
        this.system = system;
        // The caller's map is copied first, so internalName and description overwrite same-key
        // entries, and later changes to the caller's map do not show here.
        if (attributes != null) this.attributes.putAll(attributes);
        if (internalName != null) this.attributes.put("InternalTableName", internalName);
        if (description != null) this.attributes.put("Description", description);
    }

    public String getName() {
        return name;
    }

    public String getSchema() {
        return schema;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getTableType() {
        return tableType;
    }

    public boolean isSystem() {
        return system;
    }

    /**
     * Lookup is case-sensitive, as in any HashMap; an absent key gives null.
     */
    public String getAttribute(String key) {
        return attributes.get(key);
    }
}
