/*
 * Runs a step-by-step calibration wizard: onCreate parses one JSON page set picked by the appId
 * extra, and a LiveData observer redraws texts and the input control whenever a page is set. Back
 * and Next move currentStep through that list. Before Next advances, a handler chosen by appId
 * writes the confirmed step's values as register frames through HMCSetup's shared connection and
 * frame builder. Handlers take the entry from confirmedEntry and stored values from
 * ParameterBeanViewModel, mostly on new threads. Each exit path shown (the dialogs, the up arrow,
 * system back) first writes -32768 to register 1077, the register the seek bar drives.
 */
package com.telravo.motool.ApplicationsActivity.HMC;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.telravo.motool.Beans.HmcCalPage.HmcPage;
import com.telravo.motool.Beans.HmcCalPage.HmcWizardViewModel;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBeanViewModel;
import com.telravo.motool.R;
import com.telravo.motool.Utils.JsonUtil;

import java.util.ArrayList;

/**
 * Serves as the click listener of both wizard buttons, so a single onClick handles Back and Next
 * and tells them apart by view id.
 */
public class HmcCalibrationActivity extends AppCompatActivity implements View.OnClickListener{

    //page ui
    private TextView appName;
    private TextView stepInfo;
    private TextView operationComment;
    private TextView paraName;
    private TextView paraUnit;
    /**
     * The edit field and the seek bar are alternatives: the page observer shows one and hides the
     * other according to the page's parameter type, so only one input is visible at a time.
     */
    private EditText editText;
    private SeekBar seekBar;
    /**
     * Label that shows the seek bar's live progress; it is shown and hidden together with the seek
     * bar.
     */
    private TextView openingValue;

    private Button btBack;
    private Button btNext;

    //view model
    private HmcWizardViewModel viewModel;
    /**
     * Obtained through ViewModelProvider(this), so it is scoped to this activity; handlers look up
     * stored parameters in it by numeric ID and cast their values to short before writing them.
     */
    private ParameterBeanViewModel parameterBeanViewModel;

    /**
     * Used only in onCreate, once to fetch the JSON text for the chosen app and once to parse it
     * into the page list.
     */
    private JsonUtil jsonUtil;

    //arraylist={Pages}
    private ArrayList<HmcPage> pagesArrayList = new ArrayList<HmcPage>();

    //current step
    private int currentStep = 0;

    //json data
    private String jsonData = null;

    //seek value
    private int seekValue;
    private short inputValue;
    // The entry as it stood when Next was pressed; the handlers' worker threads read it after the
    // next page has already reset the field.
    private volatile String confirmedEntry;
    /**
     * Launcher view id from the intent extra, defaulting to 0; it picks the JSON file in onCreate
     * and the handler in onClick, so both switches must list the same ids.
     */
    private int appId;

    public static short singleRegValue;
    static boolean  stepErrIs = false;


    /**
     * Builds the screen in a fixed order: bind views, get view models, load and parse the page
     * set, show page 0, then attach listeners and the observer. The observer is attached after
     * page 0 is set, but LiveData hands its current value to an observer once it becomes active,
     * so page 0 is still drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hmc_calibration);
        setTitle("应用标定");
        ActionBar actionBar = this.getSupportActionBar();
        // The support action bar is null under a theme without one, so the up arrow is set up only
        // when it exists.
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        }

        //page ui init
        appName = findViewById(R.id.wizard_AppName);
        stepInfo = findViewById(R.id.wizard_StepInfo);
        operationComment = findViewById(R.id.wizard_Comment);
        paraName = findViewById(R.id.wizard_ParameterName);
        paraUnit = findViewById(R.id.wizard_Unity);
        btBack = findViewById(R.id.wizard_bt_Back);
        btNext = findViewById(R.id.wizard_bt_Determine);
        editText = findViewById(R.id.wizard_EditParameterValue);
        seekBar = findViewById(R.id.wizard_SeekParameterValue);
        openingValue = findViewById(R.id.wizard_openning);
        editText.setHint("0");

        //viewmodel init
        viewModel = new ViewModelProvider(this).get(HmcWizardViewModel.class);
        parameterBeanViewModel = new ViewModelProvider(this).get(ParameterBeanViewModel.class);

        //instance jsonUtil
        jsonUtil = new JsonUtil();



        //select json file
        appId = getIntent().getIntExtra("appId",0);
        // Each listed launcher id maps to one page file. An id that is not listed leaves jsonData
        // null and later matches no handler, so Next would advance without writing. The parsed
        // list must hold at least one page, because page 0 is fetched right after parsing and
        // get(0) on an empty list throws.
        switch (appId){
            case R.id.hmcApp1://BeToV
                jsonData = jsonUtil.getJsonString(this,"hmc_app_bv.json");
                break;
            case R.id.hmcApp2://BeToVS
                jsonData = jsonUtil.getJsonString(this,"hmc_app_bvs.json");
                break;
            case R.id.hmcApp3://VeToS
                jsonData = jsonUtil.getJsonString(this,"hmc_app_vs.json");
                break;
            case R.id.hmcApp4://VeToVS
                jsonData = jsonUtil.getJsonString(this,"hmc_app_vvs.json");
                break;
            case R.id.hmcApp5://VeSeToV
                jsonData = jsonUtil.getJsonString(this,"hmc_app_vsv.json");
                break;
            case R.id.hmcApp6://BeToS
                jsonData = jsonUtil.getJsonString(this,"hmc_app_bs.json");
                break;
            case R.id.hmcApp7://orientation/posture
                jsonData = jsonUtil.getJsonString(this,"hmc_app_ot.json");
                break;
            case R.id.hmcApp8://BeToT
                jsonData = jsonUtil.getJsonString(this,"hmc_app_bt.json");
                break;
            case R.id.hmcSensorAdjuste1:// velocity sensor cal
                jsonData = jsonUtil.getJsonString(this,"hmc_sensor_fv.json");
                break;
            case R.id.hmcSensorAdjuste2:// sash sensor cal
                jsonData = jsonUtil.getJsonString(this,"hmc_sensor_sh.json");
                break;

        }

        //analysis json file
        pagesArrayList = jsonUtil.analysisJsonHmcWizardPages(jsonData);

        //显示第一页
        viewModel.setWizardPage(pagesArrayList.get(currentStep));

        //button listen
        btBack.setOnClickListener(this);
        btNext.setOnClickListener(this);

        //seekBar listen
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires for user drags and programmatic changes alike; it only updates seekValue and
            // the label and sends nothing to the device.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //设置开度值
                seekValue = progress;
                openingValue.setText(String.valueOf(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            // Writing only on release sends one frame per drag instead of one per progress step.
            // The write runs on a new thread because writeDataToReg sleeps 100 ms after sending,
            // which would otherwise hold the main thread.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //set adapter opening
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress 45, for example, is sent as (short)45 to register 1077, the
                        // same register setAdapterAuto later sets to -32768.
                        writeDataToReg(1077,(short)seekBar.getProgress(),100);
                    }
                }).start();
            }
        });

        // page update via wizardpage
        viewModel.getWizardPage().observe(this, new Observer<HmcPage>() {
            // Runs on the main thread each time setWizardPage is called. That includes a page set
            // again after a refused entry, so on a number page a field the user cleared shows 0
            // again.
            @Override
            public void onChanged(HmcPage hmcPage) {
                appName.setText(hmcPage.getAppName());
                stepInfo.setText(hmcPage.getStepInfo());
                operationComment.setText(hmcPage.getOperationComment());
                paraName.setText(hmcPage.getParameterName());
                paraUnit.setText(hmcPage.getParameterUnity());
                btBack.setText(hmcPage.getBackText());
                btNext.setText(hmcPage.getNextText());
                // Only types 0 and 1 are handled; any other type leaves texts updated but the
                // input visibility as the previous page left it.
                switch (hmcPage.getParameterType()){
                    case 0:
                        seekBar.setVisibility(View.GONE);
                        openingValue.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        // Because of this reset, the non-empty checks in the handlers only fail
                        // when the user clears the field or enters no number.
                        editText.setText("0");
                        break;
                    // The edit field is hidden here but keeps its text, so any handler that checks
                    // the field on this step reads that hidden text.
                    case 1:
                        editText.setVisibility(View.GONE);
                        seekBar.setVisibility(View.VISIBLE);
                        openingValue.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //---------------------action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //actionBar Listen
        if (item.getItemId() == android.R.id.home){
            //退出调试界面
            setAdapterAuto();
            finish();
        }
        // Up navigation finishes directly, with no confirm dialog; the adapter is set back to
        // automatic as the dialogs do, so register 1077 does not keep the last seek-bar value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // System back leaves the wizard like the up arrow.
        setAdapterAuto();
        super.onBackPressed();
    }


    /**
     * Both branches clamp currentStep before use, because a dialog dismissed without a button (for
     * example by tapping outside it) leaves currentStep at -1 or at the page count.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.wizard_bt_Back://back buttom
                //step safe judge
                if (currentStep >= pagesArrayList.size()){
                    currentStep = pagesArrayList.size()-1;
                }
                //页面切换
                currentStep--;
                // Only a valid index sets a page. At step 0 the decrement gives -1, page 0 stays
                // on screen, and the exit dialog below opens.
                if (currentStep >= 0 && currentStep < pagesArrayList.size()){
                    viewModel.setWizardPage(pagesArrayList.get(currentStep));
                }
                //step=-1 Jump out APP
                if (currentStep < 0){
                    //jump out and confirm
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle("退出应用标定");
                    alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // setAdapterAuto runs on the main thread here and sleeps 100 ms before
                            // finish() is reached.
                            setAdapterAuto();
                            finish();
                        }
                    });
                    alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setAdapterAuto();
                            // Cancel also writes -32768 to register 1077 while staying in the
                            // wizard. Page 0 is still displayed, since reaching -1 never set a
                            // page, so index 0 matches what the user sees.
                            currentStep = 0;
                        }
                    });
                    alertBuilder.create();
                    alertBuilder.show();
                }


                break;
            case  R.id.wizard_bt_Determine://确定
                // Captured on the main thread before the handler starts its thread. Pressing Next
                // again replaces it, so a worker that has not read it yet would write the newer
                // entry.
                confirmedEntry = editText.getText().toString().trim();
                // An entry that is no number is cleared, so the handler refuses it as an empty one
                // instead of its thread failing on the parse.
                try {
                    // Example: "12a" fails and the field is cleared; " 2.5 " passes after trim,
                    // and "1e3" also parses, as 1000.
                    Float.parseFloat(confirmedEntry);
                } catch (NumberFormatException e) {
                    editText.setText("");
                }
                //step safe confirm
                if (currentStep < 0){
                    currentStep = 0;
                }
                // After a dismissed completion dialog currentStep equals the page count; clamping
                // reruns the last step's handler, and the increment below reopens the completion
                // dialog.
                if (currentStep >= pagesArrayList.size()){
                    currentStep = pagesArrayList.size()-1;
                }
                //deals some thing
                switch (appId){
                    case R.id.hmcApp1:
                        dealApp1();
                        break;
                    case R.id.hmcApp2:
                        dealApp2();
                        break;
                    case R.id.hmcApp3:
                        dealApp3();
                        break;
                    case R.id.hmcApp4:
                        dealApp4();
                        break;
                    case R.id.hmcApp5:
                        dealApp5();
                        break;
                    case R.id.hmcApp6:
                        dealApp6();
                        break;
                    case R.id.hmcApp7:
                        dealApp7();
                        break;
                    case R.id.hmcApp8:
                        dealApp8();
                        break;
                    case R.id.hmcSensorAdjuste1:
                        dealFaceVelocitySensorAdjust();
                        break;
                    case R.id.hmcSensorAdjuste2:
                        dealSashSensorAdjust();
                        break;
                }

                //页面切换
                currentStep++;
                // A handler that rejects empty input decrements currentStep and returns first, so
                // this increment brings it back to the same index. The page the user just
                // confirmed is then passed to setWizardPage again instead of moving on.
                if (currentStep < pagesArrayList.size()){
                    viewModel.setWizardPage(pagesArrayList.get(currentStep));
                }

                //step=pagesArrayList.size() Jump out APP
                if (currentStep == pagesArrayList.size()){
                    //jump out and confirm
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle("应用标定完成");
                    alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setAdapterAuto();
                            //jump out
                            finish();
                        }
                    });
                    alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setAdapterAuto();
                            //back to last page
                            currentStep = pagesArrayList.size()-1;
                        }
                    });
                    alertBuilder.create();
                    alertBuilder.show();
                }
                break;
        }
    }

    /**
     * Acts on steps 0, 1 and 3; step 2 and any later step only advance. Step 0 switches the mode
     * with no entry check. Steps 1 and 3 each pair parameter 41 with the entry scaled by 1000.
     */
    private void dealApp1(){

        switch (currentStep){
            case 0:
                //设置系统为手动模式
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The four control writes and then the two source writes run in sequence
                        // on this one thread, about 600 ms of sleeps in all, so the main thread
                        // moves to the next page while they are still being sent.
                        setControlEnable(0,0,1,0);
                        setSourceWarnningAndDisplay(1,1);
                    }
                }).start();
                break;
            case 1:
                // Tests the field, not confirmedEntry, so an entry cleared by the parse check in
                // onClick is refused here. The same test guards every entry-based step below.
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //finish sourvel
                            writeDataToReg(1036,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //finish sousta
                            writeDataToReg(1038, getEditeValueInFloat(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;

            case 3:
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsafevel
                            writeDataToReg(1037,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //minsafesta
                            writeDataToReg(1039, getEditeValueInFloat(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
        }
    }

    /**
     * Acts on steps 0, 1, 2, 3, 5 and 6; step 4 only advances. Steps 0 and 3 write parameter 55
     * and the whole-number entry, to 1051/1053 and 1050/1052. Steps 2 and 5 use parameter 41 with
     * the scaled entry. Step 1 sets the mode.
     */
    private void dealApp2(){
        switch (currentStep){
            case 0:
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1051,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            // getEditeValueInInt truncates, so an entry of "12.7" is written as
                            // 12.
                            writeDataToReg(1053, getEditeValueInInt(),100);
                        }
                    }).start();
                    // Resetting the field does not change what the thread writes, because the
                    // thread reads confirmedEntry, not the field.
                    editText.setText("0");
                }else {
                    currentStep--;
                    return;
                }

                break;
            case 1://设置系统为手动模式
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setControlEnable(0,1,1,0);
                        setSourceWarnningAndDisplay(1,1);
                    }
                }).start();
                break;
            case 2://用户输入最大面板速度限制
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //finish sourvel
                            writeDataToReg(1036,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //finish sousta
                            writeDataToReg(1038, getEditeValueInFloat(),100);
                            //finish tardis
                            writeDataToReg(1048, (short)parameterBeanViewModel.findParameterByID(78).getValue(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 3://最小safeDisplay
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1050,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1052, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 5://最小升降设置
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsafevel
                            writeDataToReg(1037,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //minsafesta
                            writeDataToReg(1039, getEditeValueInFloat(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 6://最大升降设置
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // No entry check: this step writes only a stored parameter, so an empty
                        // field does not hold it back.
                        writeDataToReg(1049,(short)parameterBeanViewModel.findParameterByID(78).getValue(),100);
                    }
                }).start();
                break;
        }
    }

    /**
     * Steps 0 to 4 act. Step 0 writes the entry to 1080 and then changes the mode on the same
     * thread, so the mode writes start only after that first frame and its 100 ms delay. Steps 2
     * and 4 need no entry.
     */
    private void dealApp3(){
        switch (currentStep){
            case 0:
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //亮度
                            writeDataToReg(1080,getEditeValueInInt(),100);
                            //手动模式
                            setControlEnable(1,0,0,0);
                            setSourceWarnningAndDisplay(8,8);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }

                break;
            case 1://用户输入最小safeDisplay
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1051,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1053, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 2://置可变腿处于最低位置,清空开度显示
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //set minsafeOpen
                        writeDataToReg(1061,(short)parameterBeanViewModel.findParameterByID(7).getValue(),100);
                        //set minsafeheight
                        writeDataToReg(1063,(short)parameterBeanViewModel.findParameterByID(67).getValue(),100);
                        //set maxsafeOpen
                        writeDataToReg(1065,(short)(parameterBeanViewModel.findParameterByID(78).getValue()*parameterBeanViewModel.findParameterByID(81).getValue()/100),100);
                        //set tardis
                        writeDataToReg(1048,(short)parameterBeanViewModel.findParameterByID(78).getValue(),100);
                    }
                }).start();
                break;
            case 3://最小safeDisplay
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1050,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1052, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 4://读取可变腿长度
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //set minsafeheight
                        writeDataToReg(1062,(short)parameterBeanViewModel.findParameterByID(67).getValue(),100);
                        //最大safeopen
                        writeDataToReg(1064,(short)(parameterBeanViewModel.findParameterByID(78).getValue()*parameterBeanViewModel.findParameterByID(81).getValue()/100),100);
                        //tardis
                        writeDataToReg(1049,(short)parameterBeanViewModel.findParameterByID(78).getValue(),100);
                    }
                }).start();
                break;
        }
    }

    /**
     * Writes the same registers with the same values at the same steps as dealApp2. The only
     * difference is that step 0 here leaves the field as entered instead of resetting it to "0".
     */
    private void dealApp4(){
        switch (currentStep){
            case 0:
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1051,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1053, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }

                break;
            case 1://设置系统为手动模式
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setControlEnable(0,1,1,0);
                        setSourceWarnningAndDisplay(1,1);
                    }
                }).start();
                break;
            case 2://用户输入最大面板速度限制
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //finish sourvel
                            writeDataToReg(1036,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //finish sousta
                            writeDataToReg(1038, getEditeValueInFloat(),100);
                            //finish tardis
                            writeDataToReg(1048, (short)parameterBeanViewModel.findParameterByID(78).getValue(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 3://最小safeDisplay
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1050,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1052, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 5://最小升降设置
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsafevel
                            writeDataToReg(1037,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //minsafesta
                            writeDataToReg(1039, getEditeValueInFloat(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 6://最大升降设置
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        writeDataToReg(1049,(short)parameterBeanViewModel.findParameterByID(78).getValue(),100);
                    }
                }).start();
                break;
        }
    }

    /**
     * Covers steps 0 to 7. Steps 1 to 4 match dealApp3's steps 1 to 4. Step 0 writes only the
     * entry to 1080; the mode change waits until step 6.
     */
    private void dealApp5(){
        switch (currentStep){
            case 0:
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //亮度
                            writeDataToReg(1080,getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 1:
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1051,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1053, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }

                break;
            case 2://置可变腿处于最低位置,清空开度显示
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //set minsafeOpen
                        writeDataToReg(1061,(short)parameterBeanViewModel.findParameterByID(7).getValue(),100);
                        //set minsafeheight
                        writeDataToReg(1063,(short)parameterBeanViewModel.findParameterByID(67).getValue(),100);
                        //set maxsafeOpen
                        writeDataToReg(1065,(short)(parameterBeanViewModel.findParameterByID(78).getValue()*parameterBeanViewModel.findParameterByID(81).getValue()/100),100);
                        //set tardis
                        writeDataToReg(1048,(short)parameterBeanViewModel.findParameterByID(78).getValue(),100);
                    }
                }).start();
                break;
            case 3://最小safeDisplay
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1050,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1052, getEditeValueInInt(),100);
                        }
                    }).start();
                }else{
                    currentStep--;
                    return;
                }
                break;
            case 4://读取可变腿长度
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //set minsafeheight
                        writeDataToReg(1062,(short)parameterBeanViewModel.findParameterByID(67).getValue(),100);
                        //最大safeopen
                        writeDataToReg(1064,(short)(parameterBeanViewModel.findParameterByID(78).getValue()*parameterBeanViewModel.findParameterByID(81).getValue()/100),100);
                        //tardis
                        writeDataToReg(1049,(short)parameterBeanViewModel.findParameterByID(78).getValue(),100);
                    }
                }).start();
                break;
            case 5:
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsafevel
                            writeDataToReg(1037,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //minsafesta
                            writeDataToReg(1039, getEditeValueInFloat(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 6:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setControlEnable(1,0,0,0);
                        // Warning 1 goes to 1034 and source 8 to 1033, whereas dealApp3's first
                        // step sends 8 to both.
                        setSourceWarnningAndDisplay(1,8);
                    }
                }).start();
                break;
            case 7:
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //finish sourvel
                            writeDataToReg(1036,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //finish sousta
                            writeDataToReg(1038, getEditeValueInFloat(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;

        }
    }

    /**
     * Steps 0 to 4 act, in the shape of dealApp3. Here the entry goes to 1082, and the mode writes
     * set the last flag (register 1018) to 1 and 4 for both source writes. Parameter 85 takes the
     * place of the 78-times-81 product, at 1161 in step 2 and 1160 in step 4.
     */
    private void dealApp6(){
        switch (currentStep){
            case 0:
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //亮度
                            writeDataToReg(1082,getEditeValueInInt(),100);
                            //手动模式
                            setControlEnable(1,0,0,1);
                            setSourceWarnningAndDisplay(4,4);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }

                break;
            case 1://用户输入最小safeDisplay
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1051,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1053, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 2://置可变腿处于最低位置,清空开度显示
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //set minsafeOpen
                        writeDataToReg(1061,(short)parameterBeanViewModel.findParameterByID(7).getValue(),100);
                        //set minsafeheight
                        writeDataToReg(1063,(short)parameterBeanViewModel.findParameterByID(67).getValue(),100);
                        writeDataToReg(1161,(short)parameterBeanViewModel.findParameterByID(85).getValue(),100);
                        //set tardis
                        writeDataToReg(1048,(short)parameterBeanViewModel.findParameterByID(78).getValue(),100);
                    }
                }).start();
                break;
            case 3://最小safeDisplay
                if (editText.getText().toString().trim().length() != 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1050,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1052, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 4://读取可变腿长度和sash wight
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //set minsafeheight
                        writeDataToReg(1062, (short) parameterBeanViewModel.findParameterByID(67).getValue(), 100);
                        writeDataToReg(1160, (short) parameterBeanViewModel.findParameterByID(85).getValue(), 100);
                        //set tardis
                        writeDataToReg(1049, (short) parameterBeanViewModel.findParameterByID(78).getValue(), 100);
                    }
                }).start();
                break;
        }
    }

    /**
     * Three number steps. Each writes a fixed value to one of 1166 to 1168 and the whole-number
     * entry to 1008, 1009 or 1010. These writes run on the click thread, not a worker, so each
     * accepted step holds the main thread for about 200 ms of sleeps before the next page is set.
     */
    private void dealApp7(){
        switch (currentStep){
            case 0:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    writeDataToReg(1167,(short)0,100);
                    writeDataToReg(1008,getEditeValueInInt(),100);
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 1:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    writeDataToReg(1168,(short)2,100);
                    writeDataToReg(1009,getEditeValueInInt(),100);
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 2:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    writeDataToReg(1166,(short)1,100);
                    writeDataToReg(1010,getEditeValueInInt(),100);
                }else {
                    currentStep--;
                    return;
                }
                break;
        }
    }

    /**
     * Same shape as dealApp7, also on the click thread: the entry goes to 1011, 1012 and 1013 in
     * turn.
     */
    private void dealApp8(){
        switch (currentStep){
            case 0:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    writeDataToReg(1167,(short)1,100);
                    writeDataToReg(1011,getEditeValueInInt(),100);
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 1:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    writeDataToReg(1168,(short)1,100);
                    writeDataToReg(1012,getEditeValueInInt(),100);
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 2:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    writeDataToReg(1166,(short)2,100);
                    writeDataToReg(1013,getEditeValueInInt(),100);
                }else {
                    currentStep--;
                    return;
                }
                break;
        }
    }

    /**
     * Acts only on steps 1 and 3, with the same writes as dealApp1's steps 1 and 3. Steps 0 and 2
     * advance without writing, and no mode change is sent.
     */
    private void dealFaceVelocitySensorAdjust(){
        switch (currentStep){
            case 1:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //finish sourvel
                            writeDataToReg(1036,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //finish sousta
                            writeDataToReg(1038, getEditeValueInFloat(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 3:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsafevel
                            writeDataToReg(1037,(short)parameterBeanViewModel.findParameterByID(41).getValue(),100);
                            //minsafesta
                            writeDataToReg(1039, getEditeValueInFloat(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
        }


    }

    /**
     * Two steps: step 0 sends parameter 55 and the whole-number entry to 1051 and 1053, and step 1
     * sends them to 1050 and 1052, matching the parameter-55 steps of the app handlers.
     */
    private void dealSashSensorAdjust(){
        switch (currentStep){
            case 0:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1051,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1053, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
            case 1:
                if (editText.getText().toString().trim().length() != 0) {
                    //数据处理
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //minsDisplay
                            writeDataToReg(1050,(short)parameterBeanViewModel.findParameterByID(55).getValue(),100);
                            writeDataToReg(1052, getEditeValueInInt(),100);
                        }
                    }).start();
                }else {
                    currentStep--;
                    return;
                }
                break;
        }

    }

    //将float乘1000取整存入short返回
    private short getEditeValueInFloat(){
        // Scales by 1000 and truncates toward zero, e.g. "1.25" gives 1250 and "1.2345" gives
        // 1234. The result must fit a short: "40" gives 40000, which narrows to -25536.
        // Non-numeric text never gets here: Next clears it, and the non-empty checks refuse it.
        return (short)(Float.parseFloat(confirmedEntry)*1000);
    }

    //将int转换为short
    private short getEditeValueInInt(){
        // A decimal is truncated toward zero like above, e.g. "1.5" gives 1. Values above 32767
        // wrap when cast, e.g. 40000 becomes -25536.
        return (short) Float.parseFloat(confirmedEntry);
    }


    //写入reg
    private void writeDataToReg(int address,short value,int delayTime){
        // If either shared object is null the call returns at once, with no frame, no delay and no
        // error, so a step's writes are dropped without notice while not connected.
        if (HMCSetup.mConnectService != null && HMCSetup.modbus != null){
            HMCSetup.mConnectService.write(HMCSetup.modbus.generateWriteRegFrame(address,value));
            try {
                // The sleep spaces consecutive frames delayTime ms apart and blocks the calling
                // thread. That thread is a worker in most handlers but the main thread in dealApp7
                // and dealApp8.
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                // An interrupt ends only this wait. The caller goes on to its next write, and the
                // throw leaves the thread's interrupt status cleared.
                e.printStackTrace();
            }
        }
    }

    //设置hmc控制模式
    private void setControlEnable(int motionBlock,int motion,int ventila,int sashFollow){
        //MotionBlock
        if (HMCSetup.mConnectService != null && HMCSetup.modbus != null) {
            // The null check runs once for all four writes. The flags go to 1015, 1016, 1017 and
            // 1018 in this order, each cast to short and followed by 100 ms.
            HMCSetup.mConnectService.write(HMCSetup.modbus.generateWriteRegFrame(1015, (short) motionBlock));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //Motion
            HMCSetup.mConnectService.write(HMCSetup.modbus.generateWriteRegFrame(1016, (short) motion));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //Ventila
            HMCSetup.mConnectService.write(HMCSetup.modbus.generateWriteRegFrame(1017, (short) ventila));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //SashFollow
            HMCSetup.mConnectService.write(HMCSetup.modbus.generateWriteRegFrame(1018, (short) sashFollow));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //设置adapter警告模式和传感源模式
    private void setSourceWarnningAndDisplay(int warnningControler,int sourceConfig){
        // The warning value goes to 1034 before the source value goes to 1033, with 100 ms after
        // each, so callers that pass them reversed change which register gets which.
        if (HMCSetup.mConnectService != null && HMCSetup.modbus != null) {
            //warnning
            HMCSetup.mConnectService.write(HMCSetup.modbus.generateWriteRegFrame(1034, (short) warnningControler));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //Source Config
            HMCSetup.mConnectService.write(HMCSetup.modbus.generateWriteRegFrame(1033, (short) sourceConfig));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //设置adap自动调节
    private void setAdapterAuto(){
        // Returns early when not connected, so the exits that call this still finish without
        // writing anything.
        if (HMCSetup.mConnectService == null || HMCSetup.modbus == null) {
            return;
        }
        //set adapter
        HMCSetup.mConnectService.write(HMCSetup.modbus.generateWriteRegFrame(1077,(short)-32768));
        try {
            // Callers are the dialog buttons, the up arrow and system back, all on the main
            // thread, so this sleep delays the finish that follows by about 100 ms.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
