/*
 * Polls a Modbus slave over a Bluetooth link and shows its register values in a searchable list
 * fed by RegisterBeanViewModel and RegisterBeanRepository. onCreate builds the views and drawer
 * actions (new list, open file, save, settings), clears the register table and starts a
 * scanThread. Every scanPeriod ms that thread builds a read-registers frame from the static
 * modbusSlaveId, startAddressInList and registerQuantity and writes it through the static
 * mConnectService. Replies reach mHandler as MESSAGE_READ; a reply of the expected length is
 * decoded two bytes per register on a worker thread and written back to the table, and the
 * LiveData observer then redraws the list. Enabling Bluetooth, choosing a device and picking a
 * file go through startActivityForResult and onActivityResult, and onDestroy stops the service
 * threads and the poll thread and clears the shared statics.
 */
package com.telravo.motool.ApplicationsActivity.ModbusMaster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telravo.motool.ApplicationsActivity.Adapters.RegisterListAdapter;
import com.telravo.motool.Beans.ModbusBean.RegisterBean;
import com.telravo.motool.Beans.ModbusBean.RegisterBeanRepository;
import com.telravo.motool.Beans.ModbusBean.RegisterBeanViewModel;
import com.telravo.motool.Bluetooth.BluetoothService;
import com.telravo.motool.Bluetooth.DeviceListActivity;
import com.telravo.motool.CustomView.Dialogs.modbusNewListDialog;
import com.telravo.motool.CustomView.Dialogs.modbusOpenDialog;
import com.telravo.motool.CustomView.Dialogs.modbusSaveDialog;
import com.telravo.motool.CustomView.Dialogs.modbusSettingDialog;
import com.telravo.motool.CustomView.WrapContentLinearLayoutManager;
import com.telravo.motool.R;
import com.telravo.motool.Utils.FileUtil;
import com.telravo.motool.Utils.Modbus;

import java.lang.reflect.Method;
import java.util.List;

/*-----------------业务逻辑----------------------
* 连接蓝牙

* 点击连接:显示已配对设备列表
         <<<已配对到指定设备选择
           并进行连接
         <<<连接并等待

* 打开分别对应初始化蓝牙
* 退出销毁蓝牙


*-----------------轮询策略-----------------------
* 以一定时间间隔，发送modbus询问帧
* */

public class ModbusMaster extends AppCompatActivity {

    private final static String TAG = "ModbusMasterActivity";
    /**
     * Static display-mode flags that start with ASCII selected and hex not; this class never
     * changes them.
     */
    public static boolean isAsciiChecked = true;
    public static boolean isHexChecked = false;
    /**
     * Gates the lifecycle log calls below.
     */
    private static final boolean DEBUG = true;

    /**
     * Request codes that onActivityResult switches on, so each must stay distinct.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int GET_FILE_PATHNAME = 3;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private RecyclerView recyclerView;
    private TextView modbusList_tip;

    /**
     * Name of the device last picked in the device list, kept so a MESSAGE_TOAST can still name it
     * when no connection was made.
     */
    private String target_device_name = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Static, so one service outlives a recreated activity; onStart and onActivityResult create
     * it, onDestroy cancels it and sets it to null.
     */
    public static BluetoothService  mConnectService = null;
    /**
     * Set on MESSAGE_DEVICE_NAME and cleared on MESSAGE_TOAST and in onDestroy; onActivityResult
     * compares it with the picked device to skip reconnecting.
     */
    public static String mConnectedDeviceName = null;//已连接设备的名称
    /**
     * Byte count of the last received message, taken from arg1.
     */
    private int recDataLength = 0;
    private RegisterListAdapter adapter;
    private RegisterBeanViewModel registerBeanViewModel;
    private RegisterBeanRepository registerBeanRepository;
    /**
     * The LiveData the list currently observes; the search listener swaps it for a filtered one.
     */
    private LiveData<List<RegisterBean>> filteredRegistersLive;
    /**
     * True only while a save is pending; any other drawer action resets it so a late-arriving list
     * opens no save dialog.
     */
    private boolean isSave = false;

    /**
     * Created once in onCreate and interrupted in onDestroy.
     */
    scanThread timeTask = null;

    /**
     * Sleep in milliseconds between polls; the loop reads it on each pass, so a new value applies
     * from the next sleep.
     */
    public static int scanPeriod = 500;


    //modbus相关
    public static Modbus modbus ;
    /**
     * A value of 0 pauses polling, because scanThread sends nothing while it is 0.
     */
    public static byte modbusSlaveId = 1;
    public static int startAddressInList=0;//缓存对应列表的起始地址，方便计算列表句柄与modbus寄存器地址的转换
    public static int registerQuantity=0;//起始地址以下连续寄存器地址---用来判断即将生成并发送的Modbus靶向读数据帧中寄存器的数量


    //权限
    String[]permissions=new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Request code passed to requestPermissions.
     */
    private int REQUEST_PERMISSION_CODE=1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modbus_master);
        mBluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the activity finishes and returns before any view, observer or poll
        // thread is set up.
        if(mBluetoothAdapter==null){
            Toast.makeText(this, "Bluetooth is not available",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // "--" marks no connection; MESSAGE_DEVICE_NAME puts the device name here and
        // MESSAGE_TOAST restores "--".
        setTitle("Modbus(--)");
        requestPermission();

        //侧滑菜单要用-----------------------------------------------------------
        drawerLayout=findViewById(R.id.modbus_drawer_layout);
        ActionBar actionBar =getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_menu_24);
        }
        modbusList_tip=findViewById(R.id.modbus_tip);
        //Room首先
        registerBeanViewModel= new ViewModelProvider(this).get(
                RegisterBeanViewModel.class);
        registerBeanRepository=new RegisterBeanRepository(this);

        // Built with the current slave id, though sendScanMessage sets the id again before each
        // frame.
        modbus=new Modbus(modbusSlaveId);
        adapter = new RegisterListAdapter(registerBeanViewModel);
        navigationView=findViewById(R.id.modbus_nav);



        WrapContentLinearLayoutManager linearLayoutManager
                =new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,false);
        //侧滑菜单到此为止--------------------------------------------------------------------

        //RecycleView要用-------------------------------------------------------------
        recyclerView=findViewById(R.id.modbus_list);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Item animations are off, so rows rewritten on every poll redraw without change
        // animations.
        recyclerView.setItemAnimator(null);


        //适配器数据绑定
        recyclerView.setAdapter(adapter);

        filteredRegistersLive=registerBeanViewModel.getAllRegistersLive();
        filteredRegistersLive.observe(this, new Observer<List<RegisterBean>>() {
            @Override
            public void onChanged(List<RegisterBean> registerBeans) {
                adapter.setAllRegisters(registerBeans);
                adapter.submitList(registerBeans);
                // The hint view is shown only when the adapter holds no rows.
                if(adapter.getItemCount()==0){modbusList_tip.setVisibility(View.VISIBLE);}
                else{modbusList_tip.setVisibility(View.GONE);}
            }
        });



        //RecycleView到此为止-----------------------------------------------------------


        //SearchView相关
        SearchView searchView=findViewById(R.id.modbus_search);
        searchView.setQueryHint("寄存器搜索");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView, since filtering already happens
                // on each keystroke.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                String query = newText.trim();
                // The old source's observers are removed first; otherwise the full list and the
                // filtered list would both keep pushing into the adapter.
                filteredRegistersLive.removeObservers(ModbusMaster.this);
                filteredRegistersLive=registerBeanViewModel.findRegisterByAliasLive(query);
                // Unlike the observer in onCreate, this one leaves the empty-list hint as it is.
                filteredRegistersLive.observe(ModbusMaster.this, new Observer<List<RegisterBean>>() {
                    @Override
                    public void onChanged(List<RegisterBean> registerBeans) {
                        adapter.setAllRegisters(registerBeans);
                        adapter.submitList(registerBeans);
                    }
                });
                return true;
            }
        });


        //定义右滑菜单功能----------------------------------------------------------------
        navigationView.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()){
                case R.id.modbus_new:
                    drawerLayout.closeDrawer(GravityCompat.START);
                    isSave =false;
                    modbusNewListDialog modbusNewListDialog
                            =new modbusNewListDialog(ModbusMaster.this, registerBeanViewModel, adapter);
                    modbusNewListDialog.show();
                    return true;
                case R.id.modbus_open:
                    drawerLayout.closeDrawer(GravityCompat.START);
                    isSave =false;

                    // Lets the user pick any openable file; the chosen Uri comes back in
                    // onActivityResult under GET_FILE_PATHNAME.
                    Intent modbusOpenIntent=new Intent(Intent.ACTION_GET_CONTENT);
                    modbusOpenIntent.setType("*/*");
                    modbusOpenIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(modbusOpenIntent, GET_FILE_PATHNAME);
                    return true;
                case R.id.modbus_save:
                    drawerLayout.closeDrawer(GravityCompat.START);
                    isSave =true;
                    // Its own LiveData, observed once: the list's observer stays, and a later
                    // change to the table (every poll) opens no further dialog.
                    LiveData<List<RegisterBean>> saveRegistersLive=registerBeanViewModel.getAllRegistersLive();
                    saveRegistersLive.observe(this, new Observer<List<RegisterBean>>() {
                        @Override
                        public void onChanged(List<RegisterBean> registerBeans) {
                            saveRegistersLive.removeObserver(this);
                            // isSave gates the dialog: another drawer action before the list
                            // arrives sets it back to false.
                            if(isSave){
                                modbusSaveDialog modbusSaveDialog
                                        =new modbusSaveDialog(ModbusMaster.this,registerBeans);
                                modbusSaveDialog.show();
                            }
                        }
                    });

                    // Returning false keeps the save entry from being shown as the selected drawer
                    // item.
                    return false;
                case R.id.modbus_setting:
                   drawerLayout.closeDrawer(GravityCompat.START);
                   isSave =false;
                   modbusSettingDialog modbusSettingDialog
                           =new modbusSettingDialog(ModbusMaster.this,adapter);
                   modbusSettingDialog.show();
                    return true;

                default:return true;

            }

        });


        //到此为止---------------------------------------------------------------

        registerBeanViewModel.deleteAllRegisters();
        adapter.notifyDataSetChanged();
        modbusList_tip.setVisibility(View.VISIBLE);

        //开启扫描线程
        if(timeTask==null){
            timeTask= new scanThread();
            timeTask.start();
        }

    }
    @Override
    protected void onStart(){
        super.onStart();
        if (ModbusMaster.DEBUG) Log.i(ModbusMaster.TAG, "++ ON START ++");
        // With Bluetooth off, enabling is requested and the service is created in
        // onActivityResult; otherwise one service is created here if none exists yet.
        if(!mBluetoothAdapter.isEnabled()){
            Intent enableIntent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }else{
            if(mConnectService==null)
                mConnectService=new BluetoothService(mHandler);
        }

    }
    @Override
    protected void onResume(){
        super.onResume();

        if (ModbusMaster.DEBUG) Log.i(TAG, "onResume");

        // onActivityResult runs before onResume, so a service just created after enabling
        // Bluetooth also starts waiting here.
        if(mConnectService!=null){
            //when the activity resumes and the service is idle, start waiting for a connection
            if(mConnectService.getState()==BluetoothService.STATE_NONE){
                mConnectService.acceptWait();
            }
        }
    }
    @Override
    public synchronized void onPause() {
        super.onPause();
        if (ModbusMaster.DEBUG) Log.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ModbusMaster.DEBUG) Log.i(TAG, "onStop");
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ModbusMaster.DEBUG) Log.e(TAG, "onDestroy");
        // Service threads are cancelled before the statics are cleared; interrupting the poll
        // thread wakes it from its sleep, and its catch block ends the loop.
        if (mConnectService != null) {
            mConnectService.cancelAllBtThread();
            mConnectService = null;
        }
        if(timeTask!=null){
            timeTask.interrupt();
        }
        if(modbus!=null){
            modbus=null;
        }
        mConnectedDeviceName=null;
    }


    //设定寄存器轮询任务类
    private class scanThread extends Thread{
        @Override
        public void run(){
            while(!this.isInterrupted()){
                if(modbusSlaveId!=0){
                    sendScanMessage(modbusSlaveId,startAddressInList,registerQuantity);
                }
                try{
                    Thread.sleep(scanPeriod);
                }catch (InterruptedException e){
                    e.printStackTrace();
                    break;
                }
            }
            Log.d("debug","scanThread end");
        }
    }

    /**
     * The message codes and the Bundle keys "device name" and "toast" must match what
     * BluetoothService sends: a connected name, received bytes with the length in arg1, and a lost
     * or failed link.
     */
    private final Handler mHandler=new Handler(){
        // The Handler is created with the activity, so it runs on the main thread and can set the
        // title and show toasts directly.
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case BluetoothService.MESSAGE_DEVICE_NAME:
                    //save connected device's name and prompt
                    mConnectedDeviceName=msg.getData().getString("device name");
                    Toast.makeText(getApplicationContext(), "已连接到--"+mConnectedDeviceName,
                            Toast.LENGTH_SHORT).show();
                    setTitle("Modbus("+mConnectedDeviceName+")");
                    break;
                case BluetoothService.MESSAGE_READ:
                    // Each message carries its own copy, so the parse thread below keeps this one.
                    final byte[] data = (byte[]) msg.obj;
                    recDataLength = msg.arg1;
                    // The window this reply was checked against; a new list can change it while
                    // the parse thread below runs.
                    final int firstInList=startAddressInList, quantity=registerQuantity;

                    //读解析
                    if(recDataLength==quantity*2+5){
                        // The per-register lookups and updates run on a new thread, off the
                        // handler's thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int counter=0;
                                int dataValue=0;
                                // List IDs firstInList+1 to firstInList+quantity map in order to
                                // the reply's values; with firstInList 10 and quantity 3, IDs 11,
                                // 12 and 13 take bytes 3-4, 5-6 and 7-8.
                                for(int i=firstInList+1;i<=firstInList+quantity;i++){
                                    // Big-endian 16-bit value; masking with 0xff stops sign
                                    // extension, so bytes 0x80 0x01 give 32769 and not a negative
                                    // number.
                                    dataValue=(data[3+counter*2]&0xff)<<8
                                            |(data[3+counter*2+1]&0xff);
                                    RegisterBean tempBean=registerBeanRepository.findRegisterByID(i);
                                    // An ID with no row is skipped, but counter still advances so
                                    // later values stay aligned with their IDs.
                                    if(tempBean!=null){
                                        tempBean.setValue(dataValue);
                                        registerBeanRepository.updateRegisters(tempBean);
                                    }
                                    counter++;
                                }
                            }
                        }).start();

                    }
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT).show();
                    break;
                // The message names the connected device if there is one, else the last one
                // picked; the title and name are then reset, so picking that device again makes a
                // new connection.
                case BluetoothService.MESSAGE_TOAST:
                    if(mConnectedDeviceName!=null){
                        Toast.makeText(getApplicationContext(),
                                "与"+mConnectedDeviceName+msg.getData().getString("toast"),
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(),
                                "与"+target_device_name+msg.getData().getString("toast"),
                                Toast.LENGTH_SHORT).show();
                    }
                    setTitle("Modbus(--)");
                    mConnectedDeviceName=null;
                    break;
            }

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.option_modbus_menu,menu);
        // Only on a menu whose class is MenuBuilder, setOptionalIconsVisible is called through
        // reflection so the overflow items show their icons; if that fails the trace is printed
        // and the menu still shows.
        if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
            try {
                @SuppressLint("PrivateApi") Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    @Override
    public boolean  onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case android.R.id.home:
                // The home button, given the menu icon in onCreate, opens the drawer.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            case R.id.modbus_connect:
                // With Bluetooth off, only enabling is requested; the user has to tap connect
                // again to get the device list.
                if(!mBluetoothAdapter.isEnabled()){
                    Intent enableIntent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                    return true;
                }
                Intent serverIntent =new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        String address;
        BluetoothDevice device;
        if (DEBUG) Log.e(TAG, "onActivityResult");
        switch(requestCode){
            case REQUEST_ENABLE_BT:
                if(resultCode== Activity.RESULT_OK){
                    // A fresh service bound to mHandler is made once the user turns Bluetooth on.
                    mConnectService=new BluetoothService(mHandler);
                }else{
                    Toast.makeText(this, "拒绝打开蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CONNECT_DEVICE:
                if(resultCode==Activity.RESULT_OK){
                    // DeviceListActivity returns the chosen address under DEVICE_ADDRESS.
                    address=data.getExtras().getString(DeviceListActivity.DEVICE_ADDRESS);
                    device=mBluetoothAdapter.getRemoteDevice(address);
                    target_device_name=device.getName();//避免蓝牙断开后设备变量-地址-消失
                    // Devices are compared by name, so choosing the already connected device only
                    // shows a toast.
                    if(target_device_name!=null && target_device_name.equals(mConnectedDeviceName)){
                        Toast.makeText(this, "已连接"+mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this,"正在连接"+target_device_name, Toast.LENGTH_SHORT).show();
                    // The outcome comes back later through mHandler as MESSAGE_DEVICE_NAME or
                    // MESSAGE_TOAST.
                    mConnectService.connect(device);
                }
                break;
            case GET_FILE_PATHNAME://打开*.modbus对话框
                if(resultCode==Activity.RESULT_OK){
                    Uri uri=data.getData();
                    // The Uri's path goes through FileUtil.pickedFilePath, and the open dialog
                    // then loads the list from that path.
                    String path=FileUtil.pickedFilePath(uri.getPath());
                    Toast.makeText(this, path, Toast.LENGTH_SHORT).show();
                    new modbusOpenDialog(ModbusMaster.this, registerBeanViewModel, adapter, path).show();
                    return;
                }
                break;
        }
    }

    /**
     * Called from the poll thread each period; a null frame, an empty frame or a null service
     * sends nothing.
     */
    private void sendScanMessage(byte slaveId,int startAddrInList,int registerNum){
        // The poll thread can still run briefly after onDestroy has cleared modbus and
        // mConnectService, so each is read once here and a cleared one is skipped, not used.
        Modbus scanModbus=modbus;
        BluetoothService scanService=mConnectService;
        if(scanModbus==null){
            return;
        }
        // Set on every call, so a changed modbusSlaveId is used from the next frame on.
        scanModbus.setSlaveId(slaveId);

        byte[] frameSent=scanModbus.generateReadRegsFrame(startAddrInList,registerNum);
        if(frameSent!=null){
            if(scanService==null){//绝对不能执行这句，不然软件退出时崩溃

            }else if(frameSent.length==0){

            }else{
                scanService.write(frameSent);
            }
        }
    }
    /**
     * Called once from onCreate; below Android 6.0 it does nothing, as permissions are granted at
     * install time there.
     */
    private void requestPermission(){
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            // Every permission is checked: when one of them is not granted yet, the list is
            // requested.
            int checkResult=PackageManager.PERMISSION_GRANTED;
            for(String permission:permissions){
                if(ContextCompat.checkSelfPermission(this,permission)!=PackageManager.PERMISSION_GRANTED) checkResult=PackageManager.PERMISSION_DENIED;
            }
            if(checkResult==PackageManager.PERMISSION_GRANTED){
                Log.i("requestPermission:","用户之前已经授予了权限！");
            }else{
                Log.i("requestPermission:","未获得权限，现在申请！");
                requestPermissions(permissions,REQUEST_PERMISSION_CODE);
            }
        }
    }


}
