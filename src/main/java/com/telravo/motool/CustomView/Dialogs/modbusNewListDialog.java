/*
 * Builds a fresh list of empty Modbus registers from a slave id, a start address and a count. OK
 * checks that no field is empty and parses all three. It stores them in ModbusMaster's static
 * fields, then clears any existing list through the view model and inserts one bean per register,
 * notifying the adapter as it goes. Each register gets address start+k and id start+k+1, the
 * numbering that modbusModifyDialog also relies on. Cancel leaves everything as it was.
 */
package com.telravo.motool.CustomView.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telravo.motool.ApplicationsActivity.Adapters.RegisterListAdapter;
import com.telravo.motool.ApplicationsActivity.ModbusMaster.ModbusMaster;
import com.telravo.motool.Beans.ModbusBean.RegisterBean;
import com.telravo.motool.Beans.ModbusBean.RegisterBeanViewModel;
import com.telravo.motool.R;

import java.util.ArrayList;
import java.util.List;

public class modbusNewListDialog extends Dialog {
    private Context context;
    private Button cancelButton;
    private Button okButton;
    private EditText slaveIdEdit;
    private EditText startAddressEdit;
    private EditText readQuantityEdit;
    private TextView slaveIdText;
    private TextView startAddressText;
    private TextView readQuantityText;
    private List<RegisterBean> registerList = new ArrayList<>();

    private RegisterBeanViewModel registerBeanViewModel;
    private RegisterListAdapter adapter;

    public modbusNewListDialog(Context context, RegisterBeanViewModel viewModel, RegisterListAdapter adapter) {
        super(context);
        this.context = context;
        registerBeanViewModel = viewModel;
        this.adapter = adapter;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modbus_new_list);
        setCanceledOnTouchOutside(false);

        slaveIdEdit = findViewById(R.id.edit_modbus_new_address);
        // These view ids carry the words address, alias and value from the layout, but the fields
        // hold the slave id, the start address and the read quantity.
        startAddressEdit = findViewById(R.id.edit_modbus_new_alias);
        readQuantityEdit = findViewById(R.id.edit_modbus_new_value);

        okButton = findViewById(R.id.bt_modbus_new_ok);
        cancelButton = findViewById(R.id.bt_modbus_new_cancel);

        slaveIdText = findViewById(R.id.text_modbus_new_address);
        startAddressText = findViewById(R.id.text_modbus_new_alias);
        readQuantityText = findViewById(R.id.text_modbus_new_value);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保证所有的输入框均不为空
                String slaveIdString = slaveIdEdit.getText().toString().trim();
                // The checks run in order and stop at the first empty field, which only gets a
                // hint; the dialog stays open and nothing is stored.
                if (slaveIdString.length() == 0) {
                    slaveIdEdit.setHint("输入不能为空");
                    return;
                }

                String startAddressString = startAddressEdit.getText().toString().trim();
                if (startAddressString.length() == 0) {
                    startAddressEdit.setHint("输入不能为空");
                    return;
                }

                String quantityString = readQuantityEdit.getText().toString().trim();
                if (quantityString.length() == 0) {
                    readQuantityEdit.setHint("输入不能为空");
                    return;
                }

                int slaveId, startAddress, readQuantity;
                try {
                    slaveId = Integer.parseInt(slaveIdString);
                    startAddress = Integer.parseInt(startAddressString);
                    readQuantity = Integer.parseInt(quantityString);
                } catch (NumberFormatException e) {
                    // A number too long for an int keeps the dialog open, storing nothing.
                    return;
                }
                // Ids start one above the address: start address 100 with quantity 3 gives ids 101
                // to 103 and addresses 100 to 102.
                int startIdInGroup = startAddress + 1;//读取请求的起始ID号
                // The cast keeps the low 8 bits, so a slave id of 300 is stored as 44.
                ModbusMaster.modbusSlaveId = (byte) slaveId;
                ModbusMaster.startAddressInList = startAddress;
                // These static fields are also written by modbusOpenDialog, so whichever dialog
                // ran last decides their values.
                ModbusMaster.registerQuantity = readQuantity;
                int registerId; //本次添加的寄存器起始ID号
                // An existing list is cleared first so the new group replaces it instead of
                // joining it; after that, both branches insert the same beans.
                if (adapter.getItemCount() != 0) {
                    registerBeanViewModel.deleteAllRegisters();
                    adapter.notifyDataSetChanged();
                    // A quantity of zero or less inserts nothing, yet an existing list has already
                    // been cleared by then.
                    for (registerId = startIdInGroup; registerId < (startIdInGroup + readQuantity); registerId++) {
                        RegisterBean registerBean = new RegisterBean(registerId);
                        registerBean.setAddress(registerId - 1);
                        registerBean.setAlias("");
                        registerBean.setValue(0);
                        registerBeanViewModel.insertRegisters(registerBean);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //插入一组空寄存器组
                    for (registerId = startIdInGroup; registerId < (startIdInGroup + readQuantity); registerId++) {
                        RegisterBean registerBean = new RegisterBean(registerId);
                        registerBean.setAddress(registerId - 1);
                        registerBean.setAlias("");
                        registerBean.setValue(0);
                        registerBeanViewModel.insertRegisters(registerBean);
                        adapter.notifyDataSetChanged();
                    }
                }
                registerList = registerBeanViewModel.getAllRegistersLive().getValue();
                // The dialog closes only after every bean of the group has been handed to the view
                // model.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }
}
