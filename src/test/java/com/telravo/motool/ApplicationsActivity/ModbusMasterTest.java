package com.telravo.motool.ApplicationsActivity;

import static com.telravo.motool.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telravo.motool.ApplicationsActivity.Adapters.RegisterListAdapter;
import com.telravo.motool.ApplicationsActivity.ModbusMaster.ModbusMaster;
import com.telravo.motool.Beans.ModbusBean.RegisterBeanViewModel;
import com.telravo.motool.CustomView.Dialogs.modbusOpenDialog;
import com.telravo.motool.CustomView.Dialogs.modbusSaveDialog;
import com.telravo.motool.R;
import com.telravo.motool.TestSupport;
import com.telravo.motool.stubs.ControllerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The Modbus master screen, reached from the home page and linked to the controller stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModbusMasterTest {
    private ControllerStandIn device;
    private ModbusMaster screen;

    @Before
    public void connect() throws Exception {
        device = ControllerStandIn.pairAndServe("PLC");
        // Window 10..12 then polls to 500, 65534 (-2 as 16-bit unsigned) and 4660 (0x1234).
        device.setRegister(10, 500);
        device.setRegister(11, -2);
        device.setRegister(12, 0x1234);
        screen = TestSupport.fromHome(R.id.btModbusId, ModbusMaster.class);
        TestSupport.connect(screen, R.id.modbus_connect, "PLC");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
        device.stop();
        // These statics outlive the activity, so a test that changes them would otherwise affect
        // the next one.
        ModbusMaster.modbusSlaveId = 1;
        ModbusMaster.startAddressInList = 0;
        ModbusMaster.registerQuantity = 0;
        ModbusMaster.isHexChecked = false;
        ModbusMaster.isAsciiChecked = true;
        ModbusMaster.scanPeriod = 500;
    }

    private void drawer(int item) {
        NavigationView nav = screen.findViewById(R.id.modbus_nav);
        // Idling lets the dialog or picker opened by the item exist before the caller looks for
        // it.
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.modbus_list);
    }

    private String cell(int row, int column) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(row);
        // A row not yet laid out gives "", so waits keep going instead of throwing.
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(column)).getText().toString();
    }

    /** New list of registers 10..12 of slave 1; polling then shows the stand-in's values. */
    private void newList() {
        newList("1");
    }

    private void newList(String slaveId) {
        drawer(R.id.modbus_new);
        Dialog dialog = dialog();
        type(dialog, R.id.edit_modbus_new_address, slaveId);
        // The field with the alias id takes start address 10 and the one with the value id takes
        // count 3, giving registers 10, 11 and 12.
        type(dialog, R.id.edit_modbus_new_alias, "10");
        type(dialog, R.id.edit_modbus_new_value, "3");
        dialog.findViewById(R.id.bt_modbus_new_ok).performClick();
        idleUntil(() -> list().getAdapter().getItemCount() == 3, "three rows");
    }

    @Test
    public void connectShowsTheDeviceInTheTitle() {
        assertEquals("Modbus(PLC)", screen.getTitle().toString());
        assertEquals("PLC", ModbusMaster.mConnectedDeviceName);
    }

    @Test
    public void newListFillsTheListAndPollingShowsTheValues() {
        newList();
        // With rows present the tip view is gone; rows carry slave id 1 and consecutive addresses,
        // the third being 12.
        assertEquals(View.GONE, screen.findViewById(R.id.modbus_tip).getVisibility());
        idleUntil(() -> cell(0, R.id.modbus_value).equals("500")
                && cell(1, R.id.modbus_value).equals("65534")
                && cell(2, R.id.modbus_value).equals(String.valueOf(0x1234)), "polled values");
        assertEquals("1", cell(0, R.id.modbus_id));
        assertEquals("12", cell(2, R.id.modbus_address));
    }

    @Test
    public void anEmptyFieldShowsItsHintAndCreatesNothing() {
        drawer(R.id.modbus_new);
        Dialog dialog = dialog();
        type(dialog, R.id.edit_modbus_new_address, "1");
        type(dialog, R.id.edit_modbus_new_value, "3");
        dialog.findViewById(R.id.bt_modbus_new_ok).performClick();
        // The start field was left empty, so OK shows its hint, keeps the dialog and leaves
        // registerQuantity at 0.
        EditText start = dialog.findViewById(R.id.edit_modbus_new_alias);
        assertEquals("输入不能为空", start.getHint().toString());
        assertTrue(dialog.isShowing());
        assertEquals(0, ModbusMaster.registerQuantity);
    }

    @Test
    public void tappedRowWritesTheNewValueToTheDevice() {
        newList();
        idleUntil(() -> cell(1, R.id.modbus_value).equals("65534"), "polled values");
        TestSupport.row(list(), 1).performClick();
        Dialog dialog = dialog();
        // The modify dialog opens with the row's address; an empty value is refused, then 777
        // reaches register 11 and the row shows it with the new alias.
        assertEquals("11", ((EditText) dialog.findViewById(R.id.edit_modbus_modify_address)).getText().toString());
        type(dialog, R.id.edit_modbus_modify_alias, "speed");
        type(dialog, R.id.edit_modbus_modify_value, "");
        dialog.findViewById(R.id.bt_modbus_modify_ok).performClick();
        assertTrue("an empty value keeps the dialog", dialog.isShowing());
        type(dialog, R.id.edit_modbus_modify_value, "777");
        dialog.findViewById(R.id.bt_modbus_modify_ok).performClick();
        idleUntil(() -> device.register(11) == 777, "the write on the device");
        idleUntil(() -> cell(1, R.id.modbus_value).equals("777") && cell(1, R.id.modbus_alias).equals("speed"),
                "the updated row");
        assertTrue(device.log().contains("write 11 777"));
    }

    @Test
    public void anEditedValueShowsInItsRowWithoutAPoll() {
        // Slave id 0 is never polled, so only the edit itself can put the value in the row.
        newList("0");
        TestSupport.row(list(), 1).performClick();
        type(dialog(), R.id.edit_modbus_modify_value, "777");
        dialog().findViewById(R.id.bt_modbus_modify_ok).performClick();
        idleUntil(() -> cell(1, R.id.modbus_value).equals("777"), "the edited value in its row");
    }

    @Test
    public void searchByAliasNarrowsTheList() {
        newList();
        TestSupport.row(list(), 2).performClick();
        Dialog dialog = dialog();
        type(dialog, R.id.edit_modbus_modify_alias, "temperature");
        dialog.findViewById(R.id.bt_modbus_modify_ok).performClick();
        idleUntil(() -> cell(2, R.id.modbus_alias).equals("temperature"), "the alias");

        SearchView search = screen.findViewById(R.id.modbus_search);
        // The query matches aliases: "temp" keeps only the address-12 row, now at position 0; an
        // empty query restores all three.
        search.setQuery("temp", false);
        idleUntil(() -> list().getAdapter().getItemCount() == 1, "one matching row");
        idleUntil(() -> cell(0, R.id.modbus_address).equals("12"), "the matching row");
        search.setQuery("", false);
        idleUntil(() -> list().getAdapter().getItemCount() == 3, "all rows again");
    }

    @Test
    public void saveWritesTheListToACsvFile() throws Exception {
        newList();
        idleUntil(() -> cell(0, R.id.modbus_value).equals("500"), "polled values");
        drawer(R.id.modbus_save);
        idleUntil(() -> dialog() != null && dialog().findViewById(R.id.edit_modbus_save_address) != null,
                "the save dialog");
        Dialog dialog = dialog();
        // Polls go on changing the table: the list follows them, and no second dialog opens.
        device.setRegister(10, 501);
        idleUntil(() -> cell(0, R.id.modbus_value).equals("501"), "a value polled after the tap");
        // Only one save dialog exists although polls kept updating the list.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof modbusSaveDialog).count());
        type(dialog, R.id.edit_modbus_save_address, "registers");
        dialog.findViewById(R.id.bt_modbus_save_ok).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "registers.csv");
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The file holds 500 for address 10 though the list already shows 501, and the trimmed
        // text has four lines.
        assertTrue(text, text.contains("11,10,500,"));
        assertEquals(4, text.trim().split("\n").length);
    }

    @Test
    public void openReadsACsvFileIntoTheList() throws Exception {
        newList();
        File file = new File(Environment.getExternalStorageDirectory(), "saved.csv");
        // A header plus rows for addresses 20 and 21 with aliases fan and pump.
        Files.write(file.toPath(), "id,address,value,alias\n21,20,7,fan\n22,21,8,pump\n".getBytes("UTF-8"));
        drawer(R.id.modbus_open);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent picked = new Intent().setData(Uri.parse(
                "content://com.android.externalstorage.documents/document/primary:saved.csv"));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen turns the picked document into a path on the phone's shared storage.
        assertEquals("/storage/emulated/0/saved.csv",
                ((EditText) dialog().findViewById(R.id.edit_modbus_open_address)).getText().toString());
        dialog().dismiss();
        // A file picked in Downloads is named by its own path.
        drawer(R.id.modbus_open);
        // The raw Downloads document id, once URL-decoded, is used as the path: /sdcard/s.csv.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .setData(Uri.parse("content://com.android.providers.downloads.documents/document/raw%3A%2Fsdcard%2Fs.csv")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/sdcard/s.csv", ((EditText) dialog().findViewById(R.id.edit_modbus_open_address)).getText().toString());
        dialog().dismiss();

        // Off a phone that path does not exist, so the same dialog is handed the file written here.
        Dialog open = new modbusOpenDialog(screen, new ViewModelProvider(screen).get(RegisterBeanViewModel.class),
                (RegisterListAdapter) list().getAdapter(), file.getPath());
        open.show();
        open.findViewById(R.id.bt_modbus_open_ok).performClick();
        // The file's two rows replace the three, in file order.
        idleUntil(() -> list().getAdapter().getItemCount() == 2 && cell(1, R.id.modbus_alias).equals("pump"),
                "the rows of the file");
        assertEquals("20", cell(0, R.id.modbus_address));
        // The opened rows replace the polled window: numbered from 1 and polled like a new list.
        assertEquals("1", cell(0, R.id.modbus_id));
        // Raising register 21 shows the opened rows are polled.
        device.setRegister(21, 6060);
        idleUntil(() -> cell(1, R.id.modbus_value).equals("6060"), "the opened rows polled");
    }

    @Test
    public void settingSwitchesToHexAndChangesTheScanPeriod() {
        newList();
        idleUntil(() -> cell(0, R.id.modbus_value).equals("500"), "polled values");
        drawer(R.id.modbus_setting);
        Dialog dialog = dialog();
        dialog.findViewById(R.id.modbus_show_hex).performClick();
        type(dialog, R.id.modbus_period_edit, "200");
        // Hex is chosen and period 200 applied by its own button before OK; 500 then shows as
        // 1f4(H), its hex form.
        dialog.findViewById(R.id.modbus_setPeriod).performClick();
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(200, ModbusMaster.scanPeriod);
        idleUntil(() -> cell(0, R.id.modbus_value).equals("1f4(H)"), "the hex value");
    }
}
