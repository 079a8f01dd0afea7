package BelleNia;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sapsystem.SapSystem;

/**
 * Tables and their columns, as the dictionary of an SAP system describes them.
 */
public class SapMetadata {
    /**
     * The table's info, with the attributes "other:saptabletype" (SAPTable or SAPQuery) and
     * "other:tableClass". An unknown table fails when required, else gives null.
     */
    public static TableInfo getTableInfo(SapConnection connection, String name, boolean required)
            throws OperationException {
        SapSystem.Table table = lookUp(connection, name, required);
        return table == null ? null : info(table);
    }

    /** The system's dictionary entry for the table; an unknown table fails when required, else gives null. */
    private static SapSystem.Table lookUp(SapConnection connection, String name, boolean required)
            throws OperationException {
        SapSystem.Table table = connection.getSystem().table(name);
        if (table == null && required) throw new OperationException("Table " + name + " not found", null);
        return table;
    }

    private static TableInfo info(SapSystem.Table table) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("other:saptabletype", table.sapQuery ? "SAPQuery" : "SAPTable");
        attributes.put("other:tableClass", table.tableClass);
        return new TableInfo(table.name, null, null, "TABLE", null, null, false, attributes);
    }

    /** getTableInfo; SAP has no catalogs or schemas, and ignoreCase looks the name up in upper case. */
    public static TableInfo findTable(SapConnection connection, String catalog, String schema, String name,
            boolean required, boolean ignoreCase) throws OperationException {
        return getTableInfo(connection, ignoreCase ? name.toUpperCase() : name, required);
    }

    /**
     * The table and its columns. A column is named by its field name stripped to [A-Za-z0-9_], with
     * the field name as "other:internalname" and the ABAP type code as "other:typecode"; its SQL type
     * comes from SapTypeMapper.ColumnInfo.
     */
    public static TableDefinition getTableDefinition(OperationContext destination, String name)
            throws OperationException {
        SapConnection connection = (SapConnection) destination.getAttribute("connection");
        SapSystem.Table table = lookUp(connection, name, true);
        SapTypeMapper mapper = new SapTypeMapper();
        mapper.initialize(destination);
        List<SapSystem.Field> fields = table.fields;
        ColumnMetadata[] columns = new ColumnMetadata[fields.size()];
        for (int i = 0; i < columns.length; i++) {
            SapSystem.Field field = fields.get(i);
            SapTypeMapper.ColumnInfo column = mapper.new ColumnInfo(mapper.mapOptions);
            column.name = field.name;
            column.typeCode = field.typeCode;
            column.abapType = field.dataType;
            column.rawLength = String.valueOf(field.decimals);
            column.byteLength = field.length;
            column.minLength = field.length;
            column.precision = "P".equals(field.typeCode) ? field.length / 2 + 1 : field.length;
            columns[i] = new ColumnMetadata(SapTypeMapper.stripNonAlphanumeric(field.name),
                    sqlType(column.getTypeName()), i);
            columns[i].scale = column.getScale();
            columns[i].setAttribute("other:internalname", field.name);
            columns[i].setAttribute("other:typecode", field.typeCode);
        }
        return new TableDefinition(info(table), columns, connection);
    }

    public static TableDefinition loadTableDefinition(SapConnection connection, String name)
            throws OperationException {
        return getTableDefinition(new OperationContext(connection), name);
    }

    public static ColumnMetadata[] getColumns(OperationContext destination, String name) throws OperationException {
        return getTableDefinition(destination, name).getColumns();
    }

    private static int sqlType(String typeName) {
        switch (typeName) {
        case "int":
            return Types.INTEGER;
        case "bigint":
            return Types.BIGINT;
        case "decimal":
            return Types.DECIMAL;
        case "double":
            return Types.DOUBLE;
        case "date":
            return Types.DATE;
        case "time":
            return Types.TIME;
        case "timestamp":
            return Types.TIMESTAMP;
        case "binary":
            return Types.VARBINARY;
        default:
            return Types.VARCHAR;
        }
    }
}
