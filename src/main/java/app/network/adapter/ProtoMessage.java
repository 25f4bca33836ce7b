/*
 * Combines static helpers for receiver registration, MD5 hashing, system property lookup and
 * AES-CBC decryption with an abstract base for nano protobuf messages. Subclasses supply sizing,
 * field writing and merging. toByteArray sizes an exact buffer and fills it through writeTo, while
 * parseFrom feeds a byte range to mergeFrom. registerNetworkReceiver starts one shared handler
 * thread on first use, and that thread receives the broadcasts.
 */
package app.network.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import logging.Logger;

public abstract class ProtoMessage
{
	public static final Object lock = new Object();
	public static boolean registered;
	public static volatile Handler fallbackHandler;
	/**
	 * Handler on the handle_receiver thread, created once; it is volatile so the unlocked null
	 * check in registerNetworkReceiver sees a fully built value.
	 */
	public static volatile Handler receiverHandler;
	/**
	 * Fixed 16-byte IV shared by every aesDecrypt call; CBC needs one full 16-byte block.
	 */
	public static final byte[] ivBytes = new byte[]{100, 23, 84, 114, 72, 0, 4, 97, 73, 97, 2, 52, 84, 102, 18, 32};

	public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags)
	{
		if (context == null || receiver == null)
			return null;
		// The overload that takes flags exists only from API 33; older releases call the
		// four-argument form, so RECEIVER_EXPORTED is dropped there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
		else
			return context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
	}

	public static String md5Hex(String text)
	{
		MessageDigest digest;
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException ignore)
		{
			return null;
		}

		var sb = new StringBuffer();
		// getBytes uses the platform default charset, and a null text throws NullPointerException.
		digest.update(text.getBytes());
		var bytes = digest.digest();
		for (var i = 0; i < bytes.length; i++)
		{
			// Rebuilds the unsigned byte value: byte -1 gives 127 + 128 = 255, written as ff; byte
			// 5 gives 5, padded to 05, so the 16 digest bytes give 32 hex digits.
			var unsigned = (bytes[i] & 127) + (bytes[i] < 0 ? 128 : 0);
			var zeroPad = unsigned < 16 ? "0" : "";
			var hex = Integer.toHexString(unsigned).toLowerCase();
			sb.append(zeroPad + hex);
		}
		return sb.toString();
	}

	public static String getSystemProperty(String prop, String fallback)
	{
		try
		{
			// Reflection reaches the hidden SystemProperties.get(String, String); any failure,
			// from lookup to invoke, is logged and yields the fallback.
			var found = AppUtils.loadClass(null, "android.os.SystemProperties");
			var method = found.getMethod("get", new Class[]{String.class, String.class});
			var result = (String) method.invoke(null, prop, fallback);
			return result;
		}
		catch (Exception e)
		{
			var message = "SystemProperties.get: " + e;
			Logger.log(message);
			return fallback;
		}
	}

	public static void registerNetworkReceiver(Context context, NetworkStatusReceiver receiver, IntentFilter filter)
	{
		// Double-checked locking: the outer check skips the lock once the handler is set, and the
		// inner one stops racing callers from starting two threads.
		if (receiverHandler == null)
			synchronized (ProtoMessage.class)
			{
				if (receiverHandler == null)
				{
					var thread = new HandlerThread("handle_receiver");
					thread.start();
					receiverHandler = new Handler(thread.getLooper());
				}
			}
		registerReceiverCompat(context, receiver, filter, null, receiverHandler, Context.RECEIVER_EXPORTED);
	}

	public static byte[] md5Bytes(String text)
	{
		// Null or empty text gives null; otherwise the result is the 16-byte digest.
		if (!TextUtils.isEmpty(text))
			try
			{
				var digest = MessageDigest.getInstance("MD5");
				digest.update(text.getBytes());
				return digest.digest();
			}
			catch (Exception ignore)
			{
				return null;
			}

		return null;
	}

	public static byte[] aesDecrypt(byte[] key128bit, byte[] mixed)
		throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		var skey = new SecretKeySpec(key128bit, "AES");
		var ivParameterSpec = new IvParameterSpec(ivBytes);
		var cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// A bad key length, bad padding or data that is not a multiple of 16 bytes throws here,
		// and the exception reaches the caller unchanged.
		cipher.init(Cipher.DECRYPT_MODE, skey, ivParameterSpec);
		return cipher.doFinal(mixed);
	}

	// null when the record does not decrypt.
	public static byte[] decrypt(byte[] key, byte[] data)
	{
		try
		{
			return aesDecrypt(key, data);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public abstract int computeSerializedSize();

	public abstract void writeFields(CodedOutputByteBufferNano output) throws IOException;

	public abstract ProtoMessage mergeFrom(CodedInputByteBufferNano input) throws IOException;

	public abstract int getCachedSize();

	public void writeTo(byte[] data, int offset, int length)
	{
		try
		{
			var output = CodedOutputByteBufferNano.newInstance(data, offset, length);
			writeFields(output);
			// length must equal the serialized size; writing fewer bytes leaves space over and
			// throws IllegalStateException.
			if (output.spaceLeft() != 0)
				throw new IllegalStateException("Did not write as much data as expected.");
		}
		catch (IOException e)
		{
			throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).");
		}
	}

	public byte[] toByteArray()
	{
		var size = computeSerializedSize();
		var result = new byte[size];
		writeTo(result, 0, size);
		return result;
	}

	public void parseFrom(int offset, int end, byte[] data)
	{
		try
		{
			var input = CodedInputByteBufferNano.newInstance(data, offset, end - offset);
			mergeFrom(input);
			// Fails if merging stopped on a nonzero tag, such as an end-group, instead of at the
			// end of input.
			input.checkLastTagWas(0);
		}
		catch (InvalidProtocolBufferNanoException e)
		{
			// The checked parse exception escapes undeclared, so a caller must catch Exception or
			// Throwable to handle it.
			throw sneakyThrow(e);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).");
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Erasure makes the cast unchecked, so the original exception is thrown unchanged; the
		// return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
