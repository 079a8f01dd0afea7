package BelleNia;

/**
 * Class to generically support dynamic metadata for tables. Each table is
 * described by a map of "fieldname"-> "fieldvalue"
 * 
 */
public class TableMetaList extends TableInfoBase {
    /**
     * Construct a table meta list from an array of existing tables.
     * 
     * @param tables
     *            Array of tables.
     */
    public TableMetaList(TableInfo tables[]) {
        super(tables);
    }
    /**
     * Constructs an empty table list.
     *
     */
    public TableMetaList() {
        super(new TableInfo[0]);
    }
    /**
     * Get the table_index-th table.
     * 
     * @param table_index
     *            Index of the table to get.
     * @return TableInfo Default object of the table's metadata.
     */
    public TableInfo getTable(int table_index) throws XPathException {
        return (TableInfo) getItem(table_index);
    }

    /**
     * Get a table by name.
     * 
     * @param name
     *            Table name to return
     * @return Default object of the table's metadata
     * @throws XPathException
     *             Exception if the table does not exist
     */
    public TableInfo getTableByName(String name) throws XPathException {
        return (TableInfo) getItemByName(name);
    }

    /**
     * Gets an array of table descriptors from the list.
     * 
     * @return Array of table descriptors
     */
    public TableInfo[] getTables() {
        // Returns a new array holding the current items.
        return items.toArray(new TableInfo[items.size()]);
    }
    /**
     * Gets the (first) index in the list of a table with given meta data.
     * 
     * @param tablename
     *            Name of the table.
     * @param schema
     *            Schema name.
     * @param catalog
     *            Catalog name.
     * 
     * @return Index if found, else -1.
     */
    public int indexOfTable(String tablename, String schema, String catalog) {
        int count = getCount();
        // Create a probe TableInfo with these attributes.
        TableInfo probe = new TableInfo(tablename, schema, catalog, null, null, null, false, null);
        for (int x = 0; x < count; ++x) {
            // A table that throws while being read is skipped, and the first match wins.
            try {
                if (0 == compareTables(probe, getTable(x)))
                    return x;
            } catch (Exception e) {
                // Skip tables that cannot be read.
            }
        }
        // Not found.
        return -1;
    }
    /**
     * Gets a table's meta data value specified by the table (table_index) and
     * column name (key).
     * 
     * @param table_index
     *            Index of the table.
     * @param key
     *            Name of the attribute.
     * @return Value of the attribute.
     * @throws XPathException
     *             if table is not found.
     */
    @Override
    public String getValue(int table_index, String key) throws XPathException {
        return ((TableInfo) getItem(table_index)).getAttribute(key);
    }

    /**
     * Gets a table's meta data value specified by the table's name and column
     * name(key).
     * 
     * @param tablename
     *            Fully qualified table name.
     * @param key
     *            Name of the attribute.
     * @return Value of the attribute.
     * @throws XPathException
     *             if table is not found.
     */
    @Override
    public String getValue(String tablename, String key) throws XPathException {
        return ((TableInfo) getItemByName(tablename)).getAttribute(key);
    }

    /**
     * Compares two tables by catalog, schema and table name. A null table
     * sorts before a non-null one.
     * 
     * @param o1
     *            a table.
     * @param o2
     *            another table.
     * @return negative, zero or positive, as described above.
     */
    public int compareTables(TableInfo o1, TableInfo o2) {
        // Order is catalog, then schema, then table name, so equal names in different catalogs
        // still differ.
        if (o1 != null) {
            if (o2 != null) {
                // Compare catalog name for o1 and o2
                int result = compareNames(o1.getCatalog(), o2.getCatalog());
                if (result != 0)
                    return result;

                // Compare schema
                result = compareNames(o1.getSchema(), o2.getSchema());
                if (result != 0)
                    return result;

                // Compare the table name.
                return compareNames(o1.getName(), o2.getName());
            }
            // O1 not null, O2 is.
            return 1;
        } else if (o2 != null) {
            // O2 is not null, O1 is.
            return -1;
        }
        // Both are null.
        return 0;
    }
    /**
     * Return a descriptive name of the table
     * 
     * @param o
     *            a table meta data object
     * @return the table name
     */
    protected String getTableName(TableInfo o) {
        return o.getName();
    }

    /**
     * Get a table's attribute value for the key. Unknown keys return the
     * table name.
     * 
     * @param o
     *            Table meta data object.
     * @param key
     *            Name of the attribute to look up
     * @return attribute value
     */
    protected String getColumnValue(TableInfo o, String key) {
        // Keys are matched case-insensitively, and any unknown key falls back to the table name.
        if (StringUtil.equalsIgnoreCase("CatalogName", key)) {
            return o.getCatalog();
        } else if (StringUtil.equalsIgnoreCase("SchemaName", key)) {
            return o.getSchema();
        } else if (StringUtil.equalsIgnoreCase("TableName", key)) {
            return o.getName();
        } else if (StringUtil.equalsIgnoreCase("InternalTableName", key)) {
            return o.getAttribute("InternalTableName");
        } else if (StringUtil.equalsIgnoreCase("TableType", key)) {
            return o.getTableType();
        }

        // default is set to the table name
        return o.getName();
    }

    /**
     * Checks if the given table meets a specified filter condition. In mode
     * 1001 only non-system tables match.
     * 
     * @param o
     *            A table object
     * @param mode
     *            Mode to filter by
     * @param value
     *            Value to filter by
     * @param attributeName
     *            Name for table attribute to filter
     * @return true if the table matches the filter
     */
    protected boolean matchesFilter(TableInfo o, int mode, String value, String attributeName) {
        // Mode 1001 ignores value and attributeName.
        if (mode == 1001) {
            return !o.isSystem();
        }

        // If they are searching by TABLE_NAME, we should check the internal
        // name too.
        if (attributeName != null && attributeName.equals("TableName")) {
            String internalName = o.getAttribute("InternalTableName");
            if (internalName != null && internalName.length() > 0 && super.matches(o, mode, value, "InternalTableName"))
                return true;
        }
        return super.matches(o, mode, value, attributeName);
    }

    @Override
    protected void throwInvalidIndex(int table_index) throws XPathException {
        throw MessageFactory.create(ErrorCategory.CORE, "Invalid table index [{0}].", Integer.valueOf(table_index));
    }

    @Override
    protected void throwInvalidName(String tablename) throws XPathException {
        throw MessageFactory.create(ErrorCategory.CORE, "Invalid table name '{0}'", new Object[]{tablename});
    }

    /**
     * These overrides cast to TableInfo, so any other object type fails with ClassCastException.
     */
    @Override
    protected boolean matches(Object o, int mode, String value, String attributeName) {
        return matchesFilter((TableInfo) o, mode, value, attributeName);
    }

    @Override
    protected String getAttributeValue(Object o, String attributeName) {
        return getColumnValue((TableInfo) o, attributeName);
    }

    @Override
    protected String getDisplayName(Object o) {
        return getTableName((TableInfo) o);
    }

    @Override
    public int compare(Object t1, Object t2) {
        return compareTables((TableInfo) t1, (TableInfo) t2);
    }
}
