package com.telravo.motool.Utils;

/**
 * Builds Modbus RTU request frames for one slave: read holding registers (0x03) and write single
 * register (0x06). Every frame ends with its CRC-16, low byte first.
 */
public class Modbus {
    private byte slaveId;

    public Modbus(byte slaveId) {
        this.slaveId = slaveId;
    }

    public void setSlaveId(byte slaveId) {
        this.slaveId = slaveId;
    }

    /**
     * A quantity outside 1..125, the most one reply can carry, gives an empty frame, which the
     * callers do not send.
     */
    public byte[] generateReadRegsFrame(int startAddress, int quantity) {
        if (quantity < 1 || quantity > 125) {
            return new byte[0];
        }
        return frame((byte) 0x03, startAddress, quantity);
    }

    public byte[] generateWriteRegFrame(int address, short value) {
        return frame((byte) 0x06, address, value);
    }

    //从站号+功能码+两个16位字(高字节在前)+CRC
    private byte[] frame(byte function, int word1, int word2) {
        byte[] frame = new byte[8];
        frame[0] = slaveId;
        frame[1] = function;
        frame[2] = (byte) (word1 >> 8);
        frame[3] = (byte) word1;
        frame[4] = (byte) (word2 >> 8);
        frame[5] = (byte) word2;
        int crc = crc16(frame, 6);
        frame[6] = (byte) crc;
        frame[7] = (byte) (crc >> 8);
        return frame;
    }

    /**
     * CRC-16/MODBUS of the first length bytes: polynomial 0xA001 (reflected), initial value 0xFFFF.
     */
    public static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return crc;
    }
}
