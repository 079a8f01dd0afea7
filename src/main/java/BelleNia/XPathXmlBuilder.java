/*
 * Builds an XML tree from XPath-like paths such as a/b[1]/c@id and serializes it. Each addPathData
 * call walks the path segments, first among the top-level elements and then among the cursor's
 * children. It reuses the element at the requested index or pads with empty same-named elements to
 * reach it, and puts the value in the last element's text or in the named attribute. The cursor is
 * cleared after every call. Row mode groups repeated elements as Row children. toString writes an
 * optional declaration and then each top-level element.
 */
package BelleNia;

import java.util.Vector;

public class XPathXmlBuilder {
    /**
     * Top-level elements in insertion order; padding may add empty ones.
     */
    private Vector elements;

    /**
     * Cursor to the element matched by the previous segment; null between calls.
     */
    private XmlElement current;

    private boolean writeDeclaration = true;

    private boolean rowMode = false;

    /**
     * Reused by toString and cleared by reset.
     */
    StringBuilder buffer = new StringBuilder();


    public XPathXmlBuilder() {
        elements = new Vector();
    }

    public void addPath(String xpath, String value) throws XPathException {
        addPathData(xpath, value, true);
    }

    public void addPathData(String xpath, String value, boolean cdata) throws XPathException {
        try {
            // Empty parts are kept, so a leading slash gives an empty first segment that the next
            // line skips; "/a/b" yields "", "a", "b".
            String paths[] = StringUtil.split(xpath, '/');
            for (int p = 0; p < paths.length; p++) {
                String pathEntry = paths[p];
                if (pathEntry.equals("")) continue;

                // For "item[2]@id" the name is "item", the index 2 and the attribute "id"; without
                // a bracket the index stays 0.
                String elementName = elementName(pathEntry);
                int index = 0;
                if (pathEntry.indexOf('[') > -1) {
                    index = parseIndex(pathEntry);
                }

                String attributeName = extractAttributeName(pathEntry);

                if (current == null) {
                    int arrayScan = 0;

                    // arrayScan counts same-named top-level elements passed before the one at
                    // index.
                    for (int i = 0; i < elements.size(); i++) {
                        XmlElement element = (XmlElement) elements.get(i);

                        // In row mode the first top-level element whose first child is a Row is
                        // taken, whatever its name.
                        if (rowMode && element.getChildren().size() > 0 && element.getChild(0).getName().equals("Row")) {
                            current = element;
                            break;
                        }

                        if (element.getName().equals(elementName)) {
                            if (index == arrayScan) {
                                current = element;
                                break;
                            } else {
                                arrayScan++;
                            }
                        }
                    }

                    // Pad with empty elements up to the requested index
                    for (; !rowMode && arrayScan < index; arrayScan++) {
                        elements.add(new XmlElement(elementName, "", "", null, cdata));
                    }
                    if (current == null) {
                        current = new XmlElement(elementName, value, attributeName, null, cdata);
                        elements.add(current);
                    } else if (!StringUtil.isNullOrEmpty(attributeName)) {
                        // An attribute segment on an existing top-level element sets that
                        // attribute and leaves its text alone.
                        current.setAttribute(attributeName, value);
                    } else {
                        // start appending children to this new parent
                        if (rowMode && index > 0 && current.getChild(0).getName().equals("Row")) {
                            // Row mode with an index above 0 adds a new Row under the found
                            // element and moves the cursor into it.
                            XmlElement newRow = new XmlElement("Row", value, attributeName, null, cdata);
                            current.addChild(newRow);
                            current = newRow;
                        } else if (!rowMode && p == paths.length - 1) {
                            // A one-segment path overwrites the element's text, as the nested
                            // levels do.
                            current.setValue(value);
                            current.setCdata(cdata);
                        }
                    }
                } else {
                    // Both start at -1 so that after the scan arrayScan is the index of the last
                    // same-named child seen and itemIndex is its position among all children.
                    int arrayScan = -1;
                    int itemIndex = -1;

                    boolean found = false;
                    // The scan stops once the requested index is reached; for children x, y, x and
                    // segment "x[1]" it ends with arrayScan 1 and itemIndex 2.
                    for (int i = 0; arrayScan < index && i < current.getChildren().size(); i++) {
                        XmlElement node = current.getChild(i);

                        if (node.getName().equals(elementName)) {
                            found = true;
                            arrayScan++;
                            itemIndex = i;
                        }
                    }

                    if (!found) {
                        // Row mode: fold the matching top-level elements into rows of the first one
                        if (rowMode && ((elements.size() == index)) && elementName.equals("Row")) {
                            for (int i = 0; i < elements.size(); i++) {
                                XmlElement element = (XmlElement) elements.get(i);

                                if (element.getName().equals(current.getName())) {
                                    XmlElement newRow = new XmlElement("Row", element.getValue());
                                    XmlElement oldRow = (XmlElement) elements.get(0);
                                    oldRow.addChild(newRow);
                                    arrayScan++;
                                }

                            }
                            // Only the first top-level element, now holding the folded rows, is
                            // kept.
                            elements.setSize(1);
                        }

                        // Outside row folding arrayScan is -1 here, so index empty elements are
                        // added first; "x[2]" adds two before the new one.
                        for (; arrayScan < index - 1; arrayScan++) {
                            current.addChild(new XmlElement(elementName, "", "", null, cdata));
                        }

                        // With an attribute segment the new element's text is empty and the
                        // attribute carries the value; otherwise the text carries it.
                        XmlElement newElement = new XmlElement(elementName, StringUtil.isNullOrEmpty(attributeName) ? value : "", null, null, cdata);

                        newElement.setAttribute(attributeName, !StringUtil.isNullOrEmpty(attributeName) ? value : "");
                        current.addChild(newElement);
                        // The cursor moves into the new element so later segments become its
                        // children.
                        current = newElement;
                    } else if (arrayScan == index) // finish this element (but
                                                   // keep going if there
                                                   // is a child path
                                                   // to follow)
                    {
                        // On the last segment the matched child takes the value or attribute and
                        // the cdata flag; earlier segments just descend into it.
                        if (p == paths.length - 1) {
                            current = current.getChild(itemIndex);

                            if (!StringUtil.isNullOrEmpty(attributeName)) {
                                current.setAttribute(attributeName, value);
                            } else {
                                current.setValue(value);
                            }
                            current.setCdata(cdata);

                        } else {
                            current = current.getChild(itemIndex);
                        }
                    } else if (arrayScan >= index) {
                        throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, 327685,
                                        "XPath index is invalid.  You have skipped a repeated element."));
                    } else {
                        // append next sequential element to this element even
                        // though it already has one just like it
                        if (rowMode && elementName.equals("Row")) {
                            // Row segments always append a new Row, descending into it only when
                            // more segments follow.
                            XmlElement newElement = new XmlElement(elementName, value, attributeName, null, cdata);
                            current.addChild(newElement);
                            if (p != paths.length - 1) {
                                current = newElement;
                            }
                        }
                        else if (rowMode && index > 0 && (current.getChild(0).getChildren().size() > 0 && current.getChild(0).getChild(0).getName().equals("Row"))) {
                            // When the first child already holds Rows, a new Row is added under
                            // the last matched child.
                            current = current.getChild(itemIndex);
                            XmlElement newElement = new XmlElement("Row", value, attributeName, null, cdata);
                            current.addChild(newElement);
                            current = newElement;
                        } else {
                            // Fewer than index+1 matches exist here: with one x and "x[3]",
                            // arrayScan is 0, two empty x are added, then the new one.
                            for (; arrayScan < index - 1; arrayScan++) {
                                current.addChild(new XmlElement(elementName, "", "", null, cdata));
                            }
                            XmlElement newElement = new XmlElement(elementName, value, attributeName, null, cdata);
                            current.addChild(newElement);
                            current = newElement;
                        }
                    }
                }
            }
            // Clearing the cursor makes the next path start at the top level.
            current = null;
        } catch (XPathException e) {
            // The cursor is cleared here too. Any XPathException is rewrapped with its description
            // added.
            current = null;
            throw ErrorFactory.wrap(e, new ErrorInfo(ErrorCategory.DATA_SOURCE, 327685, "Error adding XPath: " + e.getDescription()));
        }
    }

    public void reset() throws XPathException {
        for (int i = 0; i < elements.size(); i++) {
            XmlElement element = (XmlElement) elements.get(i);
            element.dispose();
        }
        elements.clear();
        current = null;
        buffer.setLength(0);
    }

    private String extractAttributeName(String key) {
        int position = key.indexOf('@');
        if (position == -1) return "";

        // Everything after the first @ is the attribute name, so "c@id" gives "id".
        return key.substring(position + 1);
    }

    private int parseIndex(String key) throws XPathException {
        int startIndex = key.indexOf('[');
        // Text between the first [ and the first ] is parsed; "item[x]" fails and is reported as
        // an illegal predicate.
        int endIndex = key.indexOf(']');

        String index = "0";
        if (startIndex >= 0 && endIndex >= 0) {
            index = key.substring(startIndex + 1, endIndex);
        }

        try {
            return StringUtil.parseInt(index);
        } catch (Exception e) {
            throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, 327685,
                            "Illegal XPath, predicate only supports indicies. XPath=" + key));

        }
    }

    private String elementName(String key) {
        int position = key.indexOf('[');

        if (position >= 0) {
            return key.substring(0, position);
        }

        if (key.indexOf('@') >= 0) {
            return key.substring(0, key.indexOf('@'));
        }

        return key;
    }

    public void setWriteDeclaration(boolean writeDeclaration) {
        this.writeDeclaration = writeDeclaration;
    }

    public void setRowMode(boolean rowMode) {
        this.rowMode = rowMode;
    }

    @Override
    public String toString() {
        // The buffer is cleared first so repeated calls do not accumulate output.
        buffer.setLength(0);

        if (writeDeclaration) {
            buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        }

        for (int i = 0; i < elements.size(); i++) {
            XmlElement element = (XmlElement) elements.get(i);
            // Elements are appended in insertion order with an empty prefix.
            element.appendTo("", buffer);
        }

        return buffer.toString();
    }
}
