/*
 * Shows a fixed four-entry list of text items in the about screen's ListView using the platform's
 * single-line item layout. No item click handler is set.
 */
package com.telravo.motool.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telravo.motool.R;

public class StartAboutFragment extends Fragment {
    /**
     * The order of these labels is the order the rows appear.
     */
    private String[]list={"评分","功能介绍","版本信息","版权信息"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_about,container,false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayAdapter<String>adapter=new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,list);
        // The ListView is found through the activity, which works here because onActivityCreated
        // runs after onCreateView has returned this fragment's view.
        ListView listView=getActivity().findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }
}
