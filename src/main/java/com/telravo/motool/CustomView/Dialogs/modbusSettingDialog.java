/*
 * Lets the user choose ASCII or hex display and a scan period for the Modbus master, storing each
 * choice straight into static fields on ModbusMaster as soon as it changes. The radio group sets
 * the two display flags, and the checkbox sets scanPeriod from the text field. OK asks the
 * register list adapter to redraw and closes the dialog. Cancel only closes it, so values already
 * written stay in place.
 */
package com.telravo.motool.CustomView.Dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telravo.motool.ApplicationsActivity.Adapters.RegisterListAdapter;
import com.telravo.motool.ApplicationsActivity.ModbusMaster.ModbusMaster;
import com.telravo.motool.R;

public class modbusSettingDialog extends Dialog {

    private Context context;
    private RadioGroup radioGroup;
    private RadioButton isAscii,isHex;
    private CheckBox setPeriod;
    private Button okButton,cancelButton;
    private EditText editPeriod;
    private RegisterListAdapter adapter;
    public modbusSettingDialog(Context context, RegisterListAdapter adapter) {
        super(context);
        this.context=context;
        this.adapter=adapter;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modbus_setting);
        setCanceledOnTouchOutside(false);
        radioGroup=findViewById(R.id.modbus_show_type);
        isAscii=findViewById(R.id.modbus_show_ascii);
        isHex=findViewById(R.id.modbus_show_hex);
        setPeriod=findViewById(R.id.modbus_setPeriod);
        editPeriod=findViewById(R.id.modbus_period_edit);
        okButton=findViewById(R.id.okButton);
        cancelButton=findViewById(R.id.cancelButton);
        //首次加载时进行参数回显
        isAscii.setChecked(ModbusMaster.isAsciiChecked);
        isHex.setChecked(ModbusMaster.isHexChecked);

        // This listener is registered after the two setChecked calls above, so restoring the saved
        // state does not write back to ModbusMaster. Each case sets both flags, so exactly one of
        // them ends up true.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.modbus_show_ascii:
                        ModbusMaster.isHexChecked=false;
                        ModbusMaster.isAsciiChecked=true;
                        break;
                    case R.id.modbus_show_hex:
                        ModbusMaster.isHexChecked=true;
                        ModbusMaster.isAsciiChecked=false;
                        break;
                    default:
                        break;
                }
            }
        });

        setPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // The period is read only at the moment the box becomes checked. Editing the
                    // text while the box stays checked changes nothing until the box is unchecked
                    // and checked again.
                    String periodString=editPeriod.getText().toString().trim();
                    // An empty field leaves scanPeriod unchanged. The hint shows because the field
                    // is empty.
                    if(periodString.length()==0){
                        editPeriod.setHint("输入不能为空");
                    }else {
                        try {
                            // For example, "250" sets the period to 250, while "abc" throws and is
                            // ignored, leaving the old value.
                            ModbusMaster.scanPeriod=Integer.parseInt(periodString);
                        } catch (NumberFormatException e) {
                            // A number too long for an int leaves scanPeriod unchanged too.
                        }
                    }
                }else {
                   // Unchecking the box always restores 500, whatever was typed.
                   ModbusMaster.scanPeriod=500;
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter rebinds its rows so the list is redrawn after the settings change.
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not undo anything, because every listener above has already written
                // its value.
                dismiss();
            }
        });
    }
}
