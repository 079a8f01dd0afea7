package BelleNia;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Window of recently written bytes that back-references copy from. Output is taken with drainTo,
 * and the write position wraps to 0 at the end of the window.
 */
public final class SlidingWindow {
    // Buffer containing the sliding window (the bytes that can be copied)
    private final byte[] window;

    // The current read position
    private int readPos = 0;

    // The current write position
    private int writePos = 0;

    // The highest write position reached in the sliding window.
    private int filled = 0;

    // The position up to which the window may currently be written.
    private int readLimit = 0;

    // It's possible the entire match couldn't be copied to the window,
    // in that case, these contain the bytes pending to be copied.
    private int pendingRemaining = 0;

    private int pendingDistance = 0;

    /**
     * Create a sliding window.
     * 
     * @param sz
     *            The size of the sliding window.
     * @param dictionary
     *            An optional dictionary
     */
    public SlidingWindow(int sz, byte dictionary[]) {
        window = new byte[sz];

        // Populate the sliding window with the right values.
        if (dictionary != null) {
            // Only the last sz bytes of the dictionary are kept. readPos starts at writePos, so
            // dictionary bytes are never drained as output.
            writePos = Math.min(dictionary.length, sz);
            filled = writePos;
            readPos = writePos;
            System.arraycopy(dictionary, dictionary.length - writePos, window,
                             0, writePos);
        }
    }

    /**
     * Reset the sliding window.
     */
    public void reset() {
        readPos = 0;
        writePos = 0;
        filled = 0;
        readLimit = 0;
        // With filled at 0, copyMatch rejects every distance until new bytes are written.
        window[window.length - 1] = 0;
    }

    /**
     * Set the limit of how far the window can be filled, capped at the end
     * of the window.
     * @param blen
     *            Number of bytes allowed past the write position.
     */
    public void setReadLimit(int blen) {
        // Example: window 100, writePos 90, blen 20 gives readLimit 100.
        if (window.length - writePos <= blen)
            readLimit = window.length;
        else
            readLimit = writePos + blen;
    }

    /**
     * Check if more data may be written before the limit.
     * @return true If there is room.
     */
    public boolean hasRemaining() {
        return writePos < readLimit;
    }

    public boolean hasPendingCopy() {
        return pendingRemaining > 0;
    }

    public int getWritePosition() {
        return writePos;
    }

    /**
     * Get one value in the sliding window before the write position, if
     * (writePos <= backPos) then a value relative to the end of the window 
     * is returned.
     * @param backPos
     *            The index before the write position.
     * @return The value at writePos-backPos-1, wrapped around the window end.
     */
    public int peekBack(int backPos) {
        // Example: window 8, writePos 2, backPos 3 gives v = -2 + 8 = 6.
        int v = writePos - backPos - 1;
        if (backPos >= writePos) {
            v += window.length;
        }
        return window[v] & 0xFF;
    }

    /**
     * Write a single byte to the sliding window at the current location.
     * @param v
     *            A data byte.
     */
    public void writeByte(byte v) {
        window[writePos++] = v;
        // filled is the high-water mark that copyMatch uses to check distances.
        if (filled < writePos) filled = writePos;
    }

    /**
     * Copy a previous match in the sliding window, if the match would go too
     * far, then copy until the limit and keep the rest of the match pending;
     * it'll have to be copied later.
     * @param distance
     *            The distance to go back.
     * @param length
     *            The length to read.
     * @throws java.io.IOException
     *             When the distance goes further back than the filled buffer.
     */
    public void copyMatch(int distance, int length)
            throws java.io.IOException {
        // Distance 0 means the last written byte. The distance must fall inside the filled part of
        // the window.
        if (distance < 0 || distance >= filled) {
            throw new InvalidBackReference();
        }

        // The do-while below always copies at least one byte, so this is called with room left and
        // a length of at least 1.
        int amount = Math.min(readLimit - writePos, length);

        // Excess to be copied during flushPendingCopy()
        pendingRemaining = length - amount;
        pendingDistance = distance;

        // Copy the match, wrapping around the end of the window.
        int offset = writePos - distance - 1;
        if (distance >= writePos) {
            offset += window.length;
        }

        // write byte by byte since the copied data may overlap the match itself.
        do {
            window[writePos++] = window[offset++];

            // modulo.
            if (offset == window.length) {
                offset = 0;
            }
        } while (--amount > 0);

        if (filled < writePos) filled = writePos;
    }

    /**
     * Copy the pending part of the last match, if any.
     * @throws java.io.IOException
     *             If the pending match is invalid.
     */
    public void flushPendingCopy() throws java.io.IOException {

        if (pendingRemaining > 0) {
            // The rest of the match is copied with the same distance, typically after drainTo has
            // wrapped writePos.
            copyMatch(pendingDistance, pendingRemaining);
        }
    }

    /**
     * Fill the sliding window with raw bytes from a stream.
     * @param sourceInput
     *            Source data.
     * @param bytes
     *            The number of bytes to copy to the sliding window.
     */
    public void fillFromStream(DataInputStream sourceInput, int bytes)
            throws java.io.IOException {
        // Only handle the fill case (no wrap-around)
        int avail = Math.min(window.length - writePos, bytes);

        // readFully throws EOFException if the stream ends early. The fill is capped at the window
        // end.
        sourceInput.readFully(window, writePos, avail);
        writePos += avail;
        if (filled < writePos) filled = writePos;
    }

    /**
     * Copy the bytes written since the last drain to the destination array.
     * The write position wraps to the start when the window is full.
     * @param buf
     *            The destination array.
     * @param byteBufOffset
     *            The offset in the array to start returning bytes.
     * @return The number of bytes that have been read.
     */
    public int drainTo(byte[] buf, int byteBufOffset) {
        // Returns the bytes from readPos to writePos. When the window is full, both positions then
        // restart at 0.
        int avail = writePos - readPos;
        if (writePos == window.length) {
            writePos = 0;
        }
        System.arraycopy(window, readPos, buf, byteBufOffset, avail);
        readPos = writePos;

        return avail;
    }
}
