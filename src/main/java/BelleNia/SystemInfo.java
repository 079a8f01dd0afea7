package BelleNia;

/**
 * What a system reports about itself.
 */
public class SystemInfo {
    public boolean supportsEtData4Return;
    public boolean supportsGetSorted;
    public boolean supportsMandtFilter;
    public boolean supportsOrderBy;
    /** The decimal format code: "", "X" or "Y". */
    public String decimalFormat;
}
