/*
 * Prepares a SapConnection operation and converts column types, numbers, dates, times and language
 * codes. initialize must run before the instance methods, since it sets the connection, function
 * properties and system name they read. It copies the input properties into the function set and
 * calls cacheReadOptions. That method queries system information only when the connection cache
 * lacks ReadTableOptions for the system, stores them under a key that SapTableQuery also reads,
 * and on every call copies the flags into the function set. ColumnInfo turns a column's type code
 * and lengths into a type name, scale and precision.
 */
package BelleNia;

import java.sql.Types;
import java.text.DecimalFormatSymbols;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Connection setup and conversion of SAP types and values
 */

public class SapTypeMapper
{
  /**
   * Parallel to langCodes: langCodes[i] pairs with langCodeChars[i], e.g. "DE" at index 14 with
   * 'D', so both arrays, 41 entries each, must keep the same order.
   */
  public static final char[] langCodeChars = { 'a', 'A', 'W', 'c', '1', 'M', '6', 'C', 'K', 'N', 'E', '9', 'U', 'F', 'D', 'G', 'B', 'H', 'b', 'i', 'I', 'J', '3', 'Y', 'X', '7', 'O', 'L', 'P', 'Z', '4', 'R', '0', 'd', 'Q', '5', 'S', 'V', '2', 'T', '8' };
  public static final String[] langCodes = { "AF", "AR", "BG", "CA", "ZH", "ZF", "HR", "CS", "DA", "NL", "EN", "ET", "FI", "FR", "DE", "EL", "HE", "HU", "IS", "ID", "IT", "JA", "KO", "LV", "LT", "MS", "NO", "PL", "PT", "Z1", "RO", "RU", "SR", "SH", "SK", "SL", "ES", "SV", "TH", "TR", "UK" };
  /**
   * Prefix of the cache key for ReadTableOptions; joined with an underscore and the system name,
   * it gives one cache entry per system.
   */
  static public String sysInfoUpdateKey = "HAS_UPDATE_SYS_INFO";
  static public String defaultValue = "Default";
  static public String keyName = "Key";
  static public String maxRowsName = "MaxRows";
  static public String changeCaptureName = "ChangeDataCapture";
  /**
   * Filled once by getLanguageMap on its first call and shared by every instance.
   */
  private static final Hashtable<String, String> languageCodeMap = new Hashtable<String, String>();

  protected SapConnection connection = null;
  protected PropertySet function = null;
  protected OperationContext destination = null;
  /**
   * Replaced in initialize by the BAPINameSeparator property when that property is non-empty.
   */
  protected String nameSeparator = "_";
  protected TypeMappingOptions mapOptions = null;
  protected String valueMode = "";
  /**
   * Read from the connection cache at the end of initialize, after cacheReadOptions has stored an
   * entry under the same key.
   */
  protected ReadTableOptions tableOptions = null;
  
  private String systemName = "";


  public void initialize(OperationContext destination) throws OperationException
  {
    this.destination = destination;
    function = destination.getProperties();
    connection = (SapConnection) destination.getAttribute("connection");
    // Must be set before cacheReadOptions below, which builds its cache key from this field.
    systemName = connection.getSystemName();
    StringUtil.copyProperties(destination.getInputProperties(), function, false);
    SessionSetup.apply(function, connection);
    valueMode = connection.getProperty("InitialValueMode");
    cacheReadOptions(destination, connection, function);
    // The logfile property is dropped unless the connection has flag 1024.
    if (!connection.hasFlag(1024))
      function.remove("logfile");
    String attr = function.get("BAPINameSeparator");
    if (!StringUtil.isNullOrEmpty(attr))
      nameSeparator = attr;
    // Built only on the first initialize of an instance; MapNUMCToVarchar defaults to true and
    // MapRAWToVarchar to false.
    if (mapOptions == null)
    {
      mapOptions = new TypeMappingOptions();
      mapOptions.setMapNumcToVarchar(connection.getBoolean("MapNUMCToVarchar", true));
      mapOptions.setMapRawToVarchar(connection.getBoolean("MapRAWToVarchar", false));
    }
    if (tableOptions == null)
    {
      String key = sysInfoUpdateKey + "_" + systemName;
      tableOptions = (ReadTableOptions) connection.getCache().get(key);
    }
  }

  /**
   * The parameters and the local tableOptions shadow the fields of the same names, so this method
   * never assigns the tableOptions field.
   */
  private void cacheReadOptions(OperationContext destination, SapConnection connection, PropertySet function) throws OperationException
  {
    String key = sysInfoUpdateKey + "_" + systemName;
    ReadTableOptions tableOptions = (ReadTableOptions) connection.getCache().get(key);
    // System information is fetched only on a cache miss, so each system is queried once per
    // connection cache.
    if (tableOptions == null)
    {
      tableOptions = new ReadTableOptions();
      SystemInfo sysInfo = new SystemInfo();
      destination.execute(new SystemInfoFunction(), function, sysInfo);
      String readOptions = connection.getProperty("RFCReadTableOptions");
      // Without the RFCReadTableOptions property only USE_ET_DATA_4_RETURN is considered, so
      // useGetSorted keeps its ReadTableOptions default.
      if (readOptions == null)
        readOptions = "USE_ET_DATA_4_RETURN";
      String[] options = StringUtil.split(readOptions, ',');
      // Each listed name, matched ignoring case, sets its flag from what the system reports. For
      // example, "GET_SORTED,USE_ET_DATA_4_RETURN" sets both flags, and unknown names are skipped.
      for (int i = 0; i < options.length; i++)
      {
        if (StringUtil.equalsIgnoreCase(options[i], "USE_ET_DATA_4_RETURN"))
          tableOptions.useEtData4Return = sysInfo.supportsEtData4Return;
        else if (StringUtil.equalsIgnoreCase(options[i], "GET_SORTED"))
          tableOptions.useGetSorted = sysInfo.supportsGetSorted;
      }
      // These three flags come from the system information whatever options are listed.
      tableOptions.supportMandtFilter = sysInfo.supportsMandtFilter;
      tableOptions.supportOrderBy = sysInfo.supportsOrderBy;
      tableOptions.supportGetSorted = sysInfo.supportsGetSorted;
      FormatSettings formatSettings = connection.getFormatSettings();
      // With a culture property the separators come from the locale's symbols and only
      // tableOptions changes; otherwise the system's decimal format also updates the connection's
      // FormatSettings.
      if (!StringUtil.isNullOrEmpty(connection.getProperty("culture")))
      {
        DecimalFormatSymbols df = DecimalFormatSymbols.getInstance(formatSettings.getLocale());
        tableOptions.decimalSeparator = String.valueOf(df.getDecimalSeparator());
        tableOptions.groupingSeparator = String.valueOf(df.getGroupingSeparator());
      }
      else if (sysInfo.decimalFormat != null)
      {
        // An empty format gives comma decimals with dot grouping, X gives dot decimals with comma
        // grouping, Y gives comma decimals with space grouping, and any other value changes
        // nothing.
        if (StringUtil.equalsIgnoreCase("", sysInfo.decimalFormat))
        {
          tableOptions.decimalSeparator = ",";
          tableOptions.groupingSeparator = ".";
          formatSettings.setDecimalSeparator(',');
          formatSettings.setGroupingSeparator('.');
        }
        else if (StringUtil.equalsIgnoreCase("X", sysInfo.decimalFormat))
        {
          tableOptions.decimalSeparator = ".";
          tableOptions.groupingSeparator = ",";
          formatSettings.setDecimalSeparator('.');
          formatSettings.setGroupingSeparator(',');
        }
        else if (StringUtil.equalsIgnoreCase("Y", sysInfo.decimalFormat))
        {
          tableOptions.decimalSeparator = ",";
          tableOptions.groupingSeparator = " ";
          formatSettings.setDecimalSeparator(',');
          formatSettings.setGroupingSeparator(' ');
        }
      }
      // Stored only on a miss; the five properties below are written on every call, from either
      // the cached or the new options.
      connection.getCache().put(key, tableOptions);
    }
    function.set("USE_ET_DATA_4_RETURN", StringUtil.fromBoolean(tableOptions.useEtData4Return));
    function.set("GET_SORTED", StringUtil.fromBoolean(tableOptions.useGetSorted));
    function.set("SupportMANDTFilter", StringUtil.fromBoolean(tableOptions.supportMandtFilter));
    function.set("SupportOrderBy", StringUtil.fromBoolean(tableOptions.supportOrderBy));
    function.set("SUPPORT_GET_SORTED", StringUtil.fromBoolean(tableOptions.supportGetSorted));
  }

  /**
   * Convert a language code to a language
   */
  public static char langCodeToChar(String sapLangCode)
  {
    // Case-sensitive linear search: "DE" gives 'D', but "de" falls through to 'E', the result for
    // any unknown code. A null code throws NullPointerException.
    for (int i = 0; i < langCodes.length; i++)
    {
      if (sapLangCode.equals(langCodes[i]))
        return langCodeChars[i];
    }
    return 'E';
  }

  protected static ColumnMetadata[] readTableStructures(OperationContext destination, String tableName) throws OperationException
  {
    return SapMetadata.getColumns(destination, tableName);
  }

  protected static TableDefinition readTableDefinition(OperationContext destination, String tableName) throws OperationException
  {
    return SapMetadata.getTableDefinition(destination, tableName);
  }

  /**
   * Prefers the other:internalname attribute, then properties, then the column name, moving to the
   * next when a value is null or empty.
   */
  public static String getColumnName(ColumnMetadata meta)
  {
    String colName = meta.getAttribute("other:internalname");
    if (StringUtil.isNullOrEmpty(colName))
      colName = meta.getAttribute("properties");
    if (StringUtil.isNullOrEmpty(colName))
      colName = meta.getName();
    return colName;
  }

  /**
   * Strip out all character not in [a-z|A-Z|0-9|_]
   */
  public static String stripNonAlphanumeric(String name)
  {
    // Returns null for null; otherwise keeps ASCII letters, digits and underscores in order, e.g.
    // "A-B c_1" becomes "ABc_1".
    if (name == null)
      return null;
    char[] nameChar = name.toCharArray();
    String newName = "";
    for (int i = 0; i < nameChar.length; i++)
    {
      if ((nameChar[i] >= 'A' && nameChar[i] <= 'Z') || (nameChar[i] >= 'a' && nameChar[i] <= 'z') || (nameChar[i] >= '0' && nameChar[i] <= '9') || nameChar[i] == '_')
      {
        newName = newName + nameChar[i];
      }
    }
    return newName;
  }

  /**
   * False for null or empty; otherwise true only when every character is an ASCII digit, e.g.
   * "0123" gives true and "12a" false.
   */
  protected static boolean isDigitsOnly(String name)
  {
    boolean digit = false;
    if (!StringUtil.isNullOrEmpty(name))
    {
      digit = true;
      for (int i = 0; i < name.length(); i++)
      {
        char c = name.charAt(i);
        if (c < '0' || c > '9')
        {
          digit = false;
          break;
        }
      }
    }
    return digit;
  }

  /**
   * A value starting with an asterisk becomes empty, and a trailing minus moves to the front, e.g.
   * "123.45-" gives "-123.45" and "12 -" gives "-12". Null or empty is returned as is.
   */
  public static String normalizeSapNumber(String value)
  {
    if (!StringUtil.isNullOrEmpty(value))
    {
      if (value.startsWith("*"))
      {
        value = "";
      }
      else if (value.endsWith("-"))
      {
        value = value.substring(0, value.length() - 1);
        value = "-" + value.trim();
      }
    }
    return value;
  }

  /**
   * Walks the digits from right to left, skipping every other character. It puts decSeparator
   * after the first grouping digits and groupSeparator after each further three, then reverses the
   * result. For example, "1234567" with grouping 2, "," and "." gives "12,345.67"; a sign is
   * dropped as well.
   */
  public static String formatGroupedNumber(String value, int grouping, String groupSeparator, String decSeparator)
  {
    StringBuilder formattedValue = new StringBuilder();
    if (grouping > 0)
    {
      int posInGroup = 1;
      int length = value.length();
      for (int i = 0; i < length; i++)
      {
        char digit = value.charAt(length - i - 1);
        if (Character.isDigit(digit))
        {
          formattedValue.append(digit);
          if (posInGroup == grouping)
          {
            formattedValue.append(decSeparator);
          }
          else if (posInGroup > grouping && (posInGroup - grouping) % 3 == 0 && i < (length - 1))
          {
            formattedValue.append(groupSeparator);
          }
          posInGroup++;
        }
      }
      return formattedValue.reverse().toString();
    }
    else if (grouping == 0)
    {
      for (char digit : value.toCharArray())
      {
        if (Character.isDigit(digit))
          formattedValue.append(digit);
      }
      return formattedValue.toString();
    }
    return value;
  }
  
  /**
   * Reads yyyyMMdd from the first eight characters. A shorter value throws
   * StringIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
   */
  public String formatDateString(String value, int type, int columnLength) 
  {
    String dateStr = null;
    int year = Integer.parseInt(value.substring(0, 4));
    int month = Integer.parseInt(value.substring(4, 6));
    int day = Integer.parseInt(value.substring(6, 8));
    // Month 13 or day 0 gives null. Day 31 of a 30-day month passes this check, and the lenient
    // calendar rolls it to the first day of the next month.
    if (year > 0 && month > 0 && month < 13 && day > 0 && day < 32)
    {
      GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);
      dateStr = formatCalendar(cal, type, columnLength);
    }
    return dateStr;
  }

  /**
   * Reads HHmmss from the first six characters, e.g. "093005" gives "09:30:05", while "235960"
   * fails the seconds check and gives null.
   */
  public static String formatTimeString(String value) 
  {
    String timeStr = null;
    int hours = Integer.parseInt(value.substring(0, 2));
    int minutes = Integer.parseInt(value.substring(2, 4));
    int seconds = Integer.parseInt(value.substring(4, 6));
    if (hours >= 0 && hours <= 23 && minutes >= 0 && minutes < 60 && seconds >= 0 && seconds < 60)
    {
      timeStr = formatTime(hours, minutes, seconds);
    }
    return timeStr;
  }

  public String formatCalendar(GregorianCalendar cal, int type, int columnLength)
  {
    char[] bytes = new char[10];
    setFourDigits(bytes, 0, cal.get(GregorianCalendar.YEAR));
    bytes[4] = '-';
    // Adds one because calendar months count from zero, which undoes the month - 1 in
    // formatDateString.
    setTwoDigits(bytes, 5, cal.get(GregorianCalendar.MONTH) + 1);
    bytes[7] = '-';
    setTwoDigits(bytes, 8, cal.get(GregorianCalendar.DAY_OF_MONTH));
    return new String(bytes);
  }

  public static String formatTime(int hrs, int mins, int secs)
  {
    char[] bytes = new char[8];
    setTwoDigits(bytes, 0, hrs);
    bytes[2] = ':';
    setTwoDigits(bytes, 3, mins);
    bytes[5] = ':';
    setTwoDigits(bytes, 6, secs);
    return new String(bytes);
  }

  /**
   * Empty or EN, ignoring case, gives "E". Other languages are upper-cased and looked up, e.g.
   * "de" gives "D", and a language not in the map gives null.
   */
  protected String getLanguageCode() throws OperationException
  {
    String language = function.get("Language");
    String langCode = "E";
    if (!StringUtil.isNullOrEmpty(language) && !StringUtil.equalsIgnoreCase("EN", language))
    {
      langCode = getLanguageMap().get(language.toUpperCase());
    }
    return langCode;
  }

  /**
   * Null or empty gives an empty string. Types other than TIMESTAMP, DATE and TIME return the
   * value unchanged; those three are rewritten in their pattern.
   */
  protected String convertDateValue(String value, int datetype) throws OperationException
  {
    if (StringUtil.isNullOrEmpty(value))
      return "";
    String convertedDate = value;
    if (datetype == Types.TIMESTAMP)
    {
      convertedDate = formatWithPattern(value, "yyyy-MM-dd HH:mm:ss.fffffff");
    }
    else if (datetype == Types.DATE)
    {
      convertedDate = formatWithPattern(value, "yyyyMMdd");
    }
    else if (datetype == Types.TIME)
    {
      convertedDate = formatWithPattern(value, "HHmmss");
    }
    return convertedDate;
  }

  protected boolean isTransparentTable(String name) throws OperationException
  {
    // Uses the same TRANSP or CLUSTER test as SapTableQuery.supportsOrderBy, with the class read
    // through SapMetadata.getTableInfo.
    String tableType = SapMetadata.getTableInfo(connection, name, true).getAttribute("other:tableClass");
    return StringUtil.equalsIgnoreCase(tableType, "TRANSP") || StringUtil.equalsIgnoreCase(tableType, "CLUSTER");
  }

  protected boolean isStandardTable(String name)
  {
    // Names starting with Z or Y count as non-standard, e.g. "ZTAB" gives false and "TAB" gives
    // true.
    return !StringUtil.startsWith(name, "Z") && !StringUtil.startsWith(name, "Y");
  }

  private String formatWithPattern(String value, String pattern) throws OperationException
  {
    DateTimeValue parsed = null;
    try
    {
      // A value that does not match the exact pattern falls back to DateTimeValue.parse, and the
      // parsed value is then formatted with the pattern.
      parsed = DateTimeValue.parseExact(value, pattern);
    }
    catch (Exception ex)
    {

    }
    if (parsed == null)
    {
      parsed = DateTimeValue.parse(value);
    }
    return parsed.format(pattern);
  }

  /**
   * Synchronized so that one thread fills the map, on the first call while it is still empty.
   */
  private static synchronized Hashtable<String, String> getLanguageMap()
  {
    // set up language mappings
    if (languageCodeMap.size() == 0)
    {
      languageCodeMap.put("SR", "0");
      languageCodeMap.put("ZH", "1");
      languageCodeMap.put("TH", "2");
      languageCodeMap.put("KO", "3");
      languageCodeMap.put("RO", "4");
      languageCodeMap.put("SL", "5");
      languageCodeMap.put("HR", "6");
      languageCodeMap.put("MS", "7");
      languageCodeMap.put("UK", "8");
      languageCodeMap.put("ET", "9");
      languageCodeMap.put("AR", "A");
      languageCodeMap.put("HE", "B");
      languageCodeMap.put("CS", "C");
      languageCodeMap.put("DE", "D");
      languageCodeMap.put("EN", "E");
      languageCodeMap.put("FR", "F");
      languageCodeMap.put("EL", "G");
      languageCodeMap.put("HU", "H");
      languageCodeMap.put("IT", "I");
      languageCodeMap.put("JA", "J");
      languageCodeMap.put("DA", "K");
      languageCodeMap.put("PL", "L");
      languageCodeMap.put("ZF", "M");
      languageCodeMap.put("NL", "N");
      languageCodeMap.put("NO", "O");
      languageCodeMap.put("PT", "P");
      languageCodeMap.put("SK", "Q");
      languageCodeMap.put("RU", "R");
      languageCodeMap.put("ES", "S");
      languageCodeMap.put("TR", "T");
      languageCodeMap.put("FI", "U");
      languageCodeMap.put("SV", "V");
      languageCodeMap.put("BG", "W");
      languageCodeMap.put("LT", "X");
      languageCodeMap.put("LV", "Y");
      languageCodeMap.put("Z1", "Z");
      languageCodeMap.put("AF", "a");
      languageCodeMap.put("IS", "b");
      languageCodeMap.put("CA", "c");
      languageCodeMap.put("SH", "d");
      languageCodeMap.put("ID", "i");
      languageCodeMap.put("HI", "\ubb29");
      languageCodeMap.put("KK", "\ubc4b");
      languageCodeMap.put("VI", "\uc069");
    }
    return languageCodeMap;
  }

  private static void setTwoDigits(char[] bytes, int offset, int v)
  {
    // Expects 0 to 99, e.g. 7 becomes "07".
    bytes[offset] = digitChar(v / 10);
    bytes[offset + 1] = digitChar(v % 10);
  }

  private static void setFourDigits(char[] bytes, int offset, int v)
  {
    // Expects 0 to 9999, e.g. 987 becomes "0987".
    bytes[offset] = digitChar(v / 1000);
    bytes[offset + 1] = digitChar(v / 100 % 10);
    bytes[offset + 2] = digitChar(v / 10 % 10);
    bytes[offset + 3] = digitChar(v % 10);
  }

  private static char digitChar(int v)
  {
    return (char) (v + '0');
  }
  
  /**
   * Inner class, so it needs an enclosing SapTypeMapper. Callers fill the public fields, and the
   * type name, scale and precision are resolved on the first getTypeName or getScale call.
   */
  public class ColumnInfo 
  {
    public String name;
    public String label;
    public String description;
    public boolean nullable = true;
    public String typeCode;
    public String abapType;
    public String defaultValue;
    public String rawLength;
    public int byteLength;
    public int minLength;
    public int precision;
    public boolean signed;
    public TypeMappingOptions options;

    public String typeName = "";
    public int scale;

    public ColumnInfo(TypeMappingOptions options)
    {
      this.options = options;
    }

    public String getTypeName() throws OperationException
    {
      // An empty typeName marks the type as unresolved; a typeCode with no branch below leaves it
      // empty, so resolveType runs again on each call.
      if ("".equals(typeName))
        resolveType();
      return typeName;
    }

    public int getScale() throws OperationException
    {
      if ("".equals(typeName))
        resolveType();
      return scale;
    }
    
    private void resolveType() throws OperationException
    {
      // The raw length is used only by type P, where it becomes the scale.
      int len = StringUtil.toInt(rawLength);
      if ("C".equals(typeCode))
      {
        typeName = "string";
      }
      else if ("N".equals(typeCode))
      {
        if (options.isMapNumcToVarchar())
        {
          typeName = "string";
        }
        else
        {
          // byteLength picks the integer width: 9 gives int, 12 gives bigint and 19 gives decimal.
          typeName = (byteLength > 18) ? "decimal" : (byteLength >= 10) ? "bigint" : "int";
        }
      }
      else if ("D".equals(typeCode))
      {
        typeName = "date";
      }
      else if ("T".equals(typeCode))
      {
        typeName = "time";
      }
      else if ("X".equals(typeCode))
      {
        if (options.isMapRawToVarchar())
          typeName = "string";
        else
          typeName = "binary";
      }
      else if ("I".equals(typeCode))
      {
        typeName = "int";
        scale = 0;
        precision = 10;
      }
      else if ("P".equals(typeCode))
      {
        typeName = "double";
        scale = len;
        // Precision n becomes 2n-1, e.g. 8 gives 15.
        precision = precision * 2 - 1;
        // abapType must be non-null here because equals is called on it; QUAN, DEC and CURR switch
        // the type to decimal.
        if (abapType.equals("QUAN") || abapType.equals("DEC") || abapType.equals("CURR"))
          typeName = "decimal";
        // For example, precision 2 becomes 3; with scale 4 and minLength 6 the precision is then
        // raised to 6.
        if (precision <= scale && minLength > scale)
          precision = minLength;
      }
      else if ("a".equals(typeCode))
      {
        scale = -369;
        precision = precision * 2 - 1;
        typeName = "decimal";
        // minLength raises the derived precision when it is larger, e.g. precision 3 becomes 5 and
        // minLength 7 then makes it 7.
        if (minLength > precision)
          precision = minLength;
      }
      else if ("e".equals(typeCode))
      {
        scale = -6111;
        precision = precision * 2 - 1;
        typeName = "decimal";
        if (minLength > precision)
          precision = minLength;
      }
      else if ("F".equals(typeCode))
      {
        typeName = "double";
        scale = 16;
        precision = 32;
      }
      else if ("b".equals(typeCode))
      {
        typeName = "int";
        precision = 3;
      }
      else if ("s".equals(typeCode))
      {
        typeName = "int";
        precision = 6;
      }
      else if ("8".equals(typeCode))
      {
        typeName = "bigint";
        precision = 19;
      }
      else if ("p".equals(typeCode))
      { // timestamp
        typeName = "timestamp";
      }
      else if ("g".equals(typeCode) || "y".equals(typeCode) || "u".equals(typeCode) || "v".equals(typeCode) || "h".equals(typeCode) || "l".equals(typeCode))
      {
        typeName = "string";
      }
    }
  }
}
