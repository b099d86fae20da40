/*
 * Loads registers from a CSV file and makes them the whole list. OK reads the file at the path
 * handed to the constructor, which the text field also shows. It sets ModbusMaster's register
 * count and start address from the rows. It then deletes every stored register, inserts each row
 * through the view model, refreshes the adapter and closes.
 */
package com.telravo.motool.CustomView.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telravo.motool.ApplicationsActivity.Adapters.RegisterListAdapter;
import com.telravo.motool.ApplicationsActivity.ModbusMaster.ModbusMaster;
import com.telravo.motool.Beans.ModbusBean.RegisterBean;
import com.telravo.motool.Beans.ModbusBean.RegisterBeanViewModel;
import com.telravo.motool.R;
import com.telravo.motool.Utils.CsvUtil;

import java.util.List;

/**
 * Dialog that loads registers from a CSV file and replaces the current list with them; like
 * modbusNewListDialog it sets ModbusMaster's polled window to these rows.
 */
public class modbusOpenDialog extends Dialog {
    private Context context;
    private Button cancelButton;
    private Button okButton;
    private Button finderButton;  //文件查找器
    private EditText fileNameEdit;
    private String pathName;

    private CsvUtil csvUtil;
    private List<RegisterBean> dataList;
    private RegisterBeanViewModel registerBeanViewModel;
    private RegisterListAdapter adapter;

    public modbusOpenDialog(Context context, RegisterBeanViewModel registerBeanViewModel,
                            RegisterListAdapter adapter, String path) {
        super(context);
        this.context = context;
        this.registerBeanViewModel = registerBeanViewModel;
        this.adapter = adapter;
        pathName = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modbus_open);
        setCanceledOnTouchOutside(false);
        // CsvUtil is built with two nulls here, and only its readCsv method is called on it.
        csvUtil = new CsvUtil(null,null);
        fileNameEdit = findViewById(R.id.edit_modbus_open_address);
        okButton = findViewById(R.id.bt_modbus_open_ok);
        cancelButton = findViewById(R.id.bt_modbus_open_cancel);
        fileNameEdit.setText(pathName);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //读取CSV文件
                dataList = csvUtil.readCsv(pathName);
                // The rows are read as saved: consecutive registers, ids address+1, first row first.
                ModbusMaster.registerQuantity = dataList.size();
                // For an empty file the count becomes 0 while the previous start address stays.
                if (!dataList.isEmpty()) ModbusMaster.startAddressInList = dataList.get(0).getAddress();
                // Deletion comes before insertion so the file's rows replace the old list; an
                // empty file therefore leaves the list empty.
                registerBeanViewModel.deleteAllRegisters();
                adapter.notifyDataSetChanged();
                // Rows are inserted in file order, so the first row of the file becomes the first
                // register.
                for(int i=0;i<dataList.size();i++){
                    registerBeanViewModel.insertRegisters(dataList.get(i));
                }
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
