/*
 * Checks MainActivity's home page: each of the four buttons starts its screen, About lists its
 * rows and Help shows the PDF view. Each test opens the home page through TestSupport.home, and
 * tearDown destroys it and clears the database instances. Clicks under Robolectric only record the
 * intents; getNextStartedActivity takes them off in order, so each loop pass sees the intent its
 * own click started.
 */
package com.telravo.motool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.PDFView;
import com.telravo.motool.ApplicationsActivity.BluetoothSPP.BluetoothSPP;
import com.telravo.motool.ApplicationsActivity.HMC.HMCSetup;
import com.telravo.motool.ApplicationsActivity.MAS.MASSetup;
import com.telravo.motool.ApplicationsActivity.ModbusMaster.ModbusMaster;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the home page, its four buttons and its About and Help menu entries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    @Test
    public void eachHomeButtonReachesItsScreen() {
        MainActivity main = TestSupport.home().get();
        int[] buttons = {R.id.btModbusId, R.id.btHmcId, R.id.btMasId, R.id.btSerialid};
        Class<?>[] screens = {ModbusMaster.class, HMCSetup.class, MASSetup.class, BluetoothSPP.class};
        // buttons and screens are paired by index, so ModbusMaster is expected for btModbusId, and
        // so on.
        for (int i = 0; i < buttons.length; i++) {
            View button = main.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            // Idling runs any work the click posted before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsFourRowsAndHelpShowsThePdfView() throws Exception {
        MainActivity main = TestSupport.home().get();
        // About is shown inside MainActivity itself, so its list is found on main. It is expected
        // to have four rows, with the rating entry first.
        shadowOf(main).clickMenuItem(R.id.starPage_about);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = main.findViewById(R.id.listView);
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("评分", rows.getAdapter().getItem(0));

        // Back is pressed and the looper idled before Help is opened.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.starPage_help);
        shadowOf(Looper.getMainLooper()).idle();
        PDFView pdf = main.findViewById(R.id.pdfView);
        assertNotNull(pdf);
        assertEquals(View.VISIBLE, pdf.getVisibility());
        // The page loads IDO.pdf from the assets; off a phone pdfium cannot render it.
        byte[] head = new byte[5];
        // Reading the first five bytes at least proves that the asset Help loads exists and starts
        // with the PDF signature.
        main.getAssets().open("IDO.pdf").read(head);
        assertEquals("%PDF-", new String(head, "US-ASCII"));
    }
}
