/*
 * Holds a flags integer plus a name and a value string, written as a packet field body and read
 * back lazily. Each getter calls ensureParsed before returning a field, so readBody has run first.
 */
package BelleNia;

class FlaggedNameValue extends PacketField {
    private int flags;

    private DataBuffer name = new DataBuffer();

    private DataBuffer value = new DataBuffer();

    public FlaggedNameValue() {
        initialize(20, false);
        // Default flags.
        flags = 0;
    }

    /**
     * Gets the flags value.
     * 
     * @return Integer flag value.
     */
    public int getFlags() {
        ensureParsed();
        return flags;
    }

    /**
     * Gets the name.
     * 
     * @return String name.
     */
    public String getName() {
        ensureParsed();
        return name.getString();
    }

    /**
     * Gets the value.
     * 
     * @return String value
     */
    public String getValue() {
        ensureParsed();
        return value.getString();
    }

    @Override
    protected void writeBody(DataBuffer dout) throws ProtocolException {
        // Strings are encoded into scratch buffers first so their byte lengths can be written
        // ahead of them: 4-byte flags, 2-byte name length, 2-byte value length, then name bytes
        // and value bytes.
        DataBuffer namebuf = new DataBuffer();
        DataBuffer valuebuf = new DataBuffer();

        writeString(namebuf, name.getString());
        writeString(valuebuf, value.getString());

        writeInt(dout, flags, 4);
        writeInt(dout, namebuf.size(), 2);
        writeInt(dout, valuebuf.size(), 2);
        dout.write(namebuf.getBytes(), namebuf.size());
        dout.write(valuebuf.getBytes(), valuebuf.size());
    }

    @Override
    protected void readBody() throws ProtocolException {
        flags = readInt(4);
        int namelen = readInt(2);
        int valuelen = readInt(2);

        // Buffers are reset before each read so an earlier parse leaves no bytes behind.
        name.reset();
        readString(name, namelen);

        value.reset();
        readString(value, valuelen);
    }

    @Override
    public String toString() {
        // The base result is ignored; these lines append to the shared text buffer and return its
        // contents.
        super.toString();

        text.append("\r\n\t\t\tFlags: ");
        text.append(getFlags());
        text.append("\r\n\t\t\tName: ");
        text.append(getName());
        text.append("\r\n\t\t\tValue: ");
        text.append(getValue());

        return text.getString();
    }
}
