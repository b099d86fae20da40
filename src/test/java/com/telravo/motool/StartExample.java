package com.telravo.motool;

import android.widget.Button;

import com.telravo.motool.stubs.ControllerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example, not part of the test suite: launches MainActivity under Robolectric with the
 * controller stand-in paired, and prints what the home screen shows.
 * Run: mvn -q test -Dtest=StartExample -Dtest.redirect=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        ControllerStandIn controller = ControllerStandIn.pairAndServe("MAS");
        MainActivity main = TestSupport.home().get();
        System.out.println("Title: " + main.getTitle());
        for (int id : new int[]{R.id.btModbusId, R.id.btHmcId, R.id.btMasId, R.id.btSerialid}) {
            System.out.println("Button: " + ((Button) main.findViewById(id)).getText());
        }
        System.out.println("Paired controller stand-in: MAS at " + ControllerStandIn.ADDRESS);
        controller.stop();
        TestSupport.tearDown();
    }
}
