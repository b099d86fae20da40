/*
 * Asks for a file name and exports the caller's parameter list as a CSV file in the root of
 * external storage. It then shows a toast with the full path and closes. An empty or all-space
 * name keeps the dialog open and sets a hint instead. The writer is a CsvUtil created with both of
 * its constructor arguments null.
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

import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;
import com.telravo.motool.R;
import com.telravo.motool.Utils.CsvUtil;

import java.util.ArrayList;
import java.util.List;

public class parametersSaveDialog extends Dialog {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference. The dialog writes
     * whatever that list holds when OK is pressed.
     */
    private List<ParameterBean> parametersList = new ArrayList<>();
    private EditText fileNameEdit;
    private Button cancelButton;
    private Button okButton;
    private CsvUtil csvUtil;

    public parametersSaveDialog(Context context, List<ParameterBean> list) {
        super(context);
        this.context = context;
        this.parametersList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_parameters_save);
        setCanceledOnTouchOutside(false);
        fileNameEdit = findViewById(R.id.edit_parameters_save);
        cancelButton = findViewById(R.id.bt_parameters_save_cancel);
        okButton = findViewById(R.id.bt_parameters_save_ok);
        csvUtil = new CsvUtil(null, null);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = fileNameEdit.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces counts as empty. The dialog
                // stays open with a hint.
                if (fileName.length() == 0) {
                    fileNameEdit.setHint("文件名称不能为空");
                } else {
                    // ".csv" is always appended. For example, "pump1" becomes "<external storage
                    // root>/pump1.csv", and "a.csv" becomes "a.csv.csv".
                    String pathName = Environment.getExternalStorageDirectory().getPath()
                            + "/" + fileName + ".csv";
                    csvUtil.writeTelraVoCsvFile(pathName, parametersList);
                    // The toast follows the write call and reports the full path that was built.
                    Toast.makeText(getContext(), "参数已经导出至：" + pathName, Toast.LENGTH_LONG).show();
                    dismiss();
                }
            }
        });

    }
}
