package BelleNia;

import java.sql.Types;

/**
 * A named item, used as a column name.
 */
public class NamedItem extends ValueItem {
    public NamedItem(String name) {
        super(name, Types.VARCHAR);
    }

    public String getName() {
        return (String) getObject();
    }
}
