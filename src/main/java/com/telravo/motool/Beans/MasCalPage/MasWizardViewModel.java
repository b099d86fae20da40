/*
 * Holds the wizard's current MasPage in LiveData for observers; setWizardPage uses setValue, which
 * must run on the main thread.
 */
package com.telravo.motool.Beans.MasCalPage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MasWizardViewModel extends ViewModel {
    private MutableLiveData<MasPage> wizardPage = new MutableLiveData<>();

    public MutableLiveData<MasPage> getWizardPage() {
        return wizardPage;
    }

    public void setWizardPage(MasPage wizardPage) {
        this.wizardPage.setValue(wizardPage);
    }
}
