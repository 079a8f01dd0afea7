/*
 * Builds an in-memory SAP system holding one table, MARA, with two rows, and marks ORDER_BY as
 * supported. It then connects to that system by host name and selects both columns ordered by
 * MATNR. Each row is printed as text, and all rows are then printed as XML built from paths under
 * /materials.
 */
import java.util.List;
import java.util.Map;

import BelleNia.OperationContext;
import BelleNia.OrderByClause;
import BelleNia.SapConnection;
import BelleNia.SapTableQuery;
import BelleNia.SapTypeMapper;
import BelleNia.SelectColumn;
import BelleNia.SelectQuery;
import BelleNia.TableSelect;
import BelleNia.TupleItem;
import BelleNia.ValueItem;
import BelleNia.XPathXmlBuilder;
import sapsystem.SapSystem;

/**
 * Reads a table of the stand-in SAP system through a SapConnection, prints its rows, then prints
 * them as a small XML document.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        SapSystem system = SapSystem.create("sap-standin");
        system.supported.add("ORDER_BY");
        // The rows are added out of MATNR order, so sorted output shows that the ORDER BY took
        // effect.
        system.addTable("MARA", "TRANSP", false)
                .addField("MATNR", "C", "CHAR", 18, 0, true)
                .addField("NTGEW", "P", "QUAN", 13, 3, false)
                .addRow("M-200", "2.500")
                .addRow("M-100", "1.250");

        // Host must equal the name given to SapSystem.create, because getSystem finds the system
        // by calling SapSystem.connect with the Host setting.
        SapConnection connection = new SapConnection(Map.of("Host", "sap-standin", "SystemName", "EXA",
                "ReadTableFunction", "RFC_READ_TABLE"));
        new SapTypeMapper().initialize(new OperationContext(connection));
        List<ValueItem> rows = new SapTableQuery().execute(connection, new SelectQuery(
                new TableSelect("MARA", new SelectColumn("MATNR"), new SelectColumn("NTGEW")),
                new OrderByClause("MATNR")));

        XPathXmlBuilder xml = new XPathXmlBuilder();
        for (int i = 0; i < rows.size(); i++) {
            // The code reads row[0] as MATNR and row[1] as NTGEW, which is the order of the select
            // columns.
            ValueItem[] row = ((TupleItem) rows.get(i)).getItems();
            System.out.println(row[0].getObject() + " " + row[1].getObject());
            // Index i goes into the path, so the first row is material[0]. In the path, @id names
            // an attribute and /weight names a child element.
            xml.addPathData("/materials/material[" + i + "]@id", row[0].getObject().toString(), false);
            xml.addPathData("/materials/material[" + i + "]/weight", row[1].getObject().toString(), false);
        }
        System.out.println(xml);
    }
}
