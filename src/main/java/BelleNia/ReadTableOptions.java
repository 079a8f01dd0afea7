package BelleNia;

/**
 * What the read-table function of a system may use, and the system's number separators.
 */
public class ReadTableOptions {
    public boolean supportOrderBy;
    public boolean useEtData4Return;
    public boolean useGetSorted;
    public boolean supportMandtFilter;
    public boolean supportGetSorted;
    public String decimalSeparator;
    public String groupingSeparator;
}
