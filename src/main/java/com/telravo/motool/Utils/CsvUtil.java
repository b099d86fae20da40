package com.telravo.motool.Utils;

import com.telravo.motool.Beans.ModbusBean.RegisterBean;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;
import com.telravo.motool.Bluetooth.BluetoothService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Register lists and parameter tables as CSV files: a header line, then one row per bean. The
 * free text (alias or name) is the last column, so a comma in it survives the round trip.
 */
public class CsvUtil {
    private static final String REGISTER_HEADER = "id,address,value,alias";
    private static final String PARAMETER_HEADER = "id,address,value,permission,name";

    private BluetoothService service;
    private Modbus modbus;

    /**
     * The service and Modbus are only used by readTelraVoCsv; the other calls accept nulls.
     */
    public CsvUtil(BluetoothService service, Modbus modbus) {
        this.service = service;
        this.modbus = modbus;
    }

    public void writeRegisterCsvFile(String pathName, List<RegisterBean> registers) {
        StringBuilder builder = new StringBuilder(REGISTER_HEADER).append('\n');
        for (RegisterBean bean : registers) {
            builder.append(bean.getId()).append(',')
                    .append(bean.getAddress()).append(',')
                    .append(bean.getValue()).append(',')
                    .append(bean.getAlias() == null ? "" : bean.getAlias()).append('\n');
        }
        new FileUtil().writeTxtToFile(builder.toString(), pathName);
    }

    /**
     * A file that cannot be read gives an empty list; a row that does not parse is skipped.
     */
    public List<RegisterBean> readCsv(String pathName) {
        List<RegisterBean> registers = new ArrayList<>();
        for (String[] row : readRows(pathName, 4)) {
            try {
                RegisterBean bean = new RegisterBean(Integer.parseInt(row[0].trim()));
                bean.setAddress(Integer.parseInt(row[1].trim()));
                bean.setValue(Integer.parseInt(row[2].trim()));
                bean.setAlias(row[3]);
                registers.add(bean);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return registers;
    }

    public void writeTelraVoCsvFile(String pathName, List<ParameterBean> parameters) {
        StringBuilder builder = new StringBuilder(PARAMETER_HEADER).append('\n');
        for (ParameterBean bean : parameters) {
            builder.append(bean.getId()).append(',')
                    .append(bean.getAddress()).append(',')
                    .append(bean.getValue()).append(',')
                    .append(bean.getPermission()).append(',')
                    .append(bean.getName() == null ? "" : bean.getName()).append('\n');
        }
        new FileUtil().writeTxtToFile(builder.toString(), pathName);
    }

    /**
     * Reads a file written by writeTelraVoCsvFile and writes the value of every writable row
     * (permission not 0) to the device, 100 ms apart like the wizards' writes. This blocks the
     * calling thread for the whole import.
     */
    public List<ParameterBean> readTelraVoCsv(String pathName) {
        List<ParameterBean> parameters = new ArrayList<>();
        for (String[] row : readRows(pathName, 5)) {
            try {
                ParameterBean bean = new ParameterBean(Integer.parseInt(row[0].trim()));
                bean.setAddress(Integer.parseInt(row[1].trim()));
                bean.setValue(Integer.parseInt(row[2].trim()));
                bean.setPermission(Integer.parseInt(row[3].trim()));
                bean.setName(row[4]);
                parameters.add(bean);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (service == null || modbus == null) {
            return parameters;
        }
        for (ParameterBean bean : parameters) {
            if (bean.getPermission() != 0) {
                service.write(modbus.generateWriteRegFrame(bean.getAddress(), (short) bean.getValue()));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return parameters;
    }

    //跳过表头, 只返回列数足够的行
    private List<String[]> readRows(String pathName, int columns) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(pathName), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] row = line.split(",", columns);
                if (row.length == columns) {
                    rows.add(row);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rows;
    }
}
