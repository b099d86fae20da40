/*
 * Tests BluetoothService against a ControllerStandIn device that serves slave 1 on the socket
 * Robolectric hands out for the paired address. The service reports through a main-looper Handler,
 * and the tests poll the collected messages with idleUntil. setUp pairs the device before it
 * builds the service, and tearDown cancels the service's threads before it stops the device
 * thread.
 */
package com.telravo.motool.Bluetooth;

import static com.telravo.motool.Bluetooth.BluetoothService.MESSAGE_DEVICE_NAME;
import static com.telravo.motool.Bluetooth.BluetoothService.MESSAGE_READ;
import static com.telravo.motool.Bluetooth.BluetoothService.MESSAGE_TOAST;
import static com.telravo.motool.Bluetooth.BluetoothService.STATE_CONNECTED;
import static com.telravo.motool.Bluetooth.BluetoothService.STATE_LISTEN;
import static com.telravo.motool.Bluetooth.BluetoothService.STATE_NONE;
import static com.telravo.motool.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telravo.motool.Utils.Modbus;
import com.telravo.motool.stubs.ControllerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The Bluetooth link to a paired device served by the controller stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The copy is kept because Android recycles the original Message once handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }
    };
    private ControllerStandIn device;
    private BluetoothService service;
    private BluetoothDevice remote;

    @Before
    public void setUp() throws Exception {
        device = ControllerStandIn.pairAndServe("MAS");
        remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ControllerStandIn.ADDRESS);
        service = new BluetoothService(handler);
    }

    @After
    public void tearDown() throws Exception {
        service.cancelAllBtThread();
        device.stop();
    }

    /**
     * Returns the first collected message with the given what, or null; the tests treat null as
     * not arrived yet.
     */
    private Message received(int what) {
        for (Message message : messages) {
            if (message.what == what) return message;
        }
        return null;
    }

    @Test
    public void requestGoesOutAndTheReplyComesBackAsBytes() {
        // Registers 4 and 5 hold 0x0102 and 0x0304, so reading two registers from 4 yields the
        // data bytes 1, 2, 3, 4.
        device.setRegister(4, 0x0102);
        device.setRegister(5, 0x0304);
        service.connect(remote);
        idleUntil(() -> received(MESSAGE_DEVICE_NAME) != null, "the connected message");
        assertEquals("MAS", received(MESSAGE_DEVICE_NAME).getData().getString("device name"));
        assertEquals(STATE_CONNECTED, service.getState());

        // The request is 01 03 00 04 00 02 plus CRC. The reply is slave, function, byte count 4,
        // four data bytes and two CRC bytes, which is 9 bytes and matches arg1.
        service.write(new Modbus((byte) 1).generateReadRegsFrame(4, 2));
        idleUntil(() -> received(MESSAGE_READ) != null, "the reply");
        Message reply = received(MESSAGE_READ);
        assertEquals(9, reply.arg1);
        byte[] bytes = (byte[]) reply.obj;
        // Only the first 7 bytes are compared, because the buffer can be longer than the reply and
        // the CRC is left unchecked.
        assertArrayEquals(new byte[]{1, 3, 4, 1, 2, 3, 4}, Arrays.copyOf(bytes, 7));
    }

    @Test
    public void aDroppedLinkIsReportedAndTheServiceListensAgain() throws Exception {
        service.connect(remote);
        idleUntil(() -> received(MESSAGE_DEVICE_NAME) != null, "the connected message");
        // dropLink closes the pipe that feeds the app, so the service's read sees the end of the
        // stream. The test expects the lost-link toast and the state back at LISTEN.
        device.dropLink();
        idleUntil(() -> received(MESSAGE_TOAST) != null, "the lost-link message");
        assertEquals("连接断开", received(MESSAGE_TOAST).getData().getString("toast"));
        assertEquals(STATE_LISTEN, service.getState());
    }

    @Test
    public void aFailedConnectIsReported() throws Exception {
        // Robolectric's socket refuses to connect once it is closed.
        remote.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        // Robolectric returns the same socket for every device and UUID, so the socket closed
        // above is the one connect uses, and connect fails.
        service.connect(remote);
        idleUntil(() -> received(MESSAGE_TOAST) != null, "the failure message");
        assertEquals("连接失败", received(MESSAGE_TOAST).getData().getString("toast"));
        // No device-name message shows that the connected path never ran.
        assertEquals(null, received(MESSAGE_DEVICE_NAME));
    }

    @Test
    public void nothingIsWrittenWithoutALink() throws Exception {
        // If this frame were delivered, it would set register 3 to 9.
        service.write(new Modbus((byte) 1).generateWriteRegFrame(3, (short) 9));
        // The device thread polls every 5 ms, so 100 ms is long enough for any delivered bytes to
        // be handled before register 3 is checked.
        Thread.sleep(100);
        assertEquals(0, device.register(3));
        assertEquals(STATE_NONE, service.getState());
    }
}
