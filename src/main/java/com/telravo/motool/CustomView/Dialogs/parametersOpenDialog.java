/*
 * Shows a file path supplied by the caller and, on OK, loads it through a CsvUtil built with the
 * caller's Bluetooth service and Modbus helper. The path that is read is the one given to the
 * constructor; the text field only displays it, so editing the field does not change which file is
 * read. Cancel closes the dialog without reading anything.
 */
package com.telravo.motool.CustomView.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telravo.motool.Bluetooth.BluetoothService;
import com.telravo.motool.R;
import com.telravo.motool.Utils.CsvUtil;
import com.telravo.motool.Utils.Modbus;

public class parametersOpenDialog extends Dialog {
    private Context context;
    private String pathName;
    private EditText fileNameEdit;
    private Button finderButton;
    private Button okButton;
    private Button cancelButton;
    private BluetoothService service;
    private CsvUtil csvUtil;
    private Modbus modbus;

    public parametersOpenDialog(Context context, String path, BluetoothService service, Modbus modbus) {
        super(context);
        this.context = context;
        this.pathName = path;
        this.service = service;
        this.modbus = modbus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_parameters_open);
        setCanceledOnTouchOutside(false);
        // The CsvUtil is built here rather than in the constructor, using the service and modbus
        // objects captured at construction.
        csvUtil = new CsvUtil(service, modbus);


        fileNameEdit = findViewById(R.id.edit_parameters_open_address);

        okButton = findViewById(R.id.bt_parameters_open_ok);
        cancelButton = findViewById(R.id.bt_parameters_open_cancel);
        // This shows the constructor's path. The OK handler reads pathName, not this field's text.
        fileNameEdit.setText(pathName);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read happens before dismiss, so the dialog closes only once readTelraVoCsv
                // returns.
                csvUtil.readTelraVoCsv(pathName);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here performs no read at all.
                dismiss();
            }
        });
    }
}
