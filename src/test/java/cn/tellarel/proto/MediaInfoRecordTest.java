/*
 * Builds a Record from hand-encoded wire fields, wraps it in MediaInfoRecord and checks that
 * toBoxConfig carries every value into the matching Record field. The data goes from encode to
 * Record.PARSER, then to MediaInfoRecord, then to the toBoxConfig bytes and through Record.PARSER
 * again. The assertions therefore read only the re-parsed Record and never the builder.
 */
package cn.tellarel.proto;

import static org.junit.Assert.assertEquals;

import cn.tellarel.mediainfo.MediaInfoRecord;

import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaInfoRecordTest {

    @Test
    public void toBoxConfigKeepsEachValueInItsField() throws Exception {
        // The header is an encoded message of its own, with the URL in field 3. It is nested as
        // raw bytes in field 4 and read back through box.getHeader().getLabel().
        ByteString header = ProtoWireTest.encode(out -> out.writeString(3, "http://127.0.0.1/pic.jpg"));
        Record source = Record.PARSER.parseFrom(ProtoWireTest.encode(out -> {
            out.writeString(3, "name");
            out.writeBytes(4, header);
            out.writeString(9, "summary");
            out.writeInt32(11, 640);
            out.writeInt32(12, 3);
            out.writeInt32(13, 6);
            out.writeString(15, "path");
            out.writeInt32(19, 4);
            // Fields 22 and 23 carry different numbers (7000 and 5000), so swapping duration and
            // offset in toBoxConfig would fail the asserts below.
            out.writeInt32(22, 7000);
            out.writeInt32(23, 5000);
            out.writeString(26, "desc");
            out.writeString(29, "sig");
            out.writeInt32(44, 2);
        }));

        MediaInfoRecord info = new MediaInfoRecord(source);
        assertEquals("name", info.getName());
        assertEquals("path", info.getPath());
        // Parsing the serialized box config, rather than reading its builder, also checks that the
        // output is valid wire data.
        Record box = Record.PARSER.parseFrom(info.toBoxConfig().toByteArray());

        assertEquals(Kind.LASTVIEW, box.getKind());
        assertEquals(3, box.getHeight());
        assertEquals(4, box.getRank());
        assertEquals("desc", box.getDescription());
        assertEquals(5000, box.getOffsetMs());
        assertEquals(7000, box.getDuration());
        assertEquals("sig", box.getSignature());
        assertEquals(6, box.getDepth());
        assertEquals(3, box.getChannels());
        assertEquals(640, box.getWidth());
        assertEquals("summary", box.getSummary());
        assertEquals("name", box.getName());
        assertEquals("path", box.getPath());
        assertEquals("http://127.0.0.1/pic.jpg", box.getHeader().getLabel());
    }
}
