/*
 * Exposes register storage to the UI as an AndroidViewModel that forwards every call to one
 * RegisterBeanRepository built from the application.
 */
package com.telravo.motool.Beans.ModbusBean;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class RegisterBeanViewModel extends AndroidViewModel {
    private RegisterBeanRepository registerBeanRepository;

    public RegisterBeanViewModel(@NonNull Application application) {
        super(application);
        // The repository is created once per view model, but all repositories share the single
        // database instance.
        registerBeanRepository = new RegisterBeanRepository(application);
    }

    public void insertRegisters(RegisterBean... registerBeans) {
        registerBeanRepository.insertRegisters(registerBeans);
    }

    public void updateRegisters(RegisterBean... registerBeans) {
        registerBeanRepository.updateRegisters(registerBeans);
    }

    public void deleteRegisters(RegisterBean... registerBeans) {
        registerBeanRepository.deleteRegisters(registerBeans);
    }

    public void deleteAllRegisters() {
        registerBeanRepository.deleteAllRegisters();
    }

    public LiveData<List<RegisterBean>> getAllRegistersLive() {
        return registerBeanRepository.getAllRegistersLive();
    }

    /**
     * The alias is matched as a substring, since the repository adds the wildcards.
     */
    public LiveData<List<RegisterBean>> findRegisterByAliasLive(String alias) {
        return registerBeanRepository.findRegisterByAliasLive(alias);
    }

    /**
     * Blocking lookup on the caller's thread; returns null when the id is absent.
     */
    public RegisterBean findRegisterByID(int id) { return registerBeanRepository.findRegisterByID(id); }
}
