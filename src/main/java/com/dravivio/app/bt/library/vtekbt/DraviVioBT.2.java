package com.dravivio.app.bt.library.vtekbt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends print commands to a DraviVio printer over Bluetooth input and output streams.
 */

public class DraviVioBT {

    /**
     * Packet counters for printBillFile and printBillString. Because they are fields, they keep
     * their values between calls, so one instance should run one print at a time.
     */
    private int chunkLength = 0;
    private int quotient = 0;
    private int remainder = 0;
    /**
     * btMessage holds the last printer message. It is returned again when an ack is neither "A"
     * nor "N".
     */
    private String btMessage = null;
    private String ackStatus = null;

    /**
     * To set the font align of the content in a paragraph using the following command
     *
     * @param mmOut printer output stream
     * @param mmIn  printer input stream
     * @param i1    alignment value
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, RESEND THE DATA, ERROR IN APP or the printer message
     */

    public String setFontAlign(OutputStream mmOut, InputStream mmIn, int i1) {
        List<Byte> byteArray = new ArrayList<Byte>();
        // The announced length counts the bytes after 0x0D and the first 0x01, up to the checksum:
        // 0x01, 0x07, 0x02 and the value.
        String msg = setLength(mmOut, mmIn, 4);
        if (msg.equals("LENGTH SUCCESS")) {
            // Frame layout: 0x0D start, 0x01, the payload counted by setLength, a checksum over
            // everything after 0x0D, then 0x0A.
            byteArray.add((byte) 0x0D);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x07);
            byteArray.add((byte) 0x02);
            // Only the low 8 bits of i1 are sent.
            byteArray.add((byte) i1);

            // bArray receives every byte after the leading 0x0D for the checksum. It is one entry
            // longer than what is copied, so its last entry stays 0 and is passed to checkSum as
            // well. Changing its length changes the bytes checkSum receives.
            byte[] bArray = new byte[byteArray.size()];
            for (int i = 1, j = 0; i < byteArray.size(); i++, j++) {
                bArray[j] = byteArray.get(i);
            }

            byte clk = checkSum(bArray);
            byteArray.add(clk);
            byteArray.add((byte) 0x0A);

            byte[] b2 = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                b2[i] = byteArray.get(i);

            }
            try {
                mmOut.write(b2);
                mmOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            // The printer answers with one ack. On "A" the message that follows is read into
            // btMessage, which is also what the method returns.
            ackStatus = readAckByte(mmIn);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmIn);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                // Any ack other than "A" or "N" returns btMessage as left by an earlier call on
                // this instance, or null if there was none.
                return btMessage;
            }
        } else if (msg.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (msg.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /**
     * To set the font language of the content in a paragraph using the following command
     *
     * @param mmOut printer output stream
     * @param mmIn  printer input stream
     * @param i10   language code
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, RESEND THE DATA, ERROR IN APP or the printer message
     */
    public String setLanguage(OutputStream mmOut, InputStream mmIn, int i10) {
        List<Byte> byteArray = new ArrayList<Byte>();
        // Four payload bytes: 0x01, 0x07, 0x03 and the language code.
        String msg = setLength(mmOut, mmIn, 4);
        if (msg.equals("LENGTH SUCCESS")) {
            byteArray.add((byte) 0x0D);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x07);
            byteArray.add((byte) 0x03);
            // Only the low 8 bits of i10 are sent.
            byteArray.add((byte) i10);

            byte[] bArray = new byte[byteArray.size()];
            for (int i = 1, j = 0; i < byteArray.size(); i++, j++) {
                bArray[j] = byteArray.get(i);
            }

            byte clk = checkSum(bArray);
            byteArray.add(clk);
            byteArray.add((byte) 0x0A);

            byte[] b2 = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                b2[i] = byteArray.get(i);
            }
            try {
                mmOut.write(b2);
                mmOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(mmIn);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmIn);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return btMessage;
            }
        } else if (msg.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (msg.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /**
     * To Print the Stored Bitmap Image in the Printer Device
     *
     * @param mmOut printer output stream
     * @param mmIn  printer input stream
     * @param str   - Filename of the Store Bitmap Image in the Printer Device
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, RESEND THE DATA, ERROR IN APP or the printer message
     */
    public String printStoredBMP(OutputStream mmOut, InputStream mmIn, String str) {
        List<Byte> byteArray = new ArrayList<Byte>();
        // str.length() + 3 counts 0x01, 0x04, the one-byte length and the name.
        String msg = setLength(mmOut, mmIn, str.length() + 3);
        if (msg.equals("LENGTH SUCCESS")) {
            byteArray.add((byte) 0x0D);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x04);

            // getBytes() uses the platform default charset.
            byte[] data = str.getBytes();
            int len = data.length;
            // The name length is one byte, so only its low 8 bits are sent.
            byteArray.add((byte) len);

            for (int j = 0; j < len; j++) {
                byteArray.add(data[j]);
            }

            byte[] bArray = new byte[byteArray.size()];
            for (int i = 1, j = 0; i < byteArray.size(); i++, j++) {
                bArray[j] = byteArray.get(i);
            }

            byte clk = checkSum(bArray);
            byteArray.add(clk);
            byteArray.add((byte) 0x0A);

            byte[] b2 = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                b2[i] = byteArray.get(i);
            }
            try {
                mmOut.write(b2);
                mmOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(mmIn);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmIn);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return btMessage;
            }
        } else if (msg.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (msg.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /**
     * To add data while priting using the following command
     *
     * @param mmOut printer output stream
     * @param mmIn  printer input stream
     * @param i1,       i2, i3, i4,
     * @param str   text to add
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, RESEND THE DATA, ERROR IN APP or the printer message
     */
    public String addDataToPrint(OutputStream mmOut, InputStream mmIn, int i1, int i2, int i3, int i4, String str) {
        List<Byte> byteArray = new ArrayList<Byte>();
        // Eight fixed bytes come before the text: 0x01, 0x0A, i1 to i4 and the two-byte length.
        String msg = setLength(mmOut, mmIn, str.length() + 8);
        if (msg.equals("LENGTH SUCCESS")) {
            byteArray.add((byte) 0x0D);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x0A);
            // Only the low 8 bits of each of i1 to i4 are sent.
            byteArray.add((byte) i1);
            byteArray.add((byte) i2);
            byteArray.add((byte) i3);
            byteArray.add((byte) i4);

            byte[] data = str.getBytes();
            int len = data.length;
            byte[] b2Data = intTo2ByteArray(len);
            byteArray.add(b2Data[0]);
            byteArray.add(b2Data[1]);

            for (int j = 0; j < len; j++) {
                byteArray.add(data[j]);
            }

            byte[] b1 = new byte[byteArray.size()];
            for (int i = 1, j = 0; i < byteArray.size(); i++, j++) {
                b1[j] = byteArray.get(i);
            }

            byte clk = checkSum(b1);
            byteArray.add(clk);
            byteArray.add((byte) 0x0A);

            byte[] b2 = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                b2[i] = byteArray.get(i);
            }
            try {
                mmOut.write(b2);
                mmOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(mmIn);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmIn);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return btMessage;
            }
        } else if (msg.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (msg.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /**
     * To print the added data using the following command
     *
     * @param mmOut printer output stream
     * @param mmIn  printer input stream
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, RESEND THE DATA, ERROR IN APP or the printer message
     */

    public String printAddData(OutputStream mmOut, InputStream mmIn) {
        List<Byte> byteArray = new ArrayList<Byte>();
        // The payload is only 0x01 and 0x0B.
        String msg = setLength(mmOut, mmIn, 2);
        if (msg.equals("LENGTH SUCCESS")) {
            byteArray.add((byte) 0x0D);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x0B);

            byte[] bArray = new byte[byteArray.size()];
            for (int i = 1, j = 0; i < byteArray.size(); i++, j++) {
                bArray[j] = byteArray.get(i);
            }

            byte clk = checkSum(bArray);
            byteArray.add(clk);
            byteArray.add((byte) 0x0A);

            byte[] b2 = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                b2[i] = byteArray.get(i);
            }
            try {
                mmOut.write(b2);
                mmOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(mmIn);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmIn);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return btMessage;
            }
        } else if (msg.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (msg.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /**
     * To Print the Bill File by spliting it into packets using the following command
     *
     * @param mmOut printer output stream
     * @param mmIn  printer input stream
     * @param file  - Printable file will be taken from sdcard
     * @return FILE NOT FOUND IN SDCARD, LENGTH SET FAILED, BROKEN PIPE ERROR, CHUNK FAILED, RESEND THE DATA, ERROR IN APP or the printer message
     */

    public String printBillFile(OutputStream mmOut, InputStream mmIn, File file) {
        List<Byte> byteArray = new ArrayList<Byte>();
        List<Byte> sp_ByteArray = new ArrayList<Byte>();

        if (file.exists()) {
            int size = (int) file.length();
            byte[] data = new byte[size];
            try {
                FileInputStream f1 = new FileInputStream(file);
                try {
                    f1.read(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // size + 4 counts 0x01, 0x0C, the two-byte length and the file bytes.
            String msg = setLength(mmOut, mmIn, size + 4);
            if (msg.equals("LENGTH SUCCESS")) {
                byte[] b2Data = intTo2ByteArray(size);
                // The payload is sent in packets of 4092 data bytes each
                quotient = size / 4092;
                remainder = size % 4092;

                // This rounds the packet count up. Example: 5000 bytes give remainder 908 and rem
                // 3184, so (3184 + 5000) / 4092 = 2 packets; 100 bytes give 1 packet.
                if (remainder != 0) {
                    int rem = 4092 - remainder;
                    chunkLength = (rem + size) / 4092;
                    quotient = chunkLength;
                }

                // byteArray holds the stream that is cut into packets: 0x01, 0x0C, the two-byte
                // total size, then the data.
                byteArray.add((byte) 0x01);
                byteArray.add((byte) 0x0C);
                byteArray.add(b2Data[0]);
                byteArray.add(b2Data[1]);

                for (int i = 0; i < size; i++) {
                    byteArray.add(data[i]);
                }
                sp_ByteArray.add((byte) 0x0D);
                // Remaining-packet count. Only its low 8 bits fit in the byte.
                sp_ByteArray.add((byte) (chunkLength));
                for (int i = 0; i < byteArray.size(); i++) {
                    sp_ByteArray.add(byteArray.get(i));
                }

                // The 0x05 and 0x0A are placeholders. They reserve the two slots that a
                // single-packet send overwrites with the checksum at remainder + 6 and the 0x0A at
                // remainder + 7. Example: size 100 gives 108 entries, and indexes 106 and 107 are
                // replaced.
                sp_ByteArray.add((byte) 0x05);
                sp_ByteArray.add((byte) 0x0A);

                for (int f = 0; f < chunkLength; f++) {
                    if (quotient == 1) {
                        if (f > 0 && quotient == 1) {
                            List<Byte> tempData = new ArrayList<>();
                            tempData.add((byte) 0x0D);
                            tempData.add((byte) (chunkLength - f));

                            // The last packet carries remainder + 4 bytes because the 4-byte
                            // header (0x01, 0x0C, two length bytes) shifts the data by four in
                            // byteArray. Example: 5000 data bytes make byteArray 5004 long, so
                            // packet 1 starts at 4092 and takes 912 bytes, ending exactly at 5004.
                            for (int t = 0; t < remainder + 4; t++) {
                                tempData.add(byteArray.get((f * 4092) + t));

                            }

                            byte[] f_std = new byte[tempData.size()];
                            for (int i = 1, j = 0; i < tempData.size(); i++, j++) {
                                f_std[j] = tempData.get(i);
                            }

                            byte clk1 = checkSum(f_std);
                            tempData.add(clk1);
                            tempData.add((byte) 0x0A);

                            byte[] b2 = new byte[tempData.size()];
                            for (int i1 = 0; i1 < tempData.size(); i1++) {
                                b2[i1] = tempData.get(i1);
                            }

                            try {
                                mmOut.write(b2);
                                mmOut.flush();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {

                            // Single-packet path, reached when chunkLength is 1. It sends the
                            // whole prepared frame of remainder + 8 bytes, with the checksum taken
                            // over indexes 1 to remainder + 5.
                            sp_ByteArray.set(1, (byte) (chunkLength - f));
                            byte[] f_std = new byte[remainder + 6];
                            for (int i = 1, j = 0; i < remainder + 6; i++, j++) {
                                f_std[j] = sp_ByteArray.get(i);
                            }

                            sp_ByteArray.set(remainder + 6, checkSum(f_std));
                            sp_ByteArray.set(remainder + 7, (byte) 0x0A);

                            byte[] b2 = new byte[remainder + 8];
                            for (int i = 0; i < remainder + 8; i++) {
                                b2[i] = sp_ByteArray.get(i);

                            }
                            try {
                                mmOut.write(b2);
                                mmOut.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "BROKEN PIPE ERROR";
                            }
                        }

                    } else if (quotient == 0) {
                        return "CHUNK FAILED";
                    } else {
                        sp_ByteArray.set(0, (byte) 0x0D);
                        // Byte 1 counts the packets still to send, this one included. A two-packet
                        // bill sends 2 and then 1.
                        sp_ByteArray.set(1, (byte) (chunkLength - f));

                        // Each full packet copies 4092 bytes of byteArray, header included, into
                        // slots 2 to 4093 of the reused sp_ByteArray. The first packet therefore
                        // holds the 4-byte header and 4088 file bytes. sp_ByteArray has size + 8
                        // entries, which is more than 4096 whenever two or more packets are
                        // needed.
                        for (int t = 0, j = 2; t < 4092; t++, j++) {
                            sp_ByteArray.set(j, byteArray.get((f * 4092) + t));
                        }
                        // The checksum covers slots 1 to 4093. f_std is 4094 long, so its last
                        // entry stays 0.
                        byte[] f_std = new byte[4094];
                        for (int i = 1, j = 0; i < 4094; i++, j++) {
                            f_std[j] = sp_ByteArray.get(i);
                        }

                        // The checksum and terminator fill slots 4094 and 4095, giving a 4096-byte
                        // packet.
                        sp_ByteArray.set(4094, checkSum(f_std));
                        sp_ByteArray.set(4095, (byte) 0x0A);

                        byte[] b2 = new byte[4096];
                        for (int i = 0; i < 4096; i++) {
                            b2[i] = sp_ByteArray.get(i);

                        }
                        try {
                            mmOut.write(b2);
                            mmOut.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }
                        // quotient counts the full packets left. Once it reaches 1, the next pass
                        // sends the last, shorter packet.
                        quotient--;
                    }
                }
                // A single ack is read only after every packet has been written, not after each
                // one.
                ackStatus = readAckByte(mmIn);
                if (ackStatus.equals("A")) {
                    btMessage = btPrinterErrorMessages(mmIn);
                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                } else {
                    return btMessage;
                }
            } else if (msg.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (msg.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            } else {
                return "ERROR IN APP";
            }
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
        return btMessage;
    }

    /**
     * To Print the Printbillstring by spliting it into packet using the following command
     *
     * @param mmOut printer output stream
     * @param mmIn  printer input stream
     * @param data  text to print
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, CHUNK FAILED, RESEND THE DATA, ERROR IN APP or the printer message
     */

    public String printBillString(OutputStream mmOut, InputStream mmIn, String data) {
        List<Byte> byteArray = new ArrayList<Byte>();
        List<Byte> sp_ByteArray = new ArrayList<Byte>();

        // getBytes() uses the platform default charset, so size and the length field count encoded
        // bytes, not characters.
        byte[] strData = data.getBytes();
        String msg = setLength(mmOut, mmIn, strData.length + 4);
        if (msg.equals("LENGTH SUCCESS")) {
            int size = strData.length;
            byte[] b2Data = intTo2ByteArray(size);
            // The payload is sent in packets of 4092 data bytes each
            quotient = size / 4092;
            remainder = size % 4092;

            // This rounds the packet count up. Example: 5000 bytes give (3184 + 5000) / 4092 = 2
            // packets.
            if (remainder != 0) {
                int rem = 4092 - remainder;
                chunkLength = (rem + size) / 4092;
                quotient = chunkLength;
            }

            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x0C);
            byteArray.add(b2Data[0]);
            byteArray.add(b2Data[1]);

            for (int i = 0; i < size; i++) {
                byteArray.add(strData[i]);
            }
            sp_ByteArray.add((byte) 0x0D);
            sp_ByteArray.add((byte) (chunkLength));
            for (int i = 0; i < byteArray.size(); i++) {
                sp_ByteArray.add(byteArray.get(i));
            }

            // The 0x05 and 0x0A reserve the checksum and terminator slots at remainder + 6 and
            // remainder + 7 for the single-packet path.
            sp_ByteArray.add((byte) 0x05);
            sp_ByteArray.add((byte) 0x0A);

            for (int f = 0; f < chunkLength; f++) {
                if (quotient == 1) {
                    if (f > 0 && quotient == 1) {
                        List<Byte> tempData = new ArrayList<>();
                        tempData.add((byte) 0x0D);
                        tempData.add((byte) (chunkLength - f));

                        // The last packet takes remainder + 4 bytes, because the 4-byte header
                        // shifts the data in byteArray. Example: 5000 bytes give 912 bytes
                        // starting at 4092.
                        for (int t = 0; t < remainder + 4; t++) {
                            tempData.add(byteArray.get((f * 4092) + t));

                        }

                        byte[] f_std = new byte[tempData.size()];
                        for (int i = 1, j = 0; i < tempData.size(); i++, j++) {
                            f_std[j] = tempData.get(i);
                        }

                        byte clk1 = checkSum(f_std);
                        tempData.add(clk1);
                        tempData.add((byte) 0x0A);

                        byte[] b2 = new byte[tempData.size()];
                        for (int i1 = 0; i1 < tempData.size(); i1++) {
                            b2[i1] = tempData.get(i1);
                        }

                        try {
                            mmOut.write(b2);
                            mmOut.flush();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Single-packet path. It sends the prepared frame of remainder + 8 bytes.
                        sp_ByteArray.set(1, (byte) (chunkLength - f));
                        byte[] f_std = new byte[remainder + 6];
                        for (int i = 1, j = 0; i < remainder + 6; i++, j++) {
                            f_std[j] = sp_ByteArray.get(i);
                        }

                        sp_ByteArray.set(remainder + 6, checkSum(f_std));
                        sp_ByteArray.set(remainder + 7, (byte) 0x0A);

                        byte[] b2 = new byte[remainder + 8];
                        for (int i = 0; i < remainder + 8; i++) {
                            b2[i] = sp_ByteArray.get(i);

                        }
                        try {
                            mmOut.write(b2);
                            mmOut.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }
                    }

                } else if (quotient == 0) {
                    return "CHUNK FAILED";
                } else {
                    sp_ByteArray.set(0, (byte) 0x0D);
                    // Byte 1 counts the packets still to send, this one included.
                    sp_ByteArray.set(1, (byte) (chunkLength - f));

                    // Each full packet copies 4092 bytes of byteArray, header included, so the
                    // first packet holds the 4-byte header and 4088 text bytes.
                    for (int t = 0, j = 2; t < 4092; t++, j++) {
                        sp_ByteArray.set(j, byteArray.get((f * 4092) + t));
                    }
                    // The checksum covers slots 1 to 4093, and the last entry of f_std stays 0.
                    byte[] f_std = new byte[4094];
                    for (int i = 1, j = 0; i < 4094; i++, j++) {
                        f_std[j] = sp_ByteArray.get(i);
                    }

                    sp_ByteArray.set(4094, checkSum(f_std));
                    sp_ByteArray.set(4095, (byte) 0x0A);

                    byte[] b2 = new byte[4096];
                    for (int i = 0; i < 4096; i++) {
                        b2[i] = sp_ByteArray.get(i);

                    }
                    try {
                        mmOut.write(b2);
                        mmOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "BROKEN PIPE ERROR";
                    }
                    // When quotient reaches 1, the next pass sends the last, shorter packet.
                    quotient--;
                }
            }
            // A single ack is read only after every packet has been written.
            ackStatus = readAckByte(mmIn);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmIn);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return btMessage;
            }
        } else if (msg.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (msg.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

}
