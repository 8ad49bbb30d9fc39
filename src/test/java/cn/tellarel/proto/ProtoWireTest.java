/*
 * Hand-encodes protobuf wire data with CodedOutputStream through encode and parses it into the
 * generated channel-group and playlist messages. The tests then check the read-back values and
 * that serializing again reproduces the same bytes. Each test nests messages by encoding the inner
 * ones first and writing them as length-delimited bytes into an outer field, so the order of the
 * encode calls matters.
 */
package cn.tellarel.proto;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class ProtoWireTest {

    /**
     * A lambda target: each test states its fields as calls on the stream that encode supplies.
     */
    interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    /** Encodes fields the way the server does (field numbers of B2/B8). */
    static ByteString encode(Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        // CodedOutputStream buffers internally, so without this flush the byte array could be
        // short or empty.
        out.flush();
        // Copies the finished bytes into an immutable ByteString, so it no longer depends on the
        // stream.
        return ByteString.copyFrom(bytes.toByteArray());
    }

    @Test
    public void channelGroupListSurvivesWriteAndParse() throws Exception {
        // Programme entry: fields 1 to 3 are read back as its title, start time and end time.
        ByteString program = encode(out -> {
            out.writeString(1, "新闻联播");
            out.writeInt32(2, 1000);
            out.writeInt32(3, 2800);
        });
        // writeInt32NoTag writes bare varints with no tags, so these bytes form the body of a
        // packed repeated field once they are written as bytes under field 6.
        ByteString packedCodes = encode(out -> {
            out.writeInt32NoTag(1001);
            out.writeInt32NoTag(5);
        });
        // A stored channel: title, count, programme, codes once unpacked and once packed
        ByteString stored = encode(out -> {
            out.writeString(1, "CCTV-1");
            out.writeInt32(2, 11);
            // Field 6 appears twice: once as a plain varint 3, then packed with 1001 and 5. A
            // parser of a repeated int must accept both forms and append in order, giving [3,
            // 1001, 5].
            out.writeInt32(6, 3);
            out.writeBytes(6, packedCodes);
            out.writeBytes(7, program);
        });

        // The group is rebuilt as LiveActivity.filterGroups/fillSources do
        ChannelGroupBuilder group = ChannelGroup.newBuilder();
        group.setInfo(ChannelInfo.newBuilder().setNumber(1001).setName("央视"));
        group.addChannel(BookMeta.PARSER.parseFrom(stored));
        BookMetaBuilder local = BookMeta.newBuilder();
        local.setAuthor("http://127.0.0.1/list");
        // The final assertions expect this entry's codes list to be exactly [1001].
        local.addDefaultCode();
        local.setCount(7);
        for (int n = 1; n <= 2; n++) {
            PageBuilder page = Page.newBuilder();
            page.setName("源" + n);
            page.setStream(StreamItem.newBuilder().setUrl("http://127.0.0.1/" + n + ".m3u8"));
            local.addPages(page);
        }
        // addChannel takes both a builder, as here, and the parsed message used above.
        group.addChannel(local);
        ChannelGroup built = group.build();
        // Two groups written under the same field 1 make a repeated list. The second group has
        // only its info.
        ByteString listBytes = encode(out -> {
            out.writeMessage(1, built);
            out.writeMessage(1, ChannelGroup.newBuilder()
                    .setInfo(ChannelInfo.newBuilder().setNumber(2).setName("卫视")).build());
        });

        ChannelGroupList list = ChannelGroupList.newBuilder().mergeFrom(listBytes.toByteArray()).build();
        // Parses, re-serializes and parses once more, so the checks below cover a full second
        // round trip.
        ChannelGroupList again = ChannelGroupList.newBuilder().mergeFrom(list.toByteArray()).build();

        // listBytes already holds the built group as the library serialized it, so this equality
        // shows that parsing and rewriting the whole list reproduces those bytes exactly.
        assertEquals(listBytes, again.toByteString());
        assertEquals(2, again.getGroupsList().size());
        assertEquals("卫视", again.getGroupsList().get(1).getInfo().getName());
        ChannelGroup g = again.getGroupsList().get(0);
        assertEquals(1001, g.getInfo().getNumber());
        assertEquals("央视", g.getInfo().getName());
        BookMeta tv = g.getChannelsList().get(0);
        assertEquals("CCTV-1", tv.getTitle());
        assertEquals(11, tv.getCount());
        assertEquals(Arrays.asList(3, 1001, 5), tv.getCodesList());
        assertEquals(1, tv.getTagsCount());
        assertEquals("新闻联播", tv.getTag(0).getTitle());
        assertEquals(1000, tv.getTag(0).getStartTime());
        assertEquals(2800, tv.getTag(0).getEndTime());
        BookMeta src = g.getChannelsList().get(1);
        assertEquals(7, src.getCount());
        assertEquals("http://127.0.0.1/list", src.getAuthor());
        assertEquals(Arrays.asList(1001), src.getCodesList());
        assertEquals(2, src.getPagesCount());
        assertEquals("源1", src.getPage(0).getName());
        assertEquals("http://127.0.0.1/2.m3u8", src.getPage(1).getStream().getUrl());
    }

    @Test
    public void playlistGivesWhatMediaInfosLooksUp() throws Exception {
        ByteString title = encode(out -> out.writeString(2, "高清"));
        ByteString hd = encode(out -> {
            out.writeString(1, "HD");
            out.writeString(2, "http://127.0.0.1/hd");
            // An explicit zero is written for field 3. The byte comparison at the end only passes
            // if serialization writes it back too.
            out.writeInt32(3, 0);
            // 1.5 and 2.5 are exact in binary floating point, which is why the asserts below can
            // use a delta of 0.
            out.writeFloat(4, 1.5F);
            out.writeFloat(5, 2.5F);
        });
        ByteString sd = encode(out -> {
            out.writeString(1, "SD");
            out.writeString(2, "http://127.0.0.1/sd");
            out.writeInt32(3, 1);
        });
        ByteString page = encode(out -> {
            out.writeInt32(3, 2);
            out.writeBytes(4, title);
            // The JSON text is kept as an opaque string and returned unchanged by getHeadJson.
            out.writeString(5, "{\"headswitch\":1}");
            out.writeString(6, "tip");
            out.writeBytes(7, hd);
            // Two streams under field 7 keep their order, so index 0 is HD and index 1 is SD.
            out.writeBytes(7, sd);
        });
        ByteString album = encode(out -> {
            out.writeInt32(1, 12);
            out.writeString(2, "album");
            out.writeBytes(3, page);
        });
        ByteString body = encode(out -> {
            out.writeInt32(2, 1);
            out.writeBytes(3, album);
            out.writeString(5, "catalog");
        });

        // Read as MediaInfoFetcher reads the server body
        PlaylistBuilder builder = Playlist.newBuilder();
        builder.mergeFrom(body.toByteArray());
        Playlist catalog = builder.build();

        Album a = catalog.getAlbumsList().get(0);
        assertEquals(12, a.getNumber());
        Page p = a.getTracksList().get(0);
        assertEquals(2, p.getCode());
        assertEquals("高清", p.getTitle().getText());
        assertEquals("{\"headswitch\":1}", p.getHeadJson());
        assertEquals("tip", p.getTip());
        StreamItem first = p.getStreamsList().get(0);
        StreamItem second = p.getStreamsList().get(1);
        assertEquals("HD", first.getName());
        assertEquals("http://127.0.0.1/hd", first.getUrl());
        assertEquals(0, first.getUrlType());
        assertEquals(1.5F, first.getValue(), 0F);
        assertEquals(2.5F, first.getLimit(), 0F);
        assertEquals("SD", second.getName());
        assertEquals("http://127.0.0.1/sd", second.getUrl());
        assertEquals(1, second.getUrlType());
        // Re-serializing the parsed catalog must match the hand-written body byte for byte.
        assertEquals(body, catalog.toByteString());
    }
}
