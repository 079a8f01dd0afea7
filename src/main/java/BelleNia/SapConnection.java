package BelleNia;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import sapsystem.SapSystem;

/**
 * A connection to an SAP system, made from settings (names match ignoring case): Host (the system
 * to reach), SystemName, Flags (an integer), Language, culture and the read settings. SAP has no
 * catalogs or schemas.
 */
public class SapConnection implements ConnectionInfo {
    /** Shared by all connections; its keys carry the system name. */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<String, Object>();

    private final Map<String, String> settings = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private FormatSettings formatSettings;

    public SapConnection(Map<String, String> settings) {
        this.settings.putAll(settings);
    }

    /** The setting's value, or null when it is unset. */
    public String getProperty(String name) {
        return settings.get(name);
    }

    public boolean getBoolean(String name, boolean dflt) {
        return StringUtil.toBoolean(getProperty(name), dflt);
    }

    public String getSystemName() {
        return getProperty("SystemName");
    }

    public boolean hasFlag(int flag) {
        return (StringUtil.toInt(getProperty("Flags")) & flag) != 0;
    }

    public Map<String, Object> getCache() {
        return CACHE;
    }

    /** The "culture" setting (a language tag) gives the locale; else the default locale. */
    public FormatSettings getFormatSettings() {
        if (formatSettings == null) {
            String culture = getProperty("culture");
            formatSettings = new FormatSettings(
                    StringUtil.isNullOrEmpty(culture) ? Locale.getDefault() : Locale.forLanguageTag(culture));
        }
        return formatSettings;
    }

    /** The system this connection reaches, found by its Host setting. */
    public SapSystem getSystem() throws OperationException {
        try {
            return SapSystem.connect(getProperty("Host"));
        } catch (RuntimeException e) {
            throw new OperationException(e.getMessage(), e);
        }
    }

    @Override
    public boolean usesCatalogs() {
        return false;
    }

    @Override
    public boolean usesSchemas() {
        return false;
    }
}
