/*
 * Declares the Room queries over the RegisterBean table: varargs insert, delete and update, a bulk
 * delete, and id-ordered reads, two of which return LiveData that refreshes when the table
 * changes.
 */
package com.telravo.motool.Beans.ModbusBean;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RegisterBeanDao {

    @Insert
    void insertRegisters(RegisterBean... registerBeans);

    @Delete
    void deleteRegisters(RegisterBean... registerBeans);

    @Update
    void updateRegisters(RegisterBean... registerBeans);

    @Query("DELETE FROM REGISTERBEAN")
    void deleteAllRegisters();

    @Query("SELECT * FROM REGISTERBEAN ORDER BY ID ASC")
    LiveData<List<RegisterBean>> getAllRegistersLive();

    /**
     * The caller supplies any wildcards; the repository wraps the alias in % signs before it
     * arrives here.
     */
    @Query("SELECT * FROM REGISTERBEAN WHERE register_alias LIKE :alias ORDER BY ID ASC")
    LiveData<List<RegisterBean>> findRegisterByAliasLive(String alias);

    @Query("SELECT * FROM RegisterBean WHERE ID = :id ")
    RegisterBean findRegisterByID(int id);

}
