/*
 * Acts as the app's start screen. Four buttons each navigate to a tool screen through the
 * Navigation component, and an options menu leads to the about and help screens. The NavController
 * is looked up in onActivityCreated and used by both the buttons and the menu, so neither can
 * navigate before that method has run.
 */
package com.telravo.motool.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telravo.motool.R;

import java.lang.reflect.Method;

public class StartPageFragment extends Fragment {
    private NavController navController;
    private Button btModbus;
    private Button btHMC3000;
    private Button btMAS3000;
    private Button btSerial;

    public StartPageFragment() {
        // Calling this in the constructor makes the host call onCreateOptionsMenu and
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.option_start_menu, menu);
        // Show icons in the overflow menu via the hidden MenuBuilder method
        if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
            try {
                Method method = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any item id other than these two is passed to super without navigating.
        switch (item.getItemId()) {
            case R.id.starPage_about:
                navController.navigate(R.id.action_startPageFragment_to_startAboutFragment);
                break;
            case R.id.starPage_help:
                navController.navigate(R.id.action_startPageFragment_to_startHelpFragment);
                break;
        }
        // The result of the super call is returned even when one of the cases above has navigated.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout. The controller is found by walking up from that view.
        navController = Navigation.findNavController(getView());
        // The buttons are looked up in the whole activity's view tree, so these ids must resolve
        // to the start page's buttons.
        btModbus = requireActivity().findViewById(R.id.btModbusId);
        btHMC3000 = requireActivity().findViewById(R.id.btHmcId);
        btMAS3000 = requireActivity().findViewById(R.id.btMasId);
        btSerial = requireActivity().findViewById(R.id.btSerialid);


        btModbus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.action_startPageFragment_to_modbusMaster);
            }
        });
        btHMC3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.action_startPageFragment_to_HMCSetup);
            }
        });

        btMAS3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.action_startPageFragment_to_MASSetup);
            }
        });

        btSerial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.action_startPageFragment_to_bluetoothSPP);
            }
        });
    }
}
