/*
 * A protobuf lite message with seven float fields and a label, whose presence is recorded in bits.
 * The parsing constructor reads tagged fields from a CodedInputStream and sets one bit per field
 * seen. writeTo and getSerializedSize emit only fields whose bit is set, and the size is memoized
 * on first use. The label is held as a String or a ByteString and converted lazily into whichever
 * form is requested.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class Style extends GeneratedMessageLite
		implements StyleOrBuilder {
	public static Parser<Style> PARSER = new StyleParser();
	private static final Style defaultInstance = new Style();
	/**
	 * Presence bits by field number: 1 left, 2 top, 4 label, 8 right, 16 bottom, 32 width, 64
	 * height, 128 scale.
	 */
	int bits;
	float left;
	float top;
	/**
	 * Holds a String or a ByteString; getLabel and getLabelBytes store whichever form they
	 * produce.
	 */
	Object label;
	float right;
	float bottom;
	float width;
	float height;
	float scale;
	private byte memoizedIsInitialized = -1;
	private int memoizedSerializedSize = -1;

	private Style() {
	}

	private Style(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		initFields();
		boolean done = false;
		try {
			while (done == false) {
				// A tag is the field number shifted left three bits plus the wire type: 13 is
				// field 1 as a 32-bit float (1<<3|5), 26 is field 3 length-delimited (3<<3|2), and
				// 0 marks the end of input.
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				case 13:
					this.bits |= 1;
					this.left = input.readFloat();
					break;
				case 21:
					this.bits |= 2;
					this.top = input.readFloat();
					break;
				case 26:
					this.bits |= 4;
					this.label = input.readBytes();
					break;
				case 37:
					this.bits |= 8;
					this.right = input.readFloat();
					break;
				case 45:
					this.bits |= 16;
					this.bottom = input.readFloat();
					break;
				case 53:
					this.bits |= 32;
					this.width = input.readFloat();
					break;
				case 61:
					this.bits |= 64;
					this.height = input.readFloat();
					break;
				case 69:
					this.bits |= 128;
					this.scale = input.readFloat();
					break;
				default:
					// A false return from parseUnknownField stops parsing, just as tag 0 does.
					if (!parseUnknownField(input, extensionRegistry, tag))
						done = true;
					break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaching this partly filled message lets a caller keep the fields read before the
			// failure.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			// Other I/O errors are rewrapped, so callers only ever see
			// InvalidProtocolBufferException, which also carries the partial message.
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		} finally {
			makeExtensionsImmutable();
		}
	}

	/**
	 * The ignored byte gives other classes in the package a way to reach the private parsing
	 * constructor.
	 */
	Style(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte unused)
			throws InvalidProtocolBufferException {
		this(input, extensionRegistry);
	}

	private Style(GeneratedMessageLite.Builder builder) {
		super(builder);
	}

	Style(GeneratedMessageLite.Builder builder, byte unused) {
		this(builder);
	}

	public static StyleBuilder newBuilder(Style style) {
		return new StyleBuilder().mergeStyle(style);
	}

	public static Style getDefaultInstance() {
		return defaultInstance;
	}

	private com.google.protobuf.ByteString getLabelBytes() {
		Object value = this.label;
		com.google.protobuf.ByteString bytes;
		if ((value instanceof String)) {
			// The encoded bytes replace the String, so later serialization does not encode it
			// again.
			com.google.protobuf.ByteString converted = com.google.protobuf.ByteString.copyFromUtf8((String) value);
			this.label = converted;
			bytes = converted;
		} else {
			bytes = (com.google.protobuf.ByteString) value;
		}
		return bytes;
	}

	private void initFields() {
		this.left = 0.0F;
		this.top = 0.0F;
		this.label = "";
		this.right = 0.0F;
		this.bottom = 0.0F;
		this.width = 0.0F;
		this.height = 0.0F;
		this.scale = 0.0F;
	}

	public final boolean hasLeft() {
		return (0x1 & this.bits) == 1;
	}

	public final float getLeft() {
		return this.left;
	}

	public final boolean hasTop() {
		return (0x2 & this.bits) == 2;
	}

	public final float getTop() {
		return this.top;
	}

	public final boolean hasLabel() {
		return (0x4 & this.bits) == 4;
	}

	public final String getLabel() {
		Object value = this.label;
		if ((value instanceof String))
			return (String) value;
		com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) value;
		String str = bytes.toStringUtf8();
		// Bytes are cached as a String only when they are valid UTF-8, so malformed input keeps
		// its original bytes for re-serialization.
		if (bytes.isValidUtf8())
			this.label = str;
		return str;
	}

	public final boolean hasRight() {
		return (0x8 & this.bits) == 8;
	}

	public final float getRight() {
		return this.right;
	}

	public final boolean hasBottom() {
		return (0x10 & this.bits) == 16;
	}

	public final float getBottom() {
		return this.bottom;
	}

	public final boolean hasWidth() {
		return (0x20 & this.bits) == 32;
	}

	public final float getWidth() {
		return this.width;
	}

	public final boolean hasHeight() {
		return (0x40 & this.bits) == 64;
	}

	public final float getHeight() {
		return this.height;
	}

	public final boolean hasScale() {
		return (128 & this.bits) == 128;
	}

	public final float getScale() {
		return this.scale;
	}

	@Override
	public final boolean isInitialized() {
		int i = this.memoizedIsInitialized;
		boolean j = false;
		// Only a memoized 0 returns false; both -1 and 1 end as true, since no field is checked.
		if (i != -1)
			if (i != 1)
				return j;
		this.memoizedIsInitialized = 1;
		j = true;
		return j;
	}

	@Override
	public final void writeTo(CodedOutputStream codedoutputstream) throws IOException {
		// Called first so that the size is memoized and, when a label is set, the label is
		// converted to bytes before anything is written.
		getSerializedSize();
		if ((bits & 1) == 1)
			codedoutputstream.writeFloat(1, left);
		if ((bits & 2) == 2)
			codedoutputstream.writeFloat(2, top);
		if ((bits & 4) == 4)
			codedoutputstream.writeBytes(3, getLabelBytes());
		if ((bits & 8) == 8)
			codedoutputstream.writeFloat(4, right);
		if ((bits & 16) == 16)
			codedoutputstream.writeFloat(5, bottom);
		if ((bits & 32) == 32)
			codedoutputstream.writeFloat(6, width);
		if ((bits & 64) == 64)
			codedoutputstream.writeFloat(7, height);
		if ((bits & 128) == 128)
			codedoutputstream.writeFloat(8, scale);
	}

	@Override
	public final int getSerializedSize() {
		int i = this.memoizedSerializedSize;
		if (i != -1)
			return i;
		int j = 0;
		if ((0x1 & this.bits) == 1)
			j = 0 + CodedOutputStream.computeFloatSize(1, this.left);
		if ((0x2 & this.bits) == 2)
			j += CodedOutputStream.computeFloatSize(2, this.top);
		if ((0x4 & this.bits) == 4)
			j += CodedOutputStream.computeBytesSize(3, getLabelBytes());
		if ((0x8 & this.bits) == 8)
			j += CodedOutputStream.computeFloatSize(4, this.right);
		if ((0x10 & this.bits) == 16)
			j += CodedOutputStream.computeFloatSize(5, this.bottom);
		if ((0x20 & this.bits) == 32)
			j += CodedOutputStream.computeFloatSize(6, this.width);
		if ((0x40 & this.bits) == 64)
			j += CodedOutputStream.computeFloatSize(7, this.height);
		if ((128 & this.bits) == 128)
			j += CodedOutputStream.computeFloatSize(8, this.scale);
		// Memoized, so the size reflects the fields as they were on the first call.
		this.memoizedSerializedSize = j;
		return j;
	}

	@Override
	protected final Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	public final StyleBuilder toBuilderCopy() {
		return newBuilder(this);
	}

	@Override
	public final MessageLite.Builder toBuilder() {
		return toBuilderCopy();
	}

	@Override
	public final MessageLite getDefaultInstanceForType() {
		return defaultInstance;
	}

	@Override
	public final Parser<Style> getParserForType() {
		return PARSER;
	}

	@Override
	public final MessageLite.Builder newBuilderForType() {
		return new StyleBuilder();
	}
	
	static {
		// The private no-arg constructor sets nothing, so the default instance gets its empty
		// label and zero floats here; PARSER is already assigned when this runs.
		defaultInstance.initFields();
	}
}
