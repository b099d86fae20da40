/*
 * Keeps one Bluetooth RFCOMM serial link and reports on it to a screen's Handler. acceptWait
 * starts a listening thread and connect starts an outgoing one. Whichever gets a socket first
 * hands it to connected(), which stops every other thread and starts the reading thread. The three
 * thread fields and mState are changed under the service's lock, and the threads check that shared
 * state under the same lock before acting on a result. A failed or lost link is reported as a
 * toast, and the service goes back to listening.
 */
package com.telravo.motool.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Serial (SPP) link over Bluetooth RFCOMM. One thread listens for an incoming link, one connects
 * to a chosen device and one reads the open link. The screen's Handler gets:
 * 4 with "device name" once connected, 2 with a copy of the received bytes in obj and their count
 * in arg1, and 5 with "toast" when a link fails or is lost.
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";
    private static final String NAME = "MoTool";
    /**
     * Both the listening record and the outgoing socket use this UUID, so a peer must offer or
     * seek the same service.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Connection states, as getState() reports them
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    // Message codes sent to the screen's Handler
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    /**
     * Set while the HMC log screen is open: the HMC screen then shows received bytes as log text
     * instead of parsing them as Modbus replies.
     */
    public static boolean isLogRec = false;

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * One of the STATE_ values. After construction it is written only while holding the service's
     * lock, and write() and AcceptThread read it under that lock too.
     */
    private int mState;

    public BluetoothService(Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
        mState = STATE_NONE;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any link and listens for a device that connects to this phone.
     */
    public synchronized void acceptWait() {
        // Any pending or open link is closed first. An AcceptThread that is already listening is
        // kept, not started a second time.
        cancelConnectThreads();
        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
        mState = STATE_LISTEN;
    }

    public synchronized void connect(BluetoothDevice device) {
        Log.d(TAG, "connect to: " + device);
        // This cancels an earlier attempt or an open link but leaves the listener running, so an
        // incoming link can still win while this one connects.
        cancelConnectThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        mState = STATE_CONNECTING;
    }

    /**
     * Sends the bytes on the open link; without one nothing is sent.
     */
    public void write(byte[] out) {
        ConnectedThread connectedThread;
        // The thread is taken under the lock but written to outside it, so a slow write does not
        // block connected() or the threads' state checks.
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            connectedThread = mConnectedThread;
        }
        connectedThread.write(out);
    }

    /**
     * Stops listening, connecting and the open link without telling the screen.
     */
    public synchronized void cancelAllBtThread() {
        cancelConnectThreads();
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        mState = STATE_NONE;
    }

    /**
     * Called only with the lock held, by acceptWait, connect and cancelAllBtThread.
     */
    private void cancelConnectThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // This also stops the AcceptThread that may be the caller; that thread returns right after
        // this call.
        cancelAllBtThread();
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        mState = STATE_CONNECTED;

        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString("device name", device.getName());
        msg.setData(bundle);
        // The message is sent after mState is CONNECTED, so a handler that calls getState() sees
        // the new state.
        mHandler.sendMessage(msg);
    }

    //连接失败或断开: 通知界面, 重新等待连接
    private void linkDown(String toast) {
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString("toast", toast);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        // linkDown is not synchronized, so the state is set under the lock here. After a link,
        // connected() has already cleared the listener, so acceptWait starts a fresh one.
        synchronized (this) {
            mState = STATE_NONE;
        }
        acceptWait();
    }

    private class AcceptThread extends Thread {
        private BluetoothServerSocket serverSocket;

        AcceptThread() {
            try {
                // If this fails, serverSocket stays null and run() ends at once.
                serverSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, SPP_UUID);
            } catch (IOException e) {
                Log.e(TAG, "listen() failed", e);
            }
        }

        @Override
        public void run() {
            // The loop lets an unwanted socket be closed while the wait goes on.
            while (serverSocket != null) {
                BluetoothSocket socket;
                try {
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    // Closing the server socket or interrupting the thread ends the wait.
                    break;
                }
                synchronized (BluetoothService.this) {
                    // An incoming link is taken while listening or while an outgoing attempt is
                    // pending. When CONNECTED or NONE, it is closed. Holding the lock keeps the
                    // state from changing before connected() runs.
                    if (mState == STATE_LISTEN || mState == STATE_CONNECTING) {
                        connected(socket, socket.getRemoteDevice());
                        return;
                    }
                }
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.e(TAG, "close() of unwanted socket failed", e);
                }
            }
        }

        void cancel() {
            interrupt();
            try {
                // Closing the server socket is what makes a blocked accept() throw and end run().
                if (serverSocket != null) serverSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of server failed", e);
            }
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                // Discovery slows a connection down, so it is stopped before the blocking
                // connect().
                mAdapter.cancelDiscovery();
                socket.connect();
            } catch (IOException e) {
                Log.e(TAG, "connect failed", e);
                synchronized (BluetoothService.this) {
                    // A newer connect() or a cancel has replaced this thread, so its failure is
                    // not reported.
                    if (mConnectThread != this) return;
                    mConnectThread = null;
                }
                linkDown("连接失败");
                return;
            }
            synchronized (BluetoothService.this) {
                if (mConnectThread != this) return;
                // The field is cleared first so that cancelAllBtThread in connected() does not
                // close the socket that was just opened.
                mConnectThread = null;
                connected(socket, device);
            }
        }

        void cancel() {
            interrupt();
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private InputStream inStream;
        private OutputStream outStream;
        /**
         * cancel() sets this before closing the socket, so the read error that the close causes
         * ends the loop without a "link lost" report.
         */
        private volatile boolean canceled = false;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            try {
                inStream = socket.getInputStream();
                outStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "streams not created", e);
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (!canceled) {
                try {
                    int bytes = inStream.read(buffer);
                    // read returns -1 at end of stream. This is handled like a read error, so the
                    // link is reported lost.
                    if (bytes < 0) throw new IOException("link closed");
                    // The bytes are copied because the next read reuses the buffer before the
                    // Handler runs. For example, a 7-byte reply gives arg1 7 and a 7-byte array.
                    mHandler.obtainMessage(MESSAGE_READ, bytes, -1, Arrays.copyOf(buffer, bytes))
                            .sendToTarget();
                } catch (IOException e) {
                    if (!canceled) {
                        Log.e(TAG, "disconnected", e);
                        linkDown("连接断开");
                    }
                    break;
                }
            }
        }

        /**
         * A write error is only logged; the link is not marked lost here.
         */
        void write(byte[] out) {
            try {
                outStream.write(out);
                outStream.flush();
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        void cancel() {
            canceled = true;
            interrupt();
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }
}
