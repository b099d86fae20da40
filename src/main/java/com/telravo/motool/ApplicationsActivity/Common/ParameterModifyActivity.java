/*
 * Lets the user edit one device parameter chosen by the calling screen, and on confirm sends it as
 * a single write-register frame over the connection held statically by MASSetup or HMCSetup.
 * onCreate reads the ParameterBean and the product type from the intent, fills the views and wires
 * the two buttons. The OK handler checks the entry before anything is sent, picks the product's
 * frame builder and connection, then closes the screen.
 */
package com.telravo.motool.ApplicationsActivity.Common;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.telravo.motool.ApplicationsActivity.HMC.HMCSetup;
import com.telravo.motool.ApplicationsActivity.MAS.MASSetup;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;
import com.telravo.motool.R;

public class ParameterModifyActivity extends AppCompatActivity {

    private TextView textParaId,textParaName,textParaExplain;
    private EditText editParaValue;
    private Button btParaCancel,btParaOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter_modify);
        setTitle("参数设置");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        }
        textParaId = findViewById(R.id.textParaModifyId);
        textParaName = findViewById(R.id.textParaModifyName);
        textParaExplain = findViewById(R.id.textParaModifyExplain);
        editParaValue = findViewById(R.id.editParaModifyValue);
        btParaCancel = findViewById(R.id.btParaModifyCancel);
        btParaOk = findViewById(R.id.btParaModifyOk);

        Intent intent = getIntent();
        ParameterBean bean = (ParameterBean) intent.getSerializableExtra("Parameter");
        // A missing extra falls back to R.id.HMC. The OK handler compares this against R.id.MAS
        // and R.id.HMC, and any other value sends nothing but still closes the screen.
        int productType = intent.getIntExtra("ProductType", R.id.HMC);

        textParaId.setText(String.valueOf(bean.getAddress()));
        textParaName.setText(bean.getName());
        textParaExplain.setText(bean.getExplain());
        // The current value is the starting text, so the user edits it rather than typing from
        // blank.
        editParaValue.setText(String.valueOf(bean.getValue()));

        btParaCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btParaOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strParaValue = editParaValue.getText().toString().trim();
                // A trimmed-empty entry keeps the screen open with a hint, and nothing is sent.
                if (strParaValue.length() == 0)
                {
                    editParaValue.setHint("参数值不能为空");
                    return;
                }
                int parameterValue;
                try {
                    parameterValue = Integer.parseInt(strParaValue);
                } catch (NumberFormatException e) {
                    // Text that is no whole number, or one past int's range, is refused as below.
                    return;
                }
                // Bounds are inclusive: with min 0 and max 100, 100 is sent, while 101 returns
                // silently and leaves the screen open with no message.
                if (parameterValue>bean.getMaxValue()||parameterValue<bean.getMinValue()){
                    return;
                }
                byte[] data;
                int address = bean.getAddress();
                if (productType == R.id.MAS) {
                    // The cast keeps only the low 16 bits, so the bean's range decides what
                    // reaches the device; for example, 40000 would go out as -25536.
                    data = MASSetup.modbus.generateWriteRegFrame(address, (short) parameterValue);
                    MASSetup.mConnectService.write(data);
                }
                else if (productType == R.id.HMC) {
                    data = HMCSetup.modbus.generateWriteRegFrame(address,(short) parameterValue);
                    HMCSetup.mConnectService.write(data);
                }
                // Reached after either send branch, or after neither when the product type matched
                // no branch.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen without sending; super still runs for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
