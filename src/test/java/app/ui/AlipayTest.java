/*
 * Covers three steps of the payment flow. A TaskRunnable with 23, when fallback is enabled and the
 * payment activity was never created, hands a new id to a result callback and marks the pay
 * context. A TokenListener copies a security token into a shared array slot and opens a
 * ConditionVariable. LocalWebPayManager checks a zip in the temp folder against a SHA-256 digest
 * before replacing the target folder. The web-pay tests share a fixture with separate temp and
 * target folders, an old file in target, and the updating flag set.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.ConditionVariable;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.xiaomi.push.service.i0_2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.network.adapter.LocalWebPayManager;
import app.worker.TaskRunnable;
import app.worker.TokenListener;
import payment.PaySession;
import session.PayContext;
import support.GlobalConfig;
import webpay.LocalWebPayData;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    @Rule
    public TemporaryFolder dirs = new TemporaryFolder();

    /**
     * The Robolectric application, used as the context of the web-pay data.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payFallbackHandsANewSessionIdToTheCallbackOnlyWhenTheActivityNeverCame() {
        GlobalConfig.getInstance().fallbackEnabled = true;
        PaySession session = new PaySession();
        session.payContext = new PayContext();
        List<String> ids = new ArrayList<>();

        // The callback is a method reference, so each id the task hands over is collected in
        // order.
        new TaskRunnable(session, 23, (payment.ResultCallback) ids::add).run();
        new TaskRunnable(session, 23, (payment.ResultCallback) ids::add).run();
        assertEquals(2, ids.size());
        assertFalse(ids.get(0).isEmpty());
        // Two runs on the same session each give a non-empty id, and the ids differ, so a new id
        // is made on every run.
        assertFalse(ids.get(0).equals(ids.get(1)));
        // The run also records on the pay context that the fallback was used.
        assertTrue(session.payContext.fallbackUsed);

        session.payContext = new PayContext();
        // Once the activity has been created, the task hands nothing to the callback.
        session.payContext.activityCreated = true;
        new TaskRunnable(session, 23, (payment.ResultCallback) ids::add).run();
        session.payContext = new PayContext();
        // With a fresh context and fallback disabled, nothing is handed over either, and
        // fallbackUsed stays false.
        GlobalConfig.getInstance().fallbackEnabled = false;
        new TaskRunnable(session, 23, (payment.ResultCallback) ids::add).run();
        assertEquals(2, ids.size());
        assertFalse(session.payContext.fallbackUsed);
    }

    @Test
    public void tokenListenerStoresTheTokenAndOpensTheCondition() {
        String[] tokens = {"old"};
        ConditionVariable ready = new ConditionVariable();
        APSecuritySdk.TokenResult result = new APSecuritySdk.TokenResult();
        result.apdidToken = "apdid-token";

        // onResult copies apdidToken into slot 0 and opens the condition.
        new TokenListener(tokens, ready).onResult(result);
        assertEquals("apdid-token", tokens[0]);
        // block(10) returns true only because the condition is already open, so the test does not
        // wait.
        assertTrue(ready.block(10));

        ConditionVariable second = new ConditionVariable();
        // A null result leaves the stored token as it was but still opens the condition, so a
        // waiter is not left blocked.
        new TokenListener(tokens, second).onResult(null);
        assertEquals("apdid-token", tokens[0]);
        assertTrue(second.block(10));
    }

    LocalWebPayData webPayData() throws IOException {
        LocalWebPayData data = new LocalWebPayData();
        data.context = app;
        data.tempDir = dirs.newFolder("temp").getPath();
        data.targetDir = dirs.newFolder("target").getPath();
        // updating starts true so each test can check that the manager clears it on every outcome.
        data.updating = true;
        // A file only the old contents have, used to see whether the target was replaced.
        Files.writeString(new File(data.targetDir, "old.html").toPath(), "old");
        return data;
    }

    static String zipIn(String dir) throws Exception {
        // The zip is written into the temp folder, where the manager finds and unpacks it.
        File zip = new File(dir, "webpay-2.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("pay/index.html"));
            out.write("new page".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // Returns the lower-case hex SHA-256 of the zip bytes as written.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(zip.toPath())));
    }

    @Test
    public void checkedZipReplacesTheTargetFolder() throws Exception {
        LocalWebPayData data = webPayData();
        i0_2 download = new i0_2();
        // With the digest of the zip just written, the update goes ahead.
        download.b = zipIn(data.tempDir);

        new LocalWebPayManager(data, download).checkAndUpdateLocalData();

        assertEquals("new page", Files.readString(new File(data.targetDir, "pay/index.html").toPath()));
        assertFalse(new File(data.targetDir, "old.html").exists());
        // After the swap the whole temp folder is deleted and the flag is cleared.
        assertFalse(new File(data.tempDir).exists());
        assertFalse(data.updating);
    }

    @Test
    public void zipWithAnotherDigestOrNoTempFolderLeavesTheTarget() throws Exception {
        LocalWebPayData data = webPayData();
        i0_2 download = new i0_2();
        zipIn(data.tempDir);
        // Any other 64-character value makes the digest check fail.
        download.b = "0".repeat(64);

        new LocalWebPayManager(data, download).checkAndUpdateLocalData();
        assertTrue(new File(data.targetDir, "old.html").exists());
        // On a mismatch nothing is unpacked into temp, and the flag is still cleared.
        assertFalse(new File(data.tempDir, "pay").exists());
        assertFalse(data.updating);

        data.updating = true;
        // A temp folder that does not exist also leaves the target untouched and clears the flag.
        data.tempDir = new File(dirs.getRoot(), "missing").getPath();
        new LocalWebPayManager(data, download).checkAndUpdateLocalData();
        assertTrue(new File(data.targetDir, "old.html").exists());
        assertFalse(data.updating);
    }
}
