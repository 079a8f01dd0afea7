/*
 * Wraps an ErrorInfo in an XPathException. The wrap method also keeps an earlier exception as its
 * cause.
 */
package BelleNia;

/**
 * Builds the exceptions for an ErrorInfo.
 */
public class ErrorFactory {
    public static XPathException create(ErrorInfo info) {
        return new XPathException(info, null);
    }

    public static XPathException wrap(XPathException cause, ErrorInfo info) {
        return new XPathException(info, cause);
    }
}
