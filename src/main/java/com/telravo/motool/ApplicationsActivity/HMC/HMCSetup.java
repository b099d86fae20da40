package com.telravo.motool.ApplicationsActivity.HMC;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telravo.motool.ApplicationsActivity.Adapters.ParameterListAdapter;
import com.telravo.motool.Beans.HmcLog.HmcLogViewModel;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBeanRepository;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBeanViewModel;
import com.telravo.motool.Bluetooth.BluetoothService;
import com.telravo.motool.Bluetooth.DeviceListActivity;
import com.telravo.motool.CustomView.Dialogs.telravoSlaveConnectSettingDialog;
import com.telravo.motool.CustomView.WrapContentLinearLayoutManager;
import com.telravo.motool.R;
import com.telravo.motool.Utils.JsonUtil;
import com.telravo.motool.Utils.Modbus;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Screen for HMC parameters over Bluetooth. A background thread sends a Modbus read of
 * parameterQuantity registers every setPeriod ms. Replies are written into the parameter table,
 * which the list shows. While the log screen is open, received bytes go to the log text instead.
 */
public class HMCSetup extends AppCompatActivity {
    private static final String TAG = "HMCSetupActivity";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    // Name of the connected device
    public static String mConnectedDeviceName = null;
    // Name of the device being connected
    private String target_device_name = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;

    public static byte hmcSlaveID = 1;
    public static Modbus modbus = null;
    private int startAddress = 0;
    /**
     * Number of HMC parameters (IDs 1 to 85). It also sets the polled register count and the reply
     * length accepted in mHandler, which is parameterQuantity*2+5.
     */
    private int parameterQuantity = 85;
    public static int setPeriod = 400; //设置更新的周期
    /**
     * Set while the parameter edit screen or the log console is open; polling pauses until
     * onResume clears it.
     */
    public static boolean isStop = false;

    // Member object for the services
    public static BluetoothService mConnectService = null;
    // Log text shared with HmcLogActivity
    public static HmcLogViewModel logViewModel = null;

    private modbusSyncThread timeTask = null;

    //UI 相关参数
    private DrawerLayout drawerLayout;                   //侧滑控件
    private ParameterListAdapter parameterListAdapter;   //Recycle全部参数适配器

    private ParameterBeanRepository parameterBeanRepository;
    private ParameterBeanViewModel parameterBeanViewModel;

    private JsonUtil jsonUtil;  //解析文件
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private int REQUEST_PERMISSION_CODE = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hmc_setup);

        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setTitle("HMC(--)");

        requestPermission();

        drawerLayout = findViewById(R.id.hmc_drawer_layout);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);  //自定义按钮
            actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_menu_24);
        }

        parameterBeanViewModel = new ViewModelProvider(this).get(ParameterBeanViewModel.class);
        parameterBeanRepository = new ParameterBeanRepository(this);
        // Set before the log screen can be opened, since HmcLogActivity reads it on creation.
        logViewModel = new ViewModelProvider(this).get(HmcLogViewModel.class);

        modbus = new Modbus(hmcSlaveID);
        parameterListAdapter = new ParameterListAdapter(parameterBeanViewModel, R.id.HMC);
        jsonUtil = new JsonUtil();
        /*----------------参数列表部分---------------------*/
        RecyclerView recyclerView = findViewById(R.id.hmc_list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Values are rewritten on every poll, so rows are redrawn without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(parameterListAdapter);
        parameterBeanViewModel.getAllParametersLive().observe(this, new Observer<List<ParameterBean>>() {
            @Override
            public void onChanged(@Nullable final List<ParameterBean> parameters) {
                parameterListAdapter.setAllParameters(parameters);
                parameterListAdapter.submitList(parameters);
            }
        });
        /*----------------侧滑菜单部分---------------------*/
        NavigationView navigationView = findViewById(R.id.hmc_nav);
        navigationView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawer(GravityCompat.START);        //关闭侧滑控件
            if (item.getItemId() == R.id.hmc_log) {
                isStop = true;  // the console shows what arrives as text: no poll replies
                startActivity(new Intent(HMCSetup.this, HmcLogActivity.class));
            } else {
                // Every other item is an application or sensor calibration, picked by its id.
                Intent calibrationIntent = new Intent(HMCSetup.this, HmcCalibrationActivity.class);
                calibrationIntent.putExtra("appId", item.getItemId());
                startActivity(calibrationIntent);
            }
            return true;
        });
        //初始化列表选项
        initParameterList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // If BT is not on, request that it be enabled.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            // The service is static and outlives this activity instance. If Bluetooth is off, it
            // is built in onActivityResult once the user turns Bluetooth on.
            if (mConnectService == null) {
                mConnectService = new BluetoothService(mHandler);
            }
        }
        //Modbus同步定时线程
        if (timeTask == null) {
            timeTask = new modbusSyncThread();
            timeTask.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Back from the parameter edit screen, polling goes on.
        isStop = false;
        // Performing this check in onResume() covers the case in which BT was
        // not enabled during onStart(), so we were paused to enable it...
        if (mConnectService != null) {
            // Only if the state is STATE_NONE, do we know that we haven't started already
            if (mConnectService.getState() == BluetoothService.STATE_NONE) {
                mConnectService.acceptWait();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        if (timeTask != null) {
            // A finished Thread cannot be restarted, so onStart builds a fresh one.
            timeTask.interrupt();       //"关闭子线程"
            timeTask = null;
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
        if (timeTask != null) {
            timeTask.interrupt();       //"关闭子线程"
        }
        if (modbus != null) {
            modbus = null;
        }
        // The name is static; cleared so the next instance does not start with a stale link.
        mConnectedDeviceName = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_hmc_menu, menu);
        //可打开menu的icon
        if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
            try {
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.hmc_connect:
                // Launch the DeviceListActivity to see devices and do scan
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                } else {
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
                return true;
            case R.id.hmc_slave_connect_seting:
                new telravoSlaveConnectSettingDialog(this, R.id.HMC).show();
                return true;
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);         //打开侧滑控件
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
                    // Get the device MAC address
                    String address = data.getExtras().getString(DeviceListActivity.DEVICE_ADDRESS);
                    // Get the BluetoothDevice object
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

                    target_device_name = device.getName();
                    // A null device name never matches, so that case always goes on to connect.
                    if (target_device_name != null && target_device_name.equals(mConnectedDeviceName)) {
                        Toast.makeText(this, "已连接" + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "正在连接" + target_device_name, Toast.LENGTH_SHORT).show();
                        mConnectService.connect(device);
                    }
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Replaces any existing service with one bound to this activity's mHandler.
                    mConnectService = new BluetoothService(mHandler);
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Toast.makeText(this, "拒绝打开蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //发送Modbus指令
    private void sendScanMessage(byte slaveId, int startId, int quantity) {
        //发送HMC查询信息,使用modbus协议读取寄存器
        // onDestroy can clear modbus and mConnectService while the poll thread is here, so each
        // is read once and a cleared one skips the poll.
        Modbus scanModbus = modbus;
        BluetoothService scanService = mConnectService;
        if (scanModbus == null) {
            return;
        }
        scanModbus.setSlaveId(slaveId);
        byte[] sendHmcRequestFrame = scanModbus.generateReadRegsFrame(startId, quantity);
        if (sendHmcRequestFrame != null && scanService != null && sendHmcRequestFrame.length != 0) {
            scanService.write(sendHmcRequestFrame);
        }
    }

    private class modbusSyncThread extends Thread {

        @Override
        public void run() {
            // Ends when the interrupt flag is seen here or lands during sleep; the catch clears
            // the flag, so its break is what stops the thread in that case.
            while (!this.isInterrupted()) {
                // Slave ID 0 or isStop pauses sending without ending the thread.
                if (hmcSlaveID != 0 && !isStop) {  //ID不为0且未暂停时正常发送
                    sendScanMessage(hmcSlaveID, startAddress, parameterQuantity);
                }
                try {
                    // setPeriod and hmcSlaveID are read on every pass, so a new value takes
                    // effect from the next poll.
                    Thread.sleep(setPeriod);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            Log.d("debug", "scanThread end");
        }
    }

    // The Handler that gets information back from the BluetoothService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_READ: // 读取到数据
                    // Each message carries its own copy, so the parse thread below keeps this one.
                    final byte[] data = (byte[]) msg.obj;
                    int recDataLength = msg.arg1;
                    if (BluetoothService.isLogRec) {
                        // The log screen is open: the bytes are log text, appended to what is shown.
                        String logText = logViewModel.getLogText().getValue();
                        if (logText == null) {
                            logText = "";
                        }
                        logViewModel.setLogText(logText + new String(data, 0, recDataLength));
                    } else if (recDataLength == parameterQuantity * 2 + 5) {  //接收长度与一次读取的寄存器数量对应时才解析
                        // Parsing runs on its own thread so the repository lookups and updates do
                        // not hold the handler's thread. The list then refreshes through LiveData.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int i = 0;
                                for (int parameterId = startAddress + 1; parameterId <= startAddress + parameterQuantity; parameterId++) {
                                    // Each register is big-endian, starting at offset 3, and maps
                                    // to parameter ID startAddress+1+i.
                                    int tempData = (data[3 + i * 2] & 0x000000FF) << 8 | (data[4 + i * 2] & 0x000000FF);
                                    ParameterBean tempBean = parameterBeanRepository.findParameterByID(parameterId);
                                    // Registers with no matching parameter row are skipped.
                                    if (tempBean != null) {
                                        tempBean.setValue(tempData);
                                        parameterBeanRepository.updateParameters(tempBean);
                                    }
                                    i++;
                                }
                            }
                        }).start();
                    }
                    break;

                case BluetoothService.MESSAGE_DEVICE_NAME: // 设备名称
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString("device name");
                    Toast.makeText(getApplicationContext(), "已连接到" + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    setTitle("HMC" + "(" + mConnectedDeviceName + ")");    //顶部标题
                    break;
                case BluetoothService.MESSAGE_TOAST: // 提示信息
                    if (mConnectedDeviceName != null) {
                        Toast.makeText(getApplicationContext(), "与" + mConnectedDeviceName + msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    } else {
                        // With no device connected yet, the message names the device being
                        // attempted.
                        Toast.makeText(getApplicationContext(), "与" + target_device_name + msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    }
                    setTitle("HMC" + "(--)");    //顶部标题
                    // Cleared so the next device chosen is connected, not reported as connected.
                    mConnectedDeviceName = null;
                    break;
            }
        }
    };

    //初始化列表：数量不对时清空参数表，为空时从hmc_parameters.json重新载入全部参数
    private void initParameterList() {
        if (parameterListAdapter.getItemCount() != parameterQuantity) {
            //删除全部的的数据
            parameterBeanViewModel.deleteAllParameters();
            parameterListAdapter.notifyDataSetChanged();
        }
        if (parameterListAdapter.getItemCount() == 0) {
            //解析HMC的json文件
            String hmcJson = jsonUtil.getJsonString(this, "hmc_parameters.json");
            List<ParameterBean> parametersList = jsonUtil.analysisJsonParameters(hmcJson);
            for (int i = 0; i < parametersList.size(); i++) {
                parameterBeanViewModel.insertParameters(parametersList.get(i)); //数据库变化后由LiveData刷新列表
            }
            parameterListAdapter.notifyDataSetChanged();
        }
    }

    //安卓6.0以上判断是否有相应权限
    private void requestPermission() {
        // Runtime permissions start at API 23; below that they are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Every entry decides: when one of them is not granted yet, the list is requested.
            int checkResult = PackageManager.PERMISSION_GRANTED;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) checkResult = PackageManager.PERMISSION_DENIED;
            }
            if (checkResult == PackageManager.PERMISSION_GRANTED) {
                Log.i("requestPermission:", "用户之前已经授予了权限！");
            } else {
                Log.i("requestPermission:", "未获得权限，现在申请！");
                requestPermissions(permissions, REQUEST_PERMISSION_CODE);
            }
        }
    }
}
