/*
 * Shows the phone's paired Bluetooth devices as name-and-address rows and returns the tapped
 * device's address to the caller.
 */
package com.telravo.motool.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.telravo.motool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired devices. A tap finishes with RESULT_OK and the device's address under
 * DEVICE_ADDRESS; leaving without a tap gives RESULT_CANCELED.
 */
public class DeviceListActivity extends AppCompatActivity {
    public static String DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set before anything else, so leaving by Back returns RESULT_CANCELED with no data.
        setResult(Activity.RESULT_CANCELED);

        // Kept in step with rows, so a row's position indexes its address.
        final List<String> addresses = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter, the list is simply empty.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                addresses.add(device.getAddress());
                rows.add(device.getName() + "\n" + device.getAddress());
            }
        }

        ListView listView = findViewById(R.id.device_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra(DEVICE_ADDRESS, addresses.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }
}
