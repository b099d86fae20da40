/*
 * Wraps the Room DAO for parameter records and hands its calls out to other code. Writes (insert,
 * update, delete, delete-all) each go to a new AsyncTask, whose doInBackground runs the DAO call
 * away from the caller's thread. Reads return the DAO's LiveData, except the lookup by id, which
 * returns the entity itself. The DAO comes from the single ParameterDatabase instance, so every
 * repository shares one database. Write methods return before the work finishes and report no
 * result or error back.
 */
package com.telravo.motool.Beans.TelraVoParaBean;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class ParameterBeanRepository {
    private ParameterBeanDao parameterBeanDao;

    public ParameterBeanRepository(Context context) {
        // The application context is passed so the shared database never keeps an Activity alive;
        // getDatabase builds the database only on its first call.
        parameterBeanDao = ParameterDatabase.getDatabase(context.getApplicationContext()).getParameterBeanDao();
    }

    void insertParameters(ParameterBean... parameters) {
        // A fresh task is created per call because an AsyncTask instance can be executed only
        // once; the varargs array becomes the doInBackground argument unchanged.
        new InsertAsyncTask(parameterBeanDao).execute(parameters);
    }
    public void updateParameters(ParameterBean... parameters) {
        new UpdateAsyncTask(parameterBeanDao).execute(parameters);
    }
    void deleteParameters(ParameterBean... parameters) {
        new DeleteAsyncTask(parameterBeanDao).execute(parameters);
    }
    void deleteAllParameters() {
        new DeleteAllAsyncTask(parameterBeanDao).execute();
    }
    LiveData<List<ParameterBean>> getAllParametersLive() {
        return parameterBeanDao.getAllParametersLive();
    }
    LiveData<List<ParameterBean>> findParametersWithNameLive(String name) {
        // Surrounds the name with % wildcards, so a search for "volt" reaches the DAO as "%volt%";
        // callers pass the plain text.
        return parameterBeanDao.findParametersWithNameLive("%"+name+"%");
    }
    public ParameterBean findParameterByID(int id){
        // Unlike the other reads, this runs the DAO query on the calling thread and returns the
        // entity directly rather than LiveData.
        return parameterBeanDao.findParameterByID(id);
    }
    LiveData<List<ParameterBean>> findParametersByPermission(int permission){
        return parameterBeanDao.findParametersByPermission(permission);
    }

    LiveData<List<ParameterBean>> findParametersByCategory(int category){
        return parameterBeanDao.findParametersByCategory(category);
    }

    /**
     * The task classes are static and keep only the DAO reference, so a queued task holds no
     * reference to the repository that started it.
     */
    static class InsertAsyncTask extends AsyncTask<ParameterBean, Void, Void> {
        private ParameterBeanDao parameterBeanDao;

        InsertAsyncTask(ParameterBeanDao parameterBeanDao) {
            this.parameterBeanDao = parameterBeanDao;
        }

        @Override
        protected Void doInBackground(ParameterBean... parameters) {
            parameterBeanDao.insertParameters(parameters);
            return null;
        }
    }

    static class UpdateAsyncTask extends AsyncTask<ParameterBean, Void, Void> {
        private ParameterBeanDao parameterBeanDao;

        UpdateAsyncTask(ParameterBeanDao parameterBeanDao) {
            this.parameterBeanDao = parameterBeanDao;
        }

        @Override
        protected Void doInBackground(ParameterBean... parameters) {
            parameterBeanDao.updateParameters(parameters);
            return null;
        }
    }

    static class DeleteAsyncTask extends AsyncTask<ParameterBean, Void, Void> {
        private ParameterBeanDao parameterBeanDao;

        DeleteAsyncTask(ParameterBeanDao parameterBeanDao) {
            this.parameterBeanDao = parameterBeanDao;
        }

        @Override
        protected Void doInBackground(ParameterBean... parameters) {
            parameterBeanDao.deleteParameters(parameters);
            return null;
        }
    }

    /**
     * Takes no input values, which is why deleteAllParameters calls execute() with no arguments.
     */
    static class DeleteAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ParameterBeanDao parameterBeanDao;

        DeleteAllAsyncTask(ParameterBeanDao parameterBeanDao) {
            this.parameterBeanDao = parameterBeanDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            parameterBeanDao.deleteAllParameters();
            return null;
        }
    }
}
