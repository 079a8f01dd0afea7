package BelleNia;

import java.text.MessageFormat;

/**
 * Builds an exception whose message is a java.text.MessageFormat pattern filled with arguments.
 */
public class MessageFactory {
    public static XPathException create(ErrorCategory category, String pattern, Object... args) {
        // Quotes in the patterns are literal text, so they are doubled for MessageFormat.
        String message = MessageFormat.format(pattern.replace("'", "''"), args);
        return ErrorFactory.create(new ErrorInfo(category, 0, message));
    }
}
