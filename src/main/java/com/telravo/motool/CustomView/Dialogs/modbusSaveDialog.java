/*
 * Exports the register list handed to the constructor into a CSV file. OK takes the typed name,
 * joins it to the external storage root with a .csv ending, writes the list there through CsvUtil,
 * shows the full path in a toast and closes. An empty name only sets a hint and keeps the dialog
 * open.
 */
package com.telravo.motool.CustomView.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telravo.motool.ApplicationsActivity.Adapters.RegisterListAdapter;
import com.telravo.motool.Beans.ModbusBean.RegisterBean;
import com.telravo.motool.R;
import com.telravo.motool.Utils.CsvUtil;

import java.util.ArrayList;
import java.util.List;

public class modbusSaveDialog extends Dialog {

    private Context context;
    private Button cancelButton;
    private Button okButton;

    private EditText fileNameEdit;

    private CsvUtil util;
    private List<RegisterBean> registerList = new ArrayList<>();

    private RegisterListAdapter adapter;

    public modbusSaveDialog(Context context, List<RegisterBean> list) {
        super(context);
        this.context = context;
        // Only the reference is stored, so the list is written as it stands when OK is pressed,
        // not as it was when the dialog was made.
        registerList = list;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modbus_save);
        setCanceledOnTouchOutside(false);
        fileNameEdit = findViewById(R.id.edit_modbus_save_address);
        okButton = findViewById(R.id.bt_modbus_save_ok);
        cancelButton = findViewById(R.id.bt_modbus_save_cancel);
        util = new CsvUtil(null, null);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = fileNameEdit.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces counts as empty.
                if (name.length() == 0) {
                    fileNameEdit.setHint("文件名称不能为空");
                } else {
                    //保存文件数据至csv
                    String fileAbName = Environment.getExternalStorageDirectory().getPath() + "/" + name + ".csv";
                    util.writeRegisterCsvFile(fileAbName, registerList);
                    // The toast shows the same absolute path that was passed to
                    // writeRegisterCsvFile.
                    Toast.makeText(getContext(), "参数已经导出至：" + fileAbName, Toast.LENGTH_LONG).show();
                    dismiss();
                }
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
