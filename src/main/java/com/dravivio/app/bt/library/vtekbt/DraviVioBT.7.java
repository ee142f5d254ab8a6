package com.dravivio.app.bt.library.vtekbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one request per call over the given streams and waits for the device's ack. Every method
 * first announces the payload size through setLength, then writes a frame: 0x0D, 1, the payload, a
 * checksum, then 10. The number given to setLength counts only the payload bytes. For example,
 * ifdCardSelection sends 3, 1, transType and ifdReaderType, so it announces 4.
 */
public class DraviVioBT {

    /**
     * These two fields are shared by every call on this instance, so calls from several threads
     * overwrite each other's results. When the ack is neither "A" nor "N", btMessage is not
     * reassigned. The method then returns the value from the previous call, or null on the first
     * call.
     */
    private String btMessage = null;
    private String ackStatus = null;

    public String ifdCardSelection(OutputStream outputStream, InputStream inputStream, int transType, int ifdReaderType) {
        String lengthStatus = setLength(outputStream, inputStream, 4);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            // The raw list holds boxed values. Every add must cast to byte first. Otherwise an
            // Integer is stored, and the (byte) casts in the copy loops throw ClassCastException.
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)3);
            byList.add((byte)1);
            // Casting to byte keeps only the low 8 bits. For example, 300 becomes 44 and 200
            // becomes -56.
            byList.add((byte)transType);
            byList.add((byte)ifdReaderType);

            // The checksum input starts at index 1, so the leading 0x0D is left out. The array is
            // one slot longer than the bytes copied into it, so checkSum also sees a trailing 0.
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            // The checksum and the trailing 10 are appended only after checkSum runs, so neither
            // is part of its own input. Keep this order.
            byList.add(checksumVal);
            byList.add((byte)10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                // If the write fails, the method returns without reading an ack. Any reply the
                // device later sends stays unread on inputStream.
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            // The reply body is parsed only after an "A" ack. On "N" nothing further is read from
            // the stream.
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        // Reached for any setLength status other than the three handled above.
        return "ERROR IN APP";
    }

    /**
     * Sends the first lengthOfCommand bytes of commandSendSamples[0]. That row must hold at least
     * that many bytes, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public String ifdCardCommandSend(OutputStream outputStream, InputStream inputStream, int lengthOfCommand, byte[][] commandSendSamples) {
        // The 3 covers the bytes 3, 2 and the length byte, which come before the command bytes.
        String lengthStatus = setLength(outputStream, inputStream, 3+lengthOfCommand);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)3);
            byList.add((byte)2);
            // setLength receives the full int, but this byte is truncated. Lengths over 127 go out
            // negative, and lengths over 255 no longer match the announced size.
            byList.add((byte)lengthOfCommand);
            for(int i=0;i<lengthOfCommand;i++) {
                byList.add(commandSendSamples[0][i]);
            }
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";
    }

    /**
     * Sends the command bytes from commandSendSamples[1], followed by a length byte and the
     * encoded dataToWrite.
     */
    public String ifdWriteRecord(OutputStream outputStream, InputStream inputStream, int lengthOfCommand, byte[][] commandSendSamples, String dataToWrite) {
        // The size is built from dataToWrite's character count, while the frame carries getBytes()
        // in the default charset. The two agree only when each character encodes to one byte.
        // Example: lengthOfCommand 5 and "ABC" give 4 + 5 + 3 = 12.
        String lengthStatus = setLength(outputStream, inputStream, 4+lengthOfCommand+dataToWrite.length());
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)3);
            byList.add((byte)2);
            byte[] bytesToWrite = dataToWrite.getBytes();
            int dataLength = bytesToWrite.length;
            // This byte is the data length plus 5, not lengthOfCommand. For example, 10 data bytes
            // give 15, and 251 data bytes wrap to 0.
            byList.add((byte)(dataLength+5));
            for(int i=0;i<lengthOfCommand;i++) {
                byList.add(commandSendSamples[1][i]);
            }
            byList.add((byte)(dataLength));
            for(int i=0;i<dataLength;i++) {
                byList.add(bytesToWrite[i]);
            }
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";
    }

    /**
     * Sends the command bytes from commandSendSamples[4] after setting two of its entries from the
     * arguments.
     */
    public String ifdReadRecord(OutputStream outputStream, InputStream inputStream, int lengthOfCommand, byte[][] commandSendSamples, int recordSize) {
        String lengthStatus = setLength(outputStream, inputStream, 3+lengthOfCommand);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)3);
            byList.add((byte)2);
            byList.add((byte)lengthOfCommand);

            // This writes into the caller's array, and the change remains after the call returns.
            // Row 4 needs at least 4 entries. With lengthOfCommand below 4, the bytes set here are
            // not all sent.
            commandSendSamples[4][2] = 0;
            commandSendSamples[4][3] = (byte)recordSize;
            for(int i=0;i<lengthOfCommand;i++) {
                byList.add(commandSendSamples[4][i]);
            }
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";
    }

    /**
     * Same frame as ifdCardCommandSend, but the bytes come from commandSendSamples[5].
     */
    public String ifdNumberOfRecords(OutputStream outputStream, InputStream inputStream, int lengthOfCommand, byte[][] commandSendSamples) {
        String lengthStatus = setLength(outputStream, inputStream, 3+lengthOfCommand);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)3);
            byList.add((byte)2);
            byList.add((byte)lengthOfCommand);

            for(int i=0;i<lengthOfCommand;i++) {
                byList.add(commandSendSamples[5][i]);
            }

            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";
    }

    /**
     * Same frame as ifdCardCommandSend, but the bytes come from commandSendSamples[6].
     */
    public String ifdFormatCards(OutputStream outputStream, InputStream inputStream, int lengthOfCommand, byte[][] commandSendSamples) {
        String lengthStatus = setLength(outputStream, inputStream, 3+lengthOfCommand);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)3);
            byList.add((byte)2);
            byList.add((byte)lengthOfCommand);

            for(int i=0;i<lengthOfCommand;i++) {
                byList.add(commandSendSamples[6][i]);
            }

            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";
    }

    /**
     * Sends the key and then the data, after fixed bytes 7 and 1. The reply is parsed with
     * btRfidErrorMessages.
     */
    public String rfidWrite(OutputStream outputStream, InputStream inputStream, int transType, int keyType, int block, int writeCont, byte[] transKey, String dataToWriteinRFID) {
        // Only strings of 0 to 15 characters get through. A 16-character string is also rejected,
        // with the "DATA SHOULD NOT EXCEED 16" reply, and nothing is written.
        if(dataToWriteinRFID.length()<16) {
            // The 7 covers the bytes 7, 1, transType, keyType, block, writeCont and the length
            // byte. Example: a 6-byte key and 10 characters give 23.
            String lengthStatus = setLength(outputStream, inputStream, transKey.length + dataToWriteinRFID.length() + 7);
            if (lengthStatus.equals("LENGTH SUCCESS")) {
                List byList = new ArrayList();
                byList.add((byte)0x0D);
                byList.add((byte)1);
                byList.add((byte)7);
                byList.add((byte)1);
                byList.add((byte)transType);
                byList.add((byte)keyType);
                byList.add((byte)block);
                byList.add((byte)writeCont);
                // The length byte counts characters, while rfidData below counts encoded bytes.
                // They differ for characters that encode to more than one byte.
                byList.add((byte)dataToWriteinRFID.length());
                byte[] rfidData = dataToWriteinRFID.getBytes();
                // The key must come before the data, because the device sees a single run of bytes
                // with no separator between them.
                for(int i=0;i<transKey.length;i++) {
                    byList.add(transKey[i]);
                }
                for(int i=0;i<rfidData.length;i++) {
                    byList.add(rfidData[i]);
                }
                byte[] newArray = new byte[byList.size()];
                for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                    newArray[i] = (byte) byList.get(j);
                }
                byte checksumVal = checkSum(newArray);
                byList.add(checksumVal);
                byList.add((byte)10);

                byte[] bytesSend = new byte[byList.size()];
                for (int i = 0; i < byList.size(); i++) {
                    bytesSend[i] = (byte) byList.get(i);
                }
                try {
                    outputStream.write(bytesSend);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }
                ackStatus = readAckByte(inputStream);
                if (ackStatus.equals("A")) {
                    btMessage = btRfidErrorMessages(inputStream);
                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                }
                return btMessage;
            } else if (lengthStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }

            return "ERROR IN APP";
        }
        else {
            return "DATA SHOULD NOT EXCEED 16";
        }
    }

    /**
     * Like rfidWrite, but with 7 and 2, readCont, the key, and no data.
     */
    public String rfidRead(OutputStream outputStream, InputStream inputStream, int transType, int keyType, int block, int readCont, byte[] transKey) {
        // The 6 covers the bytes 7, 2, transType, keyType, block and readCont. Example: a 6-byte
        // key gives 12.
        String lengthStatus = setLength(outputStream, inputStream, transKey.length+6);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)7);
            byList.add((byte)2);
            byList.add((byte)transType);
            byList.add((byte)keyType);
            byList.add((byte)block);
            byList.add((byte)readCont);

            for(int i=0;i<transKey.length;i++) {
                byList.add(transKey[i]);
            }
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btRfidErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";
    }

    /**
     * Takes no arguments beyond the streams. The reply after "A" is parsed with
     * btPrinterErrorMessages.
     */
    public String btDeviceSamplePrint(OutputStream outputStream, InputStream inputStream)
    {
        // The 2 covers the payload bytes 1 and 13.
        String lengthStatus = setLength(outputStream, inputStream, 2);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)1);
            byList.add((byte)13);//For printing a sample print
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";
    }

    /**
     * The reply after "A" is parsed with btDeviceErrorMessages.
     */
    public String devInfo(OutputStream outputStream, InputStream inputStream)
    {
        // The 2 covers the payload bytes 5 and 5.
        String lengthStatus = setLength(outputStream, inputStream, 2);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)5);
            byList.add((byte)5);//For retrieving device Information
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btDeviceErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";
    }

    /**
     * The payload is the single byte 0x10, so the full frame is 0x0D, 1, 0x10, checksum, 10.
     */
    public String battery_Status_Info(OutputStream outputStream, InputStream inputStream)
    {
        // The 1 counts only the 0x10 byte.
        String lengthStatus = setLength(outputStream, inputStream, 1);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)0x0D);
            byList.add((byte)1);
            byList.add((byte)0x10);
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte) 10);

            byte[] bytesSend = new byte[byList.size()];
            for (int i = 0; i < byList.size(); i++) {
                bytesSend[i] = (byte) byList.get(i);
            }
            try {
                outputStream.write(bytesSend);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                System.out.println("AAAAAAA : "+ackStatus);
                btMessage = btDeviceErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            System.out.println("BTTTTT : "+btMessage);
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";
    }

}
