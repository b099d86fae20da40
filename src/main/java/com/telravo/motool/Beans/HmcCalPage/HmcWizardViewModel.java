package com.telravo.motool.Beans.HmcCalPage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HmcWizardViewModel extends ViewModel {
    private MutableLiveData<HmcPage> wizardPages = new MutableLiveData<>();

    public MutableLiveData<HmcPage> getWizardPages() {
        return wizardPages;
    }

    /**
     * setValue must run on the main thread; LiveData offers postValue for other threads.
     */
    public void setWizardPages(HmcPage wizardPages) {
        this.wizardPages.setValue(wizardPages);
    }
}
