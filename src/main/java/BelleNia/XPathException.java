package BelleNia;

/**
 * Error raised while building or reading metadata and XML.
 */
public class XPathException extends Exception {
    private final int code;

    public XPathException(ErrorInfo info, Throwable cause) {
        super(info.message, cause);
        code = info.code;
    }

    public String getDescription() {
        return getMessage();
    }

    public int getCode() {
        return code;
    }
}
