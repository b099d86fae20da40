package com.telravo.motool.ApplicationsActivity;

import static com.telravo.motool.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telravo.motool.ApplicationsActivity.Common.ParameterModifyActivity;
import com.telravo.motool.ApplicationsActivity.MAS.MASSetup;
import com.telravo.motool.ApplicationsActivity.MAS.MasCalibrationActivity;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;
import com.telravo.motool.CustomView.Dialogs.parametersOpenDialog;
import com.telravo.motool.R;
import com.telravo.motool.TestSupport;
import com.telravo.motool.Utils.JsonUtil;
import com.telravo.motool.stubs.ControllerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The MAS setup screens, reached from the home page and linked to the controller stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MasSetupTest {
    private ControllerStandIn device;
    private MASSetup screen;
    private List<ParameterBean> parameters;

    @Before
    public void connect() throws Exception {
        // Registers 0 and 34 are seeded so polling has known values for parameters 1 and 35; -2
        // reads back as its 16-bit unsigned form, 65534.
        device = ControllerStandIn.pairAndServe("MAS");
        device.setRegister(0, 7);
        device.setRegister(34, -2);
        screen = TestSupport.fromHome(R.id.btMasId, MASSetup.class);
        JsonUtil json = new JsonUtil();
        // Expected counts, ids, addresses, limits and permissions come from this parsed table, not
        // from the screen.
        parameters = json.analysisJsonParameters(json.getJsonString(screen, "mas_parameters.json"));
        // The tests treat 35 as the size of the full, unfiltered list.
        idleUntil(() -> list().getAdapter().getItemCount() == 35, "the 35 parameters");
        TestSupport.connect(screen, R.id.mas_connect, "MAS");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
        device.stop();
        // These statics outlive the activity, so values set by slaveIdAndPeriodDialog or a
        // connection would otherwise carry into the next test.
        MASSetup.masSlaveID = 1;
        MASSetup.setPeriod = 500;
        MASSetup.mConnectedDeviceName = null;
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.mas_list);
    }

    private List<ParameterBean> shown() {
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        // The adapter's current list reflects drawer and search filters; copying it keeps later
        // updates from changing what the caller iterates.
        return new ArrayList<>(((androidx.recyclerview.widget.ListAdapter<ParameterBean, ?>) adapter).getCurrentList());
    }

    private int value(int id) {
        for (ParameterBean bean : shown()) if (bean.getId() == id) return bean.getValue();
        // A missing id yields Integer.MIN_VALUE, so an idleUntil condition comparing it with a
        // register value keeps waiting.
        return Integer.MIN_VALUE;
    }

    /**
     * Permission 1 is used as writable and 0 as read-only; value type 0 as numeric and 1 as a
     * switch.
     */
    private ParameterBean first(int permission, int valueType) {
        for (ParameterBean bean : parameters) {
            if (bean.getPermission() == permission && bean.getValueType() == valueType) return bean;
        }
        throw new AssertionError("no such parameter in mas_parameters.json");
    }

    private void tap(ParameterBean bean) {
        // Position id - 1 assumes ids run from 1 in row order over the full list; id 5 clicks
        // position 4.
        TestSupport.row(list(), bean.getId() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a drawer entry: group and child as the drawer lists them. */
    private void drawer(int group, int child) {
        ExpandableListView drawer = screen.findViewById(R.id.mas_expend_list);
        // Collapsing every group first makes flat positions predictable: with one group open,
        // child c of group g sits at g + 1 + c, so group 1, child 2 is position 4.
        for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) drawer.collapseGroup(g);
        drawer.expandGroup(group);
        drawer.performItemClick(null, group + 1 + child, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pollingWritesTheFullReplyIntoTheParameters() {
        // Waits for a poll to fill parameter 1 with 7 and parameter 35 with 65534.
        idleUntil(() -> value(1) == 7 && value(35) == 65534, "polled values of the first and last parameter");
        idleUntil(() -> {
            // The row may not be laid out yet, so null keeps the wait going; its value text must
            // also read 7.
            RecyclerView.ViewHolder row = list().findViewHolderForAdapterPosition(0);
            return row != null && ((TextView) row.itemView.findViewById(R.id.parameter_multiple_value))
                    .getText().toString().equals("7");
        }, "the first row");
    }

    @Test
    public void drawerCategoriesAndSearchFilterTheList() {
        // These labels only name categories 1 to 5 in a failure message.
        String[] entries = {"功能设置", "电机设置", "数字输入设置", "开关输出设置", "通信设置"};
        // Categories 1 to 5 are children 1 to 5 of group 1, and category 6 is child 0 of group 2;
        // a non-zero expected count keeps an empty filter from passing.
        for (int category = 1; category <= 6; category++) {
            int expected = 0;
            for (ParameterBean bean : parameters) if (bean.getCategory() == category) expected++;
            assertTrue(expected > 0);
            if (category <= 5) drawer(1, category); else drawer(2, 0);
            int count = expected;
            final int c = category;
            idleUntil(() -> list().getAdapter().getItemCount() == count
                    && shadowAllIn(c), "category " + category + " " + (c <= 5 ? entries[c - 1] : ""));
        }
        // Child 0 of group 1 clears the category filter.
        drawer(1, 0);
        idleUntil(() -> list().getAdapter().getItemCount() == 35, "all parameters");

        // The fifth parameter's name must come first in the result and drop at least one row; an
        // exact count is not required.
        String name = parameters.get(4).getName();
        ((SearchView) screen.findViewById(R.id.mas_search)).setQuery(name, false);
        idleUntil(() -> !shown().isEmpty() && shown().get(0).getName().contains(name)
                && shown().size() < 35, "the search result");
    }

    private boolean shadowAllIn(int category) {
        // An empty list also returns true, so it is only used together with the row count.
        for (ParameterBean bean : shown()) if (bean.getCategory() != category) return false;
        return true;
    }

    @Test
    public void numericParameterIsCheckedAndWrittenThroughTheModifyScreen() {
        ParameterBean bean = first(1, 0);
        tap(bean);
        ParameterModifyActivity modify = TestSupport.next(screen, ParameterModifyActivity.class);
        EditText value = modify.findViewById(R.id.editParaModifyValue);
        Button ok = modify.findViewById(R.id.btParaModifyOk);

        // An empty value shows the hint, and max + 1 leaves the modify screen open.
        value.setText("");
        ok.performClick();
        assertEquals("参数值不能为空", value.getHint().toString());
        value.setText(String.valueOf(bean.getMaxValue() + 1));
        ok.performClick();
        assertFalse(modify.isFinishing());

        // Picks a value inside the limits: min + 1, or min when min equals max; limits 0..100 give
        // 1.
        int accepted = bean.getMinValue() == bean.getMaxValue() ? bean.getMinValue() : bean.getMinValue() + 1;
        value.setText(String.valueOf(accepted));
        ok.performClick();
        // Finishing means the value was accepted; it must reach the register at the parameter's
        // address and come back through polling.
        assertTrue(modify.isFinishing());
        idleUntil(() -> device.register(bean.getAddress()) == accepted, "the write on the device");
        idleUntil(() -> value(bean.getId()) == accepted, "the polled new value");
    }

    @Test
    public void binaryParameterIsToggledByATap() {
        ParameterBean bean = first(1, 1);
        // Forcing 0 and waiting for the poll gives the toggle a known start; each tap then flips
        // the register, 0 to 1 and back.
        device.setRegister(bean.getAddress(), 0);
        idleUntil(() -> value(bean.getId()) == 0, "the polled off value");
        tap(bean);
        idleUntil(() -> device.register(bean.getAddress()) == 1, "the switch turned on");
        idleUntil(() -> value(bean.getId()) == 1, "the polled on value");
        tap(bean);
        idleUntil(() -> device.register(bean.getAddress()) == 0, "the switch turned off");
    }

    @Test
    public void exportAndImportTheParameterFile() throws Exception {
        idleUntil(() -> value(1) == 7, "polled values");
        // Group 3, child 0 opens the export dialog; waiting first puts the polled 7 in the file.
        drawer(3, 0);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_parameters_save) != null, "the export dialog");
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.edit_parameters_save)).setText("mas");
        save.findViewById(R.id.bt_parameters_save_ok).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "mas.csv");
        List<String> lines = Files.readAllLines(file.toPath());
        // One line more than the 35 parameters, the second starting with id 1, address 0 and value
        // 7.
        assertEquals(36, lines.size());
        assertTrue(lines.get(1), lines.get(1).startsWith("1,0,7,"));

        ParameterBean writable = first(1, 0);
        ParameterBean readOnly = first(0, 0);
        // (?m) lets ^ match each line start, so each replaceFirst finds a row by id and address
        // and swaps only its value: 3 for the writable parameter, 99 for the read-only one.
        String edited = String.join("\n", lines)
                .replaceFirst("(?m)^" + writable.getId() + "," + writable.getAddress() + ",-?\\d+,",
                        writable.getId() + "," + writable.getAddress() + ",3,")
                .replaceFirst("(?m)^" + readOnly.getId() + "," + readOnly.getAddress() + ",-?\\d+,",
                        readOnly.getId() + "," + readOnly.getAddress() + ",99,");
        Files.write(file.toPath(), edited.getBytes("UTF-8"));

        // A picked document becomes a path on the phone's shared storage, whatever its provider.
        String[][] picked = {{"content://com.android.externalstorage.documents/document/primary:mas.csv",
                "/storage/emulated/0/mas.csv"}, {"content://com.android.providers.downloads.documents/document/"
                + "raw%3A%2Fstorage%2Femulated%2F0%2FDownload%2Fmas.csv", "/storage/emulated/0/Download/mas.csv"}};
        for (String[] document : picked) {
            // Group 3, child 1 launches a GET_CONTENT picker; each returned URI must show as its
            // storage path, then the dialog is dismissed so the next pass reads a new one.
            drawer(3, 1);
            Intent picker = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(document[0])));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog open = ShadowDialog.getLatestDialog();
            assertEquals(document[1],
                    ((EditText) open.findViewById(R.id.edit_parameters_open_address)).getText().toString());
            open.dismiss();
        }
        // Off a phone that path does not exist, so the same dialog is handed the file written here.
        Dialog importing = new parametersOpenDialog(screen, file.getPath(), MASSetup.mConnectService, MASSetup.modbus);
        importing.show();
        // The import's write echoes come between poll replies: each reply is parsed without a crash.
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        // Throwables from any thread without its own handler are collected; the previous handler
        // is restored even if a wait fails.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            importing.findViewById(R.id.bt_parameters_open_ok).performClick();
            idleUntil(() -> device.register(writable.getAddress()) == 3, "the imported value on the device");
            // After the imported 3 arrives, one more second lets further replies be parsed.
            long parsed = System.currentTimeMillis() + 1000;
            idleUntil(() -> System.currentTimeMillis() > parsed, "the replies parsed");
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with "[]" puts any collected throwables in the failure message.
        assertEquals("[]", crashes.toString());
        // The read-only row's 99 must not be written.
        assertFalse(device.log().contains("write " + readOnly.getAddress() + " 99"));
    }

    @Test
    public void theDeviceConnectsAgainAfterTheScreenWasLeft() throws Exception {
        TestSupport.controllerOf(screen).pause().stop().destroy();
        // Robolectric hands out one socket, closed with the old link: serve a fresh one.
        device.stop();
        ShadowBluetoothDevice.reset();
        device = ControllerStandIn.pairAndServe("MAS");
        screen = TestSupport.fromHome(R.id.btMasId, MASSetup.class);
        TestSupport.connect(screen, R.id.mas_connect, "MAS");
        // The title set on connection shows the second link came up.
        assertEquals("MAS(MAS)", screen.getTitle().toString());
    }

    @Test
    public void slaveIdAndPeriodDialog() {
        shadowOf(screen).clickMenuItem(R.id.mas_slave_connect_seting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText id = dialog.findViewById(R.id.mas_slaveId_edit);
        // OK with an empty id shows the hint and closes nothing.
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals("输入不能为空", id.getHint().toString());
        ((EditText) dialog.findViewById(R.id.mas_period_edit)).setText("300");
        // The period is applied by its own button before OK; id 2 then closes the dialog and both
        // values land in MASSetup's statics.
        dialog.findViewById(R.id.mas_setPeriod).performClick();
        id.setText("2");
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, MASSetup.masSlaveID);
        assertEquals(300, MASSetup.setPeriod);
    }

    private MasCalibrationActivity wizard(int group) {
        // Group 0 opens the eight-page calibration and group 4 the two-page sensor wizard.
        drawer(group, 0);
        return TestSupport.next(screen, MasCalibrationActivity.class);
    }

    private void enter(MasCalibrationActivity wizard, String value) {
        ((EditText) wizard.findViewById(R.id.mas_page_edit)).setText(value);
        // Idling runs the write and page change posted by Next.
        wizard.findViewById(R.id.mas_page_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String step(MasCalibrationActivity wizard) {
        return ((TextView) wizard.findViewById(R.id.mas_page_stepInfo)).getText().toString();
    }

    @Test
    public void calibrationWizardWritesEachStepAndFinishes() {
        MasCalibrationActivity wizard = wizard(0);
        String firstStep = step(wizard);
        // Empty and non-numeric input are both refused, leaving the first step's text unchanged.
        enter(wizard, "");
        assertEquals("不能输入空值", ((EditText) wizard.findViewById(R.id.mas_page_edit)).getHint().toString());
        assertEquals(firstStep, step(wizard));
        enter(wizard, "abc");
        assertEquals(firstStep, step(wizard));
        // Pages 1 to 8 get 101 to 108, after which a completion dialog's positive button finishes
        // the wizard.
        for (int page = 1; page <= 8; page++) enter(wizard, String.valueOf(100 + page));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.isFinishing());

        // Page n's value goes to the nth register listed: 14 gets 101, 5 gets 108.
        int[] registers = {14, 15, 8, 26, 25, 3, 4, 5};
        for (int page = 0; page < 8; page++) {
            int register = registers[page], expected = 101 + page;
            idleUntil(() -> device.register(register) == expected, "register " + register);
        }
        // Register 20 is written as 1 before the first value and reset to 0 only after the last,
        // while 29 ends at 1.
        idleUntil(() -> device.register(29) == 1 && device.register(20) == 0, "the end flags");
        List<String> log = device.log();
        assertTrue(log.indexOf("write 20 1") < log.indexOf("write 14 101"));
        assertTrue(log.lastIndexOf("write 20 0") > log.indexOf("write 5 108"));
    }

    @Test
    public void displacementSensorWizardWritesItsTwoValues() {
        MasCalibrationActivity wizard = wizard(4);
        enter(wizard, "40");
        enter(wizard, "60");
        // 40 goes to register 26 and 60 to 25, and 20 ends at 0 after being written as 1; the
        // wizard leaves a dialog showing.
        idleUntil(() -> device.register(26) == 40 && device.register(25) == 60 && device.register(20) == 0,
                "the sensor values");
        assertTrue(device.log().contains("write 20 1"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
