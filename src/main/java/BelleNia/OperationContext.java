package BelleNia;

import java.util.HashMap;
import java.util.Map;

/**
 * One operation: the connection (attribute "connection"), the function's properties and the
 * caller's input properties.
 */
public class OperationContext {
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final PropertySet properties = new PropertySet();
    private final PropertySet inputProperties = new PropertySet();

    public OperationContext(SapConnection connection) {
        attributes.put("connection", connection);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public PropertySet getProperties() {
        return properties;
    }

    public PropertySet getInputProperties() {
        return inputProperties;
    }

    /** Runs the function on the connection's system. */
    public void execute(SystemInfoFunction function, PropertySet params, SystemInfo result) throws OperationException {
        SapConnection connection = (SapConnection) getAttribute("connection");
        function.execute(connection.getSystem(), params, result);
    }
}
