/*
 * Specializes SqlQueryHandler so that a select reads its rows through a TableReader. prepare first
 * resolves the table's name, type and class, builds the reader once and hands it the query.
 * processRow then moves the reader's rows into the result instead of using the base row handling.
 * Read options cached on the connection decide whether order by is pushed down and whether the
 * reader sorts. A count function column is accepted only in the reader's CountOnly mode.
 */
package BelleNia;

import java.util.List;

public class SapTableQuery extends SqlQueryHandler
{
  private String tableName = "";
  private String tableType = "";
  private String tableClass = "";
  /**
   * Built by the first successful prepare and kept for later ones, which only pass it a new query;
   * while it is null, processRow and supportsColumn defer to the base class.
   */
  private TableReader reader;
  private ReadTableOptions readOptions; 

  private void loadTableInfo(TableSelect selectStatement)
  {
    // Only a simple select resolves a table. A lookup failure is raised, so no stale table type is
    // used.
    if (super.isSimpleSelect(selectStatement))
    {
      tableName = selectStatement.getTableName();
      try
      {
        TableInfo tableInfo = SapMetadata.findTable(connection, null, null, tableName, true, false);
        // An empty or missing table type falls back to SAPQuery, which selects the two-argument
        // setQuery call in prepare.
        tableType = StringUtil.defaultIfEmpty(tableInfo.getAttribute("other:saptabletype"), "SAPQuery");
        tableClass = tableInfo.getAttribute("other:tableClass"); 
      }
      catch (Exception e)
      {
        throw new IllegalStateException(e.getMessage(), e);
      }
    }
  }

  @Override
  protected boolean supportsColumn(SelectColumn column, QueryContext cfg)
  {
    // A count function is supported only when the reader's count mode equals CountOnly, ignoring
    // case; every other column is left to the base class.
    if (reader != null && column instanceof FunctionColumn && StringUtil.equalsIgnoreCase(column.getName(), "count"))
    {
      return StringUtil.equalsIgnoreCase(reader.getCountMode(), "CountOnly");
    }
    return super.supportsColumn(column, cfg);
  }

  @Override
  protected boolean processRow(ValueItem row, QueryContext cfg)
  {
    if (reader != null)
    {
      List<ValueItem> list = reader.getRows();
      if (list.size() > 0)
      {
        // Every row the reader returns is added in one call, and false is returned after that;
        // true is returned only when the reader has no rows.
        for (ValueItem r : list)
        {
          addRow(r);
        }
        return false;
      }
      return true;
    }
    return super.processRow(row, cfg);
  }

  @Override
  protected boolean supportsOrderBy(OrderByClause orderBy, QueryContext cfg)
  {
    ReadTableOptions options = getReadOptions();
    if (options != null)
    {
      // Order by is pushed down only when the cached options allow it and the table class is
      // TRANSP or CLUSTER, ignoring case; without cached options the base class decides.
      return (options.supportOrderBy && (StringUtil.equalsIgnoreCase("TRANSP", tableClass) || StringUtil.equalsIgnoreCase("CLUSTER", tableClass)));
    }
    else
      return super.supportsOrderBy(orderBy, cfg);
  }  

  @Override
  protected QueryPlan prepare(SelectQuery selectStatement)
  {
    // Runs first so that tableName and tableType are set before the reader is built and given the
    // query.
    loadTableInfo(selectStatement.getSelect());
    // A missing SupportServerSideCount property counts as false.
    boolean serverSideCount = StringUtil.toBoolean(connection.getProperty("SupportServerSideCount"), false);
    try
    {
      if (reader == null)
      {
        reader = new TableReader();
        reader.setTableDefinition(SapMetadata.loadTableDefinition(connection, tableName));
        reader.setNullInitialValues(StringUtil.equalsIgnoreCase(connection.getProperty("InitialValueMode"), "Null"));
        reader.setFunctionName(connection.getProperty("ReadTableFunction"));
        ReadTableOptions rfcOption = getReadOptions();
        if (rfcOption != null)
        {
          // The reader sorts when either order by support or useEtData4Return is set; without
          // cached options its sorting is not set here.
          boolean getSorted = rfcOption.supportOrderBy || rfcOption.useEtData4Return;
          reader.setSorted(getSorted);
        }
      }
      // A table type other than SAPTable or SAPQuery, ignoring case, sets no query on the reader.
      if (StringUtil.equalsIgnoreCase(tableType, "SAPTable"))
      {
        reader.setQuery(selectStatement, false, serverSideCount);
      }
      else if (StringUtil.equalsIgnoreCase(tableType, "SAPQuery"))
      {
        reader.setQuery(selectStatement, true);
      }
    }
    catch (Exception e)
    {
      // A reader that could not be built is dropped, so the next prepare builds it again.
      reader = null;
      throw new IllegalStateException(e.getMessage(), e);
    }
    return super.prepare(selectStatement);
  }

  /**
   * Reads the options from the connection cache under the same key that
   * SapTypeMapper.cacheReadOptions writes. A null result is not remembered, so later calls look
   * again.
   */
  private ReadTableOptions getReadOptions()
  {
    if (readOptions == null)
    {
      String key = SapTypeMapper.sysInfoUpdateKey + "_" + connection.getSystemName();
      readOptions = (ReadTableOptions) connection.getCache().get(key);
    }
    return readOptions;
  } 
}
