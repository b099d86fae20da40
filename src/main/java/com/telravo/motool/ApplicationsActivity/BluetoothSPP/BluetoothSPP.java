package com.telravo.motool.ApplicationsActivity.BluetoothSPP;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.telravo.motool.Bluetooth.BluetoothService;
import com.telravo.motool.Bluetooth.DeviceListActivity;
import com.telravo.motool.R;

/**
 * Plain Bluetooth serial terminal: received bytes are shown as text, and the text field is sent
 * as bytes. It uses its own Bluetooth service, not the one of the Modbus screens.
 */
public class BluetoothSPP extends AppCompatActivity {
    private static final String TAG = "BluetoothSPPActivity";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    // Name of the connected device
    private String mConnectedDeviceName = null;
    // Name of the device being connected
    private String target_device_name = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the services
    private BluetoothService mConnectService = null;

    private TextView receiveText;
    private EditText sendEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_spp);

        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setTitle("串口(--)");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        }

        receiveText = findViewById(R.id.spp_receive);
        sendEdit = findViewById(R.id.spp_edit);
        Button btSend = findViewById(R.id.spp_send);
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strSend = sendEdit.getText().toString();
                if (strSend.trim().length() == 0) {
                    sendEdit.setHint("发送内容为空");
                    return;
                }
                // Sent as raw text bytes; the service drops them when not connected.
                if (mConnectService != null) {
                    mConnectService.write(strSend.getBytes());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // If BT is not on, request that it be enabled; the service is then built in
        // onActivityResult.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else if (mConnectService == null) {
            mConnectService = new BluetoothService(mHandler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (mConnectService != null) {
            // Only if the state is STATE_NONE, do we know that we haven't started already
            if (mConnectService.getState() == BluetoothService.STATE_NONE) {
                mConnectService.acceptWait();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // Stop the Bluetooth services
        if (mConnectService != null) {
            mConnectService.cancelAllBtThread();   //发消息给所有线程请求退出
            mConnectService = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_spp_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.spp_connect:
                // Launch the DeviceListActivity to see devices and do scan
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                } else {
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult");
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getExtras().getString(DeviceListActivity.DEVICE_ADDRESS);
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    target_device_name = device.getName();
                    mConnectService.connect(device);
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    mConnectService = new BluetoothService(mHandler);
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Toast.makeText(this, "拒绝打开蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // The Handler that gets information back from the BluetoothService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_READ: // 读取到数据
                    receiveText.append(new String((byte[]) msg.obj, 0, msg.arg1));
                    break;
                case BluetoothService.MESSAGE_DEVICE_NAME: // 设备名称
                    mConnectedDeviceName = msg.getData().getString("device name");
                    setTitle("串口" + "(" + mConnectedDeviceName + ")");    //顶部标题
                    break;
                case BluetoothService.MESSAGE_TOAST: // 提示信息
                    if (mConnectedDeviceName != null) {
                        Toast.makeText(getApplicationContext(), "与" + mConnectedDeviceName + msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    } else {
                        // With no device connected yet, the message names the device being
                        // attempted.
                        Toast.makeText(getApplicationContext(), "与" + target_device_name + msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    }
                    setTitle("串口" + "(--)");    //顶部标题
                    mConnectedDeviceName = null;
                    break;
            }
        }
    };
}
