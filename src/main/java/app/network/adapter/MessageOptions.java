/*
 * Encodes and decodes a small protobuf-nano message with one boolean and three int32 fields, each
 * paired with a has-flag that decides whether it is written. mergeFrom sets values and flags from
 * the wire, and writeFields emits only the flagged fields. computeSerializedSize sums the same
 * fields and stores the total in cachedSize for getCachedSize.
 */
package app.network.adapter;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

public final class MessageOptions extends ProtoMessage {
    public boolean enabled = false;

    public int priority = 0;

    public int count = 0;

    public int limit = 0;

    public boolean hasEnabled;

    public boolean hasPriority;

    public boolean hasCount;

    public boolean hasLimit;

    /**
     * -1 means the size has not been computed yet. The value is not refreshed when fields change,
     * so computeSerializedSize must run again after edits.
     */
    public int cachedSize = -1;

    @Override
    public final int getCachedSize() {
        if (this.cachedSize < 0) {
            computeSerializedSize();
        }
        return this.cachedSize;
    }

    @Override
    public final ProtoMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int b = input.readTag();
            if (b == 0) {
                return this;
            }
            // A tag is the field number shifted left three bits plus wire type 0 (varint): 8 is
            // field 1, 24 is 3<<3 for field 3, 32 is field 4 and 40 is field 5.
            if (b == 8) {
                // Any nonzero varint reads as true.
                boolean value = input.readInt32() != 0;
                this.hasEnabled = true;
                this.enabled = value;
            } else if (b == 24) {
                int value = input.readInt32();
                this.hasPriority = true;
                this.priority = value;
            } else if (b == 32) {
                int value = input.readInt32();
                this.hasCount = true;
                this.count = value;
            } else if (b == 40) {
                int value = input.readInt32();
                this.hasLimit = true;
                this.limit = value;
            } else if (!input.skipField(b)) {
                return this;
            }
        }
    }

    @Override
    public final void writeFields(CodedOutputByteBufferNano output) throws IOException {
        if (this.hasEnabled) {
            boolean value = this.enabled;
            // Writes the bool as tag (1, varint) followed by a single 0 or 1 byte, the same bytes
            // a bool field produces.
            output.writeTag(1, 0);
            output.writeRawVarint32(value ? 1 : 0);
        }
        if (this.hasPriority) {
            output.writeInt32(3, this.priority);
        }
        if (this.hasCount) {
            output.writeInt32(4, this.count);
        }
        if (this.hasLimit) {
            output.writeInt32(5, this.limit);
        }
    }

    @Override
    public final int computeSerializedSize() {
        int k;
        if (this.hasEnabled) {
            // The boolean costs its tag plus one byte, matching what writeFields emits.
            k = CodedOutputByteBufferNano.computeTagSize(1) + 1;
        } else {
            k = 0;
        }
        if (this.hasPriority) {
            // A negative int32 is sign-extended and takes ten bytes.
            k += CodedOutputByteBufferNano.computeInt32Size(3, this.priority);
        }
        if (this.hasCount) {
            k += CodedOutputByteBufferNano.computeInt32Size(4, this.count);
        }
        if (this.hasLimit) {
            k += CodedOutputByteBufferNano.computeInt32Size(5, this.limit);
        }
        this.cachedSize = k;
        return k;
    }
}
