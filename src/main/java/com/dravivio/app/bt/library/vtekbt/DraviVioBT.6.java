package com.dravivio.app.bt.library.vtekbt;
import com.dravivio.app.bt.library.callback.BTCallback;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives a Bluetooth device with framed commands: 0x0D, a chunk-count byte, the payload, a
 * checksum byte, then 0x0A. Each command is preceded by setLength with the payload size. Per-call
 * state lives in fields, so one instance should serve one call at a time.
 */
public class DraviVioBT {

    /**
     * Starts null. The callback-style methods report through it, so it must be assigned before
     * they are called.
     */
    BTCallback btCallback = null;
    /**
     * Written by printLanguage and kept between calls, not reset at the start of each one.
     */
    private int chunkLength = 0;
    private int quotient = 0;
    private int remainder = 0;
    private String btMessage = null;
    private String ackStatus = null;
    private int imageTypeValue = 0;
    private int enrollScanCount = 1;
    private File imageTypeFilename = null;
    private File enrollTemplateName = null;


    /* To Print Logo & Languages using Line Printing*/

    public String printLanguage(OutputStream btOutputStream, InputStream btInputStream,File printerLogoFile)
    {
        byte[] tempLenByteArray = null;
        List<Byte> printList = new ArrayList<>();
        List<Byte> sendDataList = new ArrayList<>();
        if(printerLogoFile.exists()) {
            // The whole file is held in memory, and again in the byte lists, so its size must fit
            // in an int.
            int size = (int) printerLogoFile.length();
            byte bytes[] = new byte[size];
            try {
                FileInputStream bufInputStream = new FileInputStream(printerLogoFile);
                try {
                    bufInputStream.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The extra 5 are the two command bytes and three length bytes placed before the file
            // data in printList.
            String lenstatus = setLength(btOutputStream, btInputStream, size + 5);
            if (lenstatus.equals("LENGTH SUCCESS")) {
                /* Converted the Integer to Byte Data type */
                tempLenByteArray = intTo4ByteArray(size);
                /* Find the total chunk length by doing modulus  */
                quotient = size / 4092;
                // Example: size 10000 gives quotient 2 and remainder 1816. The rounding below
                // makes chunkLength (12276 / 4092) = 3. After that, quotient counts the frames
                // still to send.
                remainder = size % 4092;
                if (remainder != 0)
                    quotient = chunkLength = (((4092 - remainder) + size) / 4092);

                /* Adding total data to the respective lists for Printing with Line Printing */

                printList.add((byte) 0x01);
                // printList layout: 0x01, 0x06, a three-byte size, then the file bytes, size + 5
                // bytes in all.
                printList.add((byte) 0x06);
                // Only bytes 1 to 3 of the four-byte form of size are sent, so the length field is
                // three bytes.
                printList.add(tempLenByteArray[1]);
                printList.add(tempLenByteArray[2]);
                printList.add(tempLenByteArray[3]);

                for (int val = 0; val < size; val ++) {
                    printList.add(bytes[val]);
                }



                /* Adding  Command to the sendDataList List to send data to Bluetooth  */
                sendDataList.add((byte) 0x0D);
                // The chunk count goes out as one byte, so only its low 8 bits reach the device.
                sendDataList.add((byte) chunkLength);

                for (int m = 0; m < printList.size(); m++) {
                    sendDataList.add(printList.get(m));
                }
                // These two bytes reserve the checksum and 0x0A slots that the single-frame branch
                // overwrites. They also give the list size + 9 entries, so the set() calls below
                // hit existing indices.
                sendDataList.add((byte) 0x05);
                sendDataList.add((byte) 0x0A);

                // Three cases per pass: a full 4096-byte frame, the short last frame after full
                // ones, or the only frame when everything fits in one.
                for (int p = 0; p < chunkLength; p++) {
                    if (quotient != 1) {
                        if (quotient == 0) {
                            return "CHUNK FAILED";
                        } else {
                            sendDataList.set(0, (byte) 0x0D);
                            // Counts down the frames remaining, e.g. 3, 2, 1 for the 10000-byte
                            // example.
                            sendDataList.set(1, (byte) (chunkLength - p));
                            int q = 0;
                            // Indices 2 to 4093 carry the 4092 printList bytes starting at p *
                            // 4092.
                            for (int l = (2); l < (4094); l++) {
                                sendDataList.set(l, printList.get(q + (p * 4092)));
                                q++;
                            }

                            // The checksum covers indices 1 to 4093, from the chunk count on, and
                            // skips the 0x0D start byte.
                            byte csumArray[] = new byte[4094];
                            for (int param1 = 1, csumPos = 0; param1 < 4094; param1++, csumPos++) {
                                csumArray[csumPos] = sendDataList.get(param1);
                            }

                            // To Calculate the chksum and add Last of List
                            sendDataList.set(4094, checkSum(csumArray));
                            sendDataList.set(4095, (byte) 0x0A);

                            // Data must be set List to byte Array sending to Printer
                            byte intByteSend[] = new byte[4096];
                            for (int send = 0; send < 4096; send++) {
                                intByteSend[send] = sendDataList.get(send);
                            }
                            // Write Data To Bluetooth
                            try {
                                btOutputStream.write(intByteSend);
                                btOutputStream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "BROKEN PIPE ERROR";
                            }
                            // When this reaches 1, the next pass takes the last-frame branch.
                            --quotient;

                        }
                    } else if ((quotient == 1) && (p > 0)) {

                        // The last piece is remainder + 5 long because the five header bytes
                        // shifted the data. For 10000 bytes, 1821 bytes are sent starting at
                        // printList index 8184.
                        List<Byte> tempSum = new ArrayList<>();
                        tempSum.add((byte) 0x0D);
                        tempSum.add((byte) (chunkLength - p));
                        for (int m = 0, val = (p * 4092); m < (remainder + 5); m++, val++) {
                            tempSum.add(printList.get(val));
                        }
                        byte intByteSend[] = new byte[tempSum.size()];

                        // As in the full frame, the checksum starts after 0x0D.
                        for (int i = 1, j = 0; i < tempSum.size(); i++, j++) {
                            intByteSend[j] = tempSum.get(i);
                        }
                        tempSum.add(checkSum(intByteSend));
                        tempSum.add((byte) 0x0A);
                        intByteSend = new byte[tempSum.size()];
                        for (int i = 0; i < tempSum.size(); i++) {
                            intByteSend[i] = tempSum.get(i);
                        }
                        try {
                            btOutputStream.write(intByteSend);
                            btOutputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // This is for data
                        sendDataList.set(1, (byte) (chunkLength - p));
                        // Single-frame case: sendDataList already holds 0x0D, the count and all
                        // remainder + 5 payload bytes. For size 100 the frame is 109 bytes.
                        int m = 0;
                        // The checksum input is indices 1 to remainder + 6.
                        byte intByteSend[] = new byte[remainder + 7];
                        for (int t = 1; t < (remainder + 7); t++, m++) {
                            intByteSend[m] = sendDataList.get(t);
                        }

                        // To generate the Check Sum
                        sendDataList.set((remainder + 7), checkSum(intByteSend));
                        // Overwrites the two placeholder bytes appended when the list was built.
                        sendDataList.set((remainder + 8), (byte) 0x0A);

                        //To Send the Byte[] to Bluetooth
                        byte sendLine[] = new byte[remainder + 9];
                        for (int m1 = 0; m1 < (remainder + 9); m1++)
                            sendLine[m1] = sendDataList.get(m1);
                        try {
                            btOutputStream.write(sendLine);
                            btOutputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }

                // One acknowledgement is read after all frames are written, not one per frame.
                ackStatus = readAckByte(btInputStream);
                // Any ack other than "A" or "N" returns whatever btMessage already holds.
                if (ackStatus.equals("A"))
                    btMessage = btPrinterErrorMessages(btInputStream);
                else if (ackStatus.equals("N"))
                    return "RESEND THE DATA";


            } else {
                // setLength statuses are mapped to this method's own return strings.
                if (lenstatus.equals("LENGTH FAILED"))
                    return "LENGTH SET FAILED";
                else if (lenstatus.equals("BROKEN PIPE ERROR"))
                    return "BROKEN PIPE ERROR";
                else
                    return "ERROR IN APP";
            }
        }
        else {
            return "FILE NOT FOUND IN SDCARD";

        }
        return btMessage;

    }


    /* Fingerprint Enroll*/

    public String fingerprintEnroll(OutputStream btOutputStream, InputStream btInputStream,File enrollTemplateName)
    {
        this.enrollTemplateName = enrollTemplateName;

        // The payload is the command class and command ID, 2 bytes.
        String lenstatus = setLength(btOutputStream, btInputStream, 2);

        if(lenstatus.equals("LENGTH SUCCESS")) {
            List<Byte> tempFPEnroll = new ArrayList<>();

            tempFPEnroll.add((byte)0x0D);
            tempFPEnroll.add((byte)0x01); // Total Chunk
            tempFPEnroll.add((byte)0x02); // Command Class
            tempFPEnroll.add((byte)0x01); // Command ID

            byte csumPrimByte[] = new byte[tempFPEnroll.size()];
            // The checksum covers everything after the 0x0D start byte, up to the command ID.
            for(int p = 1, csumPrimPos = 0; p < tempFPEnroll.size(); p++, csumPrimPos++) {
                csumPrimByte[csumPrimPos] = tempFPEnroll.get(p);
            }

            tempFPEnroll.add(checkSum(csumPrimByte));
            tempFPEnroll.add((byte)0x0A);

            byte printEnrollCmd[] = new byte[tempFPEnroll.size()];
            for(int l = 0; l < tempFPEnroll.size(); l++)
                printEnrollCmd[l] = tempFPEnroll.get(l);
            try {
                btOutputStream.write(printEnrollCmd);
                btOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            // "A" is followed by a status read from the device. "N" asks the caller to resend.
            ackStatus = readAckByte(btInputStream);
            if(ackStatus.equals("A"))
                btMessage = btFingerPrintErrorMessages(btInputStream);
            else if(ackStatus.equals("N"))
                return "RESEND THE DATA";
        } else {
            if(lenstatus.equals("LENGTH FAILED"))
                return "LENGTH SET FAILED";
            else if(lenstatus.equals("BROKEN PIPE ERROR"))
                return "BROKEN PIPE ERROR";
            else
                return "ERROR IN APP";


        }
        return btMessage;
    }

    /* Save Template */

    public String fingerprintSaveTemplate(OutputStream btOutputStream, InputStream btInputStream,File filename)
    {
        List<Byte> fPtemp = new ArrayList<>();
        if(filename.exists()) {
            FileInputStream bufInputStream;
            // The template goes out as one frame with a chunk count of 1. Nothing here splits it
            // the way printLanguage does.
            int size = (int) filename.length();
            byte bytes[] = new byte[size];
            try {
                bufInputStream = new FileInputStream(filename);
                try {
                    bufInputStream.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The extra 4 are the class, the ID and the two length bytes ahead of the template
            // data.
            String lenstatus = setLength(btOutputStream, btInputStream, size + 4);
            if (lenstatus.equals("LENGTH SUCCESS")) {

                fPtemp.add((byte) 0x0D);
                fPtemp.add((byte) 0x01); //Chunk Length
                fPtemp.add((byte) 0x02); // Command Class
                fPtemp.add((byte) 0x02); // Command ID

                // Converting int to byte array
                byte[] intToByteTemp = intTo2ByteArray(size);

                // The template size is carried in two bytes.
                fPtemp.add(intToByteTemp[0]);
                fPtemp.add(intToByteTemp[1]);

                for (int val = 0; val < size; val++) {
                    fPtemp.add(bytes[val]);
                }

                byte[] tempSum = new byte[fPtemp.size()];
                for (int t = 1, j = 0; t < fPtemp.size(); t++, j++) {
                    tempSum[j] = fPtemp.get(t);
                }
                fPtemp.add(checkSum(tempSum));
                fPtemp.add((byte) 0x0A);

                byte[] writebtBytes = new byte[fPtemp.size()];
                for (int send = 0; send < fPtemp.size(); send++)
                    writebtBytes[send] = fPtemp.get(send);

                try {
                    btOutputStream.write(writebtBytes);
                    btOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(btInputStream);
                if (ackStatus.equals("A"))
                    btMessage = btFingerPrintErrorMessages(btInputStream);
                else if (ackStatus.equals("N"))
                    return "RESEND THE DATA";

            } else {
                if (lenstatus.equals("LENGTH FAILED"))
                    return "LENGTH SET FAILED";
                else if (lenstatus.equals("BROKEN PIPE ERROR"))
                    return "BROKEN PIPE ERROR";
                else
                    return "ERROR IN APP";
            }
        }else {
            return "FILE NOT FOUND IN SDCARD";
        }
        return btMessage;

    }

    /* Verify FingerPrint */
    public String fingerprintVerify(OutputStream btOutputStream, InputStream btInputStream)
    {
        String lenstatus = setLength(btOutputStream, btInputStream, 2);

        if(lenstatus.equals("LENGTH SUCCESS")) {
            List<Byte> tempFPEnroll = new ArrayList<>();

            tempFPEnroll.add((byte)0x0D);
            tempFPEnroll.add((byte)0x01); // Total Chunk
            tempFPEnroll.add((byte)0x02); // Command Class
            tempFPEnroll.add((byte)0x03); // Command ID

            byte csumPrimByte[] = new byte[tempFPEnroll.size()];
            for(int p = 1, csumPrimPos = 0; p < tempFPEnroll.size(); p++, csumPrimPos++) {
                csumPrimByte[csumPrimPos] = tempFPEnroll.get(p);
            }

            tempFPEnroll.add(checkSum(csumPrimByte));
            tempFPEnroll.add((byte)0x0A);

            byte printEnrollCmd[] = new byte[tempFPEnroll.size()];
            for(int l = 0; l < tempFPEnroll.size(); l++)
                printEnrollCmd[l] = tempFPEnroll.get(l);
            try {
                btOutputStream.write(printEnrollCmd);
                btOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(btInputStream);
            if(ackStatus.equals("A"))
                btMessage = btFingerPrintErrorMessages(btInputStream);
            else if(ackStatus.equals("N"))
                return "RESEND THE DATA";
        } else {
            if(lenstatus.equals("LENGTH FAILED"))
                return "LENGTH SET FAILED";
            else if(lenstatus.equals("BROKEN PIPE ERROR"))
                return "BROKEN PIPE ERROR";
            else
                return "ERROR IN APP";

        }
        return btMessage;
    }

    /* Capture Fingerprint */

    public void fingerprintEnrollment(OutputStream btOutputStream,InputStream btInputStream,File saveTemplate,int scanCount,int seqTempCount,int templatePerScan,int templateTimes,int quality)
    {
        // These values are stored on the instance and are also sent in the frame below.
        this.imageTypeFilename = saveTemplate;
        this.imageTypeValue = templateTimes;
        this.enrollScanCount = templatePerScan;

        // 7 = class, ID and the five one-byte parameters.
        String lenstatus = setLength(btOutputStream, btInputStream, 7);

        if(lenstatus.equals("LENGTH SUCCESS")) {

            List<Byte> sendCmdList = new ArrayList<>();

            sendCmdList.add((byte)0x0D);
            sendCmdList.add((byte)0x01);
            sendCmdList.add((byte)0x02);
            sendCmdList.add((byte)0x05);
            // Each int is cast to a byte, keeping only its low 8 bits, e.g. 300 is sent as 44.
            sendCmdList.add((byte)scanCount);
            sendCmdList.add((byte)seqTempCount);
            sendCmdList.add((byte)templatePerScan);
            sendCmdList.add((byte)templateTimes);
            sendCmdList.add((byte)quality);

            byte[] csumSendByte = new byte[sendCmdList.size()];
            for ( int t = 1, j = 0; t < sendCmdList.size(); t++, j++)
                csumSendByte[j] = sendCmdList.get(t);
            sendCmdList.add(checkSum(csumSendByte));
            sendCmdList.add((byte)0x0A);

            csumSendByte = new byte[sendCmdList.size()];

            for ( int i=0; i<sendCmdList.size(); i++)
                csumSendByte[i] = sendCmdList.get(i);
            try {
                btOutputStream.write(csumSendByte);
                btOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Reporting the failure does not end the method; it goes on to read the ack.
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
            }
            ackStatus = readAckByte(btInputStream);
            if (ackStatus.equals("A"))
                btFingerPrintErrorCallbackMessages(btInputStream, btOutputStream);
            else if (ackStatus.equals("N"))
                btCallback.onInvalidData("RESEND THE DATA");
        }else {
            if(lenstatus.equals("LENGTH FAILED"))
                btCallback.onLengthSetFailed("LENGTH SET FAILED");
            else if(lenstatus.equals("BROKEN PIPE ERROR"))
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
        }
    }

    /* Fingerprint Multiple Templates Verification */

    public void fingerprintMultipleTemplatesVerification(OutputStream btOutputStream, InputStream btInputStream,int cmdID,int templateTimes, int scanCount,byte[] btTemplates,byte[] thresholdRate)
    {
        // 5 = class, ID, cmdID, templateTimes and scanCount, followed by both arrays.
        String lenstatus = setLength(btOutputStream, btInputStream, 5+btTemplates.length+thresholdRate.length);

        if(lenstatus.equals("LENGTH SUCCESS")) {

            List<Byte> sendCmdList = new ArrayList<>();

            sendCmdList.add((byte)0x0D);
            sendCmdList.add((byte)0x01);
            sendCmdList.add((byte)0x02);
            sendCmdList.add((byte)0x06);
            sendCmdList.add((byte)cmdID);
            sendCmdList.add((byte)templateTimes);
            sendCmdList.add((byte)scanCount);

            // Templates are copied as-is and come before the threshold bytes, in the order the
            // length above assumes.
            for ( int i=0; i<btTemplates.length; i++) {
                sendCmdList.add(btTemplates[i]);
            }

            for ( int k=0; k<thresholdRate.length; k++) {
                sendCmdList.add(thresholdRate[k]);
            }

            byte[] csumSendByte = new byte[sendCmdList.size()];
            for ( int t = 1, j = 0; t < sendCmdList.size(); t++, j++)
                csumSendByte[j] = sendCmdList.get(t);
            sendCmdList.add(checkSum(csumSendByte));
            sendCmdList.add((byte)0x0A);

            csumSendByte = new byte[sendCmdList.size()];

            for ( int i=0; i<sendCmdList.size(); i++)
                csumSendByte[i] = sendCmdList.get(i);
            try {
                btOutputStream.write(csumSendByte);
                btOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
            }
            ackStatus = readAckByte(btInputStream);
            if (ackStatus.equals("A"))
                btFingerPrintErrorCallbackMessages(btInputStream, btOutputStream);
            else if (ackStatus.equals("N"))
                btCallback.onInvalidData("RESEND THE DATA");

        }else {
            if(lenstatus.equals("LENGTH FAILED"))
                btCallback.onLengthSetFailed("LENGTH SET FAILED");
            else if(lenstatus.equals("BROKEN PIPE ERROR"))
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
        }
    }

    /* To Generate the Licence Key */

    public String generate_Licence(OutputStream btOutputStream, InputStream btInputStream) {
        String lenstatus = setLength(btOutputStream, btInputStream, 2);
        if (lenstatus.equals("LENGTH SUCCESS")) {

            List<Byte> tempFPEnroll = new ArrayList<>();

            tempFPEnroll.add((byte)0x0D);
            tempFPEnroll.add((byte)0x01); // Total Chunk
            tempFPEnroll.add((byte)0x02); // Command Class
            tempFPEnroll.add((byte)0x07); // Command ID

            byte csumPrimByte[] = new byte[tempFPEnroll.size()];
            for(int p = 1, csumPrimPos = 0; p < tempFPEnroll.size(); p++, csumPrimPos++) {
                csumPrimByte[csumPrimPos] = tempFPEnroll.get(p);
            }

            tempFPEnroll.add(checkSum(csumPrimByte));
            tempFPEnroll.add((byte)0x0A);

            byte printEnrollCmd[] = new byte[tempFPEnroll.size()];
            for(int l = 0; l < tempFPEnroll.size(); l++)
                printEnrollCmd[l] = tempFPEnroll.get(l);
            try {
                btOutputStream.write(printEnrollCmd);
                btOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(btInputStream);
            if(ackStatus.equals("A"))
                btMessage = btFingerPrintErrorMessages(btInputStream);
            else if(ackStatus.equals("N"))
                return "RESEND THE DATA";
        } else {
            if(lenstatus.equals("LENGTH FAILED"))
                return "LENGTH SET FAILED";
            else if(lenstatus.equals("BROKEN PIPE ERROR"))
                return "BROKEN PIPE ERROR";
            else
                return "ERROR IN APP";


        }
        return btMessage;

    }

    /* To Generate the FingerPrint Image in Bitmap format */

    public String fingerprintBMPImage(OutputStream btOutputStream, InputStream btInputStream, File getImagePath)
    {
        // The payload is a command class only, with no command ID, so the length is 1.
        String status = setLength(btOutputStream, btInputStream, 1);
        if(status.equals("LENGTH SUCCESS")) {

            List<Byte> tempFRAWEnroll = new ArrayList<>();

            tempFRAWEnroll.add((byte)0x0D);
            tempFRAWEnroll.add((byte)0x01); // Total Chunk
            tempFRAWEnroll.add((byte)0x08); // Command Class

            byte csumPrimByte[] = new byte[tempFRAWEnroll.size()];
            for (int p = 1, csumPrimPos = 0; p < tempFRAWEnroll.size(); p++, csumPrimPos++) {
                csumPrimByte[csumPrimPos] = tempFRAWEnroll.get(p);
            }
            tempFRAWEnroll.add(checkSum(csumPrimByte));
            tempFRAWEnroll.add((byte) 0x0A);

            byte printEnrollCmd[] = new byte[tempFRAWEnroll.size()];
            for(int l = 0; l < tempFRAWEnroll.size(); l++)
                printEnrollCmd[l] = tempFRAWEnroll.get(l);
            try {
                btOutputStream.write(printEnrollCmd);
                btOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            // No ack is read here; getFingerBMPImage takes the device's whole reply.
            btMessage = getFingerBMPImage(btInputStream,btOutputStream,getImagePath);
        }
        else {
            if(status.equals("LENGTH FAILED"))
                return "LENGTH SET FAILED";
            else if(status.equals("BROKEN PIPE ERROR"))
                return "BROKEN PIPE ERROR";
            else
                return "ERROR IN APP";
        }
        return btMessage;
    }

    /* To Generate FingerPrint Image in RAW Format*/

    public String fingerprintRAWImage(OutputStream btOutputStream, InputStream btInputStream, File getImagePath)
    {
        String status = setLength(btOutputStream, btInputStream, 1);
        if(status.equals("LENGTH SUCCESS")) {

            List<Byte> tempFRAWEnroll = new ArrayList<>();

            tempFRAWEnroll.add((byte)0x0D);
            tempFRAWEnroll.add((byte)0x01); // Total Chunk
            tempFRAWEnroll.add((byte)0x09); // Command Class

            byte csumPrimByte[] = new byte[tempFRAWEnroll.size()];
            for(int p = 1, csumPrimPos = 0; p < tempFRAWEnroll.size(); p++, csumPrimPos++) {
                csumPrimByte[csumPrimPos] = tempFRAWEnroll.get(p);
            }
            tempFRAWEnroll.add(checkSum(csumPrimByte));
            tempFRAWEnroll.add((byte)0x0A);

            byte printEnrollCmd[] = new byte[tempFRAWEnroll.size()];
            for(int l = 0; l < tempFRAWEnroll.size(); l++)
                printEnrollCmd[l] = tempFRAWEnroll.get(l);
            try {
                btOutputStream.write(printEnrollCmd);
                btOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            // As with the BMP command, getFingerRAWImage reads the reply with no separate ack
            // step.
            btMessage = getFingerRAWImage(btInputStream,btOutputStream,getImagePath);
        }
        else {
            if(status.equals("LENGTH FAILED"))
                return "LENGTH SET FAILED";
            else if(status.equals("BROKEN PIPE ERROR"))
                return "BROKEN PIPE ERROR";
            else
                return "ERROR IN APP";
        }
        return btMessage;
    }
}
