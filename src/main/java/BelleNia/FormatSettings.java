package BelleNia;

import java.util.Locale;

/**
 * The locale of a connection and the number separators in use.
 */
public class FormatSettings {
    private final Locale locale;
    char decimalSeparator = '.';
    char groupingSeparator = ',';

    public FormatSettings(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setDecimalSeparator(char c) {
        decimalSeparator = c;
    }

    public void setGroupingSeparator(char c) {
        groupingSeparator = c;
    }
}
