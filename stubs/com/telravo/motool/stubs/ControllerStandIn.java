// STAND-IN (not product code): the MAS/HMC controller as a Modbus RTU slave for tests; see below.
package com.telravo.motool.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * STAND-IN for the MAS/HMC controller, a device that is not rebuilt here. It is a plain Modbus RTU
 * slave on the far end of the Bluetooth socket that Robolectric's shadows hand the app, for tests
 * and the start example only (nothing in src/main uses it).
 * It answers 0x03 (read holding registers) from its own 65536 registers and 0x06 (write single
 * register) by storing the value and echoing the frame; a frame with a wrong CRC or for another
 * slave id is ignored. Text starting with '-' is a console command: "-log print all" answers with
 * its log (one line per write it took), "-log clear all" empties it, anything else is answered
 * "unknown command: ...".
 */
public class ControllerStandIn {
    public static final String ADDRESS = "00:11:22:33:44:55";

    private final byte slaveId;
    private final short[] registers = new short[65536];
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private final PipedInputStream fromApp;
    private final PipedOutputStream toApp;
    private final Thread thread;
    private volatile boolean running = true;

    /**
     * Enables the default adapter, pairs one device of the given name with it and serves that
     * device's socket as slave 1.
     */
    public static ControllerStandIn pairAndServe(String name) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        // Robolectric gives one socket for every device and UUID: the app connects to this one.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        return new ControllerStandIn(socket, (byte) 1);
    }

    public ControllerStandIn(BluetoothSocket socket, byte slaveId) {
        this.slaveId = slaveId;
        fromApp = shadowOf(socket).getOutputStreamSink();
        toApp = shadowOf(socket).getInputStreamFeeder();
        // One thread reads and answers for the whole exchange: Java pipes fail once their last
        // reader or writer thread has died.
        thread = new Thread(this::serve, "controller-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public short register(int address) {
        return registers[address];
    }

    public void setRegister(int address, int value) {
        registers[address] = (short) value;
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The console commands received, in order. */
    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** Ends the link from the device's side: the app's reads see the end of the stream. */
    public void dropLink() throws IOException {
        running = false;
        toApp.close();
    }

    public void stop() throws InterruptedException {
        running = false;
        thread.join(2000);
    }

    private void serve() {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (running) {
            try {
                // available() never throws on a dead writer, unlike read() on an empty pipe.
                int count = fromApp.available();
                if (count == 0) {
                    Thread.sleep(5);
                    continue;
                }
                count = fromApp.read(buffer, 0, Math.min(count, buffer.length));
                pending.write(buffer, 0, count);
                byte[] rest = handle(pending.toByteArray());
                pending.reset();
                pending.write(rest, 0, rest.length);
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    /** Answers every whole frame or command in the bytes and returns what is left over. */
    private byte[] handle(byte[] bytes) {
        int i = 0;
        while (i < bytes.length) {
            if (bytes[i] == '-') {
                command(new String(bytes, i, bytes.length - i, StandardCharsets.UTF_8).trim());
                return new byte[0];
            }
            if (bytes.length - i < 8) break;
            int function = bytes[i + 1];
            if ((function == 3 || function == 6) && crc(bytes, i, 6) == word(bytes, i + 6, true)) {
                if (bytes[i] == slaveId) answer(bytes, i, function);
                i += 8;
            } else {
                i++;
            }
        }
        byte[] rest = new byte[bytes.length - i];
        System.arraycopy(bytes, i, rest, 0, rest.length);
        return rest;
    }

    private void answer(byte[] frame, int at, int function) {
        int address = word(frame, at + 2, false);
        int argument = word(frame, at + 4, false);
        if (function == 6) {
            registers[address] = (short) argument;
            log.add("write " + address + " " + (short) argument);
            send(frame, at, 8);
            return;
        }
        if (argument < 1 || argument > 125) return;
        byte[] reply = new byte[argument * 2 + 5];
        reply[0] = slaveId;
        reply[1] = 3;
        reply[2] = (byte) (argument * 2);
        for (int r = 0; r < argument; r++) {
            short value = registers[(address + r) & 0xFFFF];
            reply[3 + r * 2] = (byte) (value >> 8);
            reply[4 + r * 2] = (byte) value;
        }
        int crc = crc(reply, 0, reply.length - 2);
        reply[reply.length - 2] = (byte) crc;
        reply[reply.length - 1] = (byte) (crc >> 8);
        send(reply, 0, reply.length);
    }

    private void command(String command) {
        commands.add(command);
        String answer;
        if (command.equals("-log print all")) {
            StringBuilder text = new StringBuilder("log " + log.size() + "\r\n");
            for (String line : log()) text.append(line).append("\r\n");
            answer = text.toString();
        } else if (command.equals("-log clear all")) {
            log.clear();
            answer = "log cleared\r\n";
        } else {
            answer = "unknown command: " + command + "\r\n";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        send(bytes, 0, bytes.length);
    }

    private void send(byte[] bytes, int offset, int length) {
        try {
            toApp.write(bytes, offset, length);
            toApp.flush();
        } catch (IOException e) {
            // The app's reading thread is gone: the link is down, so the answer is lost.
        }
    }

    private static int word(byte[] bytes, int at, boolean lowFirst) {
        int first = bytes[at] & 0xFF;
        int second = bytes[at + 1] & 0xFF;
        return lowFirst ? first | second << 8 : first << 8 | second;
    }

    private static int crc(byte[] bytes, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
