/*
 * Defines the Room table row for one device parameter: an integer key plus data columns, each
 * backed by a private field with a plain getter and setter. Nothing in the class ties the fields
 * together. HMCSetup's poll parser finds a row by its key and rewrites only the value column
 * before storing the row again.
 */
package com.telravo.motool.Beans.TelraVoParaBean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One device parameter of a MAS or HMC controller. It is Serializable because the list hands it
 * to ParameterModifyActivity as an intent extra.
 * valueType: 0 a number, 1 an on/off value. permission: 0 read only, any other value writable.
 */
@Entity
public class ParameterBean implements Serializable {
    /**
     * With autoGenerate, Room takes an id of 0 as unset and gives the next key on insert. A
     * nonzero id from the constructor is kept as given. With startAddress 0, register i of an HMC
     * reply is written to the row whose id is 1+i.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "parameter_address")
    private int address;

    @ColumnInfo(name = "parameter_name")
    private String name;

    /**
     * HMCSetup fills this from two masked reply bytes, high byte first. For example, 0x01 and 0x2C
     * give 300. Values from that path are always in 0 to 65535.
     */
    @ColumnInfo(name = "parameter_value")
    private int value;

    /**
     * setValue never checks value against maxValue or minValue; this class only stores the bounds.
     */
    @ColumnInfo(name = "parameter_maxValue")
    private int maxValue;

    @ColumnInfo(name = "parameter_minValue")
    private int minValue;

    @ColumnInfo(name = "parameter_valueType")
    private int valueType;

    @ColumnInfo(name = "parameter_permission")
    private int permission;

    @ColumnInfo(name = "parameter_explain")
    private String explain;

    @ColumnInfo(name = "parameter_category")
    private int category;

    /**
     * Only the id is set here. Every other int column starts at 0 and every string at null until
     * its setter runs.
     */
    public ParameterBean(int id) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
