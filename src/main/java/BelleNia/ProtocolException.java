package BelleNia;

/**
 * A protocol, packet or stream error.
 */
public class ProtocolException extends RuntimeException {
    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(Exception cause) {
        super(cause);
    }
}
