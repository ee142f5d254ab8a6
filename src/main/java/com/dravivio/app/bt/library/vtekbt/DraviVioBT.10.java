package com.dravivio.app.bt.library.vtekbt;

import android.util.Log;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads replies from a Bluetooth device stream and turns each reply code into a message. Both
 * readers share LOOP_FLAG, BT_MESSAGE and packetBytes, so two readers running at once on one
 * instance would overwrite each other's state.
 */
public class DraviVioBT {

    private boolean LOOP_FLAG = false;

    /**
     * This is never reset when a read starts. A call that ends without matching a code returns the
     * previous call's message, or null on the first call.
     */
    private String BT_MESSAGE = null;
    /**
     * One read fills at most 2000 bytes. A 600-byte fingerprint read and each "SS" chunk fit in
     * it.
     */
    private byte[] packetBytes = new byte[2000];

    /**
     * These are only ever set, never cleared. "SS" sets both; "KF" and "CF" set check_RDS_Status.
     */
    public String fingerStatus="";
    public String check_RDS_Status="";
    private File enrollTemplateName;


    /**
     * Blocks until a known code arrives, a read returns other than 1 or 2 bytes, or the stream
     * throws.
     */
    private String btPrinterErrorMessages(final InputStream inputStream) {

        LOOP_FLAG = true;

        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN PRINTER : " + LOOP_FLAG);

        while (LOOP_FLAG) {

            try {
                int availableBytes = inputStream.read(packetBytes);


                // Only 1- or 2-byte reads count as replies. Any other count, including 0 or -1 at
                // end of stream, ends the loop with BT_MESSAGE unchanged.
                if (availableBytes == 2 || availableBytes == 1) {

                    byte[] tempBuff = new byte[availableBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES after ACK : " + availableBytes);


                    for (int i = 0; i < availableBytes; i++) {
                        byte tempByte = packetBytes[i];


                        Log.d("VISIONTEKBT", "THE BYTE VALUE : " + tempByte);

                        tempBuff[i] = tempByte;
                    }
                    if (availableBytes == 2) {
                        String tempBT = new String(tempBuff);

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + tempBT);
                        // NUL, LF, FF and U+FFFD are removed so that padding, or bytes the default
                        // charset could not decode, do not stop a match.
                        String btAckMessage = tempBT
                                .replaceAll(Character.toString((char) 0x00), "")
                                .replaceAll(Character.toString((char) 0x0A), "")
                                .replaceAll(Character.toString((char) 0x0C), "")
                                .replaceAll(Character.toString((char) 0xFFFD), "").trim();

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btAckMessage);


                        // Codes match as exact text, so "IO" (letters) is a different code from
                        // "10". An unmatched code leaves LOOP_FLAG true, and the loop waits for
                        // the next reply.
                        if (btAckMessage.equals("99")) {
                            BT_MESSAGE = "OPERATION SUCCESS";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("IO")) {
                            //invalid font-selection
                            BT_MESSAGE = "INVALID-FONT-SELECTION";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("02")) {
                            //printer open error
                            BT_MESSAGE = "PRINTER OPEN ERROR";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("03")) {
                            //paper not present
                            BT_MESSAGE = "PAPER NOT PRESENT";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("04")) {
                            //lid open
                            BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("05")) {
                            //printer write text error
                            BT_MESSAGE = "PRINTER WRTITE TEXT ERROR";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("06")) {
                            //maximum length exceeded
                            BT_MESSAGE = "MAXIMUM LENGTH EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("07")) {
                            //File Not Found
                            BT_MESSAGE = "FILE NOT FOUND";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("08")) {
                            //maximum bmp size exceeded
                            BT_MESSAGE = "MAXIMUM BMP SIZE EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("09")) {
                            //printer select BMP error
                            BT_MESSAGE = "PRINTER SELECT BMP ERROR";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("10")) {
                            //printer BMP error
                            BT_MESSAGE = "PRINTER BMP ERROR";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("11")) {
                            //printer BMP store error
                            BT_MESSAGE = "PRINTER BMP STORE ERROR";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("12")) {
                            //length error
                            BT_MESSAGE = "LENGTH ERROR";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("13")) {
                            //low voltage
                            BT_MESSAGE = "LOW VOLTAGE";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("14")) {
                            //BMP file error
                            BT_MESSAGE = "BMP FILE ERROR";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("15")) {
                            //No Data
                            BT_MESSAGE = "NO DATA";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("16")) {
                            //PARAMETRES ERROR
                            BT_MESSAGE = "PARAMETERS ERROR";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("17")) {
                            BT_MESSAGE = "NO RESPONSE";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("18")) {
                            BT_MESSAGE = "NOT SUPPORTED";
                            LOOP_FLAG = false;
                        }
                        else if (btAckMessage.equals("29")) {
                            BT_MESSAGE = "NO LINES TO PRINT";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("30")) {
                            BT_MESSAGE = "MAX LINES EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("33")) {
                            BT_MESSAGE = "DATA INVALID FORMAT";
                            LOOP_FLAG = false;
                        }
                        else if (btAckMessage.equals("DF")) {

                            BT_MESSAGE = "Discovery Failed";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("EF")) {
                            BT_MESSAGE = "Device-IDs Failed";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("CF")) {
                            check_RDS_Status = btAckMessage;
                            BT_MESSAGE = "Capture Failed";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("IF")) {
                            BT_MESSAGE = "Device_Info_Failed";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("PF")) {
                            BT_MESSAGE = "Data_get_Failed";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("NS")) {
                            BT_MESSAGE = "Network_Setting_Updated";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("TS")) {
                            BT_MESSAGE = "Tethering_Success";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("TF")) {
                            BT_MESSAGE = "Tethering_Fail";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("FF")) {
                            // "FF" means Zlog_Fail here but FUSE FAILED in the fingerprint reader.
                            // The meaning depends on which reader is waiting.
                            BT_MESSAGE = "Zlog_Fail";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("VS")) {
                            BT_MESSAGE = "File_Received";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("VF")) {
                            BT_MESSAGE = "File_not_Received";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("RS")) {
                            BT_MESSAGE = "Replace_Success";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("RF")) {
                            BT_MESSAGE = "Replace_Failed";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("RN")) {
                            BT_MESSAGE = "RD_NOT_INSTALLED";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("RR")) {
                            BT_MESSAGE = "RD_Running_Successfully";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("RP")) {
                            BT_MESSAGE =
                                    "RD_INSTALLED\n" + "But_RD_Not_Running";
                            LOOP_FLAG = false;
                        } else if (btAckMessage.equals("LN")) {
                            BT_MESSAGE =
                                    "Innovatric_Licence not found.\n" + "Please" + " generate licence file";
                            LOOP_FLAG = false;
                        }
                        else if (btAckMessage.equals("KF")) {
                            // Records the status without clearing LOOP_FLAG, so the reader keeps
                            // waiting for the next reply.
                            check_RDS_Status = btAckMessage;
                        } else if (btAckMessage.equals("SS")) {
                            // "SS" is followed by a framed payload read in further chunks. The
                            // payload becomes BT_MESSAGE.
                            fingerStatus = btAckMessage;
                            check_RDS_Status = btAckMessage;
                            byte[] getLengthBuff = new byte[2];
                            String szRes = null;
                            int loopBytes = 0;
                            int widthCal = 0;
                            boolean checkLength = true;
                            int temLen = 0;
                            try {

                                // read chunks until the announced length plus 7 framing bytes has arrived
                                do {

                                    availableBytes = inputStream.read(packetBytes);

                                    tempBuff = new byte[availableBytes];

                                    // Counts every byte received, including header and trailer,
                                    // against the expected total.
                                    widthCal += availableBytes;

                                    for (int i2 = 0; i2 < availableBytes; i2++) {
                                        byte tempbt = packetBytes[i2];
                                        tempBuff[i2] = tempbt;
                                    }


                                    if (checkLength) {
                                        // bytes 1 and 2 of the first chunk hold the payload length
                                        int i2 = 1;
                                        // The first chunk must hold at least 3 bytes, or this copy
                                        // throws and the catch below ends the read.
                                        for (int i = 0; i < 2; i++, i2++) {
                                            getLengthBuff[i] = tempBuff[i2];
                                        }
                                        // With temLen 100 the loop stops once 107 bytes have
                                        // arrived: 3 header bytes, 100 payload bytes and 4
                                        // trailing bytes. substring(3, length - 4) later strips
                                        // the header and trailer.
                                        temLen = byteArrayTo2Int(getLengthBuff);

                                        System.out.println("2 bytes length : " + temLen);

                                        // szRes keeps the header, so the substring offsets below
                                        // count from the start of the first chunk.
                                        szRes = new String(tempBuff);
                                        checkLength = false;
                                    } else {
                                        String temStr = new String(tempBuff);
                                        // Each chunk is decoded to text on its own and then
                                        // appended.
                                        szRes = szRes + temStr;
                                    }
                                    System.out.println("Total Bytes : " + widthCal);

                                } while (widthCal < (temLen + 6 + 1));

                                //actual extracted template

                                BT_MESSAGE =
                                        szRes.substring(3, szRes.length() - 4);

                                //extracted template == BT_MESSAGE
                                writeToFile(BT_MESSAGE);

                            } catch (Exception e) {
                                // On any exception here (a short first chunk, end of stream,
                                // substring out of range), BT_MESSAGE keeps its earlier value and
                                // the loop still ends.
                                e.printStackTrace();
                            }

                            LOOP_FLAG = false;
                        }
                    } else if (availableBytes == 1) {

                        String tempBT = new String(tempBuff);

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + tempBT);
                        String btAckMessage = tempBT
                                .replaceAll(Character.toString((char) 0x00), "")
                                .replaceAll(Character.toString((char) 0x0A), "")
                                .replaceAll(Character.toString((char) 0x0C), "")
                                .replaceAll(Character.toString((char) 0xFFFD), "").trim();

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btAckMessage);

                        // NUL is tested on the raw byte because the stripping above turns it into
                        // an empty string. The other codes are ASCII digits: 1, 2, 4 and 8 each
                        // report one condition, and 3 reports both 1 and 2. Other values such as 5
                        // or 6 match nothing, so the loop keeps reading.
                        if (tempBuff[0] == 0) {
                            //diagnosis success

                            BT_MESSAGE = "DIAGNOSE SUCCESS";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("2")) {
                            //open lid

                            BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("1")) {
                            //paper not present

                            BT_MESSAGE = "PAPER NOT PRESENT";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("3")) {
                            //paper not present AND OPEN LID

                            BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID AND PAPER NOT PRESENT";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("4")) {
                            //Over Temperature

                            BT_MESSAGE = "OVER TEMPARATURE";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("8")) {
                            //Low battery

                            BT_MESSAGE = "LOW BATTERY";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("N")) {

                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;
                        }


                    }
                } else {
                    // Reached for 0, -1 or any read longer than 2 bytes. BT_MESSAGE is left as it
                    // was.
                    System.out.println("More Data");
                    LOOP_FLAG = false;
                }
            } catch (IOException e) {
                e.printStackTrace();

                // Returns with LOOP_FLAG still true. That has no effect, because each call sets it
                // true again on entry.
                return "BROKEN PIPE ERROR";
            }


        }

        System.out.println("BT_MESSAGE : " + BT_MESSAGE);

        return BT_MESSAGE;


    }

    /**
     * Waits for either a 1- or 2-byte reply code or a single read of exactly 600 bytes carrying an
     * enroll template. "ES" and unmatched codes keep it waiting.
     */
    private String btFingerPrintErrorMessages(final InputStream inputStream) {

        LOOP_FLAG = true;

        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT : " + LOOP_FLAG);

        //FINGERPRINT OPERATIONS
        while (LOOP_FLAG) {
            try {

                // A blocking read. One call may return only part of what the device sent, and the
                // size checks below act on that count.
                int availableBytes = inputStream.read(packetBytes);


                if (availableBytes == 2 || availableBytes == 1) {


                    byte[] tempBuff = new byte[availableBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + availableBytes);


                    for (int i = 0; i < availableBytes; i++) {
                        byte tempByte = packetBytes[i];


                        Log.d("VISIONTEKBT", "THE BYTE VALUE : " + tempByte);

                        tempBuff[i] = tempByte;
                    }
                    if (availableBytes == 2) {
                        String tempBT = new String(tempBuff);

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + tempBT);
                        String btAckMessage = tempBT
                                .replaceAll(Character.toString((char) 0x00), "")
                                .replaceAll(Character.toString((char) 0x0A), "")
                                .replaceAll(Character.toString((char) 0x0C), "")
                                .replaceAll(Character.toString((char) 0xFFFD), "").trim();

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btAckMessage);


                        if (btAckMessage.equals("99")) {

                            BT_MESSAGE = "OPERATION SUCCESS";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("ES")) {

                            // no result yet; keep reading

                        } else if (btAckMessage.equals("GS")) {

                            BT_MESSAGE = "GENERATION SUCCESS";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("GF")) {

                            BT_MESSAGE = "FUSED BUT GENERATION FAILED";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("NF")) {

                            BT_MESSAGE = "FUSE NOT DONE";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("FF")) {

                            // Same code as Zlog_Fail in the printer reader. The meaning depends on
                            // which reader is running.
                            BT_MESSAGE = "FUSE FAILED";
                            LOOP_FLAG = false;

                        }


                        else if (btAckMessage.equals("20")) {

                            BT_MESSAGE = "FP INITIALIZATION FAILED";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("21")) {

                            BT_MESSAGE = "ENROLL FAILED";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("22")) {

                            BT_MESSAGE = "VERIFICATION FAILED";
                            LOOP_FLAG = false;

                        } else if (btAckMessage.equals("23")) {

                            BT_MESSAGE = "TEMPLATE NOT FOUND";
                            LOOP_FLAG = false;

                        }
                    } else if (availableBytes == 1) {

                        String tempBT = new String(tempBuff);

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + tempBT);
                        String btAckMessage = tempBT
                                .replaceAll(Character.toString((char) 0x00), "")
                                .replaceAll(Character.toString((char) 0x0A), "")
                                .replaceAll(Character.toString((char) 0x0C), "")
                                .replaceAll(Character.toString((char) 0xFFFD), "").trim();

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btAckMessage);

                        // Only "N" is handled. Any other single byte keeps the loop waiting.
                        if (btAckMessage.equals("N")) {

                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;
                        }


                    }
                } else if (availableBytes == 600) {

                    // Only a read of exactly 600 bytes is taken as a template. 599 or 601 bytes
                    // fall to the else branch, which ends the loop.
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + availableBytes);
                    byte[] tempBuff = new byte[availableBytes];
                    for (int i = 0; i < availableBytes; i++) {
                        byte tempByte = packetBytes[i];

                        // Byte 12 is not copied, so its position stays 0 in tempBuff.
                        if (tempByte != 12) {
                            tempBuff[i] = tempByte;
                        }


                        // At each byte 12, only the bytes before it have been copied. Later
                        // positions are still 0 in what gets written, and each further byte 12
                        // writes the file again.
                        if (tempByte == 12) {
                            // bytes 1 and 2 hold the template length, the template starts at byte 3
                            int templateLength = byteArrayTo2Int(new byte[]{tempBuff[1], tempBuff[2]});
                            // With length 500 the end is 503, giving bytes 3 to 502. With length
                            // 700 the end is clamped to 600. The floor of 3 keeps start no greater
                            // than end, so copyOfRange returns an empty array instead of throwing.
                            int templateEnd = Math.max(3, Math.min(availableBytes, templateLength + 3));
                            byte[] tempbff2 = Arrays.copyOfRange(tempBuff, 3, templateEnd);

                            System.out.println("Temp data : " + new String(tempbff2));

                            //write the extracted template to the enroll template file

                            FileOutputStream fos = null;
                            try {
                                // Opening without append replaces the file's contents on every
                                // write.
                                fos = new FileOutputStream(enrollTemplateName);
                                fos.write(tempbff2);

                            } catch (FileNotFoundException e) {
                                Log.d("VISIONTEKBT", "FILE NOT FOUND : " + e);
                            } catch (IOException e) {
                                Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + e);
                            } finally {
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                    Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + e);
                                }
                            }
                        }

                    }

                    // Set after the scan, whether or not a byte 12 was found or the file write
                    // succeeded.
                    BT_MESSAGE = "ENROLL SUCCESS";
                    LOOP_FLAG = false;

                } else {
                    // Any read size other than 1, 2 or 600 ends the loop with BT_MESSAGE
                    // unchanged.
                    LOOP_FLAG = false;
                }


            } catch (IOException e) {
                e.printStackTrace();

                return "BROKEN PIPE ERROR";
            }
        }

        return BT_MESSAGE;


    }


}
