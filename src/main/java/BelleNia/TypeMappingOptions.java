package BelleNia;

/**
 * How NUMC and RAW fields are mapped: to strings, or to numbers and binary.
 */
public class TypeMappingOptions {
    private boolean mapNumcToVarchar;
    private boolean mapRawToVarchar;

    public boolean isMapNumcToVarchar() {
        return mapNumcToVarchar;
    }

    public void setMapNumcToVarchar(boolean value) {
        mapNumcToVarchar = value;
    }

    public boolean isMapRawToVarchar() {
        return mapRawToVarchar;
    }

    public void setMapRawToVarchar(boolean value) {
        mapRawToVarchar = value;
    }
}
