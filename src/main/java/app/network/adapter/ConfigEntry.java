/*
 * Holds one configuration entry as a protobuf-nano message with an optional boolean and three
 * optional strings, each paired with a has-flag. writeFields emits only the flagged fields.
 * computeSerializedSize sums the same fields and stores the result in cachedSize. mergeFrom reads
 * tags until the input ends, setting each value together with its flag. The size and write logic
 * must stay in step, because getCachedSize reuses the stored size.
 */
package app.network.adapter;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class ConfigEntry extends ProtoMessage {

    /**
     * Presence flags decide serialization: a field whose flag is false is neither sized nor
     * written, even if its value was changed.
     */
    public boolean hasEnabled;

    public boolean enabled = false;

    public boolean hasName;

    public String name = "";

    public boolean hasTag;

    public String tag = "";

    public boolean hasValue;

    public String value = "";

    /**
     * -1 marks that no size has been computed yet; getCachedSize recomputes only while this is
     * negative.
     */
    public int cachedSize = -1;

    @Override
    public void writeFields(CodedOutputByteBufferNano codedOutputWriter) throws IOException {
        if (this.hasEnabled) {
            // Field 1 uses wire type 0 (varint), and the boolean goes out as a single varint 1 or
            // 0.
            codedOutputWriter.writeTag(1, 0);
            codedOutputWriter.writeInt32NoTag(this.enabled ? 1 : 0);
        }
        if (this.hasName) {
            codedOutputWriter.writeString(2, this.name);
        }
        if (this.hasTag) {
            codedOutputWriter.writeString(3, this.tag);
        }
        if (this.hasValue) {
            codedOutputWriter.writeString(4, this.value);
        }
    }

    /**
     * 计算序列化对象的大小，并缓存结果。
     * @return
     */
    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (this.hasEnabled) {
            // The tag size for field 1 plus one byte, because a varint 0 or 1 always fits in one
            // byte.
            size = 0 + CodedOutputByteBufferNano.computeTagSize(1) + 1;
        }
        if (this.hasName) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (this.hasTag) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.tag);
        }
        if (this.hasValue) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.value);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * 返回缓存的序列化大小，尚未计算时先计算
     * @return
     */
    @Override
    public int getCachedSize() {
        // A stored size is returned unchanged after later field edits; calling
        // computeSerializedSize again refreshes it.
        if (this.cachedSize < 0) {
            computeSerializedSize();
        }
        return this.cachedSize;
    }

    @Override
    public ProtoMessage mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            // A tag of 0 signals the end of input.
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                // Each case is a wire tag, field number × 8 + wire type: 8 is field 1 as a varint,
                // and 18, 26 and 34 are fields 2, 3 and 4 with the length-delimited type 2.
                case 8:
                    //boolean
                    boolean enable = in.readInt32() != 0;
                    hasEnabled = true;
                    enabled = enable;
                    break;
                case 18:
                    //String
                    this.name = in.readString();
                    this.hasName = true;
                    break;
                case 26:
                    //String
                    String tagValue = in.readString();
                    this.hasTag = true;
                    this.tag = tagValue;
                    break;
                case 34:
                    //String
                    String value = in.readString();
                    this.hasValue = true;
                    this.value = value;
                    break;
                default:
                    // Unknown fields are skipped; when skipField returns false, parsing stops and
                    // the message is returned as read so far.
                    if (!in.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }


}
