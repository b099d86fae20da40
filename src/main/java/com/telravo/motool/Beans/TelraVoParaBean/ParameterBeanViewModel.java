/*
 * Gives UI code a lifecycle-scoped entry point to the parameter records. It creates one
 * ParameterBeanRepository from the Application and forwards every call to it unchanged. Writes
 * therefore return at once while the repository's background tasks run. List queries return
 * LiveData whose observers get new lists as the table changes, and findParameterByID returns its
 * result directly.
 */
package com.telravo.motool.Beans.TelraVoParaBean;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class ParameterBeanViewModel extends AndroidViewModel {
    private ParameterBeanRepository parameterBeanRepository;

    public ParameterBeanViewModel(@NonNull Application application) {
        super(application);
        // The Application is itself a Context, so the repository can reach the shared database
        // without tying it to any screen.
        parameterBeanRepository = new ParameterBeanRepository(application);
    }
    public void insertParameters(ParameterBean... parameters) {
        parameterBeanRepository.insertParameters(parameters);
    }
    public void updateParameters(ParameterBean... parameters) {
        parameterBeanRepository.updateParameters(parameters);
    }
    public void deleteParameters(ParameterBean... parameters) {
        parameterBeanRepository.deleteParameters(parameters);
    }
    public void deleteAllParameters() {
        parameterBeanRepository.deleteAllParameters();
    }
    public LiveData<List<ParameterBean>> getAllParametersLive() {
        return parameterBeanRepository.getAllParametersLive();
    }
    /**
     * The raw name is forwarded; the repository adds the wildcards.
     */
    public LiveData<List<ParameterBean>> findParametersWithNameLive(String name) {
        return parameterBeanRepository.findParametersWithNameLive(name);
    }
    public ParameterBean findParameterByID(int id){
        return parameterBeanRepository.findParameterByID(id);
    }
    public LiveData<List<ParameterBean>> findParametersByPermission(int permission){
        return parameterBeanRepository.findParametersByPermission(permission);
    }
    public LiveData<List<ParameterBean>> findParametersByCategory(int category){
        return parameterBeanRepository.findParametersByCategory(category);
    }
}
