package com.dravivio.app.bt.library;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import btstub.BtDeviceStub;
import com.dravivio.app.bt.library.callback.BTCallback;
import com.dravivio.app.bt.library.vtekbt.DraviVioBT;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DraviVioBT against the device stand-in: one test per job the library offers (numbered as in
 * the library's notes), then the error paths. Each checks the returned message and the command
 * payload (class, command, data) that reached the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DraviVioBTTest {

    private static final String OK = "OPERATION SUCCESS";
    private static final String NO_FILE = "FILE NOT FOUND IN SDCARD";

    private BtDeviceStub dev;
    private DraviVioBT bt;
    private InputStream in;
    private OutputStream out;
    private File ext;

    @Before
    public void setUp() {
        dev = BtDeviceStub.piped().start();
        in = dev.libraryIn;
        out = dev.libraryOut;
        bt = new DraviVioBT();
        ext = Environment.getExternalStorageDirectory();
        ext.mkdirs();
    }

    @After
    public void tearDown() {
        dev.stop();
        assertEquals("faults seen by the stand-in", "[]", dev.faults.toString());
    }

    /** 1: a registered callback replaces the earlier one, for both callback kinds. */
    @Test(timeout = 20000)
    public void callbacksRegistration() throws Exception {
        List<byte[]> first = new ArrayList<>();
        List<byte[]> second = new ArrayList<>();
        bt.registerIFDCallback(first::add);
        bt.registerIFDCallback(second::add);
        sent(OK, bt.ifdCardSelection(out, in, 1, 0), "03010100");
        assertEquals(0, first.size());
        assertEquals("9000", hex(second.get(0)));

        Rec replaced = new Rec(null);
        Rec rec = new Rec("onVerificationSuccess");
        bt.registerBTCallback(replaced.cb());
        bt.registerBTCallback(rec.cb());
        bt.fingerprintMultipleTemplatesVerification(out, in, 1, 0, 1, new byte[]{1, 2, 3}, new byte[]{60});
        rec.await();
        assertEquals("0206010001" + "010203" + "3c", hex(dev.last()));
        assertEquals("[onPutFinger:PUT FINGER, onVerificationSuccess:VERIFICATION SUCCESS]", rec.calls.toString());
        assertEquals("[]", replaced.calls.toString());
    }

    /** 2: text and layout. */
    @Test(timeout = 20000)
    public void textAndLayout() {
        sent(OK, bt.printText(out, in, "Hello"), "01010005" + hex("Hello"));
        sent(OK, bt.printerLineFeed(out, in, 2), "010100020a0a");
        assertEquals(OK, bt.printDefaultText(out, in));
        String p = new String(dev.last(), ISO_8859_1);
        assertEquals(519, p.length());
        assertTrue(p, p.startsWith("\u0001\u0001\u0002\u0003At EXAMPLECO we provide"));
        sent(OK, bt.printMultiFontData(out, in, 3, 2, "ABCDE"), "010f0302" + hex("ABCDE"));
        sent(OK, bt.multiFont_Setting(out, in, 1, 2, 3, 4, 300), "010e010203042c");
        sent(OK, bt.fontSettings(out, in, 1, 2, 3), "010701010203");
        sent(OK, bt.setFontAlign(out, in, 1), "01070201");
        sent(OK, bt.setLanguage(out, in, 2), "01070302");
        sent(OK, bt.addDataToPrint(out, in, 1, 2, 3, 4, "Hi"), "010a010203040002" + hex("Hi"));
        sent(OK, bt.addDataToPrint(out, in, 1, 2, 3, 4, "Grüße"), "010a010203040007" + hex(utf8("Grüße")));
        sent(OK, bt.printAddData(out, in), "010b");
        sent(OK, bt.btDeviceSamplePrint(out, in), "010d");
    }

    /** 3: printer control. */
    @Test(timeout = 20000)
    public void printerControl() {
        sent(OK, bt.printerReset(out, in), "0108");
        sent("DIAGNOSE SUCCESS", bt.printerDiagnose(out, in), "0109");
    }

    /** 4: barcode. */
    @Test(timeout = 20000)
    public void barcode() {
        sent(OK, bt.printBarcode(out, in, 2, "123456789012"), "010502000c" + hex("123456789012"));
    }

    /** 5: images, sent as they are, scaled to 384 dots and converted to a BMP, or scaled only. */
    @Test(timeout = 30000)
    public void images() throws IOException {
        byte[] data = bytes(5000);  // two chunks
        sent(OK, bt.printImage(out, in, file("raw.bmp", data)), "0102001388" + hex(data));
        File png = png("pic.png");
        assertEquals(OK, bt.printDynamicImage(out, in, png));
        printedBmp();
        assertEquals(OK, bt.printImageConvert(out, in, png));
        printedBmp();
        assertEquals(OK, bt.printImageScaling(out, in, png));
        byte[] scaled = Files.readAllBytes(new File(ext, "scale_image.png").toPath());
        assertEquals("0102" + hex(len24(scaled.length)) + hex(scaled), hex(dev.last()));
        Bitmap decoded = BitmapFactory.decodeByteArray(scaled, 0, scaled.length);
        assertEquals(384, decoded.getWidth());
        assertEquals(10, decoded.getHeight());
        new File(ext, "pdftobmp").mkdirs();
        Files.copy(png.toPath(), new File(ext, "pdftobmp/pdf-1.png").toPath());
        assertEquals(OK, bt.printPdfFile(out, in));
        printedBmp();
        data = bytes(100);
        sent(OK, bt.printLanguage(out, in, file("lang.bin", data)), "0106000064" + hex(data));
    }

    /** 6: logos kept on the device, stored (one of them in two chunks) and printed by name. */
    @Test(timeout = 30000)
    public void storedLogos() throws IOException {
        byte[] data = bytes(5000);
        assertEquals(OK, bt.storeBMPToDevice(out, in, file("logo.bmp", data).getPath(), "LOGO1"));
        assertArrayEquals(data, dev.logos.get("LOGO1"));
        png("pic.png");
        assertEquals(OK, bt.storeBMPToDeviceImageConvert(out, in, "pic.png", "LOGO2"));
        assertBmp384x10(dev.logos.get("LOGO2"), 0);
        assertEquals(OK, bt.storeBMPToDeviceImageScaling(out, in, "pic.png", "LOGO3"));
        assertArrayEquals(Files.readAllBytes(new File(ext, "scale_image.png").toPath()), dev.logos.get("LOGO3"));
        sent(OK, bt.printStoredBMP(out, in, "LOGO1"), "010405" + hex("LOGO1"));
        assertEquals("FILE NOT FOUND", bt.printStoredBMP(out, in, "LOGO9"));
    }

    /** 7: bills from a file or a string (two chunks), and records queued in a file. */
    @Test(timeout = 20000)
    public void billsAndQueuedRecords() throws IOException {
        String bill = "Bill 17\nTotal 100.00\n";
        sent(OK, bt.printBillFile(out, in, file("bill.txt", bill.getBytes(ISO_8859_1))), "010c0015" + hex(bill));
        char[] text = new char[5000];
        Arrays.fill(text, 'x');
        sent(OK, bt.printBillString(out, in, new String(text)), "010c1388" + hex(new String(text)));

        assertEquals("DATA IS ADDED SUCCESSFULLY", bt.addDynamicData("Total 100", 0, 1, 384, 24, 0));
        assertEquals("DATA IS ADDED SUCCESSFULLY", bt.addDynamicData("Thanks", 2, 0, 384, 16, 1));
        assertEquals("Total 100~9~0~1~384~24~0\nThanks~6~2~0~384~16~1\n",
                new String(Files.readAllBytes(new File(ext, "DynamicData").toPath()), ISO_8859_1));
        // printDataDynamically reads /sdcard/DynamicData, not <ext>/DynamicData (kept as it is);
        // where that file is absent it sends nothing.
        if (!new File("/sdcard/DynamicData").exists()) {
            int before = dev.received.size();
            assertEquals(NO_FILE, bt.printDataDynamically(out, in));
            assertEquals(before, dev.received.size());
        }
    }

    /** 8: fingerprint: enroll, save, verify, licence, images, and an enrollment session with callbacks. */
    @Test(timeout = 30000)
    public void fingerprint() throws Exception {
        File tpl = new File(ext, "finger.tpl");
        sent("ENROLL SUCCESS", bt.fingerprintEnroll(out, in, tpl), "0201");
        assertArrayEquals(dev.template, Files.readAllBytes(tpl.toPath()));
        sent(OK, bt.fingerprintSaveTemplate(out, in, tpl), "02020030" + hex(dev.template));
        sent(OK, bt.fingerprintVerify(out, in), "0203");
        sent("GENERATION SUCCESS", bt.generate_Licence(out, in), "0207");
        File img = new File(ext, "finger.bmp");
        sent("BMP IMAGE OPERATION SUCCESS", bt.fingerprintBMPImage(out, in, img), "08");
        assertArrayEquals(dev.fingerImage, Files.readAllBytes(img.toPath()));
        dev.fingerImage = bytes(90000);  // nearly the 24 blocks' room
        sent("RAW IMAGE OPERATION SUCCESS", bt.fingerprintRAWImage(out, in, img), "09");
        assertArrayEquals(dev.fingerImage, Files.readAllBytes(img.toPath()));

        dev.fingerImage = bytes(3000);
        Rec rec = new Rec("onBMPImageRecieved");
        bt.registerBTCallback(rec.cb());
        bt.fingerprintEnrollment(out, in, new File(ext, "enrolled"), 1, 1, 1, DraviVioBT.BMP_IMAGE, 60);
        rec.await();
        assertEquals("02050101" + "01" + "02" + "3c", hex(dev.last()));
        List<String> expected = new ArrayList<>(Arrays.asList("onPutFinger:PUT FINGER", "onFingerTemplateRecieved",
                "onRemoveFinger:REMOVE FINGER", "onEnrollSuccess:ENROLL SUCCESS : 1"));
        expected.add("onImageSaved:BMP IMAGE SAVED");
        expected.add("onBMPImageRecieved");
        assertEquals(expected, rec.calls);
        assertArrayEquals(dev.template, (byte[]) rec.args.get("onFingerTemplateRecieved")[0]);
        Object[] image = rec.args.get("onBMPImageRecieved");
        assertArrayEquals(dev.fingerImage, (byte[]) image[0]);
        assertTrue((String) image[1], ((String) image[1]).startsWith(new File(ext, "enrolled-").getPath()));
        assertArrayEquals(dev.fingerImage, Files.readAllBytes(new File((String) image[1]).toPath()));
    }

    /**
     * 8: fingerprint replies split over reads or joined, a template holding byte 12, templates not
     * saved, and a link that ends; no template is printed.
     */
    @Test(timeout = 30000)
    public void fingerprintOddReplies() throws Exception {
        java.io.PrintStream stdout = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true));
        byte[] plain = dev.template;
        try {
            byte[] template = plain.clone();
            template[5] = 12;  // data, not the packet's closing byte 12
            dev.template = template;
            File tpl = new File(ext, "finger.tpl");
            sent("ENROLL SUCCESS", bt.fingerprintEnroll(out, in, tpl), "0201");
            assertArrayEquals(template, Files.readAllBytes(tpl.toPath()));
            // not saved: no such folder, no file given, no closing byte 12 (below)
            assertEquals("ENROLL FAILED", bt.fingerprintEnroll(out, in, new File(ext, "none/finger.tpl")));
            assertEquals("ENROLL FAILED", bt.fingerprintEnroll(out, in, null));

            // Without the stand-in: each piece comes in a read of its own, then the link ends.
            java.util.function.Function<byte[][], InputStream> link = pieces -> new java.io.SequenceInputStream(
                    java.util.Collections.enumeration(Arrays.stream(pieces).map(java.io.ByteArrayInputStream::new)
                            .collect(java.util.stream.Collectors.toList())));
            byte[] ls = "LS".getBytes(ISO_8859_1);
            byte[] ack = {'A'};
            byte[] packet = new byte[600];
            packet[2] = (byte) template.length;
            System.arraycopy(template, 0, packet, 3, template.length);
            assertEquals("ENROLL FAILED", bt.fingerprintEnroll(out, link.apply(new byte[][]{ls, ack, packet}), tpl));
            packet[599] = 12;
            byte[] half1 = Arrays.copyOf(packet, 400);
            byte[] half2 = Arrays.copyOfRange(packet, 400, 600);
            assertEquals("ENROLL SUCCESS", bt.fingerprintEnroll(out, link.apply(new byte[][]{ls, ack, half1, half2}), tpl));
            assertArrayEquals(template, Files.readAllBytes(tpl.toPath()));

            // "A", "99" and the image blocks with no pause between; the link ending at any point.
            byte[] reply = new byte[3 + 24 * 4096];
            System.arraycopy(new byte[]{'A', '9', '9', 0x0D, 24, 0, 0, 3, 7, 8, 9}, 0, reply, 0, 11);
            File img = new File(ext, "joined.img");
            for (int end : new int[]{reply.length, 0, 1, 3, 1000}) {
                byte[][] pieces = {ls, Arrays.copyOf(reply, end)};
                boolean whole = end == reply.length;
                assertEquals(whole ? "BMP IMAGE OPERATION SUCCESS" : "BROKEN PIPE ERROR",
                        bt.fingerprintBMPImage(new java.io.ByteArrayOutputStream(), link.apply(pieces), img));
                assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(img.toPath()));
                assertEquals(whole ? "RAW IMAGE OPERATION SUCCESS" : "BROKEN PIPE ERROR",
                        bt.fingerprintRAWImage(new java.io.ByteArrayOutputStream(), link.apply(pieces), img));
            }

            // A session whose template comes in two reads and whose link ends in the first image block.
            Rec rec = new Rec("onBTCommunicationFailed");
            bt.registerBTCallback(rec.cb());
            bt.fingerprintEnrollment(new java.io.ByteArrayOutputStream(),
                    link.apply(new byte[][]{ls, ack, "ES".getBytes(ISO_8859_1), half1, half2, new byte[1000]}),
                    new File(ext, "enrolled"), 1, 1, 1, DraviVioBT.BMP_IMAGE, 60);
            rec.await();
            assertEquals("[onFingerTemplateRecieved, onRemoveFinger:REMOVE FINGER, onEnrollSuccess:ENROLL SUCCESS : 1, "
                    + "onBTCommunicationFailed:BROKEN PIPE ERROR]", rec.calls.toString());
            assertArrayEquals(template, (byte[]) rec.args.get("onFingerTemplateRecieved")[0]);
        } finally {
            System.setOut(stdout);
        }
        String text = printed.toString("ISO-8859-1");
        assertTrue("template printed", !text.contains(new String(plain, 6, plain.length - 6, ISO_8859_1))
                && !text.contains(Arrays.toString(plain)));
    }

    /** 9: smart card; every reply also reaches the IFD callback. */
    @Test(timeout = 20000)
    public void smartCard() {
        List<String> replies = new ArrayList<>();
        bt.registerIFDCallback(r -> replies.add(hex(r)));
        byte[][] rows = new byte[7][];
        for (int i = 0; i < 7; i++) {
            rows[i] = new byte[]{0, (byte) 0xB0, (byte) i, 0, 5};
        }
        sent(OK, bt.ifdCardSelection(out, in, 1, 2), "03010102");
        dev.cardData = card("Hello", 0x90, 0);
        sent("Record Data : Hello", bt.ifdCardCommandSend(out, in, 5, rows), "030205" + "00b0000005");
        dev.cardData = card("", 0x90, 0);
        sent(OK, bt.ifdWriteRecord(out, in, 5, rows, "DATA"), "030209" + "00b0010005" + "04" + hex("DATA"));
        dev.cardData = card("Rec\u00ff\u00ff", 0x90, 0);  // FF padding is dropped
        sent("Record Data : Rec", bt.ifdReadRecord(out, in, 5, rows, 16), "030205" + "00b0001005");
        dev.cardData = card("\u0000\u0007", 0x90, 0);
        sent("Number of Records : 7", bt.ifdNumberOfRecords(out, in, 5, rows), "030205" + "00b0050005");
        dev.cardData = card("", 0x90, 0);
        sent(OK, bt.ifdFormatCards(out, in, 5, rows), "030205" + "00b0060005");
        assertEquals("[9000, 48656c6c6f9000, 9000, 526563ffff9000, 00079000, 9000]", replies.toString());
        dev.cardData = card("Hello", 0x6A, 0x82);  // the card refuses
        assertEquals("OPERATION FAILED", bt.ifdCardCommandSend(out, in, 5, rows));
    }

    /** 10: RFID write, then read back. */
    @Test(timeout = 20000)
    public void rfid() {
        byte[] key = {-1, -1, -1, -1, -1, -1};
        sent("TAMA WRITE SUCCESS", bt.rfidWrite(out, in, 1, 0x60, 4, 1, key, "HELLO"),
                "070101600401" + "05" + "ffffffffffff" + hex("HELLO"));
        sent("RFID DATA : HELLO" + new String(new char[11]), bt.rfidRead(out, in, 1, 0x60, 4, 1, key),
                "070201600401" + "ffffffffffff");
        sent("TAMA WRITE SUCCESS", bt.rfidWrite(out, in, 1, 0x60, 5, 1, key, "0123456789ABCDEF"),
                "070101600501" + "10" + "ffffffffffff" + hex("0123456789ABCDEF"));
    }

    /** 11: device information and control. */
    @Test(timeout = 20000)
    public void deviceInfoAndControl() {
        sent("U-Boot Version:  U-Boot 2016.01\n\nKernel Version:  Linux 4.9.88\n\nRootfs Version:  rootfs 2.3\n\n"
                + "App Version:  app 1.0.7\n\nDevice ID:  STUB0001", bt.devInfo(out, in), "0505");
        sent("80%", bt.battery_Status_Info(out, in), "10");
        sent("REBOOT SUCCESS", bt.deviceReboot(out, in), "0a");
        sent("POWER-OFF-SUCCESS", bt.devicePower_Off(out, in), "0b");
        sent("BASH-ENABLED", bt.enablingBash(out, in), "0e");
        sent(OK, bt.setBTPin(out, in, "1234"), "04010004" + hex("1234"));
    }

    /** 12: USB, app load and the scale reading. */
    @Test(timeout = 20000)
    public void usbAppLoadAndScale() {
        sent(OK, bt.usb(out, in), "11");
        sent(OK, bt.appLoad(out, in), "06");
        sent("12.500", bt.get_USB_Data(out, in, 2), "0d02");
    }

    /** 13: RD service. */
    @Test(timeout = 30000)
    public void rdService() throws IOException {
        sent(dev.rdReplies.get(1), bt.rd_Discovery(out, in), "0c0100");
        String pid = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\"/></PidOptions>";
        assertEquals(dev.rdReplies.get(2), bt.rd_Fp_Capture(out, in, pid));
        String p = new String(dev.last(), ISO_8859_1);
        assertTrue(p, p.startsWith("\u000c\u0002") && p.contains("CAPTURE /rd/capture HTTP/1.1\n") && p.endsWith(pid));
        sent(dev.rdReplies.get(3), bt.rd_Fp_deviceInfo(out, in), "0c03");
        sent("Network_Setting_Updated", bt.rd_Send_Wifi_Details(out, in, "ssid=home"), "0c040009" + hex("ssid=home"));
        sent("Network_Setting_Updated", bt.rd_Send_Wifi_Details(out, in, "ssid=café"), "0c04000a" + hex(utf8("ssid=café")));
        sent("Tethering_Success", bt.mobile_Mac_ID(out, in, "AA:BB"), "0c050005" + hex("AA:BB"));
        dev.ack = "SS";  // the reply text comes raw after an "SS" ack
        dev.status = "wifi=saved";
        assertEquals("wifi=saved", bt.rd_Send_Wifi_Details(out, in, "ssid=home"));
        dev.status = "mac=saved";
        assertEquals("mac=saved", bt.mobile_Mac_ID(out, in, "AA:BB"));
        dev.status = "<PidData><Resp errCode=\"0\" errInfo=\"ok\" fCount=\"1\"/><Data>QQ</Data></PidData>";
        assertEquals(dev.status, bt.rd_Fp_Capture(out, in, pid));
        dev.ack = "A";
        dev.status = null;
        sent("capture ok", bt.zLog(out, in), "0c060018" + hex("/home/rdservice/zlog.log"));
        int before = dev.received.size();
        assertEquals("rd_ver=1.0.4\n\nsdk_ver=2.0.1", bt.RD_Version(out, in));
        assertEquals("0c060021" + hex("/home/rdservice/config/config.ini"), hex(dev.received.get(before)));
        assertEquals("0c060010" + hex("/etc/rd_info.txt"), hex(dev.last()));
        sent(dev.rdReplies.get(7), bt.getDeviceIDs(out, in), "0c07");
        assertEquals(dev.rdReplies.get(7), new String(Files.readAllBytes(new File(ext, "fp_Data/data.txt").toPath())));
        sent("Replace_Success", bt.scanner_Replaced(out, in), "0c08");
        sent("RD_Running_Successfully", bt.rd_Status_Info(out, in), "0c09");
        dev.status = "RN";
        assertEquals("RD_NOT_INSTALLED", bt.rd_Fp_Capture(out, in, pid));
        dev.status = null;
        dev.ack = "DF";  // an ack RD_Version does not take, on an instance with no message yet
        assertEquals("DF", new DraviVioBT().RD_Version(out, in));
    }

    /** 14: file push, in one chunk and in three. */
    @Test(timeout = 20000)
    public void filePush() throws IOException {
        byte[] small = bytes(100);
        sent(OK, bt.updateFileinDevice(out, in, file("small.bin", small), "/opt/a.bin"),
                "0f000064" + "0a" + hex("/opt/a.bin") + hex(small));
        byte[] big = bytes(10000);
        assertEquals(OK, bt.updateFileinDevice(out, in, file("big.bin", big), "/opt/b.bin"));
        assertArrayEquals(big, dev.files.get("/opt/b.bin"));
    }

    /** Data that fills whole chunks of 4092 bytes goes out whole, the header's bytes in one more. */
    @Test(timeout = 20000)
    public void exactMultiplesOf4092() throws IOException {
        byte[] data = bytes(4092);
        sent(OK, bt.printImage(out, in, file("raw.bmp", data)), "0102000ffc" + hex(data));
        sent(OK, bt.printLanguage(out, in, file("lang.bin", data)), "0106000ffc" + hex(data));
        sent(OK, bt.printBillFile(out, in, file("bill.txt", data)), "010c0ffc" + hex(data));
        String text = new String(new char[8184]).replace('\0', 'x');
        sent(OK, bt.printBillString(out, in, text), "010c1ff8" + hex(text));
        assertEquals(OK, bt.storeBMPToDevice(out, in, file("logo.bmp", data).getPath(), "L1"));
        assertArrayEquals(data, dev.logos.get("L1"));
        assertEquals(OK, bt.updateFileinDevice(out, in, file("f.bin", data), "/opt/f.bin"));
        assertArrayEquals(data, dev.files.get("/opt/f.bin"));
    }

    /** The device's refusals: length failed, resend, a status in place of success, a closed link. */
    @Test(timeout = 20000)
    public void deviceErrors() {
        dev.lengthReply = "LF";
        assertEquals("LENGTH SET FAILED", bt.printText(out, in, "x"));
        assertEquals("no frame after a failed length", 0, dev.received.size());
        assertEquals("LENGTH SET FAILED", bt.deviceReboot(out, in));
        dev.lengthReply = "LS";
        dev.ack = "N";
        assertEquals("RESEND THE DATA", bt.printText(out, in, "x"));
        dev.ack = "A";
        dev.status = "03";
        assertEquals("PAPER NOT PRESENT", bt.printText(out, in, "x"));
        dev.status = "22";
        assertEquals("VERIFICATION FAILED", bt.fingerprintVerify(out, in));
        dev.status = "26";
        assertEquals("CARD NOT PRESENT", bt.ifdCardSelection(out, in, 1, 0));
        dev.status = "38";
        assertEquals("TAMA TARGET NOT FOUND", bt.rfidRead(out, in, 1, 0x60, 4, 1, new byte[6]));
        dev.status = "BN";
        assertEquals("Battery not present", bt.battery_Status_Info(out, in));
        dev.status = "990";
        assertEquals("Wrong Data Recevied", bt.printText(out, in, "x"));
        dev.ack = "DF";  // an ack printText does not take
        assertEquals("DF", bt.printText(out, in, "x"));
        dev.stop();
        assertEquals("BROKEN PIPE ERROR", bt.printText(out, in, "x"));
    }

    /** Missing input files are reported and nothing is sent. */
    @Test(timeout = 20000)
    public void missingFiles() {
        File none = new File(ext, "none.png");
        assertEquals(NO_FILE, bt.printImage(out, in, none));
        assertEquals(NO_FILE, bt.printDynamicImage(out, in, none));
        assertEquals(NO_FILE, bt.printImageConvert(out, in, none));
        assertEquals(NO_FILE, bt.printImageScaling(out, in, none));
        assertEquals(NO_FILE, bt.printLanguage(out, in, none));
        assertEquals(NO_FILE, bt.storeBMPToDeviceImageConvert(out, in, "none.png", "L"));
        assertEquals(NO_FILE, bt.storeBMPToDeviceImageScaling(out, in, "none.png", "L"));
        assertEquals(NO_FILE, bt.printBillFile(out, in, none));
        assertEquals(NO_FILE, bt.fingerprintSaveTemplate(out, in, none));
        assertEquals(NO_FILE, bt.storeBMPToDevice(out, in, none.getPath(), "L"));
        assertEquals(NO_FILE, bt.printPdfFile(out, in));  // no pdftobmp folder
        assertEquals(0, dev.received.size());
    }

    /**
     * A session's errors reach the callback: length failed, resend, a failed verification. (One
     * session per test, last: a session's worker thread shares the library's loop flag.)
     */
    @Test(timeout = 20000)
    public void callbackErrors() throws Exception {
        Rec rec = new Rec("onVerificationFailed");
        bt.registerBTCallback(rec.cb());
        File tpl = new File(ext, "t");
        dev.lengthReply = "LF";
        bt.fingerprintEnrollment(out, in, tpl, 1, 1, 1, DraviVioBT.NO_IMAGE, 60);
        dev.lengthReply = "LS";
        dev.ack = "N";
        bt.fingerprintEnrollment(out, in, tpl, 1, 1, 1, DraviVioBT.NO_IMAGE, 60);
        dev.ack = "A";
        dev.status = "22";
        bt.fingerprintMultipleTemplatesVerification(out, in, 1, 0, 1, new byte[]{1}, new byte[]{60});
        rec.await();
        assertEquals("[onLengthSetFailed:LENGTH SET FAILED, onInvalidData:RESEND THE DATA, "
                + "onVerificationFailed:VERIFICATION FAILED]", rec.calls.toString());
    }

    /** A link that breaks during a session is reported once and ends it. */
    @Test(timeout = 20000)
    public void brokenLinkEndsTheSession() throws Exception {
        Rec broken = new Rec("onBTCommunicationFailed");
        bt.registerBTCallback(broken.cb());
        dev.status = "C5";  // a progress code: the session waits for more
        bt.fingerprintMultipleTemplatesVerification(out, in, 1, 0, 1, new byte[]{1}, new byte[]{60});
        in.close();
        broken.await();
        Thread.sleep(300);
        assertEquals("the session ends on a broken link", 1,
                broken.calls.stream().filter(c -> c.startsWith("onBTCommunicationFailed")).count());
    }

    private void sent(String expected, String result, String payloadHex) {
        assertEquals(expected, result);
        assertEquals(payloadHex, hex(dev.last()));
    }

    /** The last payload prints (01 02 len24) a BMP of the test picture scaled to 384 dots. */
    private void printedBmp() {
        assertEquals("0102" + hex(len24(542)), hex(Arrays.copyOf(dev.last(), 5)));
        assertBmp384x10(dev.last(), 5);
    }

    /** A 384 x 10 one-bit BMP from p[from] to the end. */
    private static void assertBmp384x10(byte[] p, int from) {
        ByteBuffer b = ByteBuffer.wrap(p, from, p.length - from).slice().order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("BM", new String(p, from, 2, ISO_8859_1));
        assertEquals(62 + 48 * 10, p.length - from);
        assertEquals(384, b.getInt(18));
        assertEquals(10, b.getInt(22));
        assertEquals(1, b.getShort(28));
    }

    /** A 40 x 10 PNG on external storage: white with a black square. */
    private File png(String name) throws IOException {
        Bitmap b = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int i = 0; i < 16; i++) {
            b.setPixel(2 + i % 4, 2 + i / 4, Color.BLACK);
        }
        File f = new File(ext, name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    private File file(String name, byte[] data) throws IOException {
        File f = new File(ext, name);
        Files.write(f.toPath(), data);
        return f;
    }

    private static byte[] card(String data, int sw1, int sw2) {
        return (data + (char) sw1 + (char) sw2).getBytes(ISO_8859_1);
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 7 + i / 256);
        }
        return b;
    }

    private static byte[] len24(int n) {
        return new byte[]{(byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }

    private static byte[] utf8(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String hex(String s) {
        return hex(s.getBytes(ISO_8859_1));
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** Records BTCallback calls as "name" or "name:message", keeping each call's arguments. */
    private static final class Rec implements InvocationHandler {
        final List<String> calls = new CopyOnWriteArrayList<>();
        final Map<String, Object[]> args = new ConcurrentHashMap<>();
        final CountDownLatch end = new CountDownLatch(1);
        final String endName;

        Rec(String endName) {
            this.endName = endName;
        }

        BTCallback cb() {
            return (BTCallback) Proxy.newProxyInstance(BTCallback.class.getClassLoader(), new Class<?>[]{BTCallback.class}, this);
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            Object[] given = a == null ? new Object[0] : a;
            calls.add(m.getName() + (given.length == 1 && given[0] instanceof String ? ":" + given[0] : ""));
            args.put(m.getName(), given);
            if (m.getName().equals(endName)) {
                end.countDown();
            }
            return null;
        }

        void await() throws InterruptedException {
            assertTrue(endName + " not called: " + calls, end.await(15, SECONDS));
        }
    }
}
