/*
 * Adapts BookMeta's stream-reading constructor to the protobuf lite parser API. Each
 * parsePartialFrom call returns a new BookMeta, and read errors propagate as that constructor's
 * exception carrying the partial message.
 */
package cn.tellarel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class BookMetaParser extends AbstractParser {

    @Override
    public final Object parsePartialFrom(CodedInputStream input,
                                         ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new BookMeta(
                input,
                extensionRegistry);
    }
}
