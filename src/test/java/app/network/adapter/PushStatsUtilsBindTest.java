/*
 * Checks the bind packet built by PushStatsUtils.sendBindRequest: its header fields, the
 * BindPayload parsed from its payload bytes, and the SHA-1 signature carried in the alias field
 * for a signed method. It also checks that an unsigned method sends no signature, and that bad
 * input throws before anything reaches the sender.
 */
package app.network.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.xiaomi.push.service.r0_2;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidParameterException;

@RunWith(RobolectricTestRunner.class)
public class PushStatsUtilsBindTest {
    static r0_2 params(String method, String security) {
        // Fills the parameter object with distinct values, so each one can be traced to a single
        // packet or payload field in the assertions.
        r0_2 params = new r0_2();
        params.a = "account";
        params.b = "from@xiaomi.com";
        params.c = "token";
        params.d = method;
        params.f = "client";
        params.h = "5";
        params.i = security;
        params.e = true;
        return params;
    }

    static BindPayload payload(BindRequest request) {
        BindPayload payload = new BindPayload();
        // Parses the whole payload array of a sent request back into a fresh BindPayload.
        payload.parseFrom(0, request.payload.length, request.payload);
        return payload;
    }

    @Test
    public void sendsASignedBindPacket() throws Exception {
        PacketSender sender = new PacketSender();
        PushStatsUtils.sendBindRequest(params("XIAOMI-PASS", "secret"), "challenge", sender);

        BindRequest sent = sender.lastSent;
        assertEquals("BIND", sent.command);
        assertEquals("from@xiaomi.com", sent.from);
        assertEquals("account", sent.account);
        assertEquals(5, sent.channelId);
        // Worked signature for these params: the method, then challenge, chid, client_attrs,
        // cloud_attrs (empty), from, id (the packet's own id), kick, to and token in key order,
        // joined by ampersands, and the security value last.
        BindPayload payload = payload(sent);
        assertEquals("token", payload.packageName);
        assertEquals("1", payload.appVersion);
        assertEquals("XIAOMI-PASS", payload.channel);
        assertEquals("client", payload.deviceId);
        // The token value is carried in packageName, so the payload's own token field stays unset.
        assertFalse(payload.hasToken);
        // SHA1 hex over the method, the fields sorted by key, and the security value.
        assertEquals(DigestUtils.sha1Hex("XIAOMI-PASS&challenge=challenge&chid=5&client_attrs=client&cloud_attrs="
                + "&from=from@xiaomi.com&id=" + sent.packetId + "&kick=1&to=xiaomi.com&token=token&secret"), payload.alias);
    }

    @Test
    public void anUnsignedMethodSendsNoSignatureAndASignedOneNeedsSecurity() throws Exception {
        PacketSender sender = new PacketSender();
        r0_2 sasl = params("XIAOMI-SASL", null);
        sasl.e = false;
        PushStatsUtils.sendBindRequest(sasl, "challenge", sender);
        BindPayload payload = payload(sender.lastSent);
        assertEquals("XIAOMI-SASL", payload.channel);
        assertEquals("0", payload.appVersion);
        // The unsigned method leaves the alias flag unset, so no signature field is sent at all.
        assertFalse(payload.hasAlias);

        // Cleared so that the last assertion shows neither failing call below sent a packet.
        sender.lastSent = null;
        // A signed method with an empty security value is refused.
        assertThrows(InvalidParameterException.class,
                () -> PushStatsUtils.sendBindRequest(params("XMPUSH-PASS", ""), "challenge", sender));
        // A channel value that is not a number fails while it is being parsed.
        assertThrows(NumberFormatException.class, () -> {
            r0_2 badChannel = params("XIAOMI-PASS", "secret");
            badChannel.h = "five";
            PushStatsUtils.sendBindRequest(badChannel, "challenge", sender);
        });
        assertNull(sender.lastSent);
    }
}
