/*
 * Shows a PDF bundled in the app's assets folder inside a PDFView, opening at the first page with
 * swiping enabled.
 */
package com.telravo.motool.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.telravo.motool.R;

public class startHelpFragment extends Fragment {
    private PDFView pdfView;
    private String filePath;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_help,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pdfView=requireActivity().findViewById(R.id.pdfView);
        // The name is relative to the assets folder, and the file must be present there for
        // loading to succeed.
        filePath="IDO.pdf";
        // defaultPage counts from 0, so the first page shows first. load() starts loading with the
        // options set above.
        pdfView.fromAsset(filePath)
                .defaultPage(0)
                .enableSwipe(true)
                .load();
    }
}
