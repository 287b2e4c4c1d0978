/*
 * Part of the stand-in for the FastBle library (com.clj.fastble), which no registry serves: the
 * far end, a plain simulated car Bluetooth key. BleManager finds it, connects to it and hands it
 * what the app writes. Its settings are system properties, read each time they are needed, so a
 * test may set them before the app scans or turns notifications on:
 *
 *   fastble.key.mac           the key's address (default C8:FD:19:4A:10:01). A scan limited to
 *                             another address finds nothing, and a connect to another address
 *                             fails.
 *   fastble.key.name          the key's name (default CarKey).
 *   fastble.key.rssi          the signal strength a scan receives from it, in dBm (default -60).
 *   fastble.key.signal        the signal values it reports once notifications are on, comma
 *                             separated, each 0 to 255 (default 70). One signal frame is sent per
 *                             period, in order, and the key falls silent after the last one; an
 *                             empty value sends none.
 *   fastble.key.signalPeriod  milliseconds between signal frames, the first one included (default
 *                             1000).
 *   fastble.key.busy          milliseconds the key spends carrying out a command (default 0). A
 *                             command that arrives while the previous one is still being carried
 *                             out is answered "busy".
 *
 * Its GATT service 6E400001-B5A3-F393-E0A9-E50E24DCCA9E holds the write characteristic
 * 6E400002-... and the notify characteristic 6E400003-...
 *
 * Frames, both ways, are 7 bytes: AA 55 len(07) type code arg check, where check is the XOR of the
 * first six bytes. type 01 is a command from the phone (arg 00), 02 the key's reply to it and 03 a
 * signal report. A well-formed command whose code is one the key carries out (a0 to a8, ac) is
 * answered with a reply frame holding the same code and arg 00 (done) or 01 (busy, the previous
 * command is still being carried out); anything else gets no answer. A signal report has code ab
 * and the signal value as arg.
 */
package com.clj.fastble;

import java.util.ArrayList;
import java.util.List;

final class SimulatedKey {

    static final String SERVICE_UUID = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
    static final String WRITE_UUID = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    static final String NOTIFY_UUID = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";

    static final String PROP_MAC = "fastble.key.mac";
    static final String PROP_NAME = "fastble.key.name";
    static final String PROP_RSSI = "fastble.key.rssi";
    static final String PROP_SIGNAL = "fastble.key.signal";
    static final String PROP_SIGNAL_PERIOD = "fastble.key.signalPeriod";
    static final String PROP_BUSY = "fastble.key.busy";

    private static final int FRAME_LENGTH = 7;
    private static final byte HEAD_0 = (byte) 0xaa;
    private static final byte HEAD_1 = (byte) 0x55;
    private static final byte TYPE_COMMAND = 0x01;
    private static final byte TYPE_REPLY = 0x02;
    private static final byte TYPE_SIGNAL = 0x03;
    private static final byte CODE_SIGNAL = (byte) 0xab;
    private static final byte RESULT_DONE = 0x00;
    private static final byte RESULT_BUSY = 0x01;

    /**
     * The commands the key carries out: windows up and down, lock, unlock, find car, trunk, start,
     * auto-lock, auto-unlock, stop.
     */
    private static final int[] COMMANDS = {0xa0, 0xa1, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7, 0xa8, 0xac};

    /**
     * Uptime until which the last command is being carried out.
     */
    private long mBusyUntil;

    String mac() {
        return System.getProperty(PROP_MAC, "C8:FD:19:4A:10:01");
    }

    String name() {
        return System.getProperty(PROP_NAME, "CarKey");
    }

    int rssi() {
        return Integer.parseInt(System.getProperty(PROP_RSSI, "-60").trim());
    }

    boolean isAt(String address) {
        return address != null && address.equalsIgnoreCase(mac());
    }

    long signalPeriod() {
        return Long.parseLong(System.getProperty(PROP_SIGNAL_PERIOD, "1000").trim());
    }

    List<Integer> signalValues() {
        List<Integer> values = new ArrayList<>();
        for (String part : System.getProperty(PROP_SIGNAL, "70").split(",")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            int value = Integer.parseInt(part);
            if (value < 0 || value > 255) {
                throw new IllegalArgumentException(PROP_SIGNAL + ": " + value + " is not 0 to 255");
            }
            values.add(value);
        }
        return values;
    }

    private long busyMillis() {
        return Long.parseLong(System.getProperty(PROP_BUSY, "0").trim());
    }

    /**
     * The key's answer to a frame written to it at uptime now, or null when it sends none.
     */
    byte[] answer(byte[] frame, long now) {
        if (frame == null || frame.length != FRAME_LENGTH
                || frame[0] != HEAD_0 || frame[1] != HEAD_1
                || frame[2] != FRAME_LENGTH || frame[3] != TYPE_COMMAND
                || check(frame) != frame[FRAME_LENGTH - 1]) {
            return null;
        }
        byte code = frame[4];
        if (!carriesOut(code)) {
            return null;
        }
        boolean busy = now < mBusyUntil;
        if (!busy) {
            mBusyUntil = now + busyMillis();
        }
        return frame(TYPE_REPLY, code, busy ? RESULT_BUSY : RESULT_DONE);
    }

    byte[] signalFrame(int value) {
        return frame(TYPE_SIGNAL, CODE_SIGNAL, (byte) value);
    }

    private static boolean carriesOut(byte code) {
        for (int command : COMMANDS) {
            if ((code & 0xff) == command) {
                return true;
            }
        }
        return false;
    }

    private static byte[] frame(byte type, byte code, byte arg) {
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = HEAD_0;
        frame[1] = HEAD_1;
        frame[2] = FRAME_LENGTH;
        frame[3] = type;
        frame[4] = code;
        frame[5] = arg;
        frame[6] = check(frame);
        return frame;
    }

    private static byte check(byte[] frame) {
        byte check = 0;
        for (int i = 0; i < FRAME_LENGTH - 1; i++) {
            check ^= frame[i];
        }
        return check;
    }
}
