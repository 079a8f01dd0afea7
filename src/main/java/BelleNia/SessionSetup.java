package BelleNia;

/**
 * Puts a connection's session settings into a function's properties.
 */
public class SessionSetup {
    private static final String[] SESSION_SETTINGS = { "Language", "Client" };

    /** Each session setting of the connection is set where the function has none. */
    public static void apply(PropertySet function, SapConnection connection) {
        for (String name : SESSION_SETTINGS) {
            String value = connection.getProperty(name);
            if (value != null && StringUtil.isNullOrEmpty(function.get(name))) function.set(name, value);
        }
    }
}
