package BelleNia;

import java.util.Arrays;

/**
 * A PGP signature subpacket (RFC 4880, 5.2.3.1): length octets, a type octet whose high bit is the
 * critical flag, then the body. A decoded body is kept and read once, when a field is first asked.
 */
public abstract class PacketField {
    protected int type;
    protected boolean critical;
    protected DataBuffer text = new DataBuffer();
    private byte[] body;
    private int readPos;

    protected void initialize(int type, boolean critical) {
        this.type = type;
        this.critical = critical;
    }

    /** Reads the header from data and keeps the body for ensureParsed. */
    public void decode(byte[] data) throws ProtocolException {
        body = data;
        readPos = 0;
        int first = readInt(1);
        int length;
        if (first < 192) {
            length = first;
        } else if (first < 255) {
            length = ((first - 192) << 8) + readInt(1) + 192;
        } else {
            length = readInt(4);
        }
        if (length < 1 || readPos + length > data.length) {
            throw new ProtocolException("Invalid subpacket length " + length);
        }
        int octet = readInt(1);
        critical = (octet & 0x80) != 0;
        type = octet & 0x7F;
        body = Arrays.copyOfRange(data, readPos, readPos + length - 1);
        readPos = 0;
    }

    /** Writes the header and the body. */
    public byte[] encode() throws ProtocolException {
        ensureParsed();
        DataBuffer bodyBuf = new DataBuffer();
        writeBody(bodyBuf);
        DataBuffer out = new DataBuffer();
        int length = bodyBuf.size() + 1;
        if (length < 192) {
            writeInt(out, length, 1);
        } else if (length < 8384) {
            writeInt(out, ((length - 192) >> 8) + 192, 1);
            writeInt(out, (length - 192) & 0xFF, 1);
        } else {
            writeInt(out, 255, 1);
            writeInt(out, length, 4);
        }
        writeInt(out, type | (critical ? 0x80 : 0), 1);
        out.write(bodyBuf.getBytes(), bodyBuf.size());
        return out.getBytes();
    }

    /** Reads a decoded body into the fields, once. */
    protected void ensureParsed() {
        if (body != null) {
            readBody();
            body = null;
        }
    }

    protected abstract void writeBody(DataBuffer out) throws ProtocolException;

    protected abstract void readBody() throws ProtocolException;

    protected void writeString(DataBuffer buf, String s) {
        buf.append(s);
    }

    /** Writes value big-endian in width bytes. */
    protected void writeInt(DataBuffer buf, int value, int width) {
        for (int shift = (width - 1) * 8; shift >= 0; shift -= 8) {
            buf.write(value >>> shift);
        }
    }

    /** Reads a big-endian value of width bytes from the body. */
    protected int readInt(int width) {
        checkRemaining(width);
        int value = 0;
        for (int i = 0; i < width; i++) {
            value = (value << 8) | (body[readPos++] & 0xFF);
        }
        return value;
    }

    /** Appends len body bytes to into. */
    protected void readString(DataBuffer into, int len) {
        checkRemaining(len);
        into.write(body, readPos, len);
        readPos += len;
    }

    private void checkRemaining(int len) {
        if (readPos + len > body.length) {
            throw new ProtocolException("Subpacket body too short");
        }
    }

    @Override
    public String toString() {
        text.reset();
        text.append("Subpacket type " + type + (critical ? " (critical)" : ""));
        return text.getString();
    }
}
