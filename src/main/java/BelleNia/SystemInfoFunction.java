package BelleNia;

import java.util.Map;

import sapsystem.SapSystem;

/**
 * Asks a system for its info and reads the answer into a SystemInfo.
 */
public class SystemInfoFunction {
    public void execute(SapSystem system, PropertySet params, SystemInfo result) {
        Map<String, String> info = system.systemInfo();
        result.decimalFormat = info.get("DCPFM");
        result.supportsEtData4Return = "X".equals(info.get("USE_ET_DATA_4_RETURN"));
        result.supportsGetSorted = "X".equals(info.get("GET_SORTED"));
        result.supportsMandtFilter = "X".equals(info.get("MANDT_FILTER"));
        result.supportsOrderBy = "X".equals(info.get("ORDER_BY"));
    }
}
