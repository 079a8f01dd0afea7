/*
 * Wraps a FileOutputStream that either truncates or appends. Failures to open or write become
 * ProtocolException, so callers such as StreamBase.writeReceived need not handle IOException.
 */
package BelleNia;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An output file, new or appended to.
 */
public class StreamHandle {
    private final FileOutputStream out;

    public StreamHandle(String path, boolean append) {
        try {
            out = new FileOutputStream(path, append);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Writes only the first len bytes from offset 0, so a partly filled buffer can be passed as
     * is.
     */
    public void write(byte[] buf, int len) {
        try {
            out.write(buf, 0, len);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public void close() throws IOException {
        out.close();
    }
}
