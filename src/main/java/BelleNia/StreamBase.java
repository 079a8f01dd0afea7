package BelleNia;

import java.io.File;
import java.io.InputStream;

/**
 * Base of the streams: settings, status (2 while busy), input, and the writing of received data to
 * an output and, when asked, to the owner.
 */
public abstract class StreamBase {
    public static final byte[] DEFAULT_BUFFER = new byte[0];
    /** Bit of writeOptions: hand received data to the owner. */
    protected static final int WRITE_TO_OWNER = 1;

    protected final Object connection;
    protected ValueHolder owner;
    protected InputStream inputStream;
    protected String inputFile;
    protected int status = 0;
    protected String separator = File.separator;
    protected int writeOptions = 0;

    public StreamBase(Object conn) {
        connection = conn;
    }

    /** Sets ("name=value") or queries ("name") a setting; a query gives the value as text. */
    public String config(String setting) throws ProtocolException {
        return handleProperty(new ConnectionProperty(setting));
    }

    protected String handleProperty(ConnectionProperty property) throws ProtocolException {
        throw new ProtocolException("Unknown setting " + property.getName());
    }

    public boolean isWriteToProgressEvent() {
        return (writeOptions & WRITE_TO_OWNER) != 0;
    }

    public void setWriteToProgressEvent(boolean value) {
        writeOptions = value ? writeOptions | WRITE_TO_OWNER : writeOptions & ~WRITE_TO_OWNER;
    }

    protected void raiseError(int code, String message) throws ProtocolException {
        throw new ProtocolException("[" + code + "] " + message);
    }

    /** Uses the platform's separator throughout the path. */
    protected String normalize(String path) {
        return path.replace('\\', '/').replace('/', File.separatorChar);
    }

    public void setInputFile(String filePath) throws ProtocolException {
        inputFile = filePath;
    }

    public abstract void setInputStream(InputStream in);

    protected abstract void closeOutput();

    /** Writes len bytes of buf to target and, when options ask for it, hands them to the owner. */
    protected void writeReceived(byte[] buf, int len, StreamHandle target, int options) {
        target.write(buf, len);
        if ((options & WRITE_TO_OWNER) != 0 && owner != null) owner.add(buf, len);
    }
}
