/*
 * Plain JUnit tests of CsvUtil's register files: a write followed by a read, and files that give
 * no registers. The TemporaryFolder rule deletes each test's files afterwards. CsvUtil is built
 * with null for both arguments, because these calls take only file paths.
 */
package com.telravo.motool.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telravo.motool.Beans.ModbusBean.RegisterBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The register CSV format: a round trip, and the files it cannot read. */
public class CsvUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void registersRoundTripWithCommasInTheAlias() throws Exception {
        // The constructor argument is the id that getId returns after the round trip.
        RegisterBean first = new RegisterBean(11);
        first.setAddress(10);
        first.setValue(-5);
        // A comma inside the alias must survive the write and read as one field. The second bean
        // leaves its alias unset, and it reads back as "".
        first.setAlias("fan, left");
        RegisterBean second = new RegisterBean(12);
        second.setAddress(11);
        String path = new File(folder.getRoot(), "list.csv").getPath();
        CsvUtil csv = new CsvUtil(null, null);
        csv.writeRegisterCsvFile(path, Arrays.asList(first, second));

        List<RegisterBean> read = csv.readCsv(path);
        assertEquals(2, read.size());
        assertEquals(11, read.get(0).getId());
        assertEquals(10, read.get(0).getAddress());
        assertEquals(-5, read.get(0).getValue());
        assertEquals("fan, left", read.get(0).getAlias());
        assertEquals("", read.get(1).getAlias());
    }

    @Test
    public void aMissingFileOrBadRowsGiveNoRegisters() throws Exception {
        CsvUtil csv = new CsvUtil(null, null);
        // A missing file gives an empty list rather than an exception.
        assertTrue(csv.readCsv(new File(folder.getRoot(), "none.csv").getPath()).isEmpty());
        File bad = folder.newFile("bad.csv");
        // The header, a row whose id is "x", a row with only two fields, and one good row. Only id
        // 5 comes back, so bad rows are dropped one by one and the rest of the file is kept.
        Files.write(bad.toPath(), "id,address,value,alias\nx,1,2,a\n3,4\n5,4,6,ok\n".getBytes("UTF-8"));
        List<RegisterBean> read = csv.readCsv(bad.getPath());
        assertEquals(1, read.size());
        assertEquals(5, read.get(0).getId());
    }
}
