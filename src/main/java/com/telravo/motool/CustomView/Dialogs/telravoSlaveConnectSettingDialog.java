/*
 * Sets the slave id and the period for one of two products, chosen by the type passed in: R.id.MAS
 * selects MASSetup's static fields and any other value selects HMCSetup's. Ticking the checkbox
 * copies the typed period at once, and unticking it restores a default. OK stores only the slave
 * id and closes, so the period stays as the checkbox last left it.
 */
package com.telravo.motool.CustomView.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telravo.motool.ApplicationsActivity.HMC.HMCSetup;
import com.telravo.motool.ApplicationsActivity.MAS.MASSetup;
import com.telravo.motool.R;

public class telravoSlaveConnectSettingDialog extends Dialog {

    private Context context;
    private EditText editMasSlaveId;

    private EditText editPeriod;

    private Button okButton;

    private Button cancelButton;

    private CheckBox setPeriod;

    /**
     * Compared with R.id.MAS; every value other than that id is treated as HMC.
     */
    private int productType;

    public telravoSlaveConnectSettingDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.productType = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mas_slave_connect_setting);
        setCanceledOnTouchOutside(false);
        editMasSlaveId = findViewById(R.id.mas_slaveId_edit);
        editPeriod = findViewById(R.id.mas_period_edit);
        okButton = findViewById(R.id.okButton);
        cancelButton = findViewById(R.id.cancelButton);
        setPeriod = findViewById(R.id.mas_setPeriod);
        setPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String periodString = editPeriod.getText().toString().trim();
                    // An empty field only gets a hint; the box stays ticked while the period keeps
                    // its earlier value.
                    if (periodString.length() == 0) {
                        editPeriod.setHint("输入不能为空");
                    } else {
                        int period = Integer.parseInt(periodString);
                        if (productType == R.id.MAS) {
                            MASSetup.setPeriod = period;
                        } else {
                            HMCSetup.setPeriod = period;
                        }
                    }
                } else {
                    // Unticking restores the default period of 500 for MAS or 400 for HMC.
                    if (productType == R.id.MAS) {
                        MASSetup.setPeriod = 500;
                    } else {
                        HMCSetup.setPeriod = 400;
                    }
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String slaveIdString =editMasSlaveId.getText().toString().trim();
                // An empty slave id only gets a hint, and the dialog stays open.
                if(slaveIdString.length()==0){
                    editMasSlaveId.setHint("输入不能为空");
                    return;
                }
                // The cast keeps the low 8 bits, so a slave id of 300 is stored as 44.
                int slaveId = Integer.parseInt(slaveIdString);
                if(productType == R.id.MAS){
                    MASSetup.masSlaveID = (byte) slaveId;
                } else {
                    HMCSetup.hmcSlaveID = (byte) slaveId;
                }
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
