package BelleNia;

/**
 * An operation against an SAP system failed.
 */
public class OperationException extends Exception {
    public OperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
