/*
 * Edits one Modbus register in a dialog: onCreate fills the address, alias and value fields from
 * the register passed in, and OK turns the fields back into a RegisterBean. When ModbusMaster
 * holds a connection, OK first sends a write-register frame for the new value. It then stores the
 * bean through the view model and refreshes the adapter, so the device and the list change
 * together. Without a connection only the list changes, and Cancel closes with no change at all.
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
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;
import com.telravo.motool.Beans.ModbusBean.RegisterBean;
import com.telravo.motool.Beans.ModbusBean.RegisterBeanViewModel;
import com.telravo.motool.R;

import java.util.ArrayList;
import java.util.List;

public class modbusModifyDialog extends Dialog {

    private Context context;
    private Button cancelButton;
    private Button okButton;
    private EditText addressEdit;
    private EditText aliasEdit;
    private EditText valueEdit;
    private TextView addressText;
    private TextView aliasText;
    private TextView valueText;
    private List<ParameterBean> parametersList = new ArrayList<>();
    /**
     * Register shown for editing; it only seeds the fields, because OK builds a fresh bean instead
     * of changing this one.
     */
    private RegisterBean bean;
    private RegisterBeanViewModel viewModel;
    private RegisterListAdapter adapter;

    public modbusModifyDialog(Context context, RegisterBean bean, RegisterBeanViewModel viewModel, RegisterListAdapter adapter) {
        super(context);
        this.context = context;
        this.bean = bean;
        this.adapter = adapter;
        this.viewModel = viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modbus_register_modify);
        setCanceledOnTouchOutside(false);

        addressEdit = findViewById(R.id.edit_modbus_modify_address);
        aliasEdit = findViewById(R.id.edit_modbus_modify_alias);
        valueEdit = findViewById(R.id.edit_modbus_modify_value);

        okButton = findViewById(R.id.bt_modbus_modify_ok);
        cancelButton = findViewById(R.id.bt_modbus_modify_cancel);

        addressText = findViewById(R.id.text_modbus_modify_address);
        aliasText = findViewById(R.id.text_modbus_modify_alias);
        valueText = findViewById(R.id.text_modbus_modify_value);

        // Address and value are shown as decimal text, and OK parses that same decimal text back.
        addressEdit.setText(String.valueOf(bean.getAddress()));
        aliasEdit.setText(bean.getAlias());
        valueEdit.setText(String.valueOf(bean.getValue()));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int address, value;
                try {
                    address = Integer.parseInt(addressEdit.getText().toString().trim());
                    value = Integer.parseInt(valueEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // An empty field or one that is no whole number keeps the dialog open.
                    return;
                }
                String alias = aliasEdit.getText().toString();
                // The id is always the address plus one, the numbering the other dialogs use, so
                // address 40 gets id 41 and the update lands on that row.
                RegisterBean registerBean = new RegisterBean(address+1);
                registerBean.setAddress(address);
                registerBean.setAlias(alias);
                registerBean.setValue(value);
                if(ModbusMaster.mConnectService != null){
                    // The cast keeps the low 16 bits of the value, so 65535 goes out as -1 with
                    // the same bits and 70000 goes out as 4464.
                    byte[] masterFrame = ModbusMaster.modbus.generateWriteRegFrame(address,(short) value);
                    ModbusMaster.mConnectService.write(masterFrame);
                }
                // The view model receives the bean whether or not a frame was sent, so the list
                // shows the typed value even with no device attached.
                viewModel.updateRegisters(registerBean);
                adapter.notifyDataSetChanged();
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
