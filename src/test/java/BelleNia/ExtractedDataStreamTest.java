/*
 * Feeds received bytes to ExtractedDataStream and checks the files it writes in a temporary
 * folder. Data lands at folder plus file name, and a new input ends the current file. The next
 * data then starts the file afresh unless merging is on. The path cannot change while writing, and
 * settings answer queries and forward data to the owner.
 */
package BelleNia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtractedDataStreamTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void receive(ExtractedDataStream s, String data) {
        // Passes data.length() as the byte count, which equals the byte length only for
        // single-byte text such as these ASCII strings.
        s.onDataReceived(data.getBytes(), 0, data.length());
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()));
    }

    @Test
    public void receivedDataLandsInFolderPlusFile() throws Exception {
        ExtractedDataStream s = new ExtractedDataStream(null, null);
        s.setFolderPath(tmp.getRoot().getPath());
        s.setFilePath("out.txt");
        receive(s, "abc");
        receive(s, "def");
        // The file is read after the input changes, so the assertion relies on that call having
        // finished the output.
        s.setInputFile("next.zip");
        assertEquals("abcdef", read("out.txt"));
    }

    @Test
    public void newInputStartsNewFileUnlessMerging() throws Exception {
        ExtractedDataStream s = new ExtractedDataStream(null, null);
        // A trailing slash on the folder leads to the same file as without it.
        s.setFolderPath(tmp.getRoot().getPath() + "/");
        s.setFilePath("out.txt");
        receive(s, "one");
        s.setInputStream(null);
        receive(s, "two");
        s.setInputStream(null);
        // Without merging, the second input's data replaced the first, so only "two" remains.
        assertEquals("two", read("out.txt"));
        // Setting a value answers with an empty string.
        assertEquals("", s.config("MergeExtractedData=true"));
        receive(s, "three");
        s.setInputStream(null);
        // With merging on, the next input's data is appended to the existing file.
        assertEquals("twothree", read("out.txt"));
    }

    @Test
    public void pathCannotChangeWhileBusy() throws Exception {
        ExtractedDataStream s = new ExtractedDataStream(null, null);
        s.setFolderPath(tmp.getRoot().getPath());
        s.setFilePath("a.txt");
        receive(s, "x");
        try {
            s.setFilePath("b.txt");
            fail();
        } catch (ProtocolException e) {
            // The message starts with the bracketed code that raiseError puts in front.
            assertTrue(e.getMessage().startsWith("[125]"));
        }
        // Once a new input ends the busy state, the path may change.
        s.setInputStream(null);
        s.setFilePath("b.txt");
    }

    @Test
    public void settingsAnswerQueriesAndOwnerGetsData() throws Exception {
        ValueHolder owner = new ValueHolder();
        ExtractedDataStream s = new ExtractedDataStream(owner, null);
        // Setting names match regardless of case, and booleans come back as lower-case text.
        assertEquals("false", s.config("WriteToProgressEvent"));
        assertEquals("false", s.config("mergeextracteddata"));
        s.config("WriteToProgressEvent=True");
        assertEquals("true", s.config("writetoprogressevent"));
        s.setFolderPath(tmp.getRoot().getPath());
        s.setFilePath("o.txt");
        receive(s, "hi");
        // With WriteToProgressEvent on, the owner receives the same bytes that go to the file.
        assertEquals("hi", new String(owner.getValue()));
        try {
            s.config("Other=1");
            fail();
        } catch (ProtocolException expected) {
        }
    }
}
