/*
 * Gives the HMC device a text console. Buttons write either a typed command or one of two fixed
 * log commands as raw bytes through the static HMCSetup.mConnectService. Text reaches the screen
 * only through the shared HMCSetup.logViewModel, whose LiveData this activity observes. Clearing
 * the window empties that shared text rather than the view, and the log-receive flag in
 * BluetoothService follows this screen's start and stop.
 */
package com.telravo.motool.ApplicationsActivity.HMC;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.telravo.motool.Beans.HmcLog.HmcLogViewModel;
import com.telravo.motool.Bluetooth.BluetoothService;
import com.telravo.motool.CustomView.Dialogs.writeLogToTextDialog;
import com.telravo.motool.R;

public class HmcLogActivity extends AppCompatActivity {
    private final static String TAG = "HmcLogActivity";

    /**
     * This is taken from HMCSetup when the activity object is built, not from a ViewModelProvider.
     * The text therefore outlives this screen, and any code holding the same object sees this
     * screen's clears.
     */
    private HmcLogViewModel viewModel = HMCSetup.logViewModel;
    private TextView logContent;
    private EditText logCommand;
    private Button btSend, btLogCheck,btLogClear,btLogClearWindow,btLogSave;
    /**
     * Both are set at the top of onCreate and sent unchanged each time their buttons are pressed.
     */
    private String logCheckCommand, logCleanCommand;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hmc_log);
        logCheckCommand = "-log print all";
        logCleanCommand = "-log clear all";
        setTitle("HMC日志");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        }

        logContent = findViewById(R.id.logText);
        logCommand = findViewById(R.id.editCLI);
        logCommand.clearFocus();
        btSend = findViewById(R.id.cliSend);
        btLogCheck = findViewById(R.id.btLogView);
        btLogClear = findViewById(R.id.btclean);
        btLogClearWindow = findViewById(R.id.btCleanWindow);
        btLogSave = findViewById(R.id.btLogSave);
        // The view starts blank. The observer registered at the end of onCreate then shows the
        // view model's current text once the activity starts.
        logContent.setText("");

        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strLog = logCommand.getText().toString().trim();
                // A trimmed-empty command sends nothing and puts a hint in the field instead.
                if(strLog.length() == 0){
                    logCommand.setHint("发送内容为空");
                    return;
                }
                // Writes are skipped while no connection service exists. The bytes use the
                // platform default charset, and no line ending is added to the typed text.
                if (HMCSetup.mConnectService != null) {
                    HMCSetup.mConnectService.write(strLog.getBytes());
                }
            }
        });

        btLogCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HMCSetup.mConnectService != null) {
                    HMCSetup.mConnectService.write(logCheckCommand.getBytes());
                }
            }
        });

        btLogClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This asks the device to clear its log. The text already on screen stays until
                // new text arrives or the window is cleared.
                if (HMCSetup.mConnectService != null) {
                    HMCSetup.mConnectService.write(logCleanCommand.getBytes());
                }
            }
        });

        btLogClearWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This clears only the shared text, which the observer then blanks in the view;
                // the device's log is not touched, unlike the clean button.
                viewModel.setLogText("");
            }
        });

        btLogSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the text as displayed, which means after the observer's trim.
                new writeLogToTextDialog(HmcLogActivity.this,logContent.getText().toString()).show();
            }
        });

        viewModel.getLogText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Leading and trailing whitespace is dropped before display. Updates arrive only
                // while this activity is at least started.
                logContent.setText(s.trim());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BluetoothService.isLogRec = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Raised while this screen is in use, again on each return to it; every exit path below
        // (stop, destroy, home) lowers it again.
        BluetoothService.isLogRec = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        BluetoothService.isLogRec = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The flag is lowered before finish, and onStop and onDestroy lower it again
            // afterwards.
            BluetoothService.isLogRec = false;
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
