/*
 * Holds six optional string fields of a protobuf nano message and converts them to and from the
 * wire format. Each field has a has-flag: only flagged fields are sized and written, under field
 * numbers 1 to 6, and reading a field sets its flag. computeSerializedSize stores its total in
 * cachedSize, and getCachedSize reuses it, so the cached value does not follow later field
 * changes.
 */
package app.network.adapter;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

public final class BindPayload extends ProtoMessage
{
	public boolean hasPackageName;
	public String packageName;
	public boolean hasAppVersion;
	public String appVersion;
	public boolean hasChannel;
	public String channel;
	public boolean hasDeviceId;
	public String deviceId;
	public boolean hasToken;
	public String token;
	public boolean hasAlias;
	public String alias;
	/**
	 * -1 marks the size as not yet computed; only computeSerializedSize sets it.
	 */
	public int cachedSize = -1;

	@Override
	public final int computeSerializedSize()
	{
		var size = 0;
		if (hasPackageName)
			size += CodedOutputByteBufferNano.computeStringSize(1, packageName);
		if (hasAppVersion)
			size += CodedOutputByteBufferNano.computeStringSize(2, appVersion);
		if (hasChannel)
			size += CodedOutputByteBufferNano.computeStringSize(3, channel);
		if (hasDeviceId)
			size += CodedOutputByteBufferNano.computeStringSize(4, deviceId);
		if (hasToken)
			size += CodedOutputByteBufferNano.computeStringSize(5, token);
		if (hasAlias)
			size += CodedOutputByteBufferNano.computeStringSize(6, alias);
		cachedSize = size;
		return size;
	}

	@Override
	public final void writeFields(CodedOutputByteBufferNano output)
		throws IOException
	{
		if (hasPackageName)
			output.writeString(1, packageName);
		if (hasAppVersion)
			output.writeString(2, appVersion);
		if (hasChannel)
			output.writeString(3, channel);
		if (hasDeviceId)
			output.writeString(4, deviceId);
		if (hasToken)
			output.writeString(5, token);
		if (hasAlias)
			output.writeString(6, alias);
	}

	@Override
	public final int getCachedSize()
	{
		if (cachedSize < 0)
			// size has not been computed yet
			computeSerializedSize();
		return cachedSize;
	}

	@Override
	public final ProtoMessage mergeFrom(CodedInputByteBufferNano input) throws IOException
	{
		while (true)
		{
			// A tag packs the field number above a three-bit wire type, and strings use type 2, so
			// field 1 arrives as 1*8+2 = 10 and field 6 as 6*8+2 = 50.
			var tag = input.readTag();
			switch (tag)
			{
				// readTag returns 0 at the end of the input, which ends the message.
				case 0:
					return this;
				default:
				{
					// Unknown tags are skipped; a false result, as for an end-group tag, ends the
					// message.
					if (!input.skipField(tag))
						return this;
					break;
				}
				case 10:
				{
					packageName = input.readString();
					hasPackageName = true;
					break;
				}

				case 18:
				{
					appVersion = input.readString();
					hasAppVersion = true;
					break;
				}

				case 26:
				{
					channel = input.readString();
					hasChannel = true;
					break;
				}

				case 34:
				{
					deviceId = input.readString();
					hasDeviceId = true;
					break;
				}

				case 42:
				{
					token = input.readString();
					hasToken = true;
					break;
				}

				case 50:
				{
					alias = input.readString();
					hasAlias = true;
					break;
				}
			}
		}
	}
}
