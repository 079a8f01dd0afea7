/*
 * Adds helpers to ByteArrayOutputStream that write an array's first bytes and that read or append
 * text as UTF-8.
 */
package BelleNia;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A growable byte buffer, also used to build text (UTF-8).
 */
public class DataBuffer extends ByteArrayOutputStream {
    public void write(byte[] b, int len) {
        write(b, 0, len);
    }

    public byte[] getBytes() {
        return toByteArray();
    }

    public String getString() {
        return toString(StandardCharsets.UTF_8);
    }

    public void append(String s) {
        writeBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Appends the decimal text of v, such as "42", rather than the single byte that write(int)
     * would add.
     */
    public void append(int v) {
        append(String.valueOf(v));
    }
}
