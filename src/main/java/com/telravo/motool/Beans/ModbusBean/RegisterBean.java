package com.telravo.motool.Beans.ModbusBean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One holding register of the Modbus master list. The id is the register address plus one, so a
 * row and its register line up; the value is the last one read from or written to the slave.
 */
@Entity
public class RegisterBean {
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "register_address")
    private int address;

    @ColumnInfo(name = "register_value")
    private int value;

    @ColumnInfo(name = "register_alias")
    private String alias;

    public RegisterBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
