package com.dravivio.app.bt.library.vtekbt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// Printing methods that turn image data or a BMP file into framed chunks of at most 4096 bytes
// (0x0D, remaining chunk count, payload, checksum, 0x0A), send them over the output stream
// and then read the printer's acknowledgement.
public class DraviVioBT {

    /**
     * These counters are instance fields shared by all three methods, so one instance must not run
     * two transfers at the same time.
     */
    private int chunkLength = 0;
    private int quotient = 0;
    private int remainder = 0;
    /**
     * btMessage keeps its value between calls. When the final ack is neither "A" nor "N", the
     * methods return whatever it holds, which is null before any "A" ack.
     */
    private String btMessage = null;
    private String ackStatus = null;

    /**
     * Scales the image to a width of 384, converts it to BMP and sends it to the printer.
     */
    public String printDynamicImage(OutputStream os, InputStream is, File path) {

        // dataList is the unframed message: 0x01, 0x02, three length bytes, then the BMP bytes.
        List dataList = new ArrayList();

        List scratchDataList = new ArrayList();

        if (path.exists()) {

            File file;

            String resizefileName;
            String fileName;

            fileName = path.toString();

            // Only the scaled and converted file is read and sent; path itself is only checked for
            // existence.
            resizefileName = scaleImage(fileName, 384);
            fileName = bmpConversion(resizefileName);

            file = new File(fileName);

            if (file.exists()) {

                int fileSize = (int) file.length();

                byte[] byte_array = new byte[fileSize];

                try {
                    FileInputStream fin;

                    fin = new FileInputStream(file);

                    try {
                        // A read error is only logged; the message is then built from whatever the
                        // array holds.
                        fin.read(byte_array);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // The total length is announced before any chunk. fileSize + 5 is the size of
                // dataList: the 5 header bytes plus the file.
                String ileSize1 = setLength(os, is, fileSize + 5);

                if (ileSize1.equals("LENGTH SUCCESS")) {

                    int len = fileSize;

                    byte[] result = intTo4ByteArray(len);

                    // Chunks are counted on the file size alone, not on the 5 header bytes. For
                    // len = 10000: 10000 / 4092 = 2, remainder 1816, and (4092 - 1816 + 10000) /
                    // 4092 = 3, so there are three chunks. The last one carries 1816 + 5 = 1821
                    // bytes (10005 - 2 * 4092).
                    quotient = len / 4092;

                    remainder = len % 4092;

                    if (remainder != 0) {
                        quotient = (4092 - remainder + len) / 4092;
                        chunkLength = quotient;
                    }

                    dataList.add((byte) 0x01);
                    dataList.add((byte) 0x02);
                    // Only bytes 1 to 3 of the four-byte result are sent, so the length field is
                    // three bytes wide and byte 0 is not sent.
                    dataList.add(result[1]);
                    dataList.add(result[2]);
                    dataList.add(result[3]);

                    byte imgArr;
                    for(int islength = 0;islength<fileSize;islength++){

                        imgArr = byte_array[islength];
                        dataList.add(imgArr);
                    }

                    // scratchDataList is the whole message framed once as 0x0D, chunk count,
                    // message, 0x05, 0x0A. Its fileSize + 9 entries are always enough for the
                    // default branch to use slots 0..4095, because that branch runs only when
                    // fileSize exceeds 4092.
                    scratchDataList.add((byte) 0x0D);
                    scratchDataList.add((byte) chunkLength);

                    for (int s1 = 0; s1 < dataList.size(); s1++) {
                        byte b = (byte) dataList.get(s1);
                        scratchDataList.add(b);
                    }
                    scratchDataList.add((byte) 0x05);
                    scratchDataList.add((byte) 0x0A);

                    byte dataarr[];

                    for (int i = 0; i < chunkLength; i++) {

                        int l = 0;
                        int str = 2;
                        int len1 = 0;
                        int len3 = 0;
                        int len4 = 0;

                        byte[] checkSumByte;

                        // quotient counts the chunks still to send. The default branch sends one
                        // full 4092-byte chunk and decrements it; case 1 sends the last, shorter
                        // chunk.
                        switch (quotient) {

                            case 0: {
                                return "CHUNK FAILED";
                            }
                            case 1: { //LAST CHUNK

                                // When i > 0, earlier full chunks have gone out, so the tail is
                                // copied from dataList into a fresh frame. When i == 0, the whole
                                // message already sits framed in scratchDataList and only needs
                                // patching.
                                if (i > 0) {


                                    List rmnData = new ArrayList();
                                    rmnData.add((byte) 0x0D);
                                    rmnData.add((byte) (chunkLength - i));

                                    byte b;
                                    int pos = remainder + 5;
                                    for (int l1 = 0; l1 < pos; l1++) {
                                        b = (byte) dataList.get(i * 4092 + l1);
                                        rmnData.add(b);
                                    }

                                    checkSumByte = new byte[rmnData.size()];

                                    for (int j = 1; j < rmnData.size(); j++) {
                                        checkSumByte[len1] = (byte) rmnData.get(j);
                                        len1++;
                                    }

                                    rmnData.add(checkSum(checkSumByte));
                                    rmnData.add((byte) 0x0A);

                                    dataarr = new byte[rmnData.size()];

                                    for (int _i = 0; _i < rmnData.size(); _i++) {
                                        dataarr[_i] = (byte) rmnData.get(_i);
                                    }

                                    try {
                                        os.write(dataarr);
                                        os.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    scratchDataList.set(1, (byte) (chunkLength - i));

                                    checkSumByte = new byte[remainder + 7];

                                    for (int j = 1; j < remainder + 7; j++) {

                                        checkSumByte[len3] = (byte) scratchDataList.get(j);
                                        len3++;
                                    }

                                    // In a single-chunk message the 0x05 appended after the data
                                    // is only a placeholder. Here it is overwritten by the
                                    // checksum, and the 0x0A after it is rewritten as the
                                    // terminator. Index remainder + 7 is 2 framing bytes plus
                                    // remainder + 5 data bytes.
                                    scratchDataList.set(remainder + 7, checkSum(checkSumByte));
                                    scratchDataList.set(remainder + 8, (byte) 0x0A);

                                    dataarr = new byte[remainder + 9];
                                    for (int j = 0; j < remainder + 9; j++) {
                                        dataarr[j] = (byte) scratchDataList.get(j);
                                    }

                                    try {
                                        os.write(dataarr);
                                        os.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return "BROKEN PIPE ERROR";
                                    }
                                }
                                break;

                            }
                            default: {

                                // Full chunks reuse the first 4096 slots of scratchDataList as the
                                // frame buffer. Payload is always read from dataList, so
                                // overwriting the head does not disturb later chunks. Layout:
                                // 0x0D, count, 4092 payload bytes at 2..4093, checksum at 4094,
                                // 0x0A at 4095.
                                scratchDataList.set(0, (byte) 0x0D);
                                // The count byte runs down from chunkLength to 1, for example 3,
                                // 2, 1 for three chunks. It is one byte, so only its low eight
                                // bits are sent.
                                scratchDataList.set(1, (byte) (chunkLength - i));

                                while (l < 4092) {
                                    byte b = (byte) dataList.get(i * 4092 + l);
                                    scratchDataList.set(str, b);
                                    l++;
                                    str++;
                                }

                                // checkSum receives the count byte and the payload, without the
                                // leading 0x0D, followed by one slot left at zero. Both last-chunk
                                // paths build their input the same way.
                                checkSumByte = new byte[4094];

                                for (int k = 1; k < 4094; k++) {
                                    checkSumByte[len4] = ((byte) scratchDataList.get(k));
                                    len4++;
                                }

                                scratchDataList.set(4094, checkSum(checkSumByte));
                                scratchDataList.set(4095, (byte) 0x0A);

                                dataarr = new byte[4096];
                                for (int k = 0; k < 4096; k++) {
                                    dataarr[k] = (byte) scratchDataList.get(k);
                                }

                                try {
                                    os.write(dataarr);
                                    os.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return "BROKEN PIPE ERROR";
                                }

                                quotient = quotient - 1;

                            }

                        }
                    }
                } else if (ileSize1.equals("LENGTH FAILED")) {

                    return "LENGTH SET FAILED";

                } else if (ileSize1.equals("BROKEN PIPE ERROR")) {

                    return "BROKEN PIPE ERROR";

                } else {

                    return "ERROR IN APP";

                }

            } else {

                return "FILE NOT FOUND IN SDCARD";

            }

        } else {
            return "FILE NOT FOUND IN SDCARD";
        }

        // A single acknowledgement is read after the last chunk. On "A", btPrinterErrorMessages
        // reads further from the input stream and its result is returned.
        ackStatus = readAckByte(is);

        if (ackStatus.equals("A")) {
            btMessage = btPrinterErrorMessages(is);
        } else if (ackStatus.equals("N")) {
            return "RESEND THE DATA";
        }

        return btMessage;
    }

    /**
     * Sends a BMP file together with an identifier so the printer stores it.
     */
    public String storeBMPToDevice(OutputStream os, InputStream is, String fileName, String identifiker) {

        List dataList = new ArrayList();

        List scratchDataList = new ArrayList();

        FileInputStream fin;
        int fileSize = (int) new File(fileName).length();


        byte[] byte_array = new byte[fileSize];

        try {

            fin = new FileInputStream(fileName);

            try {
                fin.read(byte_array);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The announced length is the size of dataList: 6 header bytes (0x01, 0x03, three length
        // bytes, identifier length) plus the identifier and the file. It uses the identifier's
        // character count, while the header stores its byte count, so the two match only when each
        // character encodes to one byte.
        String ileSize1 = setLength(os, is, identifiker.length() + fileSize + 6);


        if (ileSize1.equals("LENGTH SUCCESS")) {

            int len = fileSize;

            byte[] text2byte = identifiker.getBytes();
            int lentext = text2byte.length;


            byte[] result = intTo4ByteArray(len);

            // Chunks are counted on the file size alone. The 6 header bytes and the identifier
            // travel in the same chunks, which is why the tail below is remainder + lentext + 6
            // bytes.
            quotient = len / 4092;

            remainder = len % 4092;

            if (remainder != 0) {
                quotient = (4092 - remainder + len) / 4092;
                chunkLength = quotient;
            }

            dataList.add((byte) 0x01);
            dataList.add((byte) 0x03);
            dataList.add(result[1]);
            dataList.add(result[2]);
            dataList.add(result[3]);
            // The identifier length is a single byte, so only its low eight bits are sent.
            dataList.add((byte) lentext);

            for(int k = 0;k<lentext;k++){
                byte t = text2byte[k];
                dataList.add(t);
            }

            byte b;

            for(int i = 0;i<fileSize;i++){
                b = byte_array[i];
                dataList.add(b);
            }


            scratchDataList.add((byte) 0x0D);
            scratchDataList.add((byte) chunkLength);

            for (int s1 = 0; s1 < dataList.size(); s1++) {
                b = (byte) dataList.get(s1);
                scratchDataList.add(b);
            }
            scratchDataList.add((byte) 0x05);
            scratchDataList.add((byte) 0x0A);

            for (int i = 0; i < chunkLength; i++) {

                int l = 0;
                int str = 2;
                int len1 = 0;
                int len3 = 0;
                int len4 = 0;

                byte[] checkSumByte;

                int s;

                switch (quotient) {

                    case 0:

                        return "CHUNK FAILED";

                    case 1: //LAST CHUNK

                        if (i > 0) {

                            List rmnData = new ArrayList();
                            rmnData.add((byte) 0x0D);
                            rmnData.add((byte) (chunkLength - i));

                            // For fileSize 5000 and a 4-byte identifier: one full chunk of 4092,
                            // then a tail of 908 + 4 + 6 = 918 bytes (5010 - 4092).
                            s = remainder + lentext + 6;

                            for (int l1 = 0; l1 < s; l1++) {
                                b = (byte) dataList.get(i * 4092 + l1);
                                rmnData.add(b);
                            }

                            checkSumByte = new byte[rmnData.size()];

                            for (int j = 1; j < rmnData.size(); j++) {
                                checkSumByte[len1] = (byte) rmnData.get(j);
                                len1++;
                            }

                            rmnData.add(checkSum(checkSumByte));
                            rmnData.add((byte) 0x0A);

                            byte dataarr[] = new byte[rmnData.size()];

                            for (int _i = 0; _i < rmnData.size(); _i++) {
                                dataarr[_i] = (byte) rmnData.get(_i);
                            }

                            try {
                                os.write(dataarr);
                                os.flush();
                            } catch (IOException e) {
                                // A write error on the last chunk is only logged here; the method
                                // still goes on to read the final ack.
                                e.printStackTrace();
                            }
                        } else {

                            scratchDataList.set(1, (byte) (chunkLength - i));

                            // For a single chunk, scratchDataList holds remainder + lentext + 10
                            // entries. The 0x05 placeholder at remainder + lentext + 8 becomes the
                            // checksum, and the next slot becomes the terminator.
                            checkSumByte = new byte[remainder + lentext + 8];

                            for (int j = 1; j < remainder + lentext + 8; j++) {

                                checkSumByte[len3] = (byte) scratchDataList.get(j);
                                len3++;

                            }

                            scratchDataList.set(remainder + lentext + 8, checkSum(checkSumByte));
                            scratchDataList.set(remainder + lentext + 9, (byte) 0x0A);

                            s = remainder + lentext + 10;

                            byte[] dataarr = new byte[s];

                            for (int j = 0; j < s; j++) {
                                dataarr[j] = (byte) scratchDataList.get(j);
                            }

                            try {
                                os.write(dataarr);
                                os.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:

                        scratchDataList.set(0, (byte) 0x0D);
                        scratchDataList.set(1, (byte) (chunkLength - i));

                        while (l < 4092) {
                            b = (byte) dataList.get(i * 4092 + l);
                            scratchDataList.set(str, b);
                            l++;
                            str++;
                        }

                        checkSumByte = new byte[4094];

                        for (int k = 1; k < 4094; k++) {
                            checkSumByte[len4] = ((byte) scratchDataList.get(k));
                            len4++;
                        }

                        scratchDataList.set(4094, checkSum(checkSumByte));
                        scratchDataList.set(4095, (byte) 0x0A);

                        final byte[] dataarr = new byte[4096];
                        for (int k = 0; k < 4096; k++) {
                            dataarr[k] = (byte) scratchDataList.get(k);
                        }

                        try {
                            os.write(dataarr);
                            os.flush();
                        } catch (IOException e) {
                            return "BROKEN PIPE ERROR";
                        }

                        quotient = quotient - 1;

                        // every full chunk is acknowledged before the next one is sent
                        ackStatus = readAckByte(is);

                        // An "A" ack lets the next chunk go out, and "N" ends the transfer with
                        // "RESEND THE DATA". Any other value also lets the loop continue.
                        if (ackStatus.equals("A")) {

                        } else if (ackStatus.equals("N")) {
                            return "RESEND THE DATA";
                        }

                        break;

                }
            }
        } else if (ileSize1.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ileSize1.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

        ackStatus = readAckByte(is);

        if (ackStatus.equals("A")) {
            btMessage = btPrinterErrorMessages(is);
        } else if (ackStatus.equals("N")) {
            return "RESEND THE DATA";
        }
        return btMessage;
    }


    /**
     * Scales the image to a width of 384, converts it to BMP and prints it.
     */
    public String printImageConvert(OutputStream os, InputStream is, File path) {
        List dataList = new ArrayList();

        List scratchDataList = new ArrayList();

        if (path.exists()) {
            String fileName;

            File file;

            String resizefileName;


            fileName = path.toString();

            resizefileName = scaleImage(fileName, 384);

            fileName = bmpConversion(resizefileName);

            file = new File(fileName);

            if (file.exists()) {

                int fileSize = (int) file.length();

                byte[] byte_array = new byte[fileSize];

                try {

                    FileInputStream fin = new FileInputStream(file);

                    try {
                        fin.read(byte_array);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                }

                // The framing and chunking are the same as in printDynamicImage. Unlike
                // storeBMPToDevice, no ack is read between chunks, only one after the last.
                String ileSize1 = setLength(os, is, fileSize + 5);

                if (ileSize1.equals("LENGTH SUCCESS")) {
                    int len = fileSize;

                    byte[] result = intTo4ByteArray(len);

                    quotient = len / 4092;

                    remainder = len % 4092;

                    if (remainder != 0) {
                        quotient = (4092 - remainder + len) / 4092;

                        chunkLength = quotient;

                    }

                    dataList.add((byte) 0x01);
                    dataList.add((byte) 0x02);
                    dataList.add(result[1]);
                    dataList.add(result[2]);
                    dataList.add(result[3]);

                    byte imgArr;
                    for(int islength = 0;islength<fileSize;islength++){

                        imgArr = byte_array[islength];
                        dataList.add(imgArr);
                    }

                    scratchDataList.add((byte) 0x0D);
                    scratchDataList.add((byte) chunkLength);

                    for (int s1 = 0; s1 < dataList.size(); s1++) {

                        byte b = (byte) dataList.get(s1);
                        scratchDataList.add(b);
                    }

                    scratchDataList.add((byte) 0x05);
                    scratchDataList.add((byte) 0x0A);

                    for (int i = 0; i < chunkLength; i++) {

                        int l = 0;
                        int str = 2;
                        int len1 = 0;
                        int len3 = 0;
                        int len4 = 0;

                        switch (quotient) {

                            case 0:

                                return "CHUNK FAILED";

                            case 1: //LAST CHUNK

                                if (i > 0) {

                                    List rmnData = new ArrayList();
                                    rmnData.add((byte) 0x0D);
                                    rmnData.add((byte) (chunkLength - i));

                                    // pos is the tail length: the remainder plus the 5 header
                                    // bytes, because chunks are counted on the file size alone.
                                    int pos = remainder + 5;

                                    byte b;
                                    for (int l1 = 0; l1 < pos; l1++) {
                                        b = (byte) dataList.get(i * 4092 + l1);
                                        rmnData.add(b);
                                    }

                                    byte[] checkSumByte = new byte[rmnData.size()];

                                    for (int j = 1; j < rmnData.size(); j++) {
                                        checkSumByte[len1] = (byte) rmnData.get(j);
                                        len1++;

                                    }

                                    rmnData.add(checkSum(checkSumByte));
                                    rmnData.add((byte) 0x0A);

                                    byte dataarr[] = new byte[rmnData.size()];

                                    for (int _i = 0; _i < rmnData.size(); _i++) {
                                        dataarr[_i] = (byte) rmnData.get(_i);
                                    }

                                    try {
                                        os.write(dataarr);
                                        os.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    scratchDataList.set(1, (byte) (chunkLength - i));

                                    byte[] checkSumByte = new byte[remainder + 7];

                                    for (int j = 1; j < remainder + 7; j++) {

                                        checkSumByte[len3] = (byte) scratchDataList.get(j);
                                        len3++;
                                    }

                                    // The 0x05 placeholder after the data becomes the checksum,
                                    // and the 0x0A after it is rewritten as the terminator.
                                    scratchDataList.set(remainder + 7, checkSum(checkSumByte));
                                    scratchDataList.set(remainder + 8, (byte) 0x0A);

                                    byte dataarr[] = new byte[remainder + 9];

                                    for (int j = 0; j < remainder + 9; j++) {
                                        dataarr[j] = (byte) scratchDataList.get(j);
                                    }

                                    try {
                                        os.write(dataarr);
                                        os.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return "BROKEN PIPE ERROR";
                                    }
                                }
                                break;

                            default:

                                scratchDataList.set(0, (byte) 0x0D);
                                scratchDataList.set(1, (byte) (chunkLength - i));

                                while (l < 4092) {
                                    byte b = (byte) dataList.get(i * 4092 + l);
                                    scratchDataList.set(str, b);
                                    l++;
                                    str++;
                                }

                                byte[] checkSumByte = new byte[4094];

                                for (int k = 1; k < 4094; k++) {
                                    checkSumByte[len4] = ((byte) scratchDataList.get(k));
                                    len4++;
                                }

                                scratchDataList.set(4094, checkSum(checkSumByte));
                                scratchDataList.set(4095, (byte) 0x0A);

                                final byte[] dataarr = new byte[4096];
                                for (int k = 0; k < 4096; k++) {
                                    dataarr[k] = (byte) scratchDataList.get(k);
                                }

                                try {
                                    os.write(dataarr);
                                    os.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return "BROKEN PIPE ERROR";
                                }

                                quotient = quotient - 1;

                                break;
                        }
                    }
                } else if (ileSize1.equals("LENGTH FAILED")) {
                    return "LENGTH SET FAILED";
                } else if (ileSize1.equals("BROKEN PIPE ERROR")) {
                    return "BROKEN PIPE ERROR";
                } else {
                    return "ERROR IN APP";
                }

            } else {
                return "FILE NOT FOUND IN SDCARD";
            }

        } else {
            return "FILE NOT FOUND IN SDCARD";
        }

        ackStatus = readAckByte(is);

        if (ackStatus.equals("A")) {
            btMessage = btPrinterErrorMessages(is);
        } else if (ackStatus.equals("N")) {
            return "RESEND THE DATA";
        }
        return btMessage;
    }

}
