/*
 * Accumulates the six optional fields of an Item, recording in bits which ones have been set, and
 * builds Items by copying those values and presence bits. Values enter through mergeFromItem,
 * either directly or from a stream parsed with Item.PARSER, and clear resets everything to
 * defaults.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.IOException;

public final class ItemBuilder extends
		GeneratedMessageLite.Builder<Item, ItemBuilder>
		implements ItemOrBuilder {
	/**
	 * Presence bits: 1 left, 2 top, 4 label, 8 tag, 16 bottom, 32 extras.
	 */
	private int bits;
	private float left;
	private float top;
	private Object label = "";
	private Object tag = "";
	private float bottom;
	private Extras extras = Extras.getDefaultInstance();

	ItemBuilder() {
	}

	private ItemBuilder clearFields() {
		super.clear();
		this.left = 0.0F;
		// Each negative mask is the complement of one bit, for example -2 is ~1 and -33 is ~32, so
		// only that field's presence flag is cleared.
		this.bits &= -2;
		this.top = 0.0F;
		this.bits &= -3;
		this.label = "";
		this.bits &= -5;
		this.tag = "";
		this.bits &= -9;
		this.bottom = 0.0F;
		this.bits &= -17;
		this.extras = Extras.getDefaultInstance();
		this.bits &= -33;
		return this;
	}

	private ItemBuilder cloneBuilder() {
		// Cloning round-trips through a partial Item, so the copy gets the same values and
		// presence bits.
		return new ItemBuilder().mergeFromItem(buildPartialItem());
	}

	@Override
	public final Item getDefaultInstanceForType() {
		return Item.getDefaultInstance();
	}

	@Override
	public final Item build() {
		Item item = buildPartialItem();
		if (!item.isInitialized())
			throw newUninitializedMessageException(item);
		return item;
	}

	private Item buildPartialItem() {
		Item item = new Item(this, (byte) 0);
		int i = this.bits;
		int j = 0;
		// Values are copied even when unset, but only set fields carry their bit into the Item;
		// with bits equal to 5, the Item reports left and label as present.
		if ((i & 0x1) == 1)
			j = 0x0 | 0x1;
		item.left = this.left;
		if ((i & 0x2) == 2)
			j |= 2;
		item.top = this.top;
		if ((i & 0x4) == 4)
			j |= 4;
		item.label = this.label;
		if ((i & 0x8) == 8)
			j |= 8;
		item.tag = this.tag;
		if ((i & 0x10) == 16)
			j |= 16;
		item.bottom = this.bottom;
		if ((i & 0x20) == 32)
			j |= 32;
		item.extras = this.extras;
		item.bits = j;
		return item;
	}

	public final ItemBuilder mergeFromItem(Item item) {
		// The shared default instance has nothing set, so merging it changes nothing.
		if (item == Item.getDefaultInstance())
			return this;
		if (item.hasLeft()) {
			float value = item.getLeft();
			this.bits |= 1;
			this.left = value;
		}
		if (item.hasTop()) {
			float value = item.getTop();
			this.bits |= 2;
			this.top = value;
		}
		if (item.hasLabel()) {
			this.bits |= 4;
			this.label = item.label;
		}
		if (item.hasTag()) {
			this.bits |= 8;
			this.tag = item.tag;
		}
		if (item.hasBottom()) {
			float value = item.getBottom();
			this.bits |= 16;
			this.bottom = value;
		}
		if (item.hasExtras()) {
			Extras otherExtras = item.getExtras();
			// Existing non-default extras are merged field by field with the incoming ones;
			// otherwise the incoming extras replace them.
			if (((this.bits & 32) == 32) && (this.extras != Extras.getDefaultInstance())) {
				ExtrasBuilder extrasBuilder = Extras.newBuilder(this.extras);
				this.extras = extrasBuilder.mergeFromExtras(otherExtras).buildPartialExtras();
			} else {
				this.extras = otherExtras;
			}
			this.bits |= 32;
		}
		return this;
	}

	private ItemBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		Item unfinished = null;
		try {
			Item parsed = Item.PARSER.parsePartialFrom(input, extensionRegistry);
			if (parsed != null)
				mergeFromItem(parsed);
			return this;
		} catch (InvalidProtocolBufferException e) {
			// The partly parsed Item is merged in the finally block before the exception
			// propagates, so fields read before the error are kept.
			unfinished = (Item) e.getUnfinishedMessage();
			throw e;
		} finally {
			// keep whatever was read before the parse failed
			if (unfinished != null)
				mergeFromItem(unfinished);
		}
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public final ItemBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public final ItemBuilder clear() {
		return clearFields();
	}

	@Override
	public final MessageLite buildPartial() {
		return buildPartialItem();
	}

	@Override
	public final ItemBuilder clone() {
		return cloneBuilder();
	}

	@Override
	public final ItemBuilder mergeFrom(Item item) {
		return mergeFromItem(item);
	}
}
