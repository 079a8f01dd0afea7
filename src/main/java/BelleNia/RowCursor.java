/*
 * Declares moving through rows forward, backward or to an offset, reading column values by
 * position (optionally capped at a length), and reading the metadata and counts.
 */
package BelleNia;

/**
 * A cursor over the rows of a result.
 */
public interface RowCursor {
    boolean previous() throws Exception;

    boolean next() throws Exception;

    boolean moveTo(int offset) throws Exception;

    void close() throws Exception;

    ColumnMetadata[] getMetadata() throws Exception;

    Object getObject(int pos) throws Exception;

    Object getObject(int pos, int maxLen) throws Exception;

    int getColumnCount();

    int getRowCount() throws Exception;

    void configure(CursorOptions config);
}
