/*
 * Robolectric tests that drive the HMC setup screen against a ControllerStandIn whose log lists
 * writes as text such as "write 1077 40". Before each test, the device is paired and its registers
 * are seeded, and the screen is reached from home. The test then waits until the list holds the
 * asset's parameters and the polled values have arrived; the same asset is parsed here to choose
 * parameters. The tests tap rows, fill dialogs and walk wizards, then check the device's registers
 * or log. Replies and polling run on other threads, so checks use idleUntil, or sleeps followed by
 * main-looper idling.
 */
package com.telravo.motool.ApplicationsActivity;

import static com.telravo.motool.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telravo.motool.ApplicationsActivity.Common.ParameterModifyActivity;
import com.telravo.motool.ApplicationsActivity.HMC.HMCSetup;
import com.telravo.motool.ApplicationsActivity.HMC.HmcCalibrationActivity;
import com.telravo.motool.ApplicationsActivity.HMC.HmcLogActivity;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;
import com.telravo.motool.Bluetooth.BluetoothService;
import com.telravo.motool.R;
import com.telravo.motool.TestSupport;
import com.telravo.motool.Utils.JsonUtil;
import com.telravo.motool.stubs.ControllerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The HMC setup screen, its wizards and its log console, linked to the controller stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HmcSetupTest {
    private ControllerStandIn device;
    private HMCSetup screen;
    private List<ParameterBean> parameters;

    @Before
    public void connect() throws Exception {
        device = ControllerStandIn.pairAndServe("HMC");
        // The wizards write these measured parameters (id = register + 1) back to the device.
        int[][] measured = {{6, 30}, {40, 250}, {54, 120}, {66, 400}, {77, 1200}, {80, 80}, {84, 55}};
        // Each pair is a register and its value. The list shows register r as id r + 1, so {40,
        // 250} is what value(41) == 250 below waits for. Several expected wizard writes carry
        // these values, such as 250, 120 and 1200.
        for (int[] pair : measured) device.setRegister(pair[0], pair[1]);
        screen = TestSupport.fromHome(R.id.btHmcId, HMCSetup.class);
        JsonUtil json = new JsonUtil();
        parameters = json.analysisJsonParameters(json.getJsonString(screen, "hmc_parameters.json"));
        // The rows come from the asset and are present before any link is made.
        idleUntil(() -> list().getAdapter().getItemCount() == 85, "the 85 parameters");
        TestSupport.connect(screen, R.id.hmc_connect, "HMC");
        // Waiting for both the first and the last seeded value shows that polling has reached both
        // ends of the seeded set.
        idleUntil(() -> value(41) == 250 && value(85) == 55, "the polled parameters");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
        device.stop();
        // Static fields outlive the screen, so they are reset to what the tests expect at the
        // start: slave 1, period 400, polling on and log mode off.
        HMCSetup.hmcSlaveID = 1;
        HMCSetup.setPeriod = 400;
        HMCSetup.isStop = false;
        BluetoothService.isLogRec = false;
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.hmc_list);
    }

    @SuppressWarnings("unchecked")
    private int value(int id) {
        for (ParameterBean bean : ((ListAdapter<ParameterBean, ?>) list().getAdapter()).getCurrentList()) {
            if (bean.getId() == id) return bean.getValue();
        }
        // Returned for an id that is not in the list; no condition below expects it.
        return Integer.MIN_VALUE;
    }

    /**
     * The tests use type 0 as a number entry and type 1 as an on/off switch. The first match in
     * the asset's order is taken.
     */
    private ParameterBean first(int valueType) {
        for (ParameterBean bean : parameters) {
            if (bean.getPermission() == 1 && bean.getValueType() == valueType) return bean;
        }
        throw new AssertionError("no writable parameter of type " + valueType);
    }

    private void tap(ParameterBean bean) {
        // Rows are in id order from 1, so id n sits at position n − 1.
        TestSupport.row(list(), bean.getId() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the menu action directly, as a pick in the drawer would, without opening the drawer.
     */
    private void drawer(int item) {
        ((NavigationView) screen.findViewById(R.id.hmc_nav)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void parameterIsModifiedAndAnotherToggled() {
        // Registers are read unsigned, so every range must lie where the list can show it.
        for (ParameterBean bean : parameters) {
            assertTrue(bean.getName(), bean.getMinValue() >= 0 && bean.getMaxValue() <= 65535);
        }
        ParameterBean number = first(0);
        tap(number);
        // Opening a parameter stops polling until the setup screen resumes.
        assertTrue(HMCSetup.isStop);
        ParameterModifyActivity modify = TestSupport.next(screen, ParameterModifyActivity.class);
        // A number past int's range is refused like an out-of-range one: the screen stays.
        ((EditText) modify.findViewById(R.id.editParaModifyValue)).setText("99999999999");
        modify.findViewById(R.id.btParaModifyOk).performClick();
        assertFalse(modify.isFinishing());
        ((EditText) modify.findViewById(R.id.editParaModifyValue)).setText(String.valueOf(number.getMaxValue()));
        modify.findViewById(R.id.btParaModifyOk).performClick();
        assertTrue(modify.isFinishing());
        idleUntil(() -> device.register(number.getAddress()) == number.getMaxValue(), "the written value");
        // Pausing and resuming the setup screen, as a return from the editor would, turns polling
        // back on.
        TestSupport.controllerOf(screen).pause().resume();
        assertFalse(HMCSetup.isStop);
        idleUntil(() -> value(number.getId()) == number.getMaxValue(), "the polled new value");

        ParameterBean binary = first(1);
        // The switch is forced off first, and the test waits for the list to show that, so the tap
        // must turn it on rather than off.
        device.setRegister(binary.getAddress(), 0);
        idleUntil(() -> value(binary.getId()) == 0, "the polled off value");
        tap(binary);
        idleUntil(() -> device.register(binary.getAddress()) == 1, "the switch turned on");
    }

    @Test
    public void slaveIdAndPeriodDialog() throws Exception {
        shadowOf(screen).clickMenuItem(R.id.hmc_slave_connect_seting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mas_period_edit)).setText("300");
        dialog.findViewById(R.id.mas_setPeriod).performClick();
        assertEquals(300, HMCSetup.setPeriod);
        // A second press of the same button sets 400 again rather than 300.
        dialog.findViewById(R.id.mas_setPeriod).performClick();
        assertEquals(400, HMCSetup.setPeriod);
        ((EditText) dialog.findViewById(R.id.mas_slaveId_edit)).setText("0");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(0, HMCSetup.hmcSlaveID);
        // Slave id 0 stops the polling: a changed register no longer reaches the list.
        device.setRegister(40, 251);
        // One second spans more than two poll periods of 400 ms, so a reply would have arrived by
        // then if polling still ran.
        waitAndIdle(1000);
        assertEquals(250, value(41));
    }

    /**
     * Walks a wizard to its end, entering 2 in every text field, and checks the writes it made.
     * An empty entry on the first text page keeps the wizard there.
     */
    private void walk(int item, int pages, String... writes) {
        // Only log entries after this index belong to the wizard being walked.
        int from = device.log().size();
        drawer(item);
        HmcCalibrationActivity wizard = TestSupport.next(screen, HmcCalibrationActivity.class);
        EditText entry = wizard.findViewById(R.id.wizard_EditParameterValue);
        SeekBar seekBar = wizard.findViewById(R.id.wizard_SeekParameterValue);
        TextView step = wizard.findViewById(R.id.wizard_StepInfo);
        boolean emptyTried = false;
        for (int page = 0; page < pages; page++) {
            String shown = step.getText().toString();
            if (entry.getVisibility() == View.VISIBLE) {
                // The empty entry is tried on the first text page only; later pages just get 2.
                if (!emptyTried) {
                    entry.setText("");
                    wizard.findViewById(R.id.wizard_bt_Determine).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    assertEquals("an empty entry keeps page " + page, shown, step.getText().toString());
                    emptyTried = true;
                }
                entry.setText("2");
            } else {
                assertEquals(View.VISIBLE, seekBar.getVisibility());
                // Pages without a text field show the seek bar. Releasing it at 40 sends the
                // damper opening at once, before Determine is pressed.
                seekBar.setProgress(40);
                shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
                idleUntil(() -> device.log().subList(from, device.log().size()).contains("write 1077 40"),
                        "the damper opening");
            }
            wizard.findViewById(R.id.wizard_bt_Determine).performClick();
            settle();
            // Every page but the last must change the step text; the last page opens the done
            // dialog instead.
            if (page < pages - 1) assertFalse("page " + page + " advanced", shown.equals(step.getText().toString()));
        }
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.isFinishing());
        for (String write : writes) {
            idleUntil(() -> device.log().subList(from, device.log().size()).contains(write),
                    "'" + write + "' of wizard " + wizard.getResources().getResourceEntryName(item));
        }
        // Finishing the wizard must also put -32768 on register 1077.
        idleUntil(() -> device.log().subList(from, device.log().size()).contains("write 1077 -32768"),
                "the damper back to automatic");
    }

    /** Waits, as a person would, until the page's writes (100 ms apart) have gone out. */
    private void settle() {
        int size;
        do {
            // The loop stops once a 250 ms wait adds no entry. That wait outlasts the gap between
            // writes, so the loop ends only after the page's last write.
            size = device.log().size();
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling also runs the handler messages that the replies posted.
            shadowOf(Looper.getMainLooper()).idle();
        } while (device.log().size() != size);
    }

    @Test
    public void applicationWizardsWriteTheirSettings() {
        // These writes are the common start of the first wizard's expected writes; concat adds the
        // wizard's own tail.
        String[] manual = {"write 1015 0", "write 1016 0", "write 1017 1", "write 1018 0", "write 1034 1", "write 1033 1"};
        walk(R.id.hmcApp1, 4, concat(manual, "write 1036 250", "write 1038 2000", "write 1037 250", "write 1039 2000"));
        String[] variable = {"write 1051 120", "write 1053 2", "write 1016 1", "write 1017 1", "write 1036 250",
                "write 1038 2000", "write 1048 1200", "write 1050 120", "write 1052 2", "write 1037 250",
                "write 1039 2000", "write 1049 1200"};
        // Each write is checked only for presence in the wizard's slice of the log, not for its
        // order.
        walk(R.id.hmcApp2, 7, variable);
        String[] sash = {"write 1080 2", "write 1015 1", "write 1051 120", "write 1053 2", "write 1061 30",
                "write 1063 400", "write 1065 960", "write 1048 1200", "write 1050 120", "write 1052 2",
                "write 1062 400", "write 1064 960", "write 1049 1200"};
        walk(R.id.hmcApp3, 5, concat(sash, "write 1034 8", "write 1033 8"));
        // The fourth application wizard is expected to write the same settings as the second.
        walk(R.id.hmcApp4, 7, variable);
        walk(R.id.hmcApp5, 8, concat(sash, "write 1037 250", "write 1039 2000", "write 1034 1", "write 1033 8",
                "write 1036 250", "write 1038 2000"));
        walk(R.id.hmcApp6, 5, "write 1082 2", "write 1018 1", "write 1034 4", "write 1033 4", "write 1161 55",
                "write 1160 55", "write 1062 400");
        walk(R.id.hmcApp7, 3, "write 1167 0", "write 1008 2", "write 1168 2", "write 1009 2", "write 1166 1",
                "write 1010 2");
        walk(R.id.hmcApp8, 3, "write 1167 1", "write 1011 2", "write 1168 1", "write 1012 2", "write 1166 2",
                "write 1013 2");
    }

    @Test
    public void sensorWizardsWriteTheirCalibration() {
        walk(R.id.hmcSensorAdjuste1, 4, "write 1036 250", "write 1038 2000", "write 1037 250", "write 1039 2000");
        walk(R.id.hmcSensorAdjuste2, 2, "write 1051 120", "write 1053 2", "write 1050 120", "write 1052 2");
    }

    @Test
    public void wizardRefusesAnEntryThatIsNoNumber() {
        drawer(R.id.hmcApp2);
        HmcCalibrationActivity wizard = TestSupport.next(screen, HmcCalibrationActivity.class);
        TextView step = wizard.findViewById(R.id.wizard_StepInfo);
        String shown = step.getText().toString();
        ((EditText) wizard.findViewById(R.id.wizard_EditParameterValue)).setText("abc");
        // Text that is not a number must be refused like an empty entry.
        wizard.findViewById(R.id.wizard_bt_Determine).performClick();
        settle();
        assertEquals(shown, step.getText().toString());
        // hmcApp2 writes 1051 120 after valid pages, so its absence shows that nothing was sent.
        assertFalse(device.log().contains("write 1051 120"));
    }

    @Test
    public void wizardLeftByUpOrBackSetsTheDamperBackToAutomatic() {
        // Runs once leaving by the Up button and once by Back.
        for (boolean up : new boolean[]{true, false}) {
            int from = device.log().size();
            drawer(R.id.hmcApp1);
            HmcCalibrationActivity wizard = TestSupport.next(screen, HmcCalibrationActivity.class);
            SeekBar seekBar = wizard.findViewById(R.id.wizard_SeekParameterValue);
            seekBar.setProgress(40);
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            // The damper is opened before leaving, so the later write of -32768 shows that it was
            // returned.
            idleUntil(() -> device.log().subList(from, device.log().size()).contains("write 1077 40"), "the opening");
            if (up) shadowOf(wizard).clickMenuItem(android.R.id.home); else wizard.onBackPressed();
            assertTrue(wizard.isFinishing());
            idleUntil(() -> device.log().subList(from, device.log().size()).contains("write 1077 -32768"),
                    "the damper back to automatic after " + (up ? "up" : "back"));
        }
    }

    private static String[] concat(String[] first, String... more) {
        // For example, concat({"a"}, "b", "c") gives {"a", "b", "c"}.
        String[] all = java.util.Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    private static void waitAndIdle(int millis) throws InterruptedException {
        // A real sleep lets the Bluetooth and polling threads work; idling then delivers what they
        // posted to the main looper.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logConsoleSendsPrintsClearsAndSaves() throws Exception {
        // Toggling a switch puts at least one write in the device log, to be printed later.
        tap(first(1));
        idleUntil(() -> !device.log().isEmpty(), "a write in the device log");
        String write = device.log().get(0);
        drawer(R.id.hmc_log);
        // In a phone's order: the setup screen pauses, the console opens, and the setup stops later.
        waitAndIdle(100);
        TestSupport.controllerOf(screen).pause();
        HmcLogActivity console = TestSupport.next(screen, HmcLogActivity.class);
        // The console turns log mode on while it is open.
        assertTrue(BluetoothService.isLogRec);
        TextView text = console.findViewById(R.id.logText);
        waitAndIdle(1000);
        TestSupport.controllerOf(screen).stop();
        assertEquals("no poll reply in the window", "", text.getText().toString());

        ((EditText) console.findViewById(R.id.editCLI)).setText("-log print all");
        // The command goes to the device, and its printed log must contain the write seen above.
        console.findViewById(R.id.cliSend).performClick();
        idleUntil(() -> text.getText().toString().contains(write), "the printed log");

        console.findViewById(R.id.btclean).performClick();
        // Clear empties the device's log, and the console shows the device's reply.
        idleUntil(() -> device.log().isEmpty() && text.getText().toString().contains("log cleared"), "the cleared log");
        console.findViewById(R.id.btLogView).performClick();
        // Printing an empty log ends with "log 0".
        idleUntil(() -> text.getText().toString().endsWith("log 0"), "the empty log printed");

        console.findViewById(R.id.btLogSave).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.edit_log_save)).setText("hmclog");
        save.findViewById(R.id.bt_log_save_ok).performClick();
        String saved = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "hmclog.txt").toPath()), "UTF-8");
        // The saved file holds exactly the window's text.
        assertEquals(text.getText().toString(), saved);

        console.findViewById(R.id.btCleanWindow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text.getText().toString());
        TestSupport.controllerOf(console).pause().stop();
        // Pausing and stopping the console turns log mode off again.
        assertFalse(BluetoothService.isLogRec);
        // Back on the console without it being created again, the log is shown once more.
        TestSupport.controllerOf(console).restart().resume();
        console.findViewById(R.id.btLogView).performClick();
        idleUntil(() -> text.getText().toString().endsWith("log 0"), "the log printed after a return");
    }
}
