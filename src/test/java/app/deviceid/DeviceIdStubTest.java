/*
 * Tests DeviceIdStub.asInterface with Binder objects in the same process. A plain Binder with no
 * attached interface must come back wrapped in DeviceIdProxy, which fetches the id through
 * transaction 1. A binder that attached its own interface comes back unwrapped, and null gives
 * null. An exception written into the reply must surface from readDeviceId with the same type and
 * message.
 */
package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdStubTest {
    /**
     * The proxy must write this same interface token, because enforceInterface on the service side
     * rejects a call carrying a different one.
     */
    private static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    // stands for the device-id service in another process: answers transaction 1 with the id, or
    // with the service's error
    static final class Service extends Binder {
        final RuntimeException error;

        Service(RuntimeException error) {
            this.error = error;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Any other transaction code returns false, which reports the call as unhandled.
            if (code != 1) return false;
            data.enforceInterface(DESCRIPTOR);
            if (error != null) {
                reply.writeException(error);
            } else {
                // The no-exception marker goes before the id, because the proxy checks for an
                // exception before it reads the string.
                reply.writeNoException();
                reply.writeString("device-42");
            }
            return true;
        }
    }

    @Test
    public void remoteBinderIsWrappedInAProxyThatReadsTheIdByTransactionOne() throws RemoteException {
        // This Binder has no local interface attached, so asInterface cannot return it directly
        // and wraps it in a proxy.
        DeviceIdInterface service = DeviceIdStub.asInterface(new Service(null));

        assertTrue(service instanceof DeviceIdProxy);
        assertEquals("device-42", service.readDeviceId());
    }

    @Test
    public void localBinderGivesItsOwnInterfaceNullGivesNull() {
        DeviceIdStub local = new DeviceIdStub() {
            {
                // Attaching the interface under DESCRIPTOR makes queryLocalInterface return this
                // object, which is why asInterface hands it back as is.
                attachInterface(this, DESCRIPTOR);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public String readDeviceId() {
                return "local";
            }
        };

        assertSame(local, DeviceIdStub.asInterface(local));
        assertNull(DeviceIdStub.asInterface(null));
    }

    @Test
    public void errorReportedByTheServiceIsRethrown() {
        DeviceIdInterface service = DeviceIdStub.asInterface(new Service(new SecurityException("denied")));

        assertEquals("denied", assertThrows(SecurityException.class, service::readDeviceId).getMessage());
    }
}
