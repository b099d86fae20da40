/*
 * Saves a log text, captured when the dialog is constructed, to a .txt file in the root of
 * external storage under a name the user types. An empty or all-space name keeps the dialog open
 * with a hint. Otherwise FileUtil writes the text and the dialog closes.
 */
package com.telravo.motool.CustomView.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telravo.motool.R;
import com.telravo.motool.Utils.FileUtil;

public class writeLogToTextDialog extends Dialog {

    private Context context;
    private Button okButton,cancelButton;
    private EditText fileName;
    private FileUtil fileUtil;
    private String filePathName;
    /**
     * The log is fixed when the dialog is constructed, since a String cannot change. Log lines
     * added later are not included.
     */
    private String logContent;

    public writeLogToTextDialog(Context context,String logContent) {
        super(context);
        this.context=context;
        this.logContent=logContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_log_to_txt);
        setCanceledOnTouchOutside(false);
        okButton=findViewById(R.id.bt_log_save_ok);
        cancelButton=findViewById(R.id.bt_log_save_cancel);
        fileName=findViewById(R.id.edit_log_save);
        fileUtil=new FileUtil();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=fileName.getText().toString().trim();
                // A trimmed empty name only sets a hint, and the dialog stays open.
                if(name.length()==0){
                    fileName.setHint("文件名不能为空");
                }else {
                    // ".txt" is always appended. For example, "log1" becomes "<external storage
                    // root>/log1.txt".
                    filePathName=Environment.getExternalStorageDirectory().getPath()+"/"+name+".txt";
                    fileUtil.writeTxtToFile(logContent,filePathName);
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closes the dialog without writing anything.
               dismiss();
            }
        });
    }
}
