/*
 * Holds log text in LiveData so observers receive each string passed to setLogText.
 */
package com.telravo.motool.Beans.HmcLog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HmcLogViewModel extends ViewModel {
    private MutableLiveData<String> logText = new MutableLiveData<>();

    public MutableLiveData<String> getLogText() {
        return logText;
    }

    public void setLogText(String logText) {
        // setValue replaces the previous text rather than appending to it.
        this.logText.setValue(logText);
    }
}
