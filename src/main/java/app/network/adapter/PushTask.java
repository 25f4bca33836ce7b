/*
 * Runs one deferred job chosen by type: type 0 runs its payload as a CookieAndFileTask, and any
 * other type treats the payload as a Context and writes the buffered TrafficStats.pending records
 * into the traffic table. The pending list is copied and cleared under TrafficStats.lock before
 * any database work. All rows are then inserted in a single transaction under
 * TrafficDbHelper.dbLock, with the shared helper created on first use.
 */
package app.network.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import logging.Logger;
import storage.TrafficDbHelper;
import push.task.CookieAndFileTask;

import java.util.ArrayList;
import java.util.List;

public final class PushTask extends BaseTask {
    public final int type;
    public final Object payload;

    public PushTask(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void runTask() {
        switch(type) {
            case 0:
                ((CookieAndFileTask)payload).run();
                break;
            default:
                List pending;
                // Taking a snapshot keeps the lock short, so producers can add new records while
                // the database write runs.
                synchronized (TrafficStats.lock) {
                    pending = new ArrayList<>(TrafficStats.pending);
                    TrafficStats.pending.clear();
                }
                Context context = (Context)payload;
                TrafficDbHelper trafficDbHelper;
                try {
                    // The lock guards both the creation of the shared helper and the write, so two
                    // runs of this task never create two helpers or interleave transactions.
                    synchronized (TrafficDbHelper.dbLock){
                        trafficDbHelper = TrafficStats.dbHelper;
                        if (trafficDbHelper == null) {
                            trafficDbHelper = new TrafficDbHelper(context);
                            TrafficStats.dbHelper = trafficDbHelper;
                        }
                        SQLiteDatabase db = trafficDbHelper.getWritableDatabase();
                        db.beginTransaction();
                        try {
                            for (TrafficRecord trafficRecord : (List<TrafficRecord>) pending) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("package_name", trafficRecord.packageName);
                                contentValues.put("message_ts", Long.valueOf(trafficRecord.messageTs));
                                contentValues.put("network_type", Integer.valueOf(trafficRecord.networkType));
                                contentValues.put("bytes", Long.valueOf(trafficRecord.bytes));
                                contentValues.put("rcv", Integer.valueOf(trafficRecord.rcv));
                                contentValues.put("imsi", trafficRecord.imsi);
                                db.insert("traffic", null, contentValues);
                            }
                            db.setTransactionSuccessful();
                        } finally {
                            // Without setTransactionSuccessful, endTransaction rolls the batch
                            // back, so a throw mid-loop stores none of the snapshot's rows.
                            db.endTransaction();
                        }
                    }
                } catch (Throwable throwable) {
                    // Any failure is logged, and the snapshot, already cleared from pending, is
                    // not put back.
                    Logger.logError(throwable);
                }
                break;
        }
    }
}
