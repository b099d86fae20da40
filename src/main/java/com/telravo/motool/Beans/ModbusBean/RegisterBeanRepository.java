/*
 * Sits between the view model and the DAO: each write is handed to a new AsyncTask so it runs off
 * the calling thread and returns at once, while reads go straight to the DAO.
 */
package com.telravo.motool.Beans.ModbusBean;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class RegisterBeanRepository {
    private RegisterBeanDao registerBeanDao;

    public RegisterBeanRepository(Context context) {
        // Uses the application context so the shared database does not hold on to the passed
        // context.
        registerBeanDao = RegisterDatabase.getDatabase(context.getApplicationContext()).getRegisterBeanDao();
    }

    void insertRegisters(RegisterBean... registerBeans) {
        // Fire-and-forget: no result or error reaches the caller, and a new task is needed per
        // call since an AsyncTask executes only once.
        new InsertAsyncTask(registerBeanDao).execute(registerBeans);
    }

    public void updateRegisters(RegisterBean... registerBeans) {
        new UpdateAsyncTask(registerBeanDao).execute(registerBeans);
    }

    void deleteRegisters(RegisterBean... registerBeans) {
        new DeleteAsyncTask(registerBeanDao).execute(registerBeans);
    }

    void deleteAllRegisters() {
        new DeleteAllAsyncTask(registerBeanDao).execute();
    }

    LiveData<List<RegisterBean>> getAllRegistersLive() {
        return registerBeanDao.getAllRegistersLive();
    }

    LiveData<List<RegisterBean>> findRegisterByAliasLive(String alias) {
        // Wrapping in % gives a substring match; % or _ inside alias also act as wildcards, and a
        // null alias becomes the text null through concatenation.
        return registerBeanDao.findRegisterByAliasLive("%"+alias+"%");
    }

    /**
     * Runs synchronously on the calling thread, unlike the writes, and returns null when no row
     * has this id.
     */
    public RegisterBean findRegisterByID(int id) {
        return registerBeanDao.findRegisterByID(id);
    }

    /**
     * Each task keeps only the DAO and makes one DAO call in doInBackground with the beans passed
     * to execute.
     */
    static class InsertAsyncTask extends AsyncTask<RegisterBean, Void, Void> {

        private RegisterBeanDao registerBeanDao;

        InsertAsyncTask(RegisterBeanDao registerBeanDao) {
            this.registerBeanDao = registerBeanDao;
        }

        @Override
        protected Void doInBackground(RegisterBean... registerBeans) {
            registerBeanDao.insertRegisters(registerBeans);
            return null;
        }
    }

    static class DeleteAsyncTask extends AsyncTask<RegisterBean, Void, Void> {

        private RegisterBeanDao registerBeanDao;

        DeleteAsyncTask(RegisterBeanDao registerBeanDao) {
            this.registerBeanDao = registerBeanDao;
        }

        @Override
        protected Void doInBackground(RegisterBean... registerBeans) {
            registerBeanDao.deleteRegisters(registerBeans);
            return null;
        }
    }

    static class UpdateAsyncTask extends AsyncTask<RegisterBean, Void, Void> {

        private RegisterBeanDao registerBeanDao;

        UpdateAsyncTask(RegisterBeanDao registerBeanDao) {
            this.registerBeanDao = registerBeanDao;
        }

        @Override
        protected Void doInBackground(RegisterBean... registerBeans) {
            registerBeanDao.updateRegisters(registerBeans);
            return null;
        }
    }

    static class DeleteAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private RegisterBeanDao registerBeanDao;

        DeleteAllAsyncTask(RegisterBeanDao registerBeanDao) {
            this.registerBeanDao = registerBeanDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            registerBeanDao.deleteAllRegisters();
            return null;
        }
    }
}
