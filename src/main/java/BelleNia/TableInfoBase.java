package BelleNia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A list of metadata items, found by index or by display name and filtered by attribute values.
 * Subclasses name the items, read their attributes and order them.
 */
public abstract class TableInfoBase implements Comparator<Object> {
    protected List<Object> items;

    public TableInfoBase(Object[] items) {
        this.items = new ArrayList<Object>(Arrays.asList(items));
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int index) throws XPathException {
        if (index < 0 || index >= items.size()) {
            throwInvalidIndex(index);
        }
        return items.get(index);
    }

    /** Finds the first item whose display name equals name, ignoring case. */
    public Object getItemByName(String name) throws XPathException {
        for (Object o : items) {
            if (StringUtil.equalsIgnoreCase(getDisplayName(o), name)) return o;
        }
        throwInvalidName(name);
        return null;
    }

    /** Keeps only the items that match the filter. */
    public void filter(int mode, String value, String attributeName) {
        items.removeIf(o -> !matches(o, mode, value, attributeName));
    }

    protected int compareNames(String a, String b) {
        return StringUtil.compareIgnoreCase(a, b);
    }

    /** By default an item matches when its attribute's value equals value, ignoring case. */
    protected boolean matches(Object o, int mode, String value, String attributeName) {
        return StringUtil.equalsIgnoreCase(getAttributeValue(o, attributeName), value);
    }

    public abstract String getValue(int index, String key) throws XPathException;

    public abstract String getValue(String name, String key) throws XPathException;

    protected abstract void throwInvalidIndex(int index) throws XPathException;

    protected abstract void throwInvalidName(String name) throws XPathException;

    protected abstract String getAttributeValue(Object o, String attributeName);

    protected abstract String getDisplayName(Object o);
}
