package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.belsara.easyearn.activity.my.ErWeiMaActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskAppTest {
    static final byte[] IMAGE = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    @Rule
    public TemporaryFolder dirs = new TemporaryFolder();

    HttpServer server;
    String imageUrl;

    @Before
    public void startImageServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/task.jpg", exchange -> {
            exchange.sendResponseHeaders(200, IMAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(IMAGE);
            }
        });
        server.start();
        imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/task.jpg";
    }

    @After
    public void stopImageServer() {
        server.stop(0);
    }

    // runs the task on a worker, as the activity's executor does, then lets the main thread catch up
    static void runOnWorker(Runnable task) throws InterruptedException {
        Thread worker = new Thread(task);
        worker.start();
        worker.join(10_000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void taskImageIsSavedToTheGallery() throws Exception {
        RenWuInfoActivity activity = Robolectric.buildActivity(RenWuInfoActivity.class).get();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);

        runOnWorker(new BackgroundTask(activity, 0, imageUrl));

        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("image_\\d+\\.jpg"));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertArrayEquals(IMAGE, saved.toByteArray());
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableImageShowsTheFailure() throws Exception {
        RenWuInfoActivity activity = Robolectric.buildActivity(RenWuInfoActivity.class).get();
        server.stop(0);

        runOnWorker(new BackgroundTask(activity, 0, imageUrl));

        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedQrCodeFileIsHandedToErWeiMaActivity() throws Exception {
        ErWeiMaActivity activity = Robolectric.buildActivity(ErWeiMaActivity.class).get();
        File file = dirs.newFile("invite.png");

        runOnWorker(new BackgroundTask(activity, 1, file));

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(
                scan -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(scan.getAction()) && Uri.fromFile(file).equals(scan.getData())));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }
}
