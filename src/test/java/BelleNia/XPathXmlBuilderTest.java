/*
 * Builds XML from path strings with XPathXmlBuilder. A path is made of elements with optional
 * zero-based indexes and may end in an attribute after "@". Missing parent elements and earlier
 * siblings are created as needed, and setting a path a second time overwrites its value.
 */
package BelleNia;

import static org.junit.Assert.*;

import org.junit.Test;

public class XPathXmlBuilderTest {
    private static final String DECL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    @Test
    public void buildsDocumentFromPaths() throws Exception {
        XPathXmlBuilder b = new XPathXmlBuilder();
        b.addPath("/order/id", "7");
        // addPath wraps the value in CDATA, while addPathData with false escapes it as "&lt;".
        b.addPathData("/order/item/name", "a<b", false);
        b.addPath("/order/item@sku", "X1");
        assertEquals(DECL + "<order><id><![CDATA[7]]></id><item sku=\"X1\"><name>a&lt;b</name></item></order>",
                b.toString());
        b.setWriteDeclaration(false);
        // Turning the declaration off before reset leaves an empty document with no declaration.
        b.reset();
        assertEquals("", b.toString());
        b.addPathData("r", "1", false);
        assertEquals("<r>1</r>", b.toString());
    }

    @Test
    public void indexesArePaddedAndLastSegmentOverwrites() throws Exception {
        XPathXmlBuilder b = new XPathXmlBuilder();
        b.setWriteDeclaration(false);
        // Index 1 first creates an empty a[0], which the next paths then fill.
        b.addPathData("a[1]", "x", false);
        b.addPathData("/a[0]/b[2]", "y", false);
        // The second write to b[2] replaces "y" with "z". The empty b[0] and b[1] were added as
        // padding.
        b.addPathData("/a[0]/b[2]", "z", false);
        b.addPathData("/a[0]/b[2]@k", "v", false);
        assertEquals("<a><b/><b/><b k=\"v\">z</b></a><a>x</a>", b.toString());
    }

    @Test
    public void rowModeFoldsTopLevelElementsIntoRows() throws Exception {
        XPathXmlBuilder b = new XPathXmlBuilder();
        b.setWriteDeclaration(false);
        b.setRowMode(true);
        // In row mode, each value for v becomes a Row child of a single v element, not another v.
        b.addPathData("v", "1", false);
        b.addPathData("v[1]", "2", false);
        b.addPathData("/v/Row[2]", "3", false);
        b.addPathData("/v/Row[3]", "4", false);
        assertEquals("<v><Row>1</Row><Row>2</Row><Row>3</Row><Row>4</Row></v>", b.toString());
    }

    @Test
    public void nonNumericIndexIsRefused() {
        XPathXmlBuilder b = new XPathXmlBuilder();
        try {
            // A non-numeric index is refused with an XPathException rather than being treated as
            // 0.
            b.addPath("/a/b[x]", "1");
            fail();
        } catch (XPathException e) {
            assertEquals(327685, e.getCode());
            assertTrue(e.getDescription().startsWith("Error adding XPath: Illegal XPath"));
        }
    }
}
