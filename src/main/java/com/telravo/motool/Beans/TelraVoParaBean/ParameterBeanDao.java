/*
 * Declares the Room data access contract for ParameterBean rows: batch insert, delete and update
 * by entity, a delete-all, one blocking lookup by id and four LiveData list queries ordered by id.
 */
package com.telravo.motool.Beans.TelraVoParaBean;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ParameterBeanDao {
    @Insert
    public void insertParameters(ParameterBean... parameterBeans);

    @Delete
    public void deleteParameters(ParameterBean... parameterBeans);

    @Update
    public void updateParameters(ParameterBean... parameterBeans);

    @Query("DELETE FROM PARAMETERBEAN")
    public void deleteAllParameters();

    @Query("SELECT * FROM PARAMETERBEAN ORDER BY ID ASC")
    public LiveData<List<ParameterBean>> getAllParametersLive();

    /**
     * nameString is used as the LIKE pattern exactly as passed, so any % wildcard must already be
     * in it.
     */
    @Query("SELECT * FROM PARAMETERBEAN WHERE parameter_name LIKE :nameString ORDER BY ID ASC")
    public LiveData<List<ParameterBean>> findParametersWithNameLive(String nameString);

    /**
     * Unlike the list queries this is not LiveData: it runs synchronously and yields null when no
     * row has that id.
     */
    @Query("SELECT * FROM PARAMETERBEAN WHERE ID = :id ")
    public ParameterBean findParameterByID(int id);

    @Query("SELECT * FROM PARAMETERBEAN WHERE parameter_permission = :permission ORDER BY ID ASC")
    public LiveData<List<ParameterBean>> findParametersByPermission(int permission);

    @Query("SELECT * FROM PARAMETERBEAN WHERE parameter_category = :category ORDER BY ID ASC")
    public LiveData<List<ParameterBean>> findParametersByCategory(int category);
}
