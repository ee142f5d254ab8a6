/*
 * connect checks state under the object's lock, marks the connector busy and hands the blocking
 * socket connect to a new thread. That thread either stores the socket or closes it, and posts
 * success or failure to the listener through a main-looper Handler. isConnected and getSocket
 * report a socket only after the worker has stored it, and disconnect takes it away again. A
 * second connect is refused until the earlier attempt has finished and no connected socket
 * remains.
 */
package com.bralavo.gampayelectricitybilling.services;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

/**
 * Holds one RFCOMM connection to a Bluetooth printer. The socket is opened off the main thread;
 * the listener hears of each step on the main thread.
 */
public class BTConnector {

    /**
     * The serial-port profile, which the printer serves.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final P25ConnectionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothSocket socket;
    /**
     * True from the start of connect until the worker thread has stored or dropped the socket.
     * While it is true, a second attempt is refused.
     */
    private boolean connecting;

    public interface P25ConnectionListener {
        void onStartConnecting();

        void onConnectionCancelled();

        void onConnectionSuccess();

        void onConnectionFailed(String error);

        void onDisconnected();
    }

    public BTConnector(P25ConnectionListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /**
     * The open socket whose streams printing writes to and reads from; null while not connected.
     */
    public synchronized BluetoothSocket getSocket() {
        return isConnected() ? socket : null;
    }

    /**
     * Throws at once for a null device, or for a connector that is busy or connected. Otherwise it
     * returns before the connection exists, and the outcome reaches only the listener.
     */
    public synchronized void connect(final BluetoothDevice device) throws BTConnectionException {
        if (device == null) {
            throw new BTConnectionException("No printer chosen");
        }
        if (connecting || isConnected()) {
            throw new BTConnectionException("Already connected or connecting");
        }
        connecting = true;
        // onStartConnecting runs on the caller's thread before the worker starts. The success and
        // failure callbacks are instead posted to the main thread.
        listener.onStartConnecting();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket opened = null;
                try {
                    opened = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    opened.connect();
                    // The socket and the flag change together under the same lock that isConnected
                    // and connect use. No caller can therefore see the socket set while connecting
                    // is still true.
                    synchronized (BTConnector.this) {
                        socket = opened;
                        connecting = false;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectionSuccess();
                        }
                    });
                } catch (final IOException | SecurityException e) {
                    // A socket that was created but failed to connect is closed here rather than
                    // left open, and resetting connecting allows another attempt. A null exception
                    // message reaches the listener as the text "null".
                    close(opened);
                    synchronized (BTConnector.this) {
                        connecting = false;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectionFailed("" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public void disconnect() throws BTConnectionException {
        BluetoothSocket closing;
        // The socket is taken and cleared under the lock but closed outside it, so a slow close
        // does not hold up isConnected or getSocket.
        synchronized (this) {
            closing = socket;
            socket = null;
        }
        // This is also thrown while a connect is still running, since the socket is stored only on
        // success.
        if (closing == null) {
            throw new BTConnectionException("Not connected");
        }
        try {
            closing.close();
        } catch (IOException e) {
            throw new BTConnectionException("Disconnect failed", e);
        }
        // Called on the thread that called disconnect, not posted to the main thread.
        listener.onDisconnected();
    }

    private static void close(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
