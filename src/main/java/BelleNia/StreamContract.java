package BelleNia;

/**
 * Receives data as it arrives.
 */
public interface StreamContract {
    void onDataReceived(byte[] buf, int offset, int len);
}
