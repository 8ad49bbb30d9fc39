/*
 * Wraps the repeated Record entries of one group as read from the wire. The stream constructor
 * reads each field 1 entry with Record.PARSER into a list created on first use, and makes that
 * list unmodifiable when parsing ends, whether normally or not. getSerializedSize sums the entries
 * once and caches the total, and writeTo fills that cache before writing the records in their
 * stored order. Builders are refused, so instances come from PARSER or the shared default.
 */
package cn.tellarel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The records of one group in a page section.
 */
public final class SectionGroup extends GeneratedMessageLite {
    public static Parser<SectionGroup> PARSER = new AbstractParser<SectionGroup>() {
        public SectionGroup parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new SectionGroup(input, lite);
        }
    };
    private static final SectionGroup defaultInstance = new SectionGroup();
    /**
     * The shared empty list until the first record is parsed, then the parsed list wrapped
     * unmodifiable.
     */
    List<Record> records;
    private int memoizedSerializedSize = -1;

    static {
        // Without this the default instance's records would be null, since the private constructor
        // sets no fields.
        defaultInstance.initFields();
    }

    private SectionGroup() {
    }

    SectionGroup(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        int mutableBits = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1, length-delimited; each occurrence appends one Record in
                    // wire order.
                    case 10:
                        if ((mutableBits & 0x1) == 0) {
                            records = new ArrayList<Record>();
                            mutableBits |= 0x1;
                        }
                        // The nested message is read with the same extension registry; an error
                        // inside it propagates to the catch blocks below.
                        records.add(input.readMessage(Record.PARSER, lite));
                        break;
                    default:
                        if (!parseUnknownField(input, lite, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Non-protocol I/O errors are rewrapped with their message so the partly read group
            // still travels with the exception.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            if ((mutableBits & 0x1) != 0) {
                records = Collections.unmodifiableList(records);
            }
            makeExtensionsImmutable();
        }
    }

    SectionGroup(GeneratedMessageLite.Builder builder) {
        super(builder);
        initFields();
    }

    public static SectionGroup getDefaultInstance() {
        return defaultInstance;
    }

    private void initFields() {
        records = Collections.emptyList();
    }

    public final List<Record> getRecords() {
        return records;
    }

    public final SectionGroup getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<SectionGroup> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < records.size(); i++) {
            // Each record adds its tag, its length varint and its own size: records of 3 and 200
            // bytes add 1 + 1 + 3 = 5 and 1 + 2 + 200 = 203.
            size += CodedOutputStream.computeMessageSize(1, records.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        for (int i = 0; i < records.size(); i++) {
            output.writeMessage(1, records.get(i));
        }
    }

    /**
     * The app never builds a SectionGroup; it is only read from bytes.
     */
    public final MessageLite.Builder newBuilderForType() {
        throw new UnsupportedOperationException();
    }

    public final MessageLite.Builder toBuilder() {
        throw new UnsupportedOperationException();
    }
}
