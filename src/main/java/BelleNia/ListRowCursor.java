/*
 * Turns a ResultValue's items into a forward-only RowCursor, converting every row up front in the
 * constructor. Each tuple item gives one value per tuple member, any other non-null item gives a
 * single value, and a null item gives a null row. The first non-null item fixes the column count,
 * names and types, and every later row is converted with those types and scales. next moves an
 * index that starts before the first row, getObject reads the row it points at, and moveTo(-1) is
 * the only way to rewind.
 */
package BelleNia;

import java.util.ArrayList;
import java.util.List;

public class ListRowCursor implements RowCursor
{
  /**
   * One entry per source item, in list order; the entry is null for a null item and otherwise
   * holds one converted value per column.
   */
  private List<Object[]> rows;
  private final ItemList<ValueItem> columns;
  /**
   * Starts at -1, before the first row, so next must be called before getObject reads a row.
   */
  private int rowIndex = -1;
  /**
   * Set by loadRows during construction and never left null; it is an empty array when every item
   * is null.
   */
  private ColumnMetadata[] metadata;
  private final ValueConverter converter = new ValueConverter();

  /**
   * Reached only through create; a null property list is replaced by an empty one, so every column
   * then gets a generated name.
   */
  private ListRowCursor(ItemList<ValueItem> itemProperties, ItemList<ValueItem> list)
  {
    columns = (itemProperties != null) ? itemProperties : new ItemList<ValueItem>();
    loadRows(list);
  }

  private void loadRows(ItemList<ValueItem> list)
  {
    int rowCount = list.size();
    rows = new ArrayList<Object[]>(rowCount);
    for (int i = 0; i < rowCount; i++)
    {
      ValueItem item = list.get(i);
      Object[] values = null;
      // True only while no earlier item has set metadata, so a leading null item puts off the
      // choice of columns until the next non-null item.
      boolean first = (metadata == null);
      if (item instanceof TupleItem)
      {
        TupleItem tuple = (TupleItem) item;
        ValueItem[] valObjects = tuple.getItems();
        values = new Object[valObjects.length];
        // Column names and types come from the first non-null row only. A column is named
        // "Column<j>" when there is no item property for it.
        if (first)
          metadata = new ColumnMetadata[valObjects.length];
        for (int j = 0; j < valObjects.length; j++)
        {
          if (first)
          {
            int dataType = valObjects[j].getValue().getType();
            String colName = "Column" + j;
            if (j < columns.size())
            {
              colName = ((NamedItem) columns.get(j)).getName();
            }
            metadata[j] = ColumnFactory.create(j, null, null, colName, colName, new ColumnMetadata(colName, dataType, j));
          }
          Object val = valObjects[j].getValue().getObject();
          try
          {
            // Converted with the first row's type and scale; a value whose conversion throws stays
            // null in its slot.
            values[j] = converter.convert(val, metadata[j].getDataType(), metadata[j].getScale(), "");
          }
          catch (Exception e)
          {
          }
        }
      }
      else if (item != null)
      {
        if (first)
        {
          String colName = "Column0";
          if (columns.size() > 0)
            colName = ((NamedItem) columns.get(0)).getName();
          metadata = new ColumnMetadata[1];
          metadata[0] = ColumnFactory.create(0, null, null, colName, colName, new ColumnMetadata(colName, item.getValue().getType(), 0));
        }
        values = new Object[1];
        Object val = item.getValue().getObject();
        try
        {
          values[0] = converter.convert(val, metadata[0].getDataType(), metadata[0].getScale(), "");
        }
        catch (Exception e)
        {
        }
      }
      // A null item still adds a row, which keeps row positions aligned with the item list.
      rows.add(values);
    }
    // No non-null row gives no columns.
    if (metadata == null)
      metadata = new ColumnMetadata[0];
  }

  public static RowCursor create(ResultValue xdmValue)
  {
    return new ListRowCursor(xdmValue.getItemProperties(), xdmValue.getItems());
  }

  @Override
  public boolean previous() throws Exception
  {
    return false;
  }

  @Override
  public boolean next() throws Exception
  {
    // From -1 the first call moves to row 0; with two rows the calls return true, true, then
    // false.
    rowIndex++;
    return rowIndex < rows.size();
  }

  @Override
  public boolean moveTo(int offset) throws Exception
  {
    // Only -1 is accepted: it rewinds so that the next call to next lands on row 0 again. Any
    // other offset leaves the position unchanged and returns false.
    if (offset == -1)
    {
      rowIndex = -1;
      return true;
    }
    return false;
  }

  @Override
  public void close() throws Exception
  {
  }

  @Override
  public ColumnMetadata[] getMetadata() throws Exception
  {
    return metadata;
  }

  @Override
  public Object getObject(int pos) throws Exception
  {
    // A column position outside the range, or the row of a null item, returns null.
    return ((pos < 0) || (pos >= getColumnCount()) || (rows.get(rowIndex) == null)) ? null : rows.get(rowIndex)[pos];
  }

  @Override
  public Object getObject(int pos, int maxLen) throws Exception
  {
    return ((pos < 0) || (pos >= getColumnCount()) || (rows.get(rowIndex) == null)) ? null : rows.get(rowIndex)[pos];
  }

  @Override
  public int getColumnCount()
  {
    // The width comes from metadata, so getObject treats any position at or beyond the first
    // non-null row's width as out of range, whatever a later row holds.
    return metadata.length;
  }

  @Override
  public int getRowCount() throws Exception
  {
    return -1;
  }

  @Override
  public void configure(CursorOptions config)
  {
  }

}
