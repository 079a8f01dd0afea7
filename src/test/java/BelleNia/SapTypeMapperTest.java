/*
 * Drives SapTypeMapper.initialize against in-memory systems and checks the function settings,
 * table options, mapping options and language code it produces. Read options and separators are
 * fetched once per system name and cached on the connection, so reconnect keeps the cached values
 * even after the system changes. Beyond initialize, the tests check the static conversion helpers
 * for languages, numbers, dates and times, the dictionary look-ups, and ColumnInfo's mapping from
 * ABAP types to type names.
 */
package BelleNia;

import static org.junit.Assert.*;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import sapsystem.SapSystem;

public class SapTypeMapperTest {
    /**
     * A counter gives every connect call a fresh system name, so the per-system cache starts
     * empty.
     */
    private static int systems = 0;
    private SapSystem system;
    private String systemName;

    /** A connection to a new stand-in system of its own name; settings come as name, value pairs. */
    private SapConnection connect(String... settings) {
        systemName = "SYS" + (++systems);
        system = SapSystem.create("host-" + systemName);
        // The system supports USE_ET_DATA_4_RETURN and ORDER_BY but not GET_SORTED or
        // MANDT_FILTER, which decides the true and false settings asserted below.
        system.supported.add("USE_ET_DATA_4_RETURN");
        system.supported.add("ORDER_BY");
        system.addTable("MARA", "TRANSP", false).addField("MATNR", "C", "CHAR", 18, 0, true)
                .addField("/BIC/QTY", "P", "QUAN", 13, 3, false);
        system.addTable("A004", "POOL", false);
        return reconnect(settings);
    }

    /**
     * Opens a new connection to the same system name, so anything cached under that name is
     * reused.
     */
    private SapConnection reconnect(String... settings) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Host", "host-" + systemName);
        map.put("SystemName", systemName);
        for (int i = 0; i < settings.length; i += 2) map.put(settings[i], settings[i + 1]);
        return new SapConnection(map);
    }

    /**
     * Input properties come as name, value pairs and are set before initialize reads them.
     */
    private static SapTypeMapper init(SapConnection c, String... inputs) throws Exception {
        OperationContext ctx = new OperationContext(c);
        for (int i = 0; i < inputs.length; i += 2) ctx.getInputProperties().set(inputs[i], inputs[i + 1]);
        SapTypeMapper m = new SapTypeMapper();
        m.initialize(ctx);
        return m;
    }

    @Test
    public void initializeSetsUpTheFunctionFromTheSystem() throws Exception {
        SapTypeMapper m = init(connect("Language", "DE", "RFCReadTableOptions", "GET_SORTED,USE_ET_DATA_4_RETURN"),
                "BAPINameSeparator", "-", "logfile", "x.log");
        // Only options that are both listed in RFCReadTableOptions and supported by the system
        // come out as "true": GET_SORTED is listed but not supported.
        assertEquals("true", m.function.get("USE_ET_DATA_4_RETURN"));
        assertEquals("false", m.function.get("GET_SORTED"));
        // MANDT_FILTER is missing from the system, so the filter is off. ORDER_BY is supported, so
        // SupportOrderBy is on.
        assertEquals("false", m.function.get("SupportMANDTFilter"));
        assertEquals("true", m.function.get("SupportOrderBy"));
        assertEquals("false", m.function.get("SUPPORT_GET_SORTED"));
        // In this setup the logfile input does not reach the function settings. With Flags set, as
        // in the test below, it does.
        assertNull(m.function.get("logfile"));
        assertEquals("-", m.nameSeparator);
        // "DE" maps to the one-letter code "D".
        assertEquals("D", m.getLanguageCode());
        // The table options are the very object cached under the system name, which is what lets
        // later connections skip asking again.
        assertSame(m.tableOptions, m.connection.getCache().get("HAS_UPDATE_SYS_INFO_" + systemName));
        assertEquals(".", m.tableOptions.decimalSeparator);
        assertTrue(m.mapOptions.isMapNumcToVarchar());
        assertFalse(m.mapOptions.isMapRawToVarchar());
        assertTrue(StringUtil.isPlain(m.connection));
    }

    @Test
    public void systemIsAskedOncePerSystem() throws Exception {
        init(connect());
        // Changes made to the system after the first initialize must not show through, because the
        // options are already cached.
        system.decimalFormat = "Y";
        system.supported.add("GET_SORTED");
        SapTypeMapper m = init(reconnect("RFCReadTableOptions", "GET_SORTED"));
        // The separator stays "." from the first look-up, although "Y" would now give ",".
        assertEquals(".", m.tableOptions.decimalSeparator);
        // GET_SORTED is now supported and requested, yet it stays off because the cached answer is
        // used.
        assertEquals("false", m.function.get("GET_SORTED"));
        assertEquals("false", m.function.get("SUPPORT_GET_SORTED"));
    }

    @Test
    public void readOptionsFollowTheSettingAndTheSystem() throws Exception {
        SapConnection c = connect("RFCReadTableOptions", "GET_SORTED", "Flags", "1024");
        // GET_SORTED is added before the first initialize for this system, so it is seen.
        system.supported.add("GET_SORTED");
        SapTypeMapper m = init(c, "logfile", "x.log");
        assertTrue(m.tableOptions.useGetSorted);
        // USE_ET_DATA_4_RETURN is supported but not listed in the setting, so it is not used.
        assertFalse(m.tableOptions.useEtData4Return);
        // With Flags 1024 the logfile input is passed into the function settings.
        assertEquals("x.log", m.function.get("logfile"));
        m = init(connect());
        // With no RFCReadTableOptions setting, the supported USE_ET_DATA_4_RETURN is used and
        // GET_SORTED is not.
        assertTrue(m.tableOptions.useEtData4Return);
        assertFalse(m.tableOptions.useGetSorted);
    }

    @Test
    public void separatorsComeFromDecimalFormatOrCulture() throws Exception {
        // Each row is a decimal format code, the expected decimal separator and the expected
        // grouping separator. An unknown code gives null for both.
        String[][] cases = { { "", ",", "." }, { "X", ".", "," }, { "Y", ",", " " }, { "Q", null, null } };
        for (String[] c : cases) {
            SapConnection conn = connect();
            system.decimalFormat = c[0];
            SapTypeMapper m = init(conn);
            assertEquals(c[1], m.tableOptions.decimalSeparator);
            assertEquals(c[2], m.tableOptions.groupingSeparator);
        }
        // A culture setting overrides the system's format: "X" alone gives ".", but de-DE gives
        // "," as the decimal separator.
        SapConnection conn = connect("culture", "de-DE");
        system.decimalFormat = "X";
        SapTypeMapper m = init(conn);
        assertEquals(",", m.tableOptions.decimalSeparator);
        assertEquals(".", m.tableOptions.groupingSeparator);
    }

    @Test
    public void convertsLanguagesNumbersAndNames() throws Exception {
        assertEquals('D', SapTypeMapper.langCodeToChar("DE"));
        // The match is case-sensitive: lowercase "de" does not give 'D'.
        assertEquals('E', SapTypeMapper.langCodeToChar("de"));
        assertEquals("E", init(connect("Language", "EN")).getLanguageCode());
        // Without a Language setting the code is "E", and an unknown language gives null.
        assertEquals("E", init(connect()).getLanguageCode());
        assertEquals("\ubb29", init(connect("Language", "hi")).getLanguageCode());
        assertNull(init(connect("Language", "XX")).getLanguageCode());
        // A field of only asterisks becomes the empty string.
        assertEquals("", SapTypeMapper.normalizeSapNumber("*****"));
        // Padding is trimmed and a trailing minus moves to the front.
        assertEquals("-3", SapTypeMapper.normalizeSapNumber(" 3-"));
        // The last 2 digits become decimals and the rest is grouped by three: 1234567 becomes
        // 12,345.67.
        assertEquals("12,345.67", SapTypeMapper.formatGroupedNumber("1234567", 2, ",", "."));
        // With 0 decimals, the sign and the dot are dropped from -12.34, leaving 1234.
        assertEquals("1234", SapTypeMapper.formatGroupedNumber("-12.34", 0, ",", "."));
        assertEquals("MATNR1", SapTypeMapper.stripNonAlphanumeric("MAT-NR 1"));
        assertTrue(SapTypeMapper.isDigitsOnly("0123"));
        assertFalse(SapTypeMapper.isDigitsOnly("12a"));
        assertFalse(SapTypeMapper.isDigitsOnly(""));
    }

    @Test
    public void convertsDatesAndTimes() throws Exception {
        SapTypeMapper m = init(connect());
        assertEquals("2024-02-05", m.formatDateString("20240205", 0, 8));
        // Out-of-range days roll over: February 30, 2024 becomes March 1.
        assertEquals("2024-03-01", m.formatDateString("20240230", 0, 8));
        // An all-zero date means no date and gives null.
        assertNull(m.formatDateString("00000000", 0, 8));
        assertEquals("10:11:12", SapTypeMapper.formatTimeString("101112"));
        // Hour 24 and minute 60 are refused with null rather than rolled over.
        assertNull(SapTypeMapper.formatTimeString("246000"));
        assertEquals("20240105", m.convertDateValue("2024-01-05", Types.DATE));
        assertEquals("20240105", m.convertDateValue("20240105", Types.DATE));
        assertEquals("101112", m.convertDateValue("10:11:12", Types.TIME));
        // The fraction is padded to seven digits, so .5 becomes .5000000.
        assertEquals("2024-01-05 10:11:12.5000000", m.convertDateValue("2024-01-05 10:11:12.5", Types.TIMESTAMP));
        // Empty input is returned as is, and a non-date type leaves the value untouched.
        assertEquals("", m.convertDateValue("", Types.DATE));
        assertEquals("abc", m.convertDateValue("abc", Types.VARCHAR));
        try {
            // Unlike formatDateString, this conversion refuses month 13 with OperationException
            // instead of rolling over.
            m.convertDateValue("2024-13-45", Types.DATE);
            fail();
        } catch (OperationException expected) {
        }
    }

    @Test
    public void readsTablesFromTheDictionary() throws Exception {
        SapConnection c = connect();
        // The CLUSTER table is added before initialize, so the dictionary look-up below can find
        // it.
        system.addTable("KONV", "CLUSTER", false);
        SapTypeMapper m = init(c);
        assertTrue(m.isTransparentTable("MARA"));
        // CLUSTER counts as transparent alongside TRANSP, while POOL does not.
        assertTrue(m.isTransparentTable("KONV"));
        assertFalse(m.isTransparentTable("A004"));
        assertTrue(m.isStandardTable("MARA"));
        assertFalse(m.isStandardTable("ZMARA"));
        ColumnMetadata[] cols = SapTypeMapper.readTableStructures(new OperationContext(c), "MARA");
        // Slashes are removed from the column name, and getColumnName gives back the original
        // "/BIC/QTY".
        assertEquals("BICQTY", cols[1].getName());
        assertEquals("/BIC/QTY", SapTypeMapper.getColumnName(cols[1]));
        // Packed QUAN becomes DECIMAL with the field's 3 decimals. CHAR becomes VARCHAR.
        assertEquals(Types.DECIMAL, cols[1].getDataType());
        assertEquals(3, cols[1].getScale());
        assertEquals(Types.VARCHAR, cols[0].getDataType());
        assertEquals("MARA", SapTypeMapper.readTableDefinition(new OperationContext(c), "MARA").getTable().getName());
        try {
            SapTypeMapper.readTableDefinition(new OperationContext(c), "NONE");
            fail();
        } catch (OperationException expected) {
        }
    }

    private static String type(TypeMappingOptions o, String code, String abapType, int bytes) throws Exception {
        // ColumnInfo is an inner class, so it needs an enclosing SapTypeMapper. rawLength is fixed
        // at "2" for every case.
        SapTypeMapper.ColumnInfo c = new SapTypeMapper().new ColumnInfo(o);
        c.typeCode = code;
        c.abapType = abapType;
        c.byteLength = bytes;
        c.rawLength = "2";
        return c.getTypeName();
    }

    @Test
    public void columnInfoMapsAbapTypes() throws Exception {
        TypeMappingOptions o = new TypeMappingOptions();
        o.setMapNumcToVarchar(true);
        // With NUMC mapped to varchar, N is a string whatever its length.
        assertEquals("string", type(o, "C", null, 10));
        assertEquals("string", type(o, "N", null, 12));
        // RAW stays binary until mapRawToVarchar is set.
        assertEquals("binary", type(o, "X", null, 4));
        o.setMapNumcToVarchar(false);
        o.setMapRawToVarchar(true);
        // Without the NUMC mapping, the byte length picks the type: 19 gives decimal, 10 bigint, 9
        // int.
        assertEquals("decimal", type(o, "N", null, 19));
        assertEquals("bigint", type(o, "N", null, 10));
        assertEquals("int", type(o, "N", null, 9));
        assertEquals("string", type(o, "X", null, 4));
        assertEquals("decimal", type(o, "P", "QUAN", 7));
        assertEquals("decimal", type(o, "P", "DEC", 7));
        assertEquals("decimal", type(o, "P", "CURR", 7));
        assertEquals("double", type(o, "P", "FLTP", 7));
        assertEquals("double", type(o, "F", null, 8));
        // An unknown type code gives the empty name.
        assertEquals("", type(o, "?", null, 1));
        SapTypeMapper.ColumnInfo p = new SapTypeMapper().new ColumnInfo(o);
        p.typeCode = "P";
        p.abapType = "DEC";
        p.rawLength = "2";
        p.precision = 8;
        // getScale takes the scale from rawLength and also rewrites precision, from 8 to 15 here.
        assertEquals(2, p.getScale());
        assertEquals(15, p.precision);
    }
}
