/*
 * Keeps one process-wide instance that works through a concurrent task queue on the main-thread
 * handler, plus helpers that reuse the two untyped fields for other roles. Depending on the
 * caller, subscribers holds a Context, a LocalWebPayData or a HashMap of key to entry lists.
 * Likewise queue holds a task queue, download info, an ArrayList of keys or a Messenger. Each
 * method casts the fields to the type it needs, so an instance works only with the methods that
 * match how its fields were set.
 */
package app.network.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import digest.FileDigests;
import files.FileDeleter;
import paysupport.PayLog;
import paysupport.PayStats;
import registry.RegistryEntry;
import webpay.LocalWebPayData;
import app.worker.TaskRunnable;
import zip.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class LocalWebPayManager {
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built manager.
     */
    public static volatile LocalWebPayManager instance;
    public Object subscribers;
    public Object queue;
    public LocalWebPayManager() {}
    /**
     * Stores both arguments as they are, with no type check; the later casts decide which methods
     * this instance supports.
     */
    public LocalWebPayManager(Object b1, Object h12) {
        subscribers=b1;
        queue=h12;
    }
    /**
     * 双重检测单例
     *
     */
    public static LocalWebPayManager getInstance(Context context){
        if(instance==null){
            synchronized (LocalWebPayManager.class){
                if(instance==null){
                    LocalWebPayManager manager=new LocalWebPayManager();
                    ConcurrentLinkedQueue taskQueue=new ConcurrentLinkedQueue<>();
                    manager.queue=taskQueue;
                    manager.subscribers=context;
                    // The queue starts with one InitialTask, and a check is posted with delay 0,
                    // so it runs on a later handler turn rather than inside this call.
                    taskQueue.add(new InitialTask(manager));
                    manager.postDelayedCheck(0L);
                    instance=manager;
                }
            }
        }
        // Runs on every call, outside the lock, so the instance always holds the most recent
        // caller's context.
        instance.subscribers=context;
        return instance;
    }
    
    /**
     * Checks the downloaded archive in tempDir against the expected digest and, on a match,
     * unpacks it and replaces targetDir with tempDir. It expects subscribers to be a
     * LocalWebPayData and queue to be the download info, as the two-argument constructor sets
     * them. updating is cleared at the end in every outcome, including missing download info, a
     * digest mismatch or an exception.
     */
    public void checkAndUpdateLocalData(){
        PayLog.debug("LocalWebPayManager", "checkAndUpdateLocalData downloadListener onSuccess");
        LocalWebPayData webPayData = (LocalWebPayData) subscribers;
        com.xiaomi.push.service.i0_2 downloadInfo = (com.xiaomi.push.service.i0_2) queue;
        if (downloadInfo != null) {
            // If this value and the computed digest are both null, TextUtils.equals treats them as
            // equal.
            String expectedSha256 = (String) downloadInfo.b;
            PayLog.debug("LocalWebPayManager", "unzipAndCheckSHA256 dataSHA256:" + expectedSha256);
            try {
                File[] files = new File(webPayData.tempDir).listFiles();
                File file = null;
                // Keeps the last .zip in listing order; if none matches, file stays null and the
                // failure ends in the catch below.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().endsWith(".zip")) {
                        file = files[i];
                    }
                }
                String fileSha256 = FileDigests.sha256(file);
                PayLog.debug("LocalWebPayManager", "unzipAndCheckSHA256 fileSha256:" + fileSha256);
                if (TextUtils.equals(fileSha256, expectedSha256)) {
                    PayLog.debug("LocalWebPayManager", "unzipAndCheckSHA256 unzip");
                    ZipUtils.unzip(file.getAbsolutePath(), webPayData.tempDir);
                    File targetDir = new File(webPayData.targetDir);
                    File tempDir = new File(webPayData.tempDir);
                    if (targetDir.exists()) {
                        // The old target is removed first because File.renameTo generally fails
                        // when the destination already exists; the rename result is only logged,
                        // so a failed rename leaves the data in tempDir.
                        FileDeleter.delete(webPayData.targetDir);
                    }
                    PayLog.debug("LocalWebPayManager", "unzipAndCheckSHA256 resultReNameTo:" + tempDir.renameTo(targetDir));
                }
            } catch (Throwable e) {
                // Any error, including a missing tempDir, is logged and reported rather than
                // thrown.
                PayLog.error(e);
                PayStats.report(webPayData.context, "biz", "LocalWebPayManager.unzipAndCheckSHA256Error", e);
            }
        }
        ((LocalWebPayData)subscribers).updating=false;
    }
    
    /**
     * Posts a check only when the head task reports ready; an empty queue or a head that is not
     * ready leaves nothing scheduled.
     */
    public void scheduleIfReady(long j) {
        QueuedTask h12 = (QueuedTask)((ConcurrentLinkedQueue)queue).peek();
        if(h12!=null){
            if(!h12.isReady()){
                return;
            }
            postDelayedCheck(j);
        }
    }
    
    public void postDelayedCheck(long j) {
        // Nothing is posted for an empty queue, so an emptied queue stops rescheduling itself.
        if (!((ConcurrentLinkedQueue)queue).isEmpty()) {
            QueueRunner runner = new QueueRunner(this);
            HandlerExecutor executor = MainThread.executor;
            executor.handler.postDelayed(new TaskRunnable(executor, 14, runner), j);
        }
    }
    
    /**
     * Adds the key to the key list once, keeping the order of first registration. Returns the live
     * list for that key, creating an empty one on first request, so callers can add entries to it
     * directly.
     */
    public synchronized List getSubscriberList(String paramString) {
        if (!((ArrayList)queue).contains(paramString)) {
            ((ArrayList)queue).add(paramString);
        }
        List localList2 = (List)((HashMap)subscribers).get(paramString);
        List localList1 = localList2;
        if (localList2 == null) {
            localList1 = new ArrayList();
            ((HashMap)subscribers).put(paramString, localList1);
        }
        return localList1;
    }
    
    /**
     * Collects the resource classes of entries whose dataClass accepts paramClass1 and whose
     * resourceClass fits paramClass2, scanning keys in registration order. For example, an entry
     * with dataClass Object and resourceClass String matches a query of (Integer, CharSequence)
     * and adds String once, even if several entries name it.
     */
    public synchronized ArrayList findMatchingSubscribers(Class paramClass1,
                                                          Class paramClass2) {
        ArrayList localArrayList = new ArrayList();
        for (String key : (ArrayList<String>) queue) {
            List entries = (List)((HashMap)subscribers).get(key);
            // Keys that have no list are skipped.
            if (entries == null) {
                continue;
            }
            for (RegistryEntry entry : (List<RegistryEntry>) entries) {
                if ((entry.dataClass.isAssignableFrom(paramClass1)) && (paramClass2.isAssignableFrom(entry.resourceClass)) && (!localArrayList.contains(entry.resourceClass))) {
                    localArrayList.add(entry.resourceClass);
                }
            }
        }
        return localArrayList;
    }
    
    /**
     * arg1 is always 1, and replyTo lets the receiver answer through the given Messenger. send
     * throws RemoteException when the target process is gone.
     */
    public void sendMessage(int paramInt, Bundle paramBundle, Messenger paramMessenger) throws RemoteException {
        Message localMessage = Message.obtain();
        localMessage.what = paramInt;
        localMessage.arg1 = 1;
        localMessage.setData(paramBundle);
        localMessage.replyTo = paramMessenger;
        ((Messenger)queue).send(localMessage);
    }

}
