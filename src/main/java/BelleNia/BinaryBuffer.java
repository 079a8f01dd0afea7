/*
 * Extends DataBuffer with big-endian writes of 16- and 32-bit values, plus a read position over
 * the bytes written so far. The constructors that take bytes write them first, so they can be read
 * back.
 */
package BelleNia;

/**
 * A big-endian writer, and a reader over given bytes. Reading past the end gives zero bytes.
 */
public class BinaryBuffer extends DataBuffer {
    private int readPos = 0;

    public BinaryBuffer() {
    }

    public BinaryBuffer(byte[] data, int offset, int length) {
        write(data, offset, length);
    }

    public BinaryBuffer(byte[] data) {
        this(data, 0, data.length);
    }

    public void writeShort(int v) {
        // write keeps only the low 8 bits, so v >>> 8 gives the high byte.
        write(v >>> 8);
        write(v);
    }

    public void writeInt(int v) {
        writeShort(v >>> 16);
        writeShort(v);
    }

    public byte[] readBytes(int n) {
        byte[] result = new byte[n];
        // available is zero or negative once readPos reaches count, and those result bytes stay
        // zero while readPos still moves by n. For example, reading 2 bytes with 1 left gives that
        // byte, then 0.
        int available = Math.min(n, count - readPos);
        if (available > 0) System.arraycopy(buf, readPos, result, 0, available);
        readPos += n;
        return result;
    }

    public int readShort() {
        byte[] b = readBytes(2);
        return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
    }

    public int readInt() {
        // The left readShort runs first and gives the high half. Each half is 0..65535, so the OR
        // cannot sign-extend; bytes 00 01 00 02 give 65538.
        return (readShort() << 16) | readShort();
    }
}
