/*
 * Shares the current HmcPage through LiveData so observers are told whenever setWizardPage
 * replaces it.
 */
package com.telravo.motool.Beans.HmcCalPage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HmcWizardViewModel extends ViewModel {
    private MutableLiveData<HmcPage> wizardPage = new MutableLiveData<>();

    public MutableLiveData<HmcPage> getWizardPage() {
        return wizardPage;
    }

    public void setWizardPage(HmcPage wizardPage) {
        // setValue notifies observers immediately and must be called on the main thread.
        this.wizardPage.setValue(wizardPage);
    }
}
