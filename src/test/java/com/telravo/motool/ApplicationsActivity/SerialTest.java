/*
 * Runs the serial terminal against a ControllerStandIn device named HMC: TestSupport opens the
 * BluetoothSPP screen from the home page, connects it through the device list, and the test sends
 * first an empty field and then a console command. The device must be paired before connect,
 * because connect picks the first row of the paired list. tearDown destroys the started activities
 * before it stops the device's serving thread.
 */
package com.telravo.motool.ApplicationsActivity;

import static com.telravo.motool.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.telravo.motool.ApplicationsActivity.BluetoothSPP.BluetoothSPP;
import com.telravo.motool.R;
import com.telravo.motool.TestSupport;
import com.telravo.motool.stubs.ControllerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Serial button's terminal, linked to the controller stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SerialTest {
    private ControllerStandIn device;

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
        device.stop();
    }

    @Test
    public void typedCommandIsSentAndTheAnswerShown() throws Exception {
        device = ControllerStandIn.pairAndServe("HMC");
        BluetoothSPP terminal = TestSupport.fromHome(R.id.btSerialid, BluetoothSPP.class);
        TestSupport.connect(terminal, R.id.spp_connect, "HMC");
        // TestSupport.connect only waits for "(HMC)" to appear in the title; this checks the whole
        // title.
        assertEquals("串口(HMC)", terminal.getTitle().toString());

        EditText field = terminal.findViewById(R.id.spp_edit);
        // Sending with an empty field is expected to put the empty-content message into the
        // field's hint instead.
        terminal.findViewById(R.id.spp_send).performClick();
        assertEquals("发送内容为空", field.getHint().toString());

        field.setText("-log print all");
        terminal.findViewById(R.id.spp_send).performClick();
        TextView received = terminal.findViewById(R.id.spp_receive);
        // ControllerStandIn answers "-log print all" with "log N" and then one line per register
        // write it took. Here N is 0, so "log 0" proves the answer reached the receive view.
        idleUntil(() -> received.getText().toString().contains("log 0"), "the device's answer");
        // Only one command is recorded, so the empty send before it delivered no text starting
        // with '-'.
        assertEquals(1, device.commands().size());
    }
}
