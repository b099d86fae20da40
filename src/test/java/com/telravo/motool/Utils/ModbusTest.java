/*
 * Plain JUnit checks of Modbus request frames, byte for byte. Each frame is slave id, function,
 * big-endian address and argument, then the CRC-16 low byte first; ControllerStandIn checks the
 * same CRC order.
 */
package com.telravo.motool.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Modbus RTU request frames. */
public class ModbusTest {
    /**
     * Lets byte literals above 127, such as 0xC5, be written without casts; each int is truncated
     * to its low byte.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    @Test
    public void readFrameCarriesStartQuantityAndCrcLowByteFirst() {
        // Reading 10 registers from 0 on slave 1 gives 01 03 00 00 00 0A, then the CRC with 0xC5
        // (low) before 0xCD (high).
        assertArrayEquals(bytes(0x01, 0x03, 0x00, 0x00, 0x00, 0x0A, 0xC5, 0xCD),
                new Modbus((byte) 1).generateReadRegsFrame(0, 10));
    }

    @Test
    public void writeFrameCarriesAddressAndSignedValue() {
        Modbus modbus = new Modbus((byte) 9);
        // setSlaveId replaces the 9 given to the constructor, so the frame starts with 01.
        modbus.setSlaveId((byte) 1);
        assertArrayEquals(bytes(0x01, 0x06, 0x00, 0x01, 0x00, 0x03, 0x98, 0x0B),
                modbus.generateWriteRegFrame(1, (short) 3));
        // 1077 is 0x0435 and -32768 is 0x8000, which shows the short is sent as its
        // two's-complement bits.
        byte[] negative = modbus.generateWriteRegFrame(1077, (short) -32768);
        assertArrayEquals(bytes(0x01, 0x06, 0x04, 0x35, 0x80, 0x00), java.util.Arrays.copyOf(negative, 6));
        // The CRC over the first six bytes must equal byte 6 (low) and byte 7 (high).
        int crc = Modbus.crc16(negative, 6);
        assertEquals(crc & 0xFF, negative[6] & 0xFF);
        assertEquals(crc >> 8, negative[7] & 0xFF);
    }

    @Test
    public void quantityOutsideOneTo125GivesAnEmptyFrame() {
        Modbus modbus = new Modbus((byte) 1);
        // Quantities 0 and 126 give empty arrays while 125 gives a full 8-byte frame, so the
        // accepted range is 1 to 125 inclusive.
        assertEquals(0, modbus.generateReadRegsFrame(0, 0).length);
        assertEquals(0, modbus.generateReadRegsFrame(0, 126).length);
        assertEquals(8, modbus.generateReadRegsFrame(0, 125).length);
    }
}
