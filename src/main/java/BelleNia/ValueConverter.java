package BelleNia;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;

/**
 * Converts values to the Java class of a java.sql.Types code.
 */
public class ValueConverter {
    /**
     * Converts value to the class of dataType; a decimal gets the scale when it is positive. A null
     * value gives null, except for character types, which give nullText. Unknown types are kept.
     */
    public Object convert(Object value, int dataType, int scale, String nullText) {
        switch (dataType) {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.NCHAR:
        case Types.NVARCHAR:
            return asString(value, nullText);
        }
        if (value == null) return null;
        String s = asString(value, null).trim();
        switch (dataType) {
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(s);
        case Types.BIGINT:
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(s);
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(s);
        case Types.DECIMAL:
        case Types.NUMERIC:
            BigDecimal d = new BigDecimal(s);
            return scale > 0 ? d.setScale(scale, RoundingMode.HALF_UP) : d;
        case Types.BIT:
        case Types.BOOLEAN:
            return value instanceof Boolean ? value : Boolean.valueOf(s);
        case Types.DATE:
            return value instanceof java.util.Date ? value : java.sql.Date.valueOf(s);
        case Types.TIME:
            return value instanceof java.util.Date ? value : java.sql.Time.valueOf(s);
        case Types.TIMESTAMP:
            return value instanceof java.util.Date ? value : java.sql.Timestamp.valueOf(s);
        default:
            return value;
        }
    }

    /** The value as text, or nullText when it is null. */
    public String asString(Object value, String nullText) {
        return value == null ? nullText : value.toString();
    }
}
