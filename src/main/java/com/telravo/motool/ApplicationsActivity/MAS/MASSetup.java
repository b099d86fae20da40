/*
 * Runs a screen that keeps a local parameter table in step with a Modbus slave reached over
 * Bluetooth. onStart makes sure Bluetooth is on, builds a BluetoothService that reports to
 * mHandler, and starts modbusSyncThread, which calls sendScanMessage every setPeriod ms. Replies
 * arrive in mHandler; frames of the expected length are decoded on a worker thread into 16-bit
 * values and written by parameter ID through parameterBeanRepository. The RecyclerView observes
 * one LiveData query at a time, swapped by drawer entries or search text. The connection, Modbus
 * builder, slave ID, period and device name are static, so they live longer than any one instance.
 */
package com.telravo.motool.ApplicationsActivity.MAS;

import android.Manifest;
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
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

import com.telravo.motool.ApplicationsActivity.Adapters.ExpandableListAdapter;
import com.telravo.motool.ApplicationsActivity.Adapters.ParameterListAdapter;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBeanRepository;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBeanViewModel;
import com.telravo.motool.Bluetooth.BluetoothService;
import com.telravo.motool.Bluetooth.DeviceListActivity;
import com.telravo.motool.CustomView.Dialogs.telravoSlaveConnectSettingDialog;
import com.telravo.motool.CustomView.Dialogs.parametersOpenDialog;
import com.telravo.motool.CustomView.Dialogs.parametersSaveDialog;
import com.telravo.motool.CustomView.WrapContentLinearLayoutManager;
import com.telravo.motool.R;
import com.telravo.motool.Utils.FileUtil;
import com.telravo.motool.Utils.JsonUtil;
import com.telravo.motool.Utils.Modbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for MAS parameters over Bluetooth. A background thread sends a Modbus read of
 * parameterQuantity registers every setPeriod ms. Replies are written into the parameter table, and
 * the list shows that table filtered by the drawer choice or the search text.
 */
public class MASSetup extends AppCompatActivity {
    private static final String TAG = "MASSetupActivity";
    private static final boolean DEBUG = true;

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Results for all three request codes are routed in onActivityResult; GET_FILE_PATHNAME opens
     * the picked file in parametersOpenDialog.
     */
    private static final int GET_FILE_PATHNAME = 3; //获取上传文件的pathname

    // Name of the connected device
    public static String mConnectedDeviceName = null;
    // Name of the device being connected
    private String target_device_name = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Slave address written into every read frame by sendScanMessage. The poll thread reads it on
     * each pass, and while it is 0 no frame is sent but the thread keeps sleeping and looping.
     */
    public static byte masSlaveID = 1;
    /**
     * Built in onCreate and cleared in onDestroy. sendScanMessage sets the slave ID on it before
     * each frame, so a later change to masSlaveID takes effect on the next poll.
     */
    public static Modbus modbus = null;
    /**
     * First register read. A parsed reply maps data word i to parameter ID startAddress+1+i, so
     * with 0 and 35 registers, IDs 1 to 35 are updated.
     */
    private int startAddress = 0;
    /**
     * Also fixes the reply length accepted in mHandler, which is parameterQuantity*2+5.
     */
    private int parameterQuantity = 35;
    /**
     * Sleep between polls in milliseconds, read again on each loop pass, so a new value applies
     * from the next sleep.
     */
    public static int setPeriod = 500; //设置更新的周期

    // Member object for the services
    public static BluetoothService mConnectService = null;

    /**
     * Started in onStart only when null and interrupted and set to null in onStop, so each start
     * after a stop gets a fresh poll thread.
     */
    public modbusSyncThread timeTask = null;

    /**
     * Length of the last received frame, taken from msg.arg1 and compared with the expected reply
     * size.
     */
    private int recDataLength = 0;

    //UI 相关参数
    private DrawerLayout      drawerLayout;                   //侧滑控件
    private ExpandableListView expandableListView;            //二级目录
    private ExpandableListAdapter expandableListAdapter;
    private ArrayList<String> groupList;                      //一级目录数据组
    private ArrayList<ArrayList<String>> itemSet;  // 二级目录数据组
    private ParameterListAdapter parameterListAdapter;      //Recycle全部参数适配器

    private RecyclerView recyclerView;
    private ParameterBeanRepository parameterBeanRepository;
    private ParameterBeanViewModel parameterBeanViewModel;
    /**
     * The one LiveData query currently feeding the list. Every filter switch removes this screen's
     * observers from the old one before replacing it; without that both queries would keep pushing
     * lists into the adapter.
     */
    private LiveData<List<ParameterBean>> filteredParametersLive;    //经过筛选的参数表
    private List<ParameterBean> parametersList = new ArrayList<ParameterBean>();

    private JsonUtil jsonUtil;  //解析文件
    /**
     * All entries are checked together in requestPermission and requested as one array.
     */
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private int REQUEST_PERMISSION_CODE = 1003;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mas_setup);

        // Must run before the ExpandableListAdapter is built below, because that adapter receives
        // groupList and itemSet.
        masInitExpandableListData();

        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null ) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            // Returning here skips the rest of setup; onStart and onOptionsItemSelected use
            // mBluetoothAdapter without a null check.
            finish();
            return;
        }
        // "(--)" shows that no device is connected; MESSAGE_DEVICE_NAME replaces it with the
        // device name and MESSAGE_TOAST puts it back.
        setTitle("MAS(--)");

        requestPermission();

        drawerLayout = findViewById(R.id.mas_drawer_layout);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);  //自定义按钮
            actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_menu_24);
        }

        // The ViewModel supplies the LiveData queries, inserts and deletes; the repository below
        // is used by the reply parser for direct lookup and update by ID.
        parameterBeanViewModel   = new ViewModelProvider(this).get(ParameterBeanViewModel.class);
        parameterBeanRepository = new ParameterBeanRepository(this);

        // Uses the slave ID current at creation; sendScanMessage sets it again before each frame.
        modbus = new Modbus(masSlaveID);
        parameterListAdapter = new ParameterListAdapter(parameterBeanViewModel,R.id.MAS);
        expandableListAdapter = new ExpandableListAdapter(this,groupList,itemSet); //二级目录展开列表适配器
        jsonUtil = new JsonUtil();
        /*-------------二级下拉目录菜单部分---------------*/
        expandableListView = this.findViewById(R.id.mas_expend_list);
        expandableListView.setAdapter(expandableListAdapter);
        /*----------------参数列表部分---------------------*/
        final WrapContentLinearLayoutManager rvWrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView = findViewById(R.id.mas_list);
        recyclerView.setLayoutManager(rvWrapContentLinearLayoutManager);
        // With no item animator, rows whose values change on every poll are redrawn in place
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(parameterListAdapter);
        filteredParametersLive = parameterBeanViewModel.getAllParametersLive();
        filteredParametersLive.removeObservers(this);
        filteredParametersLive.observe(this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
            @Override
            public void onChanged(@Nullable final List<ParameterBean> parameters) {
                parameterListAdapter.setAllParameters(parameters);
                parameterListAdapter.submitList(parameters);
            }
        });
        /*-----------------文本搜索控件部分--------------------*/
        final SearchView searchView = this.findViewById(R.id.mas_search);
        searchView.setQueryHint("参数搜索");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView; the list is already filtered on
                // each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String name = newText.trim(); //trim去掉头尾空格
                // Drops the previous query's observer first so only the name query drives the
                // list.
                filteredParametersLive.removeObservers(MASSetup.this);
                filteredParametersLive =  parameterBeanViewModel.findParametersWithNameLive(name);
                filteredParametersLive.observe(MASSetup.this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
                    @Override
                    public void onChanged(@Nullable final List<ParameterBean> parameters) {
                        parameterListAdapter.setAllParameters(parameters);
                        parameterListAdapter.submitList(parameters);
                    }
                });
                return true;
            }

        });
        //二级目录点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);        //控制侧滑控件的主体的位置(关闭的话)
                // Branches below match the exact labels built in masInitExpandableListData, so a
                // label changed there must be changed here too. A label that matches no branch
                // does nothing, but the drawer is already closed and the click is still consumed.
                String content = itemSet.get(groupPosition).get(childPosition);
                /***********以下根据当前二级菜单的内容展示对应的参数列表**************/
                //1. 标定向导入口
                if (content.equals("标定向导入口")) {
                    //在这里进入标定向导
                    Intent calibrationIntent = new Intent(MASSetup.this, MasCalibrationActivity.class);
                    startActivity(calibrationIntent);
                }else if (content.equals("所有参数")){
                    drawerLayout.closeDrawer(GravityCompat.START);
                    filteredParametersLive.removeObservers(MASSetup.this);
                    filteredParametersLive = parameterBeanViewModel.getAllParametersLive();
                    filteredParametersLive.observe(MASSetup.this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
                        @Override
                        public void onChanged(@Nullable final List<ParameterBean> parametersList) {
                            parameterListAdapter.setAllParameters(parametersList);
                            parameterListAdapter.submitList(parametersList);
                        }
                    });
                }else if (content.equals("功能设置")){
                    drawerLayout.closeDrawer(GravityCompat.START);
                    filteredParametersLive.removeObservers(MASSetup.this);
                    // Each label maps to a fixed category number passed to the ViewModel query: 1
                    // to 5 for the entries after "所有参数" in drawer order, and 6 for "查看标定的数据".
                    filteredParametersLive = parameterBeanViewModel.findParametersByCategory(1);
                    filteredParametersLive.observe(MASSetup.this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
                        @Override
                        public void onChanged(@Nullable final List<ParameterBean> parametersList) {
                            parameterListAdapter.setAllParameters(parametersList);
                            parameterListAdapter.submitList(parametersList);
                        }
                    });
                }else if (content.equals("电机设置")){
                    drawerLayout.closeDrawer(GravityCompat.START);
                    filteredParametersLive.removeObservers(MASSetup.this);
                    filteredParametersLive = parameterBeanViewModel.findParametersByCategory(2);
                    filteredParametersLive.observe(MASSetup.this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
                        @Override
                        public void onChanged(@Nullable final List<ParameterBean> parametersList) {
                            parameterListAdapter.setAllParameters(parametersList);
                            parameterListAdapter.submitList(parametersList);
                        }
                    });
                }else if (content.equals("数字输入设置")){
                    drawerLayout.closeDrawer(GravityCompat.START);
                    filteredParametersLive.removeObservers(MASSetup.this);
                    filteredParametersLive = parameterBeanViewModel.findParametersByCategory(3);
                    filteredParametersLive.observe(MASSetup.this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
                        @Override
                        public void onChanged(@Nullable final List<ParameterBean> parametersList) {
                            parameterListAdapter.setAllParameters(parametersList);
                            parameterListAdapter.submitList(parametersList);
                        }
                    });
                }else if (content.equals("开关输出设置")){
                    drawerLayout.closeDrawer(GravityCompat.START);
                    filteredParametersLive.removeObservers(MASSetup.this);
                    filteredParametersLive = parameterBeanViewModel.findParametersByCategory(4);
                    filteredParametersLive.observe(MASSetup.this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
                        @Override
                        public void onChanged(@Nullable final List<ParameterBean> parametersList) {
                            parameterListAdapter.setAllParameters(parametersList);
                            parameterListAdapter.submitList(parametersList);
                        }
                    });
                }else if (content.equals("通信设置")){
                    drawerLayout.closeDrawer(GravityCompat.START);
                    filteredParametersLive.removeObservers(MASSetup.this);
                    filteredParametersLive = parameterBeanViewModel.findParametersByCategory(5);
                    filteredParametersLive.observe(MASSetup.this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
                        @Override
                        public void onChanged(@Nullable final List<ParameterBean> parametersList) {
                            parameterListAdapter.setAllParameters(parametersList);
                            parameterListAdapter.submitList(parametersList);
                        }
                    });
                }else if (content.equals("查看标定的数据")){
                    drawerLayout.closeDrawer(GravityCompat.START);
                    filteredParametersLive.removeObservers(MASSetup.this);
                    filteredParametersLive = parameterBeanViewModel.findParametersByCategory(6);
                    filteredParametersLive.observe(MASSetup.this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
                        @Override
                        public void onChanged(@Nullable final List<ParameterBean> parametersList) {
                            parameterListAdapter.setAllParameters(parametersList);
                            parameterListAdapter.submitList(parametersList);
                        }
                    });
                }else if (content.equals("导出数据到配置文件")) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    filteredParametersLive.removeObservers(MASSetup.this);
                    // The full table is observed so that its first emission opens the save dialog
                    // with every parameter. After the observer is removed inside onChanged,
                    // filteredParametersLive has no observer, so the list keeps its last contents
                    // until another filter or search is chosen.
                    filteredParametersLive = parameterBeanViewModel.getAllParametersLive();
                    filteredParametersLive.observe(MASSetup.this, new Observer<List<ParameterBean>>() {  //建议使用更加兼容的Observer
                        @Override
                        public void onChanged(@Nullable final List<ParameterBean> parametersList) {
                            //把全部参数表写进配置文件中
                            parametersSaveDialog parametersSaveDialog = new parametersSaveDialog(MASSetup.this,parametersList);
                            parametersSaveDialog.show();
                            filteredParametersLive.removeObservers(MASSetup.this);  //只观察一次就可以，不然导出弹出多个窗口
                        }
                    });
                }else if (content.equals("导入配置文件")) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    // Lets the user pick any openable file; the result arrives in onActivityResult
                    // under GET_FILE_PATHNAME.
                    Intent openIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    openIntent.setType("*/*");//选择任意类型文件
                    openIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(openIntent, GET_FILE_PATHNAME);//这里返回的结果会走到onActivityResult()方法里面
                }else if (content.equals("位移传感器校准")){
                    drawerLayout.closeDrawer(GravityCompat.START);
                    Bundle bundle = new Bundle();
                    // The flag separates this entry from the plain calibration wizard entry, which
                    // passes no bundle.
                    bundle.putInt("isSashAdjust",1);
                    Intent calibrationIntent = new Intent(MASSetup.this, MasCalibrationActivity.class);
                    calibrationIntent.putExtras(bundle);
                    startActivity(calibrationIntent);
                }
                // Consuming the click keeps the list view from doing its default child-click
                // handling.
                return true;
            }
        });
        //初始化列表选项
        initParameterList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("MASSetupActivity","onStart");
        // If BT is not on, request that it be enabled.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            // Otherwise, setup the session

        } else {
            if (mConnectService == null){
                // The service reports to this instance's mHandler. Because the field is static and
                // only built when null, it is kept until onDestroy clears it.
                mConnectService = new BluetoothService(mHandler);

            }
        }
        //Modbus同步定时线程
        if(timeTask == null){
            timeTask = new modbusSyncThread();
            timeTask.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("MASSetupActivity","onResume");

        // Performing this check in onResume() covers the case in which BT was
        // not enabled during onStart(), so we were paused to enable it... 
        if (mConnectService != null) {
            // Only if the state is STATE_NONE, do we know that we haven't started already
            if (mConnectService.getState() == BluetoothService.STATE_NONE) {
                // Start the Bluetooth chat services
                mConnectService.acceptWait();

            }
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        Log.i("MASSetupActivity","onPause");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("MASSetupActivity","onStop");
        if(timeTask != null){
            // The interrupt either ends the sleep with InterruptedException, which breaks the
            // loop, or ends it at the next isInterrupted check. Setting the field to null lets
            // onStart start a new thread.
            timeTask.interrupt();       //"关闭子线程"
            timeTask = null;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("MASSetupActivity","onRestart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MASSetupActivity","onDestroy");
        // Stop the Bluetooth chat services
        if (mConnectService != null){
            // Setting the static field to null afterwards makes the next onStart build a new
            // service.
            mConnectService.cancelAllBtThread();   //发消息给所有线程请求退出
            mConnectService = null;
        }
        if(timeTask != null){
            // After onStop this field is already null, so this only acts when the thread is still
            // recorded.
            timeTask.interrupt();       //"关闭子线程"
        }
        if(modbus != null){
            // A poll already under way reads this field once into a local, so it either finishes
            // with the old builder or returns early.
            modbus = null;
        }
        // The name is static: without this the next visit would take the same device for
        // connected and never connect it.
        mConnectedDeviceName = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_mas_menu, menu);
        //可打开menu的icon
        if(menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")){
            try{
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, true);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // With Bluetooth off the user is asked to enable it instead of being shown the device
            // list; the list must be opened again afterwards.
            case R.id.mas_connect:
                // Launch the DeviceListActivity to see devices and do scan
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                } else {
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
                return true;
            case R.id.mas_slave_connect_seting:
                // R.id.MAS tells the shared settings dialog which screen opened it.
                telravoSlaveConnectSettingDialog masSettingDialog = new telravoSlaveConnectSettingDialog(this,R.id.MAS);
                masSettingDialog.show();
                return true;
            case android.R.id.home:
                // The home button opens the drawer; break falls through to return false.
                drawerLayout.openDrawer(GravityCompat.START);         //控制侧滑控件的主体的位置（打开）
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MASSetupActivity","onActivityResult");
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras().getString(DeviceListActivity.DEVICE_ADDRESS);
                    // Get the BLuetoothDevice object
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

                    // Kept for MESSAGE_TOAST, which names this device when no connection has been
                    // reported yet.
                    target_device_name = device.getName();
                    // Devices are compared by name: a name equal to the connected one only shows a
                    // toast, and anything else, including a null name, starts a connection.
                    if(target_device_name != null && target_device_name.equals(mConnectedDeviceName)){
                        Toast.makeText(this,"已连接" + mConnectedDeviceName,Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(this,"正在连接" + target_device_name,Toast.LENGTH_SHORT).show();
                        mConnectService.connect(device);
                    }

                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // onResume runs after this result and calls acceptWait on the new service
                    // while its state is STATE_NONE.
                    mConnectService = new BluetoothService(mHandler);

                } else {
                    // User did not enable Bluetooth or an error occurred
                    Toast.makeText(this, "拒绝打开蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
            case GET_FILE_PATHNAME:
                if (resultCode == Activity.RESULT_OK) {  //file manager OK
                    Uri uri = data.getData();
                    // The URI path is turned into a file path by FileUtil, shown, and handed to
                    // the open dialog together with the live service and Modbus builder so it can
                    // send the loaded values.
                    String pathname = FileUtil.pickedFilePath(uri.getPath());
                    Toast.makeText(this,pathname,Toast.LENGTH_SHORT).show();
                    parametersOpenDialog parametersOpenDialog = new parametersOpenDialog(this,pathname,mConnectService,modbus);
                    parametersOpenDialog.show();
                }
                break;
        }
    }
    //初始化侧滑目录的一级和二级数据
    private void masInitExpandableListData() {

        //指定一级目录的内容
        groupList = new ArrayList<>();
        // Group index i pairs with itemSet.get(i) in onChildClick, so groups and child lists must
        // be added in the same order.
        groupList.add("标定向导");                 //一级目录的内容
        groupList.add("系统参数配置");
        groupList.add("标定数据");
        groupList.add("配置文件");
        groupList.add("传感器校准");
        //指定二级目录要显示的内容
        itemSet = new ArrayList<>();
        //指定MAS下面的类型
        ArrayList<String> child1 = new ArrayList<>();
        child1.add("标定向导入口");

        ArrayList<String> child2 = new ArrayList<>();
        child2.add("所有参数");
        child2.add("功能设置");
        child2.add("电机设置");
        child2.add("数字输入设置");
        child2.add("开关输出设置");
        child2.add("通信设置");

        ArrayList<String> child3 = new ArrayList<>();
        child3.add("查看标定的数据");

        ArrayList<String> child4 = new ArrayList<>();
        child4.add("导出数据到配置文件");
        child4.add("导入配置文件");

        ArrayList<String> child5 = new ArrayList<>();
        child5.add("位移传感器校准");

        // Same order as groupList: wizard, system settings, calibration data, config file, sensor
        // calibration.
        itemSet.add(child1);
        itemSet.add(child2);
        itemSet.add(child3);
        itemSet.add(child4);
        itemSet.add(child5);

    }
    //发送Modbus指令
    private void sendScanMessage(byte slaveId,int startId,int quantity){
        //发送MAS查询信息,使用modbus协议读取寄存器
        // onDestroy can clear modbus and mConnectService while the poll thread is here, so each
        // is read once and a cleared one skips the poll.
        Modbus scanModbus = modbus;
        BluetoothService scanService = mConnectService;
        if (scanModbus == null) {
            return;
        }
        // Setting the ID on every call keeps frames in step with the static masSlaveID.
        scanModbus.setSlaveId(slaveId);
        byte[] sendMasRequestFrame = scanModbus.generateReadRegsFrame(startId,quantity);
        // No write happens when the frame is null or empty or when there is no service.
        if(sendMasRequestFrame != null && scanService != null && sendMasRequestFrame.length != 0) {
            scanService.write(sendMasRequestFrame);
        }
    }
    /**
     * Poll loop run between onStart and onStop; it only sends requests, and the replies come back
     * through mHandler.
     */
    private class modbusSyncThread extends Thread {

        @Override
        public void run(){
            while (!this.isInterrupted()) {
                // A slave ID of 0 pauses sending without stopping the thread, so polling resumes
                // once a nonzero ID is set.
                if(masSlaveID != 0){  //ID不为0时正常发送
                    sendScanMessage(masSlaveID,startAddress,parameterQuantity);
                }
                try {
                    // An interrupt during sleep clears the interrupted flag as it throws, so the
                    // break below is what ends the loop in that case.
                    Thread.sleep(setPeriod);
                }catch (InterruptedException e){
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
                    //保存接收到的数据帧
                    // Each message carries its own copy, so the parse thread below keeps this one.
                    final byte[] data = (byte[]) msg.obj;
                    recDataLength = msg.arg1;
                    //接收长度与一次读取的寄存器数量对应时才解析
                    if(recDataLength == parameterQuantity*2 +5){
                        // Decoding and database writes run off the main thread; each accepted
                        // frame gets its own thread, so one frame's updates can overlap the next.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int parameterId = startAddress +1;
                                int i = 0;
                                for (; parameterId <= startAddress +parameterQuantity; parameterId++){
                                    // Registers are big-endian pairs starting at offset 3. For
                                    // example, data[3]=0x01 and data[4]=0x2C give 300. Masking
                                    // with 0xFF stops negative bytes from sign-extending, so
                                    // values range from 0 to 65535.
                                    int tempData = (data[3+i*2]&0x000000FF) << 8 | (data[4+i*2]&0x000000FF);
                                    // IDs with no stored parameter are skipped, but i still
                                    // advances, so later words stay matched to their IDs.
                                    ParameterBean tempBean = parameterBeanRepository.findParameterByID(parameterId);
                                    if(tempBean != null) {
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
                    Toast.makeText(getApplicationContext(),"已连接到"+ mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    setTitle("MAS"+"("+mConnectedDeviceName+")");    //顶部标题
                    break;
                case BluetoothService.MESSAGE_TOAST: // 提示信息
                    // Uses the connected name if one is known, otherwise the name picked in the
                    // device list. Any MESSAGE_TOAST then resets the title and clears the
                    // connected name, so it is treated as a lost or failed connection.
                    if(mConnectedDeviceName != null) {
                        Toast.makeText(getApplicationContext(), "与" + mConnectedDeviceName + msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), "与" + target_device_name + msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    }
                    setTitle("MAS"+"(--)");    //顶部标题
                    mConnectedDeviceName = null;
                    //未连接
                    break;
            }
        }
    };
    //初始化列表，在确保已经绑定的数据库没有错误的情况下第一次启动程序的时候就可以调用，一次性显示所有的参数。
    private void initParameterList() {
        //首先判断有没有数据库，如果有检查个数看对不对
        //如果木有数据库新建一个，如果有但是数量不对先删除再插入
        if(parameterListAdapter.getItemCount() != parameterQuantity){
            //删除全部的的数据
            parameterBeanViewModel.deleteAllParameters();
            parameterListAdapter.notifyDataSetChanged();
        }
        if(parameterListAdapter.getItemCount() == 0){
            //解析MAS的json文件
            //获得mas的参数列表Json
            String massJson = jsonUtil.getJsonString(this,"mas_parameters.json");
            // The parsed beans are inserted one by one through the ViewModel, and the active
            // observer then refreshes the list.
            List<ParameterBean> parametersList = jsonUtil.analysisJsonParameters(massJson);
            for(int i = 0;i<parametersList.size();i++){
                parameterBeanViewModel.insertParameters(parametersList.get(i)); //随着数据库的变化，recyclerView会监听到，ListAdapter会监听到
                parameterListAdapter.notifyDataSetChanged();   //加上这一句保险一点。
            }
        }
    }

    //安卓6.0以上判断是否有相应权限
    private void requestPermission(){
        // Runtime permission checks exist only from Android 6.0 (API 23); below that the manifest
        // grants are used.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Every entry decides: when one of them is not granted yet, the list is requested.
            int checkResult = PackageManager.PERMISSION_GRANTED;
            for(String permission : permissions){
                if(ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED) checkResult = PackageManager.PERMISSION_DENIED;
            }
            if(checkResult == PackageManager.PERMISSION_GRANTED){
                Log.i("requestPermission:","用户之前已经授予了权限！");
            }else {
                Log.i("requestPermission:","未获得权限，现在申请！");
                // The whole array is requested, including entries that are already granted.
                requestPermissions(permissions, REQUEST_PERMISSION_CODE);
            }
        }
    }
}
