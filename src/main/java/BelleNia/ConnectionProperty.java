package BelleNia;

/**
 * A setting given as "name=value", which sets it, or as "name", which queries it.
 */
public class ConnectionProperty {
    private final String name;
    private final String value;

    public ConnectionProperty(String setting) {
        int eq = setting.indexOf('=');
        name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        value = eq < 0 ? null : setting.substring(eq + 1).trim();
    }

    /** Names match ignoring case. */
    public boolean nameIs(String name) {
        return StringUtil.equalsIgnoreCase(this.name, name);
    }

    public String getName() {
        return name;
    }

    public boolean isQuery() {
        return value == null;
    }

    public boolean getBoolean() {
        return StringUtil.toBoolean(value, false);
    }
}
