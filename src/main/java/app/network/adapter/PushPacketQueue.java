/*
 * Buffers stats events in a bounded list held by a TypedPayload and drains them into size-limited
 * batches. addEvent appends under the payload's lock. drainEvents swaps the whole list out under
 * that same lock, serializes entries newest first into a memory buffer, and puts back whatever did
 * not fit. The payload's value must be a LinkedList of StatsEventEntry.
 */
package app.network.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.xiaomi.push.service.XMPushService;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryBuffer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public final class PushPacketQueue {
	public TypedPayload queue;
	public int size;
	public String clientId;
	public long lastUpdateTime;
	public PushConnection connection;
	public boolean connected;

	public static PushConnection getConnection() {
		// Reads the connection of the shared holder instance while holding that instance's lock.
		PushPacketQueue instance = PushPacketQueueHolder.instance;
		synchronized (instance) {
			return instance.connection;
		}
	}

	public final synchronized StatsEvent createEvent() {
		StatsEvent event;
		event = new StatsEvent();
		event.connectionInfo = DeviceUtils.getConnectionInfo();
		event.type = 0;
		event.value = 1;
		// Seconds since the epoch, cut to int.
		event.timestamp = (int) (System.currentTimeMillis() / 1000);
		event.issetFlags.set(4, true);
		return event;
	}

	/**
	 * Takes all queued events, newest first, until the serialized size exceeds the given limit.
	 */
	public final StatsBatch drainEvents(int i) {
		LinkedList linkedList;
		StatsEvent event;
		ArrayList arrayList2 = new ArrayList();
		String str = this.clientId;
		StatsBatch batch = new StatsBatch();
		batch.clientId = str;
		batch.events = arrayList2;
		XMPushService xMPushService = this.connection.service;
		if (!DeviceUtils.isCarrierInfoDisabled()) {
			Context context = this.connection.service;
			batch.carrierName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
		}
		TMemoryBuffer transport = null;
		TBinaryProtocol protocol = null;
		try {
			// The batch header is written first, so the limit i covers the batch's own bytes as
			// well as the events; i is also the buffer's starting capacity. Example: with limit
			// 1000, a 60-byte header and 300-byte events, the totals run 360, 660, 960, then 1260,
			// so three events go in and the fourth stays queued.
			transport = new TMemoryBuffer(i);
			protocol = new TBinaryProtocol(transport);
			batch.write(protocol);
		} catch (TException e2) {
		}
		TypedPayload typedPayload = this.queue;
		synchronized (typedPayload) {
			linkedList = (LinkedList) typedPayload.value;
			// Swapping in a fresh list lets addEvent keep queuing while this thread serializes
			// without holding the lock.
			typedPayload.value = new LinkedList();
		}
		try {
			while (linkedList.size() > 0) {
				StatsEventEntry entry = (StatsEventEntry) linkedList.getLast();
				if (entry.event == null)
					event = null;
				else
					event = entry.event;
				// An entry whose event is null writes nothing and is dropped without being added
				// to the batch.
				if (event != null) {
					event.write(protocol);
				}
				// The event that crosses the limit is already in the buffer but is not added to
				// the batch; it and the older entries go back in front of those queued meanwhile.
				if (transport.length() > i) {
					synchronized (typedPayload) {
						((LinkedList) typedPayload.value).addAll(0, linkedList);
					}
					return batch;
				}
				if (event != null) {
					arrayList2.add(event);
				}
				linkedList.removeLast();
			}
			return batch;
		} catch (NoSuchElementException | TException e3) {
		}
		return batch;
	}

	public final synchronized void addEvent(StatsEvent event) {
		TypedPayload typedPayload = this.queue;
		synchronized (typedPayload) {
			LinkedList linkedList = (LinkedList) typedPayload.value;
			StatsEventEntry entry = new StatsEventEntry();
			entry.event = event;
			linkedList.add(entry);
			// Keeps only the 100 newest events.
			if (linkedList.size() > 100) {
				// The head holds the oldest entry, because new entries are appended at the tail
				// and drainEvents reads from the tail.
				linkedList.removeFirst();
			}
		}
	}
}
