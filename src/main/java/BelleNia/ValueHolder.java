package BelleNia;

/**
 * Owner of a stream that collects the data the stream hands it.
 */
public class ValueHolder {
    private final DataBuffer value = new DataBuffer();

    public void add(byte[] buf, int len) {
        value.write(buf, len);
    }

    public byte[] getValue() {
        return value.getBytes();
    }
}
