package BelleNia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of an XML tree: a name, attributes, a text value and child elements. The text is
 * written only when the element has no children.
 */
public class XmlElement {
    private final String name;
    private String value;
    private boolean cdata;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<XmlElement> children = new ArrayList<XmlElement>();

    /**
     * The value goes to the attribute when an attribute name is given, else to the text.
     * The fourth argument is unused; callers pass null.
     */
    public XmlElement(String name, String value, String attributeName, Object unused, boolean cdata) {
        this.name = name;
        this.cdata = cdata;
        if (StringUtil.isNullOrEmpty(attributeName)) {
            this.value = value;
        } else {
            this.value = "";
            setAttribute(attributeName, value);
        }
    }

    public XmlElement(String name, String value) {
        this(name, value, null, null, false);
    }

    public List<XmlElement> getChildren() {
        return children;
    }

    public XmlElement getChild(int index) {
        return children.get(index);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCdata(boolean cdata) {
        this.cdata = cdata;
    }

    public void addChild(XmlElement child) {
        children.add(child);
    }

    /** An empty name sets nothing. */
    public void setAttribute(String name, String value) {
        if (!StringUtil.isNullOrEmpty(name)) attributes.put(name, value);
    }

    public void dispose() {
        for (XmlElement child : children) child.dispose();
        children.clear();
        attributes.clear();
    }

    /** Writes the element; indent is written before each start tag. */
    public void appendTo(String indent, StringBuilder out) {
        out.append(indent).append('<').append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            out.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        boolean hasText = children.isEmpty() && !StringUtil.isNullOrEmpty(value);
        if (!hasText && children.isEmpty()) {
            out.append("/>");
            return;
        }
        out.append('>');
        if (hasText) {
            out.append(cdata ? "<![CDATA[" + value + "]]>" : escape(value));
        }
        for (XmlElement child : children) child.appendTo(indent, out);
        out.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
