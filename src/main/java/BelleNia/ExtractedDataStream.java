/*
 * Writes the data it receives into one output file at the folder path joined with the file path.
 * The writer opens on the first chunk after a close, and appends rather than replaces when
 * MergeExtractedData is set. While the writer is open, status is 2 and setFilePath raises a busy
 * error. Closing the writer, directly or by switching to a new input file or stream, resets status
 * to 0. The writetoprogressevent and MergeExtractedData properties are read or set here, and other
 * properties go to the base class.
 */
package BelleNia;

import java.io.InputStream;

public class ExtractedDataStream extends StreamBase implements StreamContract {
    private int state = 0;

    private boolean ready = false;

    private boolean mergeExtractedData = false;

    private String filePath = "";

    private String folderPath = "";

    private InputStream sourceStream = null;

    private StreamHandle outputWriter = null;

    private byte[] defaultBuffer = ExtractedDataStream.DEFAULT_BUFFER;

    private int chunkSize = 0;

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public ExtractedDataStream(Object owner, Object conn) {
        super(conn);
        // owner is only set when it is a ValueHolder.
        if (owner instanceof ValueHolder) this.owner = (ValueHolder) owner;
    }

    @Override
    protected String handleProperty(ConnectionProperty property) throws ProtocolException {
        // A query returns the current flag as text; otherwise the flag is taken from the property
        // and an empty string is returned.
        if (property.nameIs("writetoprogressevent")) {
            if (property.isQuery()) return isWriteToProgressEvent() + "";

            setWriteToProgressEvent(property.getBoolean());
            return "";
        } else if (property.nameIs("MergeExtractedData")) {
            if (property.isQuery()) return mergeExtractedData + "";
            
            mergeExtractedData = property.getBoolean();
            return "";
        } else {
            return super.handleProperty(property);
        }
    }

    public void setFilePath(String filePath) throws ProtocolException {
        // Status 2 holds while an output file is open, so the path cannot change partway through a
        // file.
        if (status == 2) raiseError(125, "Component is busy.");
        this.filePath = normalize(filePath);
    }

    @Override
    public void setInputFile(String filePath) throws ProtocolException {
        super.setInputFile(filePath);
        // Closing here makes the next received data open a fresh output file for the new input.
        closeOutput();
    }

    @Override
    public void setInputStream(InputStream sourceStream) {
        this.inputStream = sourceStream;
        closeOutput();
    }

    
    public void setFolderPath(String folderPath) throws ProtocolException {
        this.folderPath = normalize(folderPath);

        // A missing trailing separator is added so that folder and file path join into one path.
        if (!folderPath.equals("") && !endsWithSeparator(folderPath)) this.folderPath += separator;
    }

    /** Close the output filehandle if we have one. */
    @Override
    protected void closeOutput() {
        // A close failure is rethrown as ProtocolException. The finally clears the writer, so a
        // later call does not close it again, and the stream is no longer busy.
        if (outputWriter != null) {
            try {
                outputWriter.close();
            } catch (Exception e) {
                throw new ProtocolException(e);
            } finally {
                outputWriter = null;
                status = 0;
            }
        }
    }

    @Override
    public void onDataReceived(byte[] rcvbuf, int offset, int len) {
        // The output is opened on the first data after a close, appended to when merging.
        if (outputWriter == null) {
            outputWriter = new StreamHandle(folderPath + filePath, mergeExtractedData);
            status = 2;
        }
        writeReceived(rcvbuf, len, outputWriter, writeOptions);
    }

    private boolean endsWithSeparator(String folderPath) {
        if (folderPath.length() == 0) return false;

        char c = folderPath.charAt(folderPath.length() - 1);

        return c == '/' || c == '\\';
    }
}
