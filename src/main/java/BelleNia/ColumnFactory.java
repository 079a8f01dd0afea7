package BelleNia;

/**
 * Makes the column of a result from a metadata template.
 */
public class ColumnFactory {
    /**
     * Sets the template's position, name and label, and its table's catalog and schema (attributes
     * "label", "catalog" and "schema"), and returns it.
     */
    public static ColumnMetadata create(int index, String catalog, String schema, String name, String label,
            ColumnMetadata meta) {
        meta.index = index;
        meta.name = name;
        meta.setAttribute("label", label);
        meta.setAttribute("catalog", catalog);
        meta.setAttribute("schema", schema);
        return meta;
    }
}
