/*
 * Runs a step-by-step calibration wizard for the MAS device. Pages parsed from a JSON asset are
 * shown one at a time, and each Next press writes the entered whole number to registers chosen by
 * the current step before advancing. currentStep indexes pagesArrayList, and each page it selects
 * is pushed into MasWizardViewModel, whose observer redraws the page texts and button labels. An
 * intent extra picks one of two asset files, and in the sensor flow the first two steps write
 * different registers. Register writes all go through writeCalibratedData, and stepping past the
 * last page or before the first opens a confirm dialog that can finish the activity.
 */
package com.telravo.motool.ApplicationsActivity.MAS;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.telravo.motool.Beans.MasCalPage.MasPage;
import com.telravo.motool.Beans.MasCalPage.MasWizardViewModel;
import com.telravo.motool.R;
import com.telravo.motool.Utils.JsonUtil;

import java.util.ArrayList;

public class MasCalibrationActivity extends AppCompatActivity {

    private MasWizardViewModel viewModel;
    private TextView pageTitle,pageStep,pageExplain,pageParaName,pageParaUnit;
    private EditText pageValue;
    private Button pageBack,pageNext;

    /**
     * This is replaced in onCreate by the parsed list, whose size bounds currentStep.
     */
    private ArrayList<MasPage> pagesArrayList = new ArrayList<>();
    private JsonUtil jsonUtil;
    /**
     * This is the index of the page shown. While a dialog is open it can sit at size (past the
     * end) or -1 (before the start), and both handlers pull it back into range on the next press.
     */
    private int currentStep = 0;
    private String jsonData = null;
    private int isSensorAdjust = 0;
    /**
     * This holds the last parsed entry and is only read within the same press.
     */
    private int inputValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mas_calibration);
        setTitle("标定向导");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        }
        pageTitle = findViewById(R.id.mas_page_title);
        pageStep = findViewById(R.id.mas_page_stepInfo);
        pageExplain = findViewById(R.id.mas_page_explain);
        pageParaName = findViewById(R.id.mas_page_parameterName);
        pageParaUnit = findViewById(R.id.mas_page_unit);
        pageValue = findViewById(R.id.mas_page_edit);
        pageBack = findViewById(R.id.mas_page_back);
        pageNext = findViewById(R.id.mas_page_next);

        pageValue.setHint("0");
        viewModel = new  ViewModelProvider(this).get(MasWizardViewModel.class);
        jsonUtil = new JsonUtil();
        Intent intent = getIntent();
        // Only 0, also the default when the extra is missing, loads mas_app.json; any other value
        // loads the sensor file. The Next handler's sensor branches, however, test for exactly 1.
        isSensorAdjust = intent.getIntExtra("isSashAdjust",0);

        if (isSensorAdjust == 0)
            jsonData = jsonUtil.getJsonString(this,"mas_app.json");
        else
            jsonData = jsonUtil.getJsonString(this,"mas_sensor_adjust.json");
        // The list must hold at least one page, because page 0 is shown right away.
        pagesArrayList = jsonUtil.analysisJsonMasWizardPages(jsonData);
        viewModel.setWizardPage(pagesArrayList.get(currentStep));


        pageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces alone, or text that is no whole number within int's range, are cleared
                // here and then refused below as an empty entry.
                try {
                    Integer.parseInt(pageValue.getText().toString().trim());
                } catch (NumberFormatException e) {
                    pageValue.setText("");
                }
                // Pulls the index back after a dialog: the Back dialog can leave -1, which becomes
                // 0. With 8 pages, a finish dialog closed without a choice leaves 8, which becomes
                // 7, so the last page's writes run again.
                if (currentStep<0)
                    currentStep = 0;
                if (currentStep >= pagesArrayList.size())
                    currentStep =pagesArrayList.size()-1;

                // Each case needs a non-empty entry and writes it to a register. With 8 pages in
                // the normal flow the registers are, in order, 14, 15, 8, 26, 25, 3, 4 and 5, and
                // any step past 7 writes nothing and just advances.
                switch (currentStep){
                    case 0:
                        if (isSensorAdjust == 1) {
                            // This is written before the empty check, so register 20 gets 1 even
                            // when the entry is then refused, and again on each retry.
                            writeCalibratedData(20,1);
                            if (pageValue.getText().toString().length() == 0){
                                pageValue.setHint("不能输入空值");
                                return;
                            }
                            // Parsing here does not throw, because the try above emptied any text
                            // that would not parse and emptiness was just checked.
                            inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                            writeCalibratedData(26, inputValue);
                        }
                        else {
                            writeCalibratedData(20,1);
                            if (pageValue.getText().toString().length() == 0){
                                pageValue.setHint("不能输入空值");
                                return;
                            }
                            inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                            writeCalibratedData(14, inputValue);
                        }
                        // Clearing lets the next page start blank with its hint.
                        pageValue.setText("");
                        break;
                    case 1:
                        if (isSensorAdjust == 1){
                            if (pageValue.getText().toString().length() == 0){
                                pageValue.setHint("不能输入空值");
                                return;
                            }
                            inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                            writeCalibratedData(25, inputValue);
                            // After register 25 the sensor flow sets register 20 back to 0; step 0
                            // set it to 1.
                            writeCalibratedData(20,0);
                        }
                        else {
                            if (pageValue.getText().toString().length() == 0){
                                pageValue.setHint("不能输入空值");
                                return;
                            }
                            inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                            writeCalibratedData(15, inputValue);
                        }
                        pageValue.setText("");
                        break;
                    case 2:
                        if (pageValue.getText().toString().length() == 0){
                            pageValue.setHint("不能输入空值");
                            return;
                        }
                        inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                        writeCalibratedData(8, inputValue);
                        pageValue.setText("");
                        break;
                    case 3:
                        if (pageValue.getText().toString().length() == 0){
                            pageValue.setHint("不能输入空值");
                            return;
                        }
                        inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                        writeCalibratedData(26, inputValue);
                        pageValue.setText("");
                        break;
                    case 4:
                        if (pageValue.getText().toString().length() == 0){
                            pageValue.setHint("不能输入空值");
                            return;
                        }
                        inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                        writeCalibratedData(25, inputValue);
                        pageValue.setText("");
                        break;
                    case 5:
                        if (pageValue.getText().toString().length() == 0){
                            pageValue.setHint("不能输入空值");
                            return;
                        }
                        inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                        writeCalibratedData(3, inputValue);
                        pageValue.setText("");
                        break;
                    case 6:
                        if (pageValue.getText().toString().length() == 0){
                            pageValue.setHint("不能输入空值");
                            return;
                        }
                        inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                        writeCalibratedData(4, inputValue);
                        pageValue.setText("");
                        break;
                    case 7:
                        if (pageValue.getText().toString().length() == 0){
                            pageValue.setHint("不能输入空值");
                            return;
                        }
                        inputValue = Integer.parseInt(pageValue.getText().toString().trim());
                        writeCalibratedData(5, inputValue);
                        // On the last normal-flow step, after register 5 comes 0 to register 20
                        // and 1 to register 29. These are three writes with three 100 ms pauses
                        // inside one click.
                        writeCalibratedData(20,0);
                        writeCalibratedData(29,1);
                        pageValue.setText("");
                        break;
                    default:
                        break;
                }
                // The index advances even for steps the switch does not handle.
                currentStep++;
                if (currentStep<pagesArrayList.size())
                     viewModel.setWizardPage(pagesArrayList.get(currentStep));
                // Only the exact end opens the dialog: with 8 pages, pressing Next on index 7
                // gives 8.
                if (currentStep == pagesArrayList.size()){

                    AlertDialog.Builder builder = new AlertDialog.Builder(MasCalibrationActivity.this);
                    builder.setTitle("完成标定");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            currentStep = 0;
                            finish();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This keeps the last page; it was never replaced on screen, so only
                            // the index moves back.
                            currentStep = pagesArrayList.size() - 1;
                        }
                    });
                    builder.create();
                    builder.show();
                }
            }
        });

        pageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a dismissed finish dialog the index can equal size. Clamping it to size-1
                // first means Back then lands on size-2, the page before the last.
                if (currentStep >= pagesArrayList.size())
                    currentStep =pagesArrayList.size()-1;
                currentStep--;
                if (currentStep>= 0 && currentStep<pagesArrayList.size())
                    viewModel.setWizardPage(pagesArrayList.get(currentStep));
                // From page 0 the index becomes -1 and the exit dialog opens, while page 0 stays
                // on screen.
                if (currentStep<0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(MasCalibrationActivity.this);
                    builder.setTitle("退出应用标定");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            currentStep = 0;
                            finish();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This matches the index to page 0, which is still on screen.
                            currentStep = 0;
                        }
                    });
                    builder.create();
                    builder.show();
                }
            }
        });

        // The observer fires on each setWizardPage. Registered after page 0 was set, it first
        // shows that page when the activity starts.
        viewModel.getWizardPage().observe(this, new Observer<MasPage>() {
            @Override
            public void onChanged(MasPage masPage) {
                pageTitle.setText(masPage.getTitle());
                pageStep.setText(masPage.getStepInfo());
                pageExplain.setText(masPage.getExplain());
                pageParaName.setText(masPage.getParameterName());
                pageParaUnit.setText(masPage.getParameterUnit());
                // Button labels come from each page, so the JSON sets the Back and Next text per
                // step.
                pageBack.setText(masPage.getStartButtonText());
                pageNext.setText(masPage.getEndButtonText());
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

   /**
    * Sends one frame writing value, cut to its low 16 bits, to register reg, then sleeps 100 ms on
    * the calling thread, which for the wizard's clicks is the UI thread. Back-to-back calls are
    * therefore spaced at least 100 ms apart. An interrupt only prints its trace, and the method
    * then returns.
    */
   void writeCalibratedData(int reg,int value){
       MASSetup.mConnectService.write(MASSetup.modbus.generateWriteRegFrame(reg, (short) value));
       try {
           Thread.sleep(100);
       } catch (InterruptedException e) {
           e.printStackTrace();
       }
   }
}
