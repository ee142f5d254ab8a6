package btstub;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in for the Bluetooth printer / fingerprint / smart-card device that
 * com.dravivio.app.bt.library.vtekbt.DraviVioBT drives; the real device cannot be had here.
 *
 * <p>It plays the device's side of the library's wire protocol on a thread of its own. It reads a
 * 6-byte length frame {@code 0D N>>16 N>>8 N xor 0A} and answers "LS", then reads the command
 * frame(s) {@code 0D C P.. X 0A} by count (C counts the chunks still to come down to 1; a chunk
 * with C != 1 carries 4092 bytes of P), answers the ack "A" and then what the library reads back
 * for that class P[0] and command P[1]: a two-byte status such as "99" and, for some commands, a
 * data block (device info 325 bytes, battery 28, smart card 300, RFID 16, fingerprint 600-byte
 * template packets and 4096-byte image blocks, RD-service data frames). Where the library writes
 * {@code 0D 0A} back after a block, it waits for that before going on.
 *
 * <p>Every reply is written only once the library has read the previous one: the stand-in waits
 * until {@code libraryIn} (the stream the library reads) has nothing available. Over
 * {@link #piped()} it makes its own pipes; on a Robolectric BluetoothSocket pass the shadow's
 * getOutputStreamSink(), getInputStreamFeeder() and the socket's getInputStream().
 *
 * <p>It keeps what reached it (every payload P, logos by name, pushed files by name, RFID blocks)
 * and can be told to answer otherwise: {@link #lengthReply} "LF", {@link #ack} "N", or
 * {@link #status} (e.g. "03") in place of the command's own reply. Framing or checksum faults it
 * sees go to {@link #faults}. Printing a logo it does not hold is answered "07" (file not found).
 */
public final class BtDeviceStub {

    /** Reply to the length frame: "LS" (length success) or e.g. "LF" (length failed). */
    public volatile String lengthReply = "LS";
    /**
     * Ack after the command frame: "A"; "N" (resend) ends the exchange; any other (e.g. the RD
     * acks "SS", "DF", "IF") is followed by the replies as after "A".
     */
    public volatile String ack = "A";
    /** When set, sent after the ack instead of the command's own replies. */
    public volatile String status;

    /** U-Boot, kernel, rootfs, device id and app version, as devInfo reads them. */
    public volatile String[] deviceInfo = {"U-Boot 2016.01", "Linux 4.9.88", "rootfs 2.3", "STUB0001", "app 1.0.7"};
    public volatile String battery = "80";
    /** Smart card reply data, status word included. */
    public volatile byte[] cardData = {(byte) 0x90, 0x00};
    /** Enrolled fingerprint template (holds no 0x0C, which ends a template packet). */
    public volatile byte[] template = pattern(48, 0x21);
    /** Fingerprint image sent in image blocks. */
    public volatile byte[] fingerImage = pattern(1000, 0x00);
    public volatile String usbReading = "12.500";
    /** RD-service replies by command: 1 discovery, 2 capture, 3 device info, 7 device ids. */
    public final Map<Integer, String> rdReplies = new ConcurrentHashMap<>(Map.of(
            1, "<RDService status=\"READY\" info=\"stand-in\"/>",
            2, "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"1\" fType=\"0\"/><Data type=\"X\">AAAA</Data></PidData>",
            3, "<DeviceInfo dpId=\"STUB.DP\" rdsId=\"STUB.RD\" rdsVer=\"1.0.4\"/>",
            7, "deviceId=STUB0001"));
    /** Files the RD service reads (command 6) by path. */
    public final Map<String, String> rdFiles = new ConcurrentHashMap<>(Map.of(
            "/home/rdservice/zlog.log", "capture ok",
            "/home/rdservice/config/config.ini", "[rd]\nname = stub\nrd_ver = 1.0.4\n",
            "/etc/rd_info.txt", "sdk_ver=2.0.1"));

    /** Every command payload P received, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> logos = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<Integer, byte[]> rfidBlocks = new ConcurrentHashMap<>();
    public final List<String> faults = new CopyOnWriteArrayList<>();

    /** The streams the library is to use (set by {@link #piped()}; otherwise libraryOut is null). */
    public final InputStream libraryIn;
    public final OutputStream libraryOut;

    private final InputStream in;
    private final OutputStream out;
    private volatile boolean stopped;

    /**
     * @param fromLibrary what the library writes
     * @param toLibrary where the library reads from
     * @param libraryIn the library's end of toLibrary, polled with available() so that each reply
     *     goes out only after the previous one was read
     */
    public BtDeviceStub(InputStream fromLibrary, OutputStream toLibrary, InputStream libraryIn) {
        this(fromLibrary, toLibrary, libraryIn, null);
    }

    private BtDeviceStub(InputStream in, OutputStream out, InputStream libraryIn, OutputStream libraryOut) {
        this.in = in;
        this.out = out;
        this.libraryIn = libraryIn;
        this.libraryOut = libraryOut;
    }

    /** A stand-in on two fresh pipes; hand the library {@link #libraryOut} and {@link #libraryIn}. */
    public static BtDeviceStub piped() {
        Pipe toDevice = new Pipe();
        Pipe toLibrary = new Pipe();
        return new BtDeviceStub(toDevice, toLibrary.sink, toLibrary, toDevice.sink);
    }

    /** Serves the library on a daemon thread until {@link #stop()} or the end of its input. */
    public BtDeviceStub start() {
        Thread t = new Thread(() -> {
            try {
                while (!stopped) {
                    serve();
                }
            } catch (EOFException e) {
                // the library's side was closed
            } catch (Exception e) {
                if (!stopped && !"Pipe closed".equals(e.getMessage())) {
                    faults.add(e.toString());
                }
            }
        }, "bt-device-stub");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** Ends the thread by closing the stand-in's streams. */
    public void stop() {
        stopped = true;
        try {
            in.close();
            out.close();
        } catch (IOException ignored) {
        }
    }

    /** The last payload received, or null. */
    public byte[] last() {
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    private void serve() throws IOException {
        byte[] h = new byte[6];
        readFully(h, 0, 6);
        int n = (h[1] & 0xFF) << 16 | (h[2] & 0xFF) << 8 | (h[3] & 0xFF);
        if (h[0] != 0x0D || h[5] != 0x0A || (byte) (h[1] ^ h[2] ^ h[3]) != h[4]) {
            faults.add("bad length frame " + Arrays.toString(h));
        }
        // Read once per command: the test may change them as soon as the library has its reply.
        String lengthReply = this.lengthReply, ack = this.ack, status = this.status;
        say(lengthReply);
        if (!"LS".equals(lengthReply)) {
            return;
        }
        byte[] p = new byte[n];
        for (int got = 0; ; ) {
            int start = read();
            int c = read();
            int len = c == 1 ? n - got : 4092;
            if (start != 0x0D || got + len > n) {
                throw new IllegalStateException("lost frame sync: start " + start + ", chunk " + c + ", at " + got + " of " + n);
            }
            readFully(p, got, len);
            byte x = (byte) c;
            for (int i = got; i < got + len; i++) {
                x ^= p[i];
            }
            got += len;
            if ((byte) read() != x | read() != 0x0A) {
                faults.add("bad checksum or end of chunk " + c + " of " + Arrays.toString(Arrays.copyOf(p, 2)));
            }
            if (c == 1) {
                break;
            }
            if (p[0] == 0x0F || p[0] == 1 && p[1] == 3) {
                say("A");  // file push and logo store take a lone ack per full chunk
            }
        }
        received.add(p);
        say(ack);
        if ("N".equals(ack)) {
            return;
        }
        if (status != null) {
            say(status);
            return;
        }
        answer(p);
    }

    private void answer(byte[] p) throws IOException {
        int cmd = p.length > 1 ? p[1] & 0xFF : -1;
        switch (p[0]) {
            case 0x01: // printer
                if (cmd == 0x09) {
                    send(new byte[]{0});  // diagnose: one byte 00
                } else if (cmd == 0x04) {
                    say(logos.containsKey(text(p, 3, p[2] & 0xFF)) ? "99" : "07");
                } else {
                    if (cmd == 0x03) {
                        int idLen = p[5] & 0xFF;
                        logos.put(text(p, 6, idLen), Arrays.copyOfRange(p, 6 + idLen, p.length));
                    }
                    say("99");
                }
                break;
            case 0x02: // fingerprint
                finger(p, cmd);
                break;
            case 0x08: // fingerprint BMP image
            case 0x09: // fingerprint RAW image
                say("99");
                imageBlocks(24);
                break;
            case 0x03: // smart card
                say("99");
                send(block(300, cardData));
                break;
            case 0x07: // RFID: 07 cmd trans key block count [dataLen] key [data]
                if (cmd == 0x01) {
                    int dataLen = p[6] & 0xFF;
                    rfidBlocks.put(p[4] & 0xFF, Arrays.copyOfRange(p, p.length - dataLen, p.length));
                    say("40");
                } else {
                    byte[] data = new byte[16];
                    byte[] kept = rfidBlocks.getOrDefault(p[4] & 0xFF, new byte[0]);
                    System.arraycopy(kept, 0, data, 0, Math.min(16, kept.length));
                    send(data);
                }
                break;
            case 0x05: // device info
                byte[] info = new byte[325];
                int[] at = {0, 60, 110, 210, 225, 325};
                for (int i = 0; i < 5; i++) {
                    byte[] f = deviceInfo[i].getBytes(StandardCharsets.US_ASCII);
                    System.arraycopy(f, 0, info, at[i], Math.min(f.length, at[i + 1] - at[i]));
                }
                send(info);
                break;
            case 0x10: // battery
                send(Arrays.copyOf(battery.getBytes(StandardCharsets.US_ASCII), 28));
                break;
            case 0x0A:
                say("RS");  // reboot success
                break;
            case 0x0B:
                say("PS");  // power-off success
                break;
            case 0x0E:
                say("BE");  // bash enabled
                break;
            case 0x0D: // USB scale reading
                say("SS");
                send(dataFrame(usbReading));
                break;
            case 0x0C:
                rdService(p, cmd);
                break;
            case 0x0F: { // file push: 0F size24 nameLen name data
                int nameLen = p[4] & 0xFF;
                files.put(text(p, 5, nameLen), Arrays.copyOfRange(p, 5 + nameLen, p.length));
                say("99");
                break;
            }
            default: // 04 01 BT pin, 06 app load, 11 usb
                say("99");
        }
    }

    private void finger(byte[] p, int cmd) throws IOException {
        if (cmd == 0x01) {
            send(templatePacket());
        } else if (cmd == 0x07) {
            say("GS");  // licence generated
        } else if (cmd == 0x05) { // 02 05 scanCount seqTempCount templatePerScan imageType quality
            say("C5");  // put finger
            for (int i = 0; i < Math.max(1, p[4]); i++) {
                say("ES");
                send(templatePacket());
                awaitCrLf();
                imageBlocks(p[5] == 1 || p[5] == 2 ? 24 : p[5] == 3 ? 3 : 0);
            }
        } else if (cmd == 0x06) {
            say("C5");
            say("48");  // verification success
        } else {
            say("99");  // save template, verify
        }
    }

    private void rdService(byte[] p, int cmd) throws IOException {
        String reply = cmd == 4 ? "NS" : cmd == 5 ? "TS" : cmd == 8 ? "RS" : cmd == 9 ? "RR" : null;
        if (reply != null) {
            say(reply);  // network set, tethering success, replace success, RD running
            return;
        }
        String data = cmd == 6 ? rdFiles.get(text(p, 4, (p[2] & 0xFF) << 8 | p[3] & 0xFF)) : rdReplies.get(cmd);
        if (data == null) {
            say(cmd == 6 ? "PF" : "DF");  // data get failed, discovery failed
            return;
        }
        say("SS");
        send(dataFrame(data));
    }

    /** 600 bytes: [1..2] template length, template from [3], 0C at 599. */
    private byte[] templatePacket() {
        byte[] packet = block(600, template);
        packet[599] = 0x0C;
        return packet;
    }

    /** count 4096-byte blocks whose bytes 2..4093 carry a 3-byte length L then L image bytes. */
    private void imageBlocks(int count) throws IOException {
        if (count == 0) {
            return;
        }
        byte[] all = new byte[count * 4092];
        int len = Math.min(fingerImage.length, all.length - 3);
        all[0] = (byte) (len >> 16);
        all[1] = (byte) (len >> 8);
        all[2] = (byte) len;
        System.arraycopy(fingerImage, 0, all, 3, len);
        for (int k = 0; k < count; k++) {
            byte[] b = new byte[4096];
            b[0] = 0x0D;
            b[1] = (byte) (count - k);
            System.arraycopy(all, k * 4092, b, 2, 4092);
            b[4095] = 0x0A;
            send(b);
            awaitCrLf();
        }
    }

    /** size bytes: [1..2] data length, data from [3]. */
    private static byte[] block(int size, byte[] data) {
        byte[] b = new byte[size];
        b[1] = (byte) (data.length >> 8);
        b[2] = (byte) data.length;
        System.arraycopy(data, 0, b, 3, Math.min(data.length, size - 3));
        return b;
    }

    /** [02, lenHi, lenLo, text, 4 trailer bytes], as the library's "SS" reader takes it. */
    private static byte[] dataFrame(String text) {
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        byte[] f = block(t.length + 7, t);
        f[0] = 0x02;
        return f;
    }

    private void awaitCrLf() throws IOException {
        if (read() != 0x0D | read() != 0x0A) {
            faults.add("expected 0D 0A from the library");
        }
    }

    private void say(String s) throws IOException {
        send(s.getBytes(StandardCharsets.US_ASCII));
    }

    /** Writes once the library has read everything before, so each reply comes in a read of its own. */
    private void send(byte[] b) throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                while (libraryIn.available() > 0 && !stopped) {
                    pause();
                }
                out.write(b);
                out.flush();
                return;
            } catch (IOException e) {
                retry(e, tries);
            }
        }
    }

    private int read() throws IOException {
        byte[] b = new byte[1];
        readFully(b, 0, 1);
        return b[0] & 0xFF;
    }

    private void readFully(byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int r;
            try {
                r = in.read(b, off, len);
            } catch (IOException e) {
                retry(e, 0);  // waiting for the library has no limit
                continue;
            }
            if (r < 0) {
                throw new EOFException();
            }
            off += r;
            len -= r;
        }
    }

    /**
     * java.io pipes (as on Robolectric's BluetoothSocket) are tied to the threads that last used
     * them and fail while such a thread is gone, e.g. after the library's worker thread ended; a
     * new reader or writer mends that, so these failures are waited out for a while.
     */
    private void retry(IOException e, int tries) throws IOException {
        String m = String.valueOf(e.getMessage());
        if (stopped || tries > 20000 || !(m.equals("Write end dead") || m.equals("Pipe broken") || m.equals("Read end dead"))) {
            throw e;
        }
        pause();
    }

    private static void pause() throws InterruptedIOException {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    private static String text(byte[] p, int from, int len) {
        return new String(p, from, len, StandardCharsets.ISO_8859_1);
    }

    private static byte[] pattern(int len, int from) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (from + i % 90);
        }
        return b;
    }

    /**
     * A pipe not tied to threads: whatever was written is available to the next read at once.
     * Closing the reading end makes reads and writes fail; closing the writing end ends the input.
     */
    private static final class Pipe extends InputStream {
        private byte[] buf = new byte[8192];
        private int head;
        private int tail;
        private boolean writerClosed;
        private boolean readerClosed;

        final OutputStream sink = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                put(b, off, len);
            }

            @Override
            public void close() {
                synchronized (Pipe.this) {
                    writerClosed = true;
                    Pipe.this.notifyAll();
                }
            }
        };

        private synchronized void put(byte[] b, int off, int len) throws IOException {
            if (writerClosed || readerClosed) {
                throw new IOException("Pipe closed");
            }
            if (buf.length - tail < len) {
                byte[] n = new byte[Math.max(buf.length, 2 * (tail - head + len))];
                System.arraycopy(buf, head, n, 0, tail - head);
                tail -= head;
                head = 0;
                buf = n;
            }
            System.arraycopy(b, off, buf, tail, len);
            tail += len;
            notifyAll();
        }

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            while (head == tail && !writerClosed && !readerClosed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            if (readerClosed) {
                throw new IOException("Pipe closed");
            }
            if (head == tail) {
                return -1;
            }
            int n = Math.min(len, tail - head);
            System.arraycopy(buf, head, b, off, n);
            head += n;
            return n;
        }

        @Override
        public synchronized int available() {
            return tail - head;
        }

        @Override
        public synchronized void close() {
            readerClosed = true;
            notifyAll();
        }
    }
}
