package com.dravivio.app.bt.library.vtekbt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;
import com.dravivio.app.bt.library.bmpconverter.BitmapConvertor;
import com.dravivio.app.bt.library.callback.BTCallback;
import com.dravivio.app.bt.library.callback.IFDCallback;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Builds framed printer commands and writes them to the given Bluetooth streams. Every command
 * follows the same order: announce the frame size with setLength, send the frame only if that
 * returns "LENGTH SUCCESS", then read one ack and, on "A", read the printer's status message. Each
 * frame is START_BIT, two length bytes, a command byte, the payload, a checksum byte and STOP_BIT.
 */
public class DraviVioBT {

    public static final int ANSI378 = 1;
    public static final int BIR = 5;
    public static final int BMP_IMAGE = 2;
    public static final int DE_DUPLICATION = 0;
    public static final int DUPLICATION = 1;
    public static final int ISO_FMC_CS = 3;
    public static final int ISO_FMC_NS = 2;
    public static final int ISO_FMR = 4;
    private static final int MAX_CHUNK_VALUE = 4092;
    public static final int NO_IMAGE = 0;
    public static final int RAW_IMAGE = 1;
    private static final int START_BIT = 13;
    private static final int STOP_BIT = 10;
    private static final String TAG = "VISIONTEKBT";
    public static final int WSQ_IMAGE = 3;
    private boolean LOOP_FLAG;
    private File enrollTemplateName;
    public String fingerStatus = "";
    public String check_RDS_Status = "";
    private int PACKETBYTES_LENGTH = 2000;
    private byte[] imageBlockAck = new byte[2];
    private byte[] imageChunkAck = new byte[2];
    private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];
    private int chunkLength = 0;
    private int quotient = 0;
    private int remainder = 0;
    private boolean ATR_FLAG = false;

    //function return message
    private String btMessage = null;
    private String BT_MESSAGE = null;
    private String RD_SDK_VER = null;
    private String SDK_VER = null;
    private String operationAck = null;
    private String ackStatus = null;
    private String printData = null;
    private String atrResponceCheck = null;
    private int imageTypeValue = 0;
    private int enrollScanCount = 1;
    private int enrollSuccessCount = 0;
    private int enrollFingerIndex = 0;
    private int intImageLength = 0;
    private Thread workerThread = null;
    private File imageTypeFilename = null;

    //BT call back
    BTCallback btCallback = null;

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public void registerBTCallback(BTCallback newCallback){
        btCallback = newCallback;
    }

    //IFD callback
    IFDCallback ifdCallback = null;

    /**
     * Replaces any earlier IFD callback; passing null clears it.
     */
    public void registerIFDCallback(IFDCallback newCallback){
        ifdCallback = newCallback;
    }

    /*This function is use to send the line feed command to printer
     * params - linefeed count
     * return - printer line feed status and errors (if any)*/
    public String printerLineFeed(OutputStream outputStream, InputStream inputStream, int linefeedcount) {
        // A count of zero or less leaves feed empty, so the frame carries a zero data length and
        // setLength gets 4. Example: a count of 3 gives "\n\n\n" and a setLength value of 7.
        String feed = "";
        for (int i = 0; i < linefeedcount; i++) {
            feed = feed + "\n";
        }
        // The value given to setLength counts every byte between the two length bytes and
        // STOP_BIT. That is the command byte, the two data-length bytes, the data and the
        // checksum, hence data length + 4.
        String setresponse = setLength(outputStream, inputStream, (feed.length() + 4));

        if (setresponse.equals("LENGTH SUCCESS")) {
            List<Byte> lineFeedCommand = new ArrayList();
            //Start bit for print string command
            lineFeedCommand.add((byte) START_BIT);
            //Length of the total data
            lineFeedCommand.add((byte) 0x01);
            // The two length bytes are always 0x01 0x01 in every frame built here; the size that
            // varies is the one already sent through setLength.
            lineFeedCommand.add((byte) 0x01);
            //Command bit indicates which printer command to be
            lineFeedCommand.add((byte) 0x01);

            // The line feeds go out under command 0x01, the same command printText uses, so they
            // are sent as ordinary text.
            byte[] printBytes = feed.getBytes();
            int linefeedLength=printBytes.length;

            // Two-byte count of the encoded data, placed right after the command byte.
            byte[] printerCommandLengthArray = intTo2ByteArray(linefeedLength);
            lineFeedCommand.add(printerCommandLengthArray[0]);
            lineFeedCommand.add(printerCommandLengthArray[1]);

            for (int i = 0; i < linefeedLength; i++) {
                lineFeedCommand.add(printBytes[i]);
            }
            // The checksum covers every byte after the start byte, from the first length byte to
            // the end of the payload. The array is sized to the whole list, so after copying, its
            // last element stays zero.
            byte[] checkSumArray = new byte[(lineFeedCommand.size())];
            int j = 1;
            for (int i = 0; j < lineFeedCommand.size(); i++) {
                checkSumArray[i] = lineFeedCommand.get(j);
                j++;
            }
            lineFeedCommand.add(checkSum(checkSumArray));
            //End bit for all the printer commands
            lineFeedCommand.add((byte) STOP_BIT);
            byte[] btCommand = new byte[lineFeedCommand.size()];
            for (int i = 0; i < lineFeedCommand.size(); i++) {
                btCommand[i] = lineFeedCommand.get(i);
            }

            //sending the command via bluetooth
            try {
                // If the write fails, the method returns before any ack is read.
                outputStream.write(btCommand);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            //Read the Acknowledgment from the printer
            ackStatus = readAckByte(inputStream);
            // Only "A" leads to reading the status message. Any ack other than "A" or "N" is
            // returned as it is.
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }

        } else if (setresponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (setresponse.equals("BROKEN PIPE ERROR")) {

            return "BROKEN PIPE ERROR";
        } else {

            // Any setLength reply other than the three known strings is reported as an app error,
            // and no frame is sent.
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /*This function is use to set the multiple font setting
     * params - five font setting values
     * return - status of multiple font Setting function and errors (if any)*/
    public String multiFont_Setting(OutputStream outputStream, InputStream inputStream, int multi_font0, int multi_font1, int multi_font2, int multi_font3, int multi_font4) {
        // Seven bytes: command 0x0E, five font values and the checksum.
        String setresponse = setLength(outputStream, inputStream, 7);
        if (setresponse.equals("LENGTH SUCCESS")) {

            List<Byte> MultiFontCommand = new ArrayList();
            //start bit - 0x0D
            MultiFontCommand.add((byte) START_BIT);
            //length bit - 2 bytes
            MultiFontCommand.add((byte) 0x01);
            MultiFontCommand.add((byte) 0x01);
            //command bit for multiple font setting - 0x0E
            MultiFontCommand.add((byte) 0x0E);

            // Each value is cast to byte, so only its low 8 bits are sent; 300 goes out as 44.
            MultiFontCommand.add((byte) multi_font0);
            MultiFontCommand.add((byte) multi_font1);
            MultiFontCommand.add((byte) multi_font2);
            MultiFontCommand.add((byte) multi_font3);
            MultiFontCommand.add((byte) multi_font4);

            byte[] checkSumArray = new byte[(MultiFontCommand.size())];
            int j = 1;
            for (int i = 0; j < MultiFontCommand.size(); i++) {
                checkSumArray[i] = MultiFontCommand.get(j);
                j++;
            }

            //check sum bit
            MultiFontCommand.add(checkSum(checkSumArray));

            //stop bit, meant for broadcaster to identify the end of command
            MultiFontCommand.add((byte) STOP_BIT);
            byte[] multiFontCommandBytes = new byte[MultiFontCommand.size()];
            for (int i = 0; i < MultiFontCommand.size(); i++) {
                multiFontCommandBytes[i] = MultiFontCommand.get(i);
            }
            try {
                outputStream.write(multiFontCommandBytes);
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
            } else {
                return ackStatus;
            }
        }else if (setresponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        }else if (setresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /*This function is use to send the multifont data for printing
     * params - first line length, second line length (each below 256), text of both lines
     * return - status of print multiple Font Data and errors (if any)*/
    public String printMultiFontData(OutputStream outputStream, InputStream inputStream, int firstLine_strLen, int secLine_strLen, String inputString) {
        String setresponse;
        // Each line length is sent as a single byte, so it must stay below 256. The two lengths
        // must add up to the whole string, which holds both lines back to back. Example: "ABCDE"
        // with lengths 3 and 2 is "ABC" then "DE".
        if ((firstLine_strLen < 256) && (secLine_strLen < 256) && ((firstLine_strLen + secLine_strLen) == inputString.length())) {
            // Plus 4 for the command byte, the two line-length bytes and the checksum.
            setresponse = setLength(outputStream, inputStream, (inputString.getBytes().length + 4));
            if (setresponse.equals("LENGTH SUCCESS")) {
                List<Byte> printMultiFontDataCommand=new ArrayList();
                printMultiFontDataCommand.add((byte) START_BIT);
                //Length of the total data
                printMultiFontDataCommand.add((byte) 0x01);
                printMultiFontDataCommand.add((byte) 0x01);

                printMultiFontDataCommand.add((byte) 0x0F);

                // Unlike printText, this frame carries the two one-byte line lengths instead of a
                // two-byte total length.
                printMultiFontDataCommand.add((byte) firstLine_strLen);
                printMultiFontDataCommand.add((byte) secLine_strLen);

                // The check above counts chars; setLength counts these bytes.
                byte[] textBytes = inputString.getBytes();
                for (byte textByte : textBytes) {
                    printMultiFontDataCommand.add(textByte);
                }

                byte[] checkSumArray = new byte[(printMultiFontDataCommand.size())];
                int j = 1;
                for (int i = 0; j < printMultiFontDataCommand.size(); i++) {
                    checkSumArray[i] = printMultiFontDataCommand.get(j);
                    j++;
                }
                //Check sum for data integrity check
                printMultiFontDataCommand.add(checkSum(checkSumArray));
                //End bit for all the printer commands
                printMultiFontDataCommand.add((byte) STOP_BIT);
                byte[] printMultiFontDatabytes = new byte[printMultiFontDataCommand.size()];

                for (int i = 0; i < printMultiFontDataCommand.size(); i++) {
                    printMultiFontDatabytes[i] = printMultiFontDataCommand.get(i);
                }
                try {
                    outputStream.write(printMultiFontDatabytes);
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
                } else {
                    return ackStatus;
                }

            } else if (setresponse.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (setresponse.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            } else {
                return "ERROR IN APP";
            }
        } else {
            return "MAXIMUM TEXT LENGTH EXCEEDS";
        }
        return btMessage;
    }
	
	/*This function is use to print string data to the printer
     * params - input String
     * return - printer ack status and errors (if any)*/
    public String printText(OutputStream outputStream, InputStream inputStream, String data) {
        String setresponse;
        System.out.println("some data in library : " + data);
        // At most 699 characters are accepted; longer text is rejected before anything is sent to
        // the printer.
        if (data.length() < 700) {
            // Plus 4 for the command byte, the two data-length bytes and the checksum, as in
            // printerLineFeed, counted in the encoded bytes the frame carries.
            setresponse = setLength(outputStream, inputStream, (data.getBytes().length + 4));
            if (setresponse.equals("LENGTH SUCCESS")) {
                List<Byte> printStringdatacommands = new ArrayList();

                //Start bit for print string command
                printStringdatacommands.add((byte) START_BIT);
                //Length of the total data
                printStringdatacommands.add((byte) 0x01);
                printStringdatacommands.add((byte) 0x01);
                //Command bit indicates which printer command to be
                printStringdatacommands.add((byte) 0x01);

                byte[] printBytes = data.getBytes();
                int dataLength=printBytes.length;

                byte[] printerStringCommandLengthArray = intTo2ByteArray(dataLength);

                printStringdatacommands.add(printerStringCommandLengthArray[0]);
                printStringdatacommands.add(printerStringCommandLengthArray[1]);

                for (int i = 0; i < dataLength; i++) {
                    printStringdatacommands.add(printBytes[i]);
                }
                byte[] checkSumArray = new byte[(printStringdatacommands.size())];
                int j = 1;
                for (int i = 0; j < printStringdatacommands.size(); i++) {
                    checkSumArray[i] = printStringdatacommands.get(j);
                    j++;
                }
                printStringdatacommands.add(checkSum(checkSumArray));
                //End bit for all the printer commands
                printStringdatacommands.add((byte) STOP_BIT);
                byte[] btCommand = new byte[printStringdatacommands.size()];
                for (int i = 0; i < printStringdatacommands.size(); i++) {
                    btCommand[i] = printStringdatacommands.get(i);
                }
                //sending the command via bluetooth
                try {
                    outputStream.write(btCommand);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }
                //Read the Acknowledgment from the printer
                ackStatus = readAckByte(inputStream);
                if (ackStatus.equals("A")) {
                    btMessage = btPrinterErrorMessages(inputStream);
                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                } else {
                    return ackStatus;
                }

            } else if (setresponse.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (setresponse.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            } else {
                return "ERROR IN APP";
            }
        } else {
            return "MAXIMUM TEXT LENGTH EXCEEDS";
        }
        return btMessage;
    }

    /*This function is use to print the default company description
     * return - status of printing the default text and errors (if any)*/
    public String printDefaultText(OutputStream outputStream, InputStream inputStream) {
        String setresponse;
        String defaultText = "At EXAMPLECO we provide extraordinary opportunities for growth. Exposure to various functions within the organization provides unmatched value towards the learning of an individualHuman Resource plays a significant role in contributing and facilitating the achievement of the strategic business goals of the company and HR at Exampleco takes great responsibility in strengthening the organization capabilities, building a dynamic, vibrant and meritocratic culture and instilling accountability in all the employees.";
        // 519 is the announced size for this fixed text. It must stay equal to the text's encoded
        // length plus 4 whenever the text is edited.
        setresponse = setLength(outputStream, inputStream, 519);
        if (setresponse.equals("LENGTH SUCCESS")) {
            List<Byte> defaultTextMessage = new ArrayList();

            defaultTextMessage.add((byte) START_BIT);
            //Length of the total data
            defaultTextMessage.add((byte) 0x01);
            defaultTextMessage.add((byte) 0x01);
            //Command bit indicates which printer command to be
            defaultTextMessage.add((byte) 0x01);

            byte[] printBytes = defaultText.getBytes();
            int dataLength = printBytes.length;

            byte[] printerStringCommandLengthArray = intTo2ByteArray(dataLength);

            defaultTextMessage.add(printerStringCommandLengthArray[0]);
            defaultTextMessage.add(printerStringCommandLengthArray[1]);

            for ( int i= 0; i < dataLength; i++) {
                defaultTextMessage.add(printBytes[i]);
            }
            byte[] checkSumArray = new byte[defaultTextMessage.size()];
            int j = 1;
            for (int i = 0; j < defaultTextMessage.size(); i++) {
                checkSumArray[i] = defaultTextMessage.get(j);
                j++;
            }
            defaultTextMessage.add(checkSum(checkSumArray));
            //End bit for all the printer commands
            defaultTextMessage.add((byte) STOP_BIT);
            byte[] btCommand = new byte[defaultTextMessage.size()];
            for (int i = 0; i < defaultTextMessage.size(); i++) {
                btCommand[i] = defaultTextMessage.get(i);
            }
            //sending the command via bluetooth
            try {
                outputStream.write(btCommand);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            //Read the Acknowledgment from the printer
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }

        } else if (setresponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (setresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /*This function is use to print given barcode
     * params-  barcode type, input data
     * return - printer barcode status and errors (if any)*/
    public String printBarcode(OutputStream outputStream, InputStream inputStream, int type, String data) {

        // Plus 5 rather than 4, because this frame also carries the barcode type byte before the
        // two data-length bytes.
        String setresponse = setLength(outputStream, inputStream, (data.getBytes().length + 5));

        if (setresponse.equals("LENGTH SUCCESS")) {

            List<Byte> printBarcodeCommands = new ArrayList();
            //start bit for telling to broadcaster, this is a command
            printBarcodeCommands.add((byte) START_BIT);
            //Length of the total data
            printBarcodeCommands.add((byte) 0x01);
            printBarcodeCommands.add((byte) 0x01);
            //Command bit indicates which printer command to be
            printBarcodeCommands.add((byte) 0x05);
            // type is cast to one byte, so only its low 8 bits reach the printer.
            printBarcodeCommands.add((byte) type);
            byte[] barcodeBytes = data.getBytes();
            int dataLength = barcodeBytes.length;

            byte[] printBarcodeLengthArray = intTo2ByteArray(dataLength);

            printBarcodeCommands.add(printBarcodeLengthArray[0]);
            printBarcodeCommands.add(printBarcodeLengthArray[1]);
            for (int i = 0; i < dataLength; i++) {
                printBarcodeCommands.add(barcodeBytes[i]);
            }
            byte[] checkSumArray = new byte[(printBarcodeCommands.size())];
            int j = 1;
            for (int i = 0; j < printBarcodeCommands.size(); i++) {
                checkSumArray[i] = printBarcodeCommands.get(j);
                j++;
            }
            //Check sum for data integrity check
            printBarcodeCommands.add(checkSum(checkSumArray));
            //End bit for telling to broadcaster, the data is end here
            printBarcodeCommands.add((byte) STOP_BIT);
            byte[] printBtCommand = new byte[printBarcodeCommands.size()];
            for (int i = 0; i < printBarcodeCommands.size(); i++) {
                printBtCommand[i] = printBarcodeCommands.get(i);
            }
            try {
                //sending the command via bluetooth to print the barcode
                outputStream.write(printBtCommand);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            //Read the Acknowledgment from the printer
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }

        } else if (setresponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (setresponse.equals("BROKEN PIPE ERROR")) {

            return "BROKEN PIPE ERROR";
        } else {

            return "ERROR IN APP";
        }
        return btMessage;
    }

    /*This function is use to set font settings
     * params - three font setting values
     * return - status of font Settings and errors (if any)*/
    public String fontSettings(OutputStream outputStream, InputStream inputStream, int first, int second, int third) {
        // Six bytes: command 0x07, the fixed 0x01, three font values and the checksum.
        String setresponse = setLength(outputStream, inputStream, 6);
        if (setresponse.equals("LENGTH SUCCESS")) {

            List<Byte> FontCommandCommands = new ArrayList();
            //Start bit for telling to broadcaster, this is a command
            FontCommandCommands.add((byte) START_BIT);
            //Length of the total data
            FontCommandCommands.add((byte) 0x01);
            FontCommandCommands.add((byte) 0x01);
            //Command bit indicates which printer command to be
            FontCommandCommands.add((byte) 0x07);

            // This fixed byte precedes the three values and is included in the length 6 given to
            // setLength.
            FontCommandCommands.add((byte) 0x01);
            // Each value is cast to byte, so only its low 8 bits are sent.
            FontCommandCommands.add((byte) first);
            FontCommandCommands.add((byte) second);
            FontCommandCommands.add((byte) third);

            byte[] checkSumArray = new byte[(FontCommandCommands.size())];
            int j = 1;
            for (int i = 0; j < FontCommandCommands.size(); i++) {
                checkSumArray[i] = FontCommandCommands.get(j);
                j++;
            }

            FontCommandCommands.add(checkSum(checkSumArray));
            //End bit for telling to broadcaster, the data is end here
            FontCommandCommands.add((byte) STOP_BIT);
            byte[] fontCommandsetting = new byte[FontCommandCommands.size()];
            for (int i = 0; i < FontCommandCommands.size(); i++) {
                fontCommandsetting[i] = FontCommandCommands.get(i);
            }
            try {

                outputStream.write(fontCommandsetting);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            //Read the Acknowledgement from the machine
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
        } else if (setresponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (setresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /*This function is use to reset the printer
     * return - status of printer reset and errors (if any)*/
    public String printerReset(OutputStream outputStream, InputStream inputStream) {
        // Two bytes: the command byte and the checksum; the frame carries no payload.
        String setresponse = setLength(outputStream, inputStream, 2);
        if (setresponse.equals("LENGTH SUCCESS")) {
            List<Byte> PrinterResetCommands = new ArrayList();
            //Start bit for print string command
            PrinterResetCommands.add((byte) START_BIT);
            //Length of the total data
            PrinterResetCommands.add((byte) 0x01);
            PrinterResetCommands.add((byte) 0x01);
            //Command bit indicates which printer command to be
            PrinterResetCommands.add((byte) 0x08);
            // With no payload, the checksum covers only the two length bytes and the command byte
            // 0x08.
            byte[] checkSumArray = new byte[(PrinterResetCommands.size())];
            int j = 1;
            for (int i = 0; j < PrinterResetCommands.size(); i++) {
                checkSumArray[i] = PrinterResetCommands.get(j);
                j++;
            }
            PrinterResetCommands.add(checkSum(checkSumArray));
            //End bit for all the printer commands
            PrinterResetCommands.add((byte) STOP_BIT);
            byte[] btCommand = new byte[PrinterResetCommands.size()];
            for (int i = 0; i < PrinterResetCommands.size(); i++) {
                btCommand[i] = PrinterResetCommands.get(i);
            }
            try {

                //sending the command via bluetooth
                outputStream.write(btCommand);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            //Read the Acknowledgment from the printer
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
        } else if (setresponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (setresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    /*This function is use to send the printer diagnoses
     * return - printer diagnose response and errors (if any)*/
    public String printerDiagnose(OutputStream outputStream, InputStream inputStream) {
        // Two bytes: the command byte and the checksum; like printerReset, this frame carries no
        // payload.
        String setresponse = setLength(outputStream, inputStream, 2);

        if (setresponse.equals("LENGTH SUCCESS")) {

            List<Byte> diagnoseCommands = new ArrayList();
            //Start bit for print string command
            diagnoseCommands.add((byte) START_BIT);
            //Length of the total data
            diagnoseCommands.add((byte) 0x01);
            diagnoseCommands.add((byte) 0x01);
            //Command bit indicates which printer command to be
            diagnoseCommands.add((byte) 0x09);

            // With no payload, the checksum covers only the two length bytes and the command byte
            // 0x09.
            byte[] checkSumArray = new byte[(diagnoseCommands.size())];

            int j = 1;
            for (int i = 0; j < diagnoseCommands.size(); i++) {
                checkSumArray[i] = diagnoseCommands.get(j);
                j++;
            }
            //Check sum for data integrity check
            diagnoseCommands.add(checkSum(checkSumArray));
            //End bit for all the printer commands
            diagnoseCommands.add((byte) STOP_BIT);
            byte[] btCommand = new byte[diagnoseCommands.size()];
            for (int i = 0; i < diagnoseCommands.size(); i++) {
                btCommand[i] = diagnoseCommands.get(i);
            }

            //sending the command via bluetooth
            try {
                outputStream.write(btCommand);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            //Read the Acknowledgment from the printer
            ackStatus = readAckByte(inputStream);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(inputStream);


            } else if (ackStatus.equals("N")) {

                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
        } else if (setresponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (setresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }


    /**
     * To set the font align of the content in a paragraph using the following command
     *
     * @param mmOut printer output stream
     * @param mmIn  printer input stream
     * @param alignment alignment value
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, RESEND THE DATA, ERROR IN APP or the printer message
     */

    public String setFontAlign(OutputStream mmOut, InputStream mmIn, int alignment) {
        List<Byte> byteArray = new ArrayList<Byte>();
        // The announced length counts the bytes after 0x0D and the first 0x01, up to the checksum:
        // 0x01, 0x07, 0x02 and the value.
        String msg = setLength(mmOut, mmIn, 4);
        if (msg.equals("LENGTH SUCCESS")) {
            // Frame layout: 0x0D start, 0x01, the payload counted by setLength, a checksum over
            // everything after 0x0D, then 0x0A.
            byteArray.add((byte) START_BIT);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x07);
            byteArray.add((byte) 0x02);
            // Only the low 8 bits of alignment are sent.
            byteArray.add((byte) alignment);

            // bArray receives every byte after the leading 0x0D for the checksum. It is one entry
            // longer than what is copied, so its last entry stays 0 and is passed to checkSum as
            // well. Changing its length changes the bytes checkSum receives.
            byte[] bArray = new byte[byteArray.size()];
            for (int i = 1, j = 0; i < byteArray.size(); i++, j++) {
                bArray[j] = byteArray.get(i);
            }

            byte checksum = checkSum(bArray);
            byteArray.add(checksum);
            byteArray.add((byte) STOP_BIT);

            byte[] frame = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                frame[i] = byteArray.get(i);

            }
            try {
                mmOut.write(frame);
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
                // Any ack other than "A" or "N" is returned as it is.
                return ackStatus;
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
     * @param languageCode language code
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, RESEND THE DATA, ERROR IN APP or the printer message
     */
    public String setLanguage(OutputStream mmOut, InputStream mmIn, int languageCode) {
        List<Byte> byteArray = new ArrayList<Byte>();
        // Four payload bytes: 0x01, 0x07, 0x03 and the language code.
        String msg = setLength(mmOut, mmIn, 4);
        if (msg.equals("LENGTH SUCCESS")) {
            byteArray.add((byte) START_BIT);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x07);
            byteArray.add((byte) 0x03);
            // Only the low 8 bits of languageCode are sent.
            byteArray.add((byte) languageCode);

            byte[] bArray = new byte[byteArray.size()];
            for (int i = 1, j = 0; i < byteArray.size(); i++, j++) {
                bArray[j] = byteArray.get(i);
            }

            byte checksum = checkSum(bArray);
            byteArray.add(checksum);
            byteArray.add((byte) STOP_BIT);

            byte[] frame = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                frame[i] = byteArray.get(i);
            }
            try {
                mmOut.write(frame);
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
                return ackStatus;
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
     * @param identifier - Filename of the Store Bitmap Image in the Printer Device
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, RESEND THE DATA, ERROR IN APP or the printer message
     */
    public String printStoredBMP(OutputStream mmOut, InputStream mmIn, String identifier) {
        List<Byte> byteArray = new ArrayList<Byte>();
        // The name's byte count + 3 counts 0x01, 0x04, the one-byte length and the name.
        String msg = setLength(mmOut, mmIn, identifier.getBytes().length + 3);
        if (msg.equals("LENGTH SUCCESS")) {
            byteArray.add((byte) START_BIT);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x04);

            // getBytes() uses the platform default charset.
            byte[] data = identifier.getBytes();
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

            byte checksum = checkSum(bArray);
            byteArray.add(checksum);
            byteArray.add((byte) STOP_BIT);

            byte[] frame = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                frame[i] = byteArray.get(i);
            }
            try {
                mmOut.write(frame);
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
                return ackStatus;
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
     * @param text  text to add
     * @return LENGTH SET FAILED, BROKEN PIPE ERROR, RESEND THE DATA, ERROR IN APP or the printer message
     */
    public String addDataToPrint(OutputStream mmOut, InputStream mmIn, int i1, int i2, int i3, int i4, String text) {
        List<Byte> byteArray = new ArrayList<Byte>();
        // Eight fixed bytes come before the text: 0x01, 0x0A, i1 to i4 and the two-byte length.
        String msg = setLength(mmOut, mmIn, text.getBytes().length + 8);
        if (msg.equals("LENGTH SUCCESS")) {
            byteArray.add((byte) START_BIT);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x0A);
            // Only the low 8 bits of each of i1 to i4 are sent.
            byteArray.add((byte) i1);
            byteArray.add((byte) i2);
            byteArray.add((byte) i3);
            byteArray.add((byte) i4);

            byte[] data = text.getBytes();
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

            byte checksum = checkSum(b1);
            byteArray.add(checksum);
            byteArray.add((byte) STOP_BIT);

            byte[] frame = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                frame[i] = byteArray.get(i);
            }
            try {
                mmOut.write(frame);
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
                return ackStatus;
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
            byteArray.add((byte) START_BIT);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x0B);

            byte[] bArray = new byte[byteArray.size()];
            for (int i = 1, j = 0; i < byteArray.size(); i++, j++) {
                bArray[j] = byteArray.get(i);
            }

            byte checksum = checkSum(bArray);
            byteArray.add(checksum);
            byteArray.add((byte) STOP_BIT);

            byte[] frame = new byte[byteArray.size()];
            for (int i = 0; i < byteArray.size(); i++) {
                frame[i] = byteArray.get(i);
            }
            try {
                mmOut.write(frame);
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
                return ackStatus;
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
                    f1.close();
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
                remainder = size % MAX_CHUNK_VALUE;

                // The full packets plus one for the rest and the header. Example: 5000 bytes give
                // remainder 908 and rem 3184, so (3184 + 5000) / 4092 = 2 packets; 100 bytes give 1
                // packet, 4092 bytes 2.
                int rem = MAX_CHUNK_VALUE - remainder;
                chunkLength = (rem + size) / MAX_CHUNK_VALUE;
                quotient = chunkLength;

                // byteArray holds the stream that is cut into packets: 0x01, 0x0C, the two-byte
                // total size, then the data.
                byteArray.add((byte) 0x01);
                byteArray.add((byte) 0x0C);
                byteArray.add(b2Data[0]);
                byteArray.add(b2Data[1]);

                for (int i = 0; i < size; i++) {
                    byteArray.add(data[i]);
                }
                sp_ByteArray.add((byte) START_BIT);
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
                sp_ByteArray.add((byte) STOP_BIT);

                for (int f = 0; f < chunkLength; f++) {
                    if (quotient == 1) {
                        if (f > 0 && quotient == 1) {
                            List<Byte> tempData = new ArrayList<>();
                            tempData.add((byte) START_BIT);
                            tempData.add((byte) (chunkLength - f));

                            // The last packet carries remainder + 4 bytes because the 4-byte
                            // header (0x01, 0x0C, two length bytes) shifts the data by four in
                            // byteArray. Example: 5000 data bytes make byteArray 5004 long, so
                            // packet 1 starts at 4092 and takes 912 bytes, ending exactly at 5004.
                            for (int t = 0; t < remainder + 4; t++) {
                                tempData.add(byteArray.get((f * MAX_CHUNK_VALUE) + t));

                            }

                            byte[] f_std = new byte[tempData.size()];
                            for (int i = 1, j = 0; i < tempData.size(); i++, j++) {
                                f_std[j] = tempData.get(i);
                            }

                            byte checksum = checkSum(f_std);
                            tempData.add(checksum);
                            tempData.add((byte) STOP_BIT);

                            byte[] frame = new byte[tempData.size()];
                            for (int i1 = 0; i1 < tempData.size(); i1++) {
                                frame[i1] = tempData.get(i1);
                            }

                            try {
                                mmOut.write(frame);
                                mmOut.flush();

                            } catch (IOException e) {
                                e.printStackTrace();
                                return "BROKEN PIPE ERROR";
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
                            sp_ByteArray.set(remainder + 7, (byte) STOP_BIT);

                            byte[] frame = new byte[remainder + 8];
                            for (int i = 0; i < remainder + 8; i++) {
                                frame[i] = sp_ByteArray.get(i);

                            }
                            try {
                                mmOut.write(frame);
                                mmOut.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "BROKEN PIPE ERROR";
                            }
                        }

                    } else if (quotient == 0) {
                        return "CHUNK FAILED";
                    } else {
                        sp_ByteArray.set(0, (byte) START_BIT);
                        // Byte 1 counts the packets still to send, this one included. A two-packet
                        // bill sends 2 and then 1.
                        sp_ByteArray.set(1, (byte) (chunkLength - f));

                        // Each full packet copies 4092 bytes of byteArray, header included, into
                        // slots 2 to 4093 of the reused sp_ByteArray. The first packet therefore
                        // holds the 4-byte header and 4088 file bytes. sp_ByteArray has size + 8
                        // entries, which is more than 4096 whenever two or more packets are
                        // needed.
                        for (int t = 0, j = 2; t < MAX_CHUNK_VALUE; t++, j++) {
                            sp_ByteArray.set(j, byteArray.get((f * MAX_CHUNK_VALUE) + t));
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
                        sp_ByteArray.set(4095, (byte) STOP_BIT);

                        byte[] frame = new byte[4096];
                        for (int i = 0; i < 4096; i++) {
                            frame[i] = sp_ByteArray.get(i);

                        }
                        try {
                            mmOut.write(frame);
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
                    return ackStatus;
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
            remainder = size % MAX_CHUNK_VALUE;

            // The full packets plus one for the rest and the header. Example: 5000 bytes give
            // (3184 + 5000) / 4092 = 2 packets, 4092 bytes 2.
            int rem = MAX_CHUNK_VALUE - remainder;
            chunkLength = (rem + size) / MAX_CHUNK_VALUE;
            quotient = chunkLength;

            byteArray.add((byte) 0x01);
            byteArray.add((byte) 0x0C);
            byteArray.add(b2Data[0]);
            byteArray.add(b2Data[1]);

            for (int i = 0; i < size; i++) {
                byteArray.add(strData[i]);
            }
            sp_ByteArray.add((byte) START_BIT);
            sp_ByteArray.add((byte) (chunkLength));
            for (int i = 0; i < byteArray.size(); i++) {
                sp_ByteArray.add(byteArray.get(i));
            }

            // The 0x05 and 0x0A reserve the checksum and terminator slots at remainder + 6 and
            // remainder + 7 for the single-packet path.
            sp_ByteArray.add((byte) 0x05);
            sp_ByteArray.add((byte) STOP_BIT);

            for (int f = 0; f < chunkLength; f++) {
                if (quotient == 1) {
                    if (f > 0 && quotient == 1) {
                        List<Byte> tempData = new ArrayList<>();
                        tempData.add((byte) START_BIT);
                        tempData.add((byte) (chunkLength - f));

                        // The last packet takes remainder + 4 bytes, because the 4-byte header
                        // shifts the data in byteArray. Example: 5000 bytes give 912 bytes
                        // starting at 4092.
                        for (int t = 0; t < remainder + 4; t++) {
                            tempData.add(byteArray.get((f * MAX_CHUNK_VALUE) + t));

                        }

                        byte[] f_std = new byte[tempData.size()];
                        for (int i = 1, j = 0; i < tempData.size(); i++, j++) {
                            f_std[j] = tempData.get(i);
                        }

                        byte checksum = checkSum(f_std);
                        tempData.add(checksum);
                        tempData.add((byte) STOP_BIT);

                        byte[] frame = new byte[tempData.size()];
                        for (int i1 = 0; i1 < tempData.size(); i1++) {
                            frame[i1] = tempData.get(i1);
                        }

                        try {
                            mmOut.write(frame);
                            mmOut.flush();

                        } catch (IOException e) {
                            e.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }
                    } else {

                        // Single-packet path. It sends the prepared frame of remainder + 8 bytes.
                        sp_ByteArray.set(1, (byte) (chunkLength - f));
                        byte[] f_std = new byte[remainder + 6];
                        for (int i = 1, j = 0; i < remainder + 6; i++, j++) {
                            f_std[j] = sp_ByteArray.get(i);
                        }

                        sp_ByteArray.set(remainder + 6, checkSum(f_std));
                        sp_ByteArray.set(remainder + 7, (byte) STOP_BIT);

                        byte[] frame = new byte[remainder + 8];
                        for (int i = 0; i < remainder + 8; i++) {
                            frame[i] = sp_ByteArray.get(i);

                        }
                        try {
                            mmOut.write(frame);
                            mmOut.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }
                    }

                } else if (quotient == 0) {
                    return "CHUNK FAILED";
                } else {
                    sp_ByteArray.set(0, (byte) START_BIT);
                    // Byte 1 counts the packets still to send, this one included.
                    sp_ByteArray.set(1, (byte) (chunkLength - f));

                    // Each full packet copies 4092 bytes of byteArray, header included, so the
                    // first packet holds the 4-byte header and 4088 text bytes.
                    for (int t = 0, j = 2; t < MAX_CHUNK_VALUE; t++, j++) {
                        sp_ByteArray.set(j, byteArray.get((f * MAX_CHUNK_VALUE) + t));
                    }
                    // The checksum covers slots 1 to 4093, and the last entry of f_std stays 0.
                    byte[] f_std = new byte[4094];
                    for (int i = 1, j = 0; i < 4094; i++, j++) {
                        f_std[j] = sp_ByteArray.get(i);
                    }

                    sp_ByteArray.set(4094, checkSum(f_std));
                    sp_ByteArray.set(4095, (byte) STOP_BIT);

                    byte[] frame = new byte[4096];
                    for (int i = 0; i < 4096; i++) {
                        frame[i] = sp_ByteArray.get(i);

                    }
                    try {
                        mmOut.write(frame);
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
                return ackStatus;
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
	 * Appends one print record to the DynamicData file in the sdcard.
	 * @param to_print The content that to be printed in printer 
	 * @return writes data into sdcard and returns it is added successfully
	 */
	public String addDynamicData(String to_print, int charspace_bw, int cutter, int prt_width, int prt_size, int prt_style){
		// One record is one line: the text, its length in chars, then the five settings, all
		// separated by "~".
		printData = to_print+"~"+to_print.length()+"~"+charspace_bw+"~"+cutter+"~"+prt_width+"~"+prt_size+"~"+prt_style+"\n";
		File sdcard = Environment.getExternalStorageDirectory();
		Log.d("VISIONTEKBT", "THE SDCARD PATH : "+sdcard);
		String filePath = sdcard+"/DynamicData";
		Log.d("VISIONTEKBT", "THE BILL PATH : "+filePath);
		try{
			File dynamicdata = new File(filePath);
			if(!dynamicdata.exists()){
				dynamicdata.createNewFile();
			}
			// Opened in append mode, so each call adds a record after those already in the file.
			FileWriter fw = new FileWriter(dynamicdata,true);
		    BufferedWriter bw = new BufferedWriter(fw);
		    PrintWriter pw = new PrintWriter(bw);
			pw.print(printData);
		    pw.close();
		    bw.close();
		    fw.close();
		    return "DATA IS ADDED SUCCESSFULLY";
		}catch(IOException e){
			e.printStackTrace();
			return "DATA IS NOT ADDED";
		}
	}
	
	/**
	 * Sends the DynamicData file to the printer in chunks of 4092 data bytes.
	 * @return whether the print was success or not
	 */
	public String printDataDynamically(OutputStream pOutTo,InputStream pInfrom){
		List<Byte> alTemp = new ArrayList<Byte>();
		List<Byte> a4percentData = new ArrayList<Byte>();
		File sdcard = Environment.getExternalStorageDirectory();
		Log.d("VISIONTEKBT", "THE SDCARD PATH : "+sdcard);
		String filePath = "/sdcard/DynamicData";
		Log.d("VISIONTEKBT", "THE BILL PATH : "+filePath);
		File dynamicData = new File(filePath);
		Log.d("VISIONTEKBT", "LENGTH"+dynamicData.length());
		if(dynamicData.exists()){
			// The whole file is read into memory, and its length must fit in an int.
			int fileLength = (int) dynamicData.length();
			byte[] data = new byte[fileLength];
			FileInputStream fs = null;
			try {
				fs = new FileInputStream(dynamicData);
				try {
					fs.read(data);
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			// The extra 4 counts the header added below: the bytes 1 and 12 plus the two length
			// bytes.
			String lenResponse = setLength(pOutTo,pInfrom,fileLength+4);
			if(lenResponse.equals("LENGTH SUCCESS")){
				byte[] lengthByte = intTo2ByteArray(fileLength);
				// The full chunks plus one for the rest and the header. For 5000 bytes, remainder is
				// 908 and quotient is (3184 + 5000) / 4092 = 2.
		        remainder = fileLength%MAX_CHUNK_VALUE;
		        quotient = ((MAX_CHUNK_VALUE-remainder)+fileLength)/MAX_CHUNK_VALUE;
		        chunkLength = quotient;
		        // Chunks are cut from this list, so the 4-byte header travels as part of the first
		        // chunk's 4092 bytes.
		        alTemp.add((byte)1);
		        alTemp.add((byte)12);
		        alTemp.add(lengthByte[0]);
		        alTemp.add(lengthByte[1]);
		        for (int i = 0; i < fileLength; i++) {
					alTemp.add(data[i]);
				}
		        // A frame is 13, the count of chunks still to send, the payload, a checksum, then
		        // 10.
		        a4percentData.add((byte)START_BIT);
		        a4percentData.add((byte)chunkLength);
		        for (int i = 0; i < alTemp.size(); i++) {
					a4percentData.add(alTemp.get(i));
				}
		        // The 5 is a placeholder that the single-chunk branch overwrites with the
		        // checksum.
		        a4percentData.add((byte)5);
		        a4percentData.add((byte)STOP_BIT);
		        // quotient selects the branch. It is decremented after each full chunk, so the
		        // last pass reaches case 1 with j > 0.
		        for (int j = 0; j < chunkLength; j++) {
		        	switch(quotient){
		        	case 1:
		        		if (quotient == 1 && j > 0) {
		        			// last chunk of a multi-chunk transfer
							List<Byte> alTemp_post = new ArrayList<Byte>();
				        	alTemp_post.add((byte)START_BIT);
				        	// The counter counts down to 1 on the last frame. It is one byte, so
				        	// counts above 255 wrap.
				        	alTemp_post.add((byte)(chunkLength-j));
		        			// The tail holds header plus data minus the full chunks. For 5000
		        			// bytes that is 5004 - 4092 = 912 = remainder + 4.
		        			for (int i = 0; i < (remainder+4); i++) {
		        				alTemp_post.add(alTemp.get((j*MAX_CHUNK_VALUE)+i));
							}
		        			byte[] checksum = new byte[alTemp_post.size()];
		        			int x = 0;
		        			// The checksum covers the counter and the payload, but not the leading
		        			// 13.
		        			for(int i=1;i<alTemp_post.size();i++){
		        				checksum[x] = alTemp_post.get(i);
		        				x++;
		        			}
		        			alTemp_post.add(checkSum(checksum));
		        			alTemp_post.add((byte)STOP_BIT);
		        			byte[] b = new byte[alTemp_post.size()];
		        			for (int i = 0; i < alTemp_post.size(); i++) {
								b[i] = alTemp_post.get(i);
							}
		        			try {
								pOutTo.write(b);
								pOutTo.flush();
							} catch (IOException e) {
								e.printStackTrace();
								return "BROKEN PIPE ERROR";
							}
						}
		        		else{
		        			// whole data fits in a single chunk
		        			a4percentData.set(1,(byte)(chunkLength-j));
				        	// In a single frame, the payload ends at index 5 + remainder. Index 6
				        	// + remainder holds the placeholder, and 7 + remainder holds the final
				        	// 10.
				        	byte[] checkSum = new byte[6+remainder];
				        	int y=0;
				        	for (int i = 1; i < (6+remainder); i++) {
				        		checkSum[y] = a4percentData.get(i);
				        		y++;
				        	}
				        	// This replaces the placeholder 5, so the frame sent is remainder + 8
				        	// bytes.
				        	a4percentData.set((6+remainder), checkSum(checkSum));
				        	a4percentData.set(remainder+7, (byte)STOP_BIT);
				        	byte[] b = new byte[remainder+8];
				        	for (int i = 0; i < (remainder+8); i++) {
								b[i] = a4percentData.get(i);
							}
			        		try {
								pOutTo.write(b);
								pOutTo.flush();
							} catch (IOException e) {
								e.printStackTrace();
								return "BROKEN PIPE ERROR";
							} 
		        		}
		        		break;
		        	case 0:
		        		return "CHUNK FAILED";
		        	default:
		        		// full chunk of 4092 data bytes
		        		a4percentData.set(0,(byte)START_BIT);
		        		a4percentData.set(1,(byte)(chunkLength-j));
			        	for (int i = 0; i < MAX_CHUNK_VALUE; i++) {
			        		a4percentData.set((2+i), alTemp.get(((j*MAX_CHUNK_VALUE)+(i))));
						}
			        	byte[] msg = new byte[4094];
			        	int x = 0;
			        	for (int i = 1; i < 4094; i++) {
							msg[x] = a4percentData.get(i);
							x = x+1;
						}
			        	// Index 4094 is the first slot after 2 + 4092 frame bytes.
			        	a4percentData.set(4094, checkSum(msg));
			        	a4percentData.set(4095, (byte)STOP_BIT);
			        	byte[] b = new byte[4096];
			        	for (int i = 0; i < 4096; i++) {
							b[i] = a4percentData.get(i);
						}
			        	try {
							pOutTo.write(b);
							pOutTo.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						} 
			        	// This must stay after the write, so that the remaining partial chunk is
			        	// taken by case 1.
			        	quotient--;
			        	break;
		        	}
				}
		        // The printer acknowledges once, after all frames are sent, not per frame.
		        ackStatus = readAckByte(pInfrom);
				if(ackStatus.equals("A")){
					btMessage = btPrinterErrorMessages(pInfrom);
				}
				else{
					if(ackStatus.equals("N")){
						return "RESEND THE DATA";
					}
					return ackStatus;
				}
				// The file is deleted only on success or a format error. On any other status it
				// stays, so a retry resends the same records.
				if(btMessage.equals("OPERATION SUCCESS")){
					dynamicData.delete();
				}
				else if(btMessage.equals("DATA INVALID FORMAT")){
					dynamicData.delete();
				}
		        return btMessage;
			}
			else if(lenResponse.equals("LENGTH FAILED")){
				return "LENGTH SET FAILED";
			}
			else if(lenResponse.equals("BROKEN PIPE ERROR")){
				return "BROKEN PIPE ERROR";
			}
			else{
				return "ERROR IN APP";
			}
		}else{
			return "FILE NOT FOUND IN SDCARD";
		}
	}
	
	/**
	 * @param pOutTo  Specify to which the print data is write 	
	 * @param pInfrom  Specify from which the  data is read
	 * @param file  The image file in sdcard 
	 * @return	returns the image printed or not
	 */
	public String printImage(OutputStream pOutTo,InputStream pInfrom,File file){
		List<Byte> alTemp = new ArrayList<Byte>();
		List<Byte> a4percentData = new ArrayList<Byte>();
		if(file.exists()){
			int fi = (int) file.length();
			byte[] data = new byte[fi];
			FileInputStream fs = null;
			try {
				fs = new FileInputStream(file);
				try {
					fs.read(data);
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			// The image header is 5 bytes: 1, 2 and three length bytes.
			String lenResponse = setLength(pOutTo,pInfrom,fi+5);
			if(lenResponse.equals("LENGTH SUCCESS")){
				byte[] lengthByte = intTo4ByteArray(fi);
		        remainder = fi%MAX_CHUNK_VALUE;
		        quotient = ((MAX_CHUNK_VALUE-remainder)+fi)/MAX_CHUNK_VALUE;
		        chunkLength = quotient;
		        alTemp.add((byte)1);
		        alTemp.add((byte)2);
		        // Only elements 1 to 3 of the four-byte length are sent, which gives the 5-byte
		        // header.
		        alTemp.add(lengthByte[1]);
		        alTemp.add(lengthByte[2]);
		        alTemp.add(lengthByte[3]);
		        for (int i = 0; i < (fi); i++) {
					alTemp.add(data[i]);
				}
		        a4percentData.add((byte)START_BIT);
		        a4percentData.add((byte)chunkLength);
		        for (int i = 0; i < alTemp.size(); i++) {
					a4percentData.add(alTemp.get(i));
				}
		        a4percentData.add((byte)5);
		        a4percentData.add((byte)STOP_BIT);
		        for (int j = 0; j < chunkLength; j++) {
		        	switch(quotient){
		        	case 1:
		        		if (quotient == 1 && j > 0) {
		        			// last chunk of a multi-chunk transfer
							List<Byte> alTemp_post = new ArrayList<Byte>();
				        	alTemp_post.add((byte)START_BIT);
				        	alTemp_post.add((byte)(chunkLength-j));
		        			// The tail is remainder + 5 here because the image header is one byte
		        			// longer than the text header.
		        			for (int i = 0; i < (remainder+5); i++) {
		        				alTemp_post.add(alTemp.get(((j*MAX_CHUNK_VALUE)+i)));
							}
		        			byte[] checksum = new byte[alTemp_post.size()];
		        			int x = 0;
		        			for(int i=1;i<alTemp_post.size();i++){
		        				checksum[x] = alTemp_post.get(i);
		        				x++;
		        			}
		        			alTemp_post.add(checkSum(checksum));
		        			alTemp_post.add((byte)STOP_BIT);
		        			byte[] b = new byte[alTemp_post.size()];
		        			for (int i = 0; i < alTemp_post.size(); i++) {
								b[i] = alTemp_post.get(i);
							}
		        			try {
								pOutTo.write(b);
								pOutTo.flush();
							} catch (IOException e) {
								e.printStackTrace();
								return "BROKEN PIPE ERROR";
							}
						}
		        		else{
		        			// whole data fits in a single chunk
		        			a4percentData.set(1,(byte)(chunkLength-j));
				        	// In a single image frame, the checksum sits at 7 + remainder and the
				        	// frame is remainder + 9 bytes long.
				        	byte[] checkSum = new byte[7+remainder];
				        	int y=0;
				        	for (int i = 1; i < (7+remainder); i++) {
				        		checkSum[y] = a4percentData.get(i);
				        		y++;
				        	}
				        	a4percentData.set((7+remainder), checkSum(checkSum));
				        	a4percentData.set(remainder+8, (byte)STOP_BIT);
				        	byte[] b = new byte[remainder+9];
				        	for (int i = 0; i < (remainder+9); i++) {
								b[i] = a4percentData.get(i);
							}
			        		try {
								pOutTo.write(b);
								pOutTo.flush();
							} catch (IOException e) {
								e.printStackTrace();
								return "BROKEN PIPE ERROR";
							} 
		        		}
		        		break;
		        	case 0:
		        		return "CHUNK FAILED";
		        	default:
		        		// full chunk of 4092 data bytes
		        		a4percentData.set(0,(byte)START_BIT);
		        		a4percentData.set(1,(byte)(chunkLength-j));
			        	for (int i = 0; i < MAX_CHUNK_VALUE; i++) {
			        		a4percentData.set((2+i), alTemp.get(((j*MAX_CHUNK_VALUE)+(i))));
						}
			        	byte[] msg = new byte[4094];
			        	int x = 0;
			        	for (int i = 1; i < 4094; i++) {
							msg[x] = a4percentData.get(i);
							x = x+1;
						}
			        	a4percentData.set(4094, checkSum(msg));
			        	a4percentData.set(4095, (byte)STOP_BIT);
			        	byte[] b = new byte[4096];
			        	for (int i = 0; i < 4096; i++) {
							b[i] = a4percentData.get(i);
						}
			        	try {
							pOutTo.write(b);
							pOutTo.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						} 
			        	quotient--;
			        	break;
		        	}
				}
		        ackStatus = readAckByte(pInfrom);
				if(ackStatus.equals("A")){
					btMessage = btPrinterErrorMessages(pInfrom);
				}
				else{
					if(ackStatus.equals("N")){
						return "RESEND THE DATA";
					}
					return ackStatus;
				}
		        return btMessage;
			}
			else if(lenResponse.equals("LENGTH FAILED")){
				return "LENGTH SET FAILED";
			}
			else if(lenResponse.equals("BROKEN PIPE ERROR")){
				return "BROKEN PIPE ERROR";
			}
			else{
				return "ERROR IN APP";
			}
		}else{
			return "FILE NOT FOUND IN SDCARD";
		}
	}
		
	/**
	 * Prints pdftobmp/pdf-1.png from the sdcard after scaling and converting it.
	 * @return whether the pdf file is printed successfully or not
	 */
	public String printPdfFile(OutputStream pOutTo,InputStream pInfrom){
		List<Byte> alTemp = new ArrayList<Byte>();
		List<Byte> a4percentData = new ArrayList<Byte>();
		File sdcard = Environment.getExternalStorageDirectory();
		String root = sdcard.toString() + "/pdftobmp";
		File f = new File(root);
		File[] files = f.listFiles();
		if (files == null || files.length == 0) {
			return "FILE NOT FOUND IN SDCARD";
		}
		int i=0;
		// This loop runs at most once: i only becomes 1 after a printed file, and every other path
		// returns.
		while (i<1) {
			// files[0] is read before pdf-1.png is checked, so a missing or empty pdftobmp
			// directory is reported above.
			files[i].getName();
			File fileName = new File(root+"/"+"pdf-1.png");
			Log.d("Files", "FileName:" + fileName);
			if (fileName.exists()) {
				// The image is scaled to 384 and then converted. The transfer below reads the
				// converted file at the path returned.
				String bmpFile = scaleImage(fileName.toString(), 384);
				String res = bmpConversion(bmpFile);
				File file = new File(res);
				if(file.exists()){
					int fi = (int) file.length();
					byte[] data = new byte[fi];
					FileInputStream fs = null;
					try {
						fs = new FileInputStream(file);
						try {
							fs.read(data);
							fs.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					String lenResponse = setLength(pOutTo,pInfrom,fi+5);
					if(lenResponse.equals("LENGTH SUCCESS")){
						byte[] lengthByte = intTo4ByteArray(fi);
				        remainder = fi%MAX_CHUNK_VALUE;
				        quotient = ((MAX_CHUNK_VALUE-remainder)+fi)/MAX_CHUNK_VALUE;
				        chunkLength = quotient;
				        alTemp.add((byte)1);
				        alTemp.add((byte)2);
				        alTemp.add(lengthByte[1]);
				        alTemp.add(lengthByte[2]);
				        alTemp.add(lengthByte[3]);
				        for (int k = 0; k < (fi); k++) {
							alTemp.add(data[k]);
						}
				        a4percentData.add((byte)START_BIT);
				        a4percentData.add((byte)chunkLength);
				        for (int x = 0; x < alTemp.size(); x++) {
							a4percentData.add(alTemp.get(x));
						}
				        a4percentData.add((byte)5);
				        a4percentData.add((byte)STOP_BIT);
				        for (int j = 0; j < chunkLength; j++) {
				        	switch(quotient){
				        	case 1:
				        		if (quotient == 1 && j > 0) {
				        			// last chunk of a multi-chunk transfer
									List<Byte> alTemp_post = new ArrayList<Byte>();
						        	alTemp_post.add((byte)START_BIT);
						        	alTemp_post.add((byte)(chunkLength-j));
				        			for (int t = 0; t < (remainder+5); t++) {
				        				alTemp_post.add(alTemp.get(((j*MAX_CHUNK_VALUE)+t)));
									}
				        			byte[] checksum = new byte[alTemp_post.size()];
				        			int m = 0;
				        			for(int n=1;n<alTemp_post.size();n++){
				        				checksum[m] = alTemp_post.get(n);
				        				m++;
				        			}
				        			alTemp_post.add(checkSum(checksum));
				        			alTemp_post.add((byte)STOP_BIT);
				        			byte[] b = new byte[alTemp_post.size()];
				        			for (int u = 0; u < alTemp_post.size(); u++) {
										b[u] = alTemp_post.get(u);
									}
				        			try {
										pOutTo.write(b);
										pOutTo.flush();
									} catch (IOException e) {
										e.printStackTrace();
										return "BROKEN PIPE ERROR";
									}
								}
				        		else{
				        			// whole data fits in a single chunk
				        			a4percentData.set(1,(byte)(chunkLength-j));
						        	byte[] checkSum = new byte[7+remainder];
						        	int y=0;
						        	for (int q = 1; q < (7+remainder); q++) {
						        		checkSum[y] = a4percentData.get(q);
						        		y++;
						        	}
						        	a4percentData.set((7+remainder), checkSum(checkSum));
						        	a4percentData.set(remainder+8, (byte)STOP_BIT);
						        	byte[] b = new byte[remainder+9];
						        	for (int r = 0; r < (remainder+9); r++) {
										b[r] = a4percentData.get(r);
									}
					        		try {
										pOutTo.write(b);
										pOutTo.flush();
									} catch (IOException e) {
										e.printStackTrace();
										return "BROKEN PIPE ERROR";
									} 
				        		}
				        		break;
				        	case 0:
				        		return "CHUNK FAILED";
				        	default:
				        		// full chunk of 4092 data bytes
				        		a4percentData.set(0,(byte)START_BIT);
				        		a4percentData.set(1,(byte)(chunkLength-j));
					        	for (int s = 0; s < MAX_CHUNK_VALUE; s++) {
					        		a4percentData.set((2+s), alTemp.get(((j*MAX_CHUNK_VALUE)+(s))));
								}
					        	byte[] msg = new byte[4094];
					        	int o = 0;
					        	for (int p = 1; p < 4094; p++) {
									msg[o] = a4percentData.get(p);
									o = o+1;
								}
					        	a4percentData.set(4094, checkSum(msg));
					        	a4percentData.set(4095, (byte)STOP_BIT);
					        	byte[] b = new byte[4096];
					        	for (int m = 0; m < 4096; m++) {
									b[m] = a4percentData.get(m);
								}
					        	try {
									pOutTo.write(b);
									pOutTo.flush();
								} catch (IOException e) {
									e.printStackTrace();
									return "BROKEN PIPE ERROR";
								} 
					        	quotient--;
					        	break;
				        	}
						}
				        ackStatus = readAckByte(pInfrom);
						if(ackStatus.equals("A")){
							btMessage = btPrinterErrorMessages(pInfrom);
						}
						else{
							if(ackStatus.equals("N")){
								return "RESEND THE DATA";
							}
							return ackStatus;
						}
						// This ends the loop. The printer status read above is returned after it.
						i++;
					}
					else if(lenResponse.equals("LENGTH FAILED")){
						return "LENGTH SET FAILED";
					}
					else if(lenResponse.equals("BROKEN PIPE ERROR")){
						return "BROKEN PIPE ERROR";
					}
					else{
						return "ERROR IN APP";
					}
				}else{
					return "FILE NOT FOUND IN SDCARD";
				}
			}else{
				return "FILE NOT FOUND IN SDCARD";
			}
		}
		return btMessage;
	}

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
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // The total length is announced before any chunk. fileSize + 5 is the size of
                // dataList: the 5 header bytes plus the file.
                String lengthStatus = setLength(os, is, fileSize + 5);

                if (lengthStatus.equals("LENGTH SUCCESS")) {

                    int len = fileSize;

                    byte[] result = intTo4ByteArray(len);

                    // Chunks are counted on the file size alone, not on the 5 header bytes. For
                    // len = 10000: 10000 / 4092 = 2, remainder 1816, and (4092 - 1816 + 10000) /
                    // 4092 = 3, so there are three chunks. The last one carries 1816 + 5 = 1821
                    // bytes (10005 - 2 * 4092).

                    remainder = len % MAX_CHUNK_VALUE;

                    quotient = (MAX_CHUNK_VALUE - remainder + len) / MAX_CHUNK_VALUE;
                    chunkLength = quotient;

                    dataList.add((byte) 0x01);
                    dataList.add((byte) 0x02);
                    // Only bytes 1 to 3 of the four-byte result are sent, so the length field is
                    // three bytes wide and byte 0 is not sent.
                    dataList.add(result[1]);
                    dataList.add(result[2]);
                    dataList.add(result[3]);

                    for(int islength = 0;islength<fileSize;islength++){

                        dataList.add(byte_array[islength]);
                    }

                    // scratchDataList is the whole message framed once as 0x0D, chunk count,
                    // message, 0x05, 0x0A. Its fileSize + 9 entries are always enough for the
                    // default branch to use slots 0..4095, because that branch runs only when
                    // fileSize exceeds 4092.
                    scratchDataList.add((byte) START_BIT);
                    scratchDataList.add((byte) chunkLength);

                    for (int s1 = 0; s1 < dataList.size(); s1++) {
                        scratchDataList.add((byte) dataList.get(s1));
                    }
                    scratchDataList.add((byte) 0x05);
                    scratchDataList.add((byte) STOP_BIT);

                    byte dataarr[];

                    for (int i = 0; i < chunkLength; i++) {

                        int l = 0;
                        int slot = 2;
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
                                    rmnData.add((byte) START_BIT);
                                    rmnData.add((byte) (chunkLength - i));

                                    byte b;
                                    int pos = remainder + 5;
                                    for (int l1 = 0; l1 < pos; l1++) {
                                        b = (byte) dataList.get(i * MAX_CHUNK_VALUE + l1);
                                        rmnData.add(b);
                                    }

                                    checkSumByte = new byte[rmnData.size()];

                                    for (int j = 1; j < rmnData.size(); j++) {
                                        checkSumByte[len1] = (byte) rmnData.get(j);
                                        len1++;
                                    }

                                    rmnData.add(checkSum(checkSumByte));
                                    rmnData.add((byte) STOP_BIT);

                                    dataarr = new byte[rmnData.size()];

                                    for (int _i = 0; _i < rmnData.size(); _i++) {
                                        dataarr[_i] = (byte) rmnData.get(_i);
                                    }

                                    try {
                                        os.write(dataarr);
                                        os.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return "BROKEN PIPE ERROR";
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
                                    scratchDataList.set(remainder + 8, (byte) STOP_BIT);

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
                                scratchDataList.set(0, (byte) START_BIT);
                                // The count byte runs down from chunkLength to 1, for example 3,
                                // 2, 1 for three chunks. It is one byte, so only its low eight
                                // bits are sent.
                                scratchDataList.set(1, (byte) (chunkLength - i));

                                while (l < MAX_CHUNK_VALUE) {
                                    byte b = (byte) dataList.get(i * MAX_CHUNK_VALUE + l);
                                    scratchDataList.set(slot, b);
                                    l++;
                                    slot++;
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
                                scratchDataList.set(4095, (byte) STOP_BIT);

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
                } else if (lengthStatus.equals("LENGTH FAILED")) {

                    return "LENGTH SET FAILED";

                } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {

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
        } else {
            return ackStatus;
        }

        return btMessage;
    }

    /**
     * Sends a BMP file together with an identifier so the printer stores it.
     */
    public String storeBMPToDevice(OutputStream os, InputStream is, String fileName, String identifier) {

        List dataList = new ArrayList();

        List scratchDataList = new ArrayList();

        FileInputStream fin;
        int fileSize = (int) new File(fileName).length();


        byte[] byte_array = new byte[fileSize];

        try {

            fin = new FileInputStream(fileName);

            try {
                fin.read(byte_array);
                fin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "FILE NOT FOUND IN SDCARD";
        }

        // The announced length is the size of dataList: 6 header bytes (0x01, 0x03, three length
        // bytes, identifier length) plus the identifier's bytes and the file.
        String lengthStatus = setLength(os, is, identifier.getBytes().length + fileSize + 6);


        if (lengthStatus.equals("LENGTH SUCCESS")) {

            int len = fileSize;

            byte[] text2byte = identifier.getBytes();
            int lentext = text2byte.length;


            byte[] result = intTo4ByteArray(len);

            // Chunks are counted on the file size alone. The 6 header bytes and the identifier
            // travel in the same chunks, which is why the tail below is remainder + lentext + 6
            // bytes.

            remainder = len % MAX_CHUNK_VALUE;

            quotient = (MAX_CHUNK_VALUE - remainder + len) / MAX_CHUNK_VALUE;
            chunkLength = quotient;

            dataList.add((byte) 0x01);
            dataList.add((byte) 0x03);
            dataList.add(result[1]);
            dataList.add(result[2]);
            dataList.add(result[3]);
            // The identifier length is a single byte, so only its low eight bits are sent.
            dataList.add((byte) lentext);

            for(int k = 0;k<lentext;k++){
                dataList.add(text2byte[k]);
            }

            byte b;

            for(int i = 0;i<fileSize;i++){
                dataList.add(byte_array[i]);
            }


            scratchDataList.add((byte) START_BIT);
            scratchDataList.add((byte) chunkLength);

            for (int s1 = 0; s1 < dataList.size(); s1++) {
                scratchDataList.add((byte) dataList.get(s1));
            }
            scratchDataList.add((byte) 0x05);
            scratchDataList.add((byte) STOP_BIT);

            for (int i = 0; i < chunkLength; i++) {

                int l = 0;
                int slot = 2;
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
                            rmnData.add((byte) START_BIT);
                            rmnData.add((byte) (chunkLength - i));

                            // For fileSize 5000 and a 4-byte identifier: one full chunk of 4092,
                            // then a tail of 908 + 4 + 6 = 918 bytes (5010 - 4092).
                            s = remainder + lentext + 6;

                            for (int l1 = 0; l1 < s; l1++) {
                                b = (byte) dataList.get(i * MAX_CHUNK_VALUE + l1);
                                rmnData.add(b);
                            }

                            checkSumByte = new byte[rmnData.size()];

                            for (int j = 1; j < rmnData.size(); j++) {
                                checkSumByte[len1] = (byte) rmnData.get(j);
                                len1++;
                            }

                            rmnData.add(checkSum(checkSumByte));
                            rmnData.add((byte) STOP_BIT);

                            byte dataarr[] = new byte[rmnData.size()];

                            for (int _i = 0; _i < rmnData.size(); _i++) {
                                dataarr[_i] = (byte) rmnData.get(_i);
                            }

                            try {
                                os.write(dataarr);
                                os.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "BROKEN PIPE ERROR";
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
                            scratchDataList.set(remainder + lentext + 9, (byte) STOP_BIT);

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
                                return "BROKEN PIPE ERROR";
                            }
                        }
                        break;

                    default:

                        scratchDataList.set(0, (byte) START_BIT);
                        scratchDataList.set(1, (byte) (chunkLength - i));

                        while (l < MAX_CHUNK_VALUE) {
                            b = (byte) dataList.get(i * MAX_CHUNK_VALUE + l);
                            scratchDataList.set(slot, b);
                            l++;
                            slot++;
                        }

                        checkSumByte = new byte[4094];

                        for (int k = 1; k < 4094; k++) {
                            checkSumByte[len4] = ((byte) scratchDataList.get(k));
                            len4++;
                        }

                        scratchDataList.set(4094, checkSum(checkSumByte));
                        scratchDataList.set(4095, (byte) STOP_BIT);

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
                        } else {
                            return ackStatus;
                        }

                        break;

                }
            }
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

        ackStatus = readAckByte(is);

        if (ackStatus.equals("A")) {
            btMessage = btPrinterErrorMessages(is);
        } else if (ackStatus.equals("N")) {
            return "RESEND THE DATA";
        } else {
            return ackStatus;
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
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                }

                // The framing and chunking are the same as in printDynamicImage. Unlike
                // storeBMPToDevice, no ack is read between chunks, only one after the last.
                String lengthStatus = setLength(os, is, fileSize + 5);

                if (lengthStatus.equals("LENGTH SUCCESS")) {
                    int len = fileSize;

                    byte[] result = intTo4ByteArray(len);

                    remainder = len % MAX_CHUNK_VALUE;

                    quotient = (MAX_CHUNK_VALUE - remainder + len) / MAX_CHUNK_VALUE;
                    chunkLength = quotient;

                    dataList.add((byte) 0x01);
                    dataList.add((byte) 0x02);
                    dataList.add(result[1]);
                    dataList.add(result[2]);
                    dataList.add(result[3]);

                    for(int islength = 0;islength<fileSize;islength++){

                        dataList.add(byte_array[islength]);
                    }

                    scratchDataList.add((byte) START_BIT);
                    scratchDataList.add((byte) chunkLength);

                    for (int s1 = 0; s1 < dataList.size(); s1++) {

                        scratchDataList.add((byte) dataList.get(s1));
                    }

                    scratchDataList.add((byte) 0x05);
                    scratchDataList.add((byte) STOP_BIT);

                    for (int i = 0; i < chunkLength; i++) {

                        int l = 0;
                        int slot = 2;
                        int len1 = 0;
                        int len3 = 0;
                        int len4 = 0;

                        switch (quotient) {

                            case 0:

                                return "CHUNK FAILED";

                            case 1: //LAST CHUNK

                                if (i > 0) {

                                    List rmnData = new ArrayList();
                                    rmnData.add((byte) START_BIT);
                                    rmnData.add((byte) (chunkLength - i));

                                    // pos is the tail length: the remainder plus the 5 header
                                    // bytes, because chunks are counted on the file size alone.
                                    int pos = remainder + 5;

                                    byte b;
                                    for (int l1 = 0; l1 < pos; l1++) {
                                        b = (byte) dataList.get(i * MAX_CHUNK_VALUE + l1);
                                        rmnData.add(b);
                                    }

                                    byte[] checkSumByte = new byte[rmnData.size()];

                                    for (int j = 1; j < rmnData.size(); j++) {
                                        checkSumByte[len1] = (byte) rmnData.get(j);
                                        len1++;

                                    }

                                    rmnData.add(checkSum(checkSumByte));
                                    rmnData.add((byte) STOP_BIT);

                                    byte dataarr[] = new byte[rmnData.size()];

                                    for (int _i = 0; _i < rmnData.size(); _i++) {
                                        dataarr[_i] = (byte) rmnData.get(_i);
                                    }

                                    try {
                                        os.write(dataarr);
                                        os.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return "BROKEN PIPE ERROR";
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
                                    scratchDataList.set(remainder + 8, (byte) STOP_BIT);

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

                                scratchDataList.set(0, (byte) START_BIT);
                                scratchDataList.set(1, (byte) (chunkLength - i));

                                while (l < MAX_CHUNK_VALUE) {
                                    byte b = (byte) dataList.get(i * MAX_CHUNK_VALUE + l);
                                    scratchDataList.set(slot, b);
                                    l++;
                                    slot++;
                                }

                                byte[] checkSumByte = new byte[4094];

                                for (int k = 1; k < 4094; k++) {
                                    checkSumByte[len4] = ((byte) scratchDataList.get(k));
                                    len4++;
                                }

                                scratchDataList.set(4094, checkSum(checkSumByte));
                                scratchDataList.set(4095, (byte) STOP_BIT);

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
                } else if (lengthStatus.equals("LENGTH FAILED")) {
                    return "LENGTH SET FAILED";
                } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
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
        } else {
            return ackStatus;
        }
        return btMessage;
    }



	/**
	 * Looks up bmpPath under the external storage directory, scales the image with 384, runs
	 * bmpConversion on the result, then sends it with the bytes of identifier ahead of the image
	 * data. The returned string names the step that ended the transfer.
	 */
	public String storeBMPToDeviceImageConvert(OutputStream outStream, InputStream inStream, String bmpPath, String identifier) {

		List<Byte> dataByte = new ArrayList<Byte>();
		List<Byte> bytCmd = new ArrayList<Byte>();


	    File sdcard = Environment.getExternalStorageDirectory();
		Log.d("VISIONTEKBT", "THE SDCARD PATH : " + sdcard);

		String imgPath = sdcard + "/" + bmpPath;
		Log.d("VISIONTEKBT", "THE IMAGE PATH : " + imgPath );

		File file = new File(imgPath);

		if (!file.exists()) {
			return "FILE NOT FOUND IN SDCARD";
		}

		String imagePath = bmpConversion(scaleImage(file.toString(), 384));
		File fileImagePath = new File(imagePath);
		if (!fileImagePath.exists()) {
			return "FILE NOT FOUND IN SDCARD";
		}
		int size = (int) fileImagePath.length();
		byte[] bmpdata = new byte[size];
		try {
			FileInputStream buf = new FileInputStream(fileImagePath);
			buf.read(bmpdata, 0, bmpdata.length);
			buf.close();
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}
		// The 6 extra bytes are the two command bytes, three size bytes and the one-byte text
		// length added below.
		int announcedLength = identifier.length() + size + 6;
		String lengthStatus = setLength(outStream, inStream, announcedLength);


		if (lengthStatus.equals("LENGTH SUCCESS")) {

			byte[] identifierBytes = identifier.getBytes();
			int identifierLength = identifierBytes.length;

			byte sizeBytes[] = intTo4ByteArray(size);
			// the data is sent in chunks of 4092 bytes

			remainder = size % MAX_CHUNK_VALUE;
			// The full chunks plus one for the rest and the header, e.g. size 10000 gives
			// remainder 1816 and (4092 - 1816 + 10000) / 4092 = 3.
			chunkLength = quotient = (MAX_CHUNK_VALUE - remainder + size) / MAX_CHUNK_VALUE;
			dataByte.add((byte) 0x01);
			dataByte.add((byte) 0x03);

			// Only elements 1 to 3 of the size array are sent, so the size field is three bytes
			// long.
			dataByte.add(sizeBytes[1]);
			dataByte.add(sizeBytes[2]);
			dataByte.add(sizeBytes[3]);
			// The text length travels in a single byte and wraps above 255.
			dataByte.add((byte) identifierLength);
			for (int m = 0; m < identifierLength; m++) {
				dataByte.add(identifierBytes[m]);
			}
			for (int k = 0; k < size; k++) {
				dataByte.add(bmpdata[k]);
			}

			bytCmd.add((byte) START_BIT);
			bytCmd.add((byte) chunkLength);
			for (int i = 0; i < dataByte.size(); i++) {
				bytCmd.add(dataByte.get(i));
			}
			// These two bytes only hold the places of the checksum and the 0x0A terminator; the
			// single-chunk branch overwrites them.
			bytCmd.add((byte) 0x05);
			bytCmd.add((byte) STOP_BIT);

			for (int i = 0; i < chunkLength; i++) {
				// Once the full frames have lowered quotient to 1, the tail is copied from offset
				// i * 4092 of dataByte, where remainder + text length + 6 bytes are left. E.g.
				// size 10000 and no text gives 10006 bytes; the third frame starts at 8184 and
				// carries 1822.
				if (quotient == 1 && i > 0) {
					List<Byte> bytCmdKt = new ArrayList<Byte>();
					bytCmdKt.add((byte) START_BIT);
					// The count byte runs down to 1 on the last frame, e.g. 3, 2, 1.
					bytCmdKt.add((byte) (chunkLength - i));
					for (int p = 0; p < remainder + identifierLength + 6; p++) {
						bytCmdKt.add(dataByte.get((i * MAX_CHUNK_VALUE) + p));
					}
					byte[] byt = new byte[bytCmdKt.size()];
					int m = 0;
					// The checksum covers the count byte and the payload but not the leading 0x0D;
					// the last array element stays zero.
					for (int p = 1; p < bytCmdKt.size(); p++) {
						byt[m] = bytCmdKt.get(p);
						m++;
					}
					bytCmdKt.add(checkSum(byt));
					bytCmdKt.add((byte) STOP_BIT);
					byte[] bytsNew = new byte[bytCmdKt.size()];
					for (int p = 0; p < bytCmdKt.size(); p++) {
						bytsNew[p] = bytCmdKt.get(p);
					}
					try {
						outStream.write(bytsNew);
						outStream.flush();
					} catch (IOException e) {
						e.printStackTrace();
						return "BROKEN PIPE ERROR";
					}
				} else {
					// quotient is zero only when the scaled file is empty.
					if (quotient == 0) {

						return "CHUNK FAILED";

					}

					// A full frame is 0x0D, count, 4092 data bytes, checksum and 0x0A, 4096 bytes
					// in all. bytCmd is reused as the buffer; it holds at least 4096 bytes here
					// because size is above 4092.
					if (quotient != 1) {
						bytCmd.set(0, (byte) START_BIT);
						bytCmd.set(1, (byte) (chunkLength - i));
						int l = 0;
						for (int j = 2; l < MAX_CHUNK_VALUE; j++) {
							bytCmd.set(j, dataByte.get((i * MAX_CHUNK_VALUE) + l));
							l++;
						}
						byte[] sum = new byte[4094];
						byte[] send = new byte[4096];
						int m = 0;
						for (int j = 1; j < 4094; j++) {
							sum[m] = bytCmd.get(j);
							m++;
						}
						bytCmd.set(4094, checkSum(sum));
						bytCmd.set(4095, (byte) STOP_BIT);
						for (int j = 0; j < send.length; j++) {
							send[j] = bytCmd.get(j);
						}
						try {
							outStream.write(send);
							outStream.flush();
						} catch (IOException e) {
							return "BROKEN PIPE ERROR";

						}
						// Each full frame lowers quotient, so the final frame takes the tail
						// branch above.
						quotient--;
					} else {
						// Only one chunk: bytCmd already holds the whole frame, so the checksum
						// and 0x0A replace the two placeholder bytes at its end.
						bytCmd.set(1, (byte) (chunkLength - i));
						byte[] sum = new byte[remainder + identifierLength + 8];
						byte[] send = new byte[remainder + identifierLength + 10];
						int m = 0;
						for (int j = 1; j < remainder + identifierLength + 8; j++) {
							sum[m] = bytCmd.get(j);
							m++;
						}
						bytCmd.set(remainder + identifierLength + 8, checkSum(sum));
						bytCmd.set(remainder + identifierLength + 9, (byte) STOP_BIT);
						for (int j = 0; j < send.length; j++) {
							send[j] = bytCmd.get(j);
						}
						try {
							outStream.write(send);
							outStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
					}
				}
			}


			// "A" leads to reading the printer's status text and "N" asks the caller to resend;
			// any other reply is returned as it is.
			ackStatus = readAckByte(inStream);
			if (ackStatus.equals("A")) {

				btMessage = btPrinterErrorMessages(inStream);
			}

			else if (ackStatus.equals("N")) {

				return "RESEND THE DATA";
			} else {
				return ackStatus;
			}

		}

		else if (lengthStatus.equals("LENGTH FAILED")) {

			return "LENGTH SET FAILED";
		}

		else if (lengthStatus.equals("BROKEN PIPE ERROR")) {

			return "BROKEN PIPE ERROR";
		}

		else {

			return "ERROR IN APP";
		}

		return btMessage;

	}

	/**
	 * Same chunked transfer with command bytes 0x01 0x02, no text and no bmpConversion; the file
	 * is used as given, not looked up under external storage.
	 */
	public String printImageScaling(OutputStream outStream, InputStream inStream, File file) {

		List<Byte> dataByte = new ArrayList<Byte>();
		List<Byte> bytCmd = new ArrayList<Byte>();

		if (!file.exists()) {
			return "FILE NOT FOUND IN SDCARD";
		}

		String imagePath = scaleImage(file.toString(), 384);
		File fileImagePath = new File(imagePath);
		if (!fileImagePath.exists()) {
			return "FILE NOT FOUND IN SDCARD";
		}
		int size = (int) fileImagePath.length();
		byte[] bmpdata = new byte[size];
		try {
			FileInputStream buf = new FileInputStream(fileImagePath);
			buf.read(bmpdata, 0, bmpdata.length);
			buf.close();
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		// 5 is the two command bytes plus the three size bytes.
		int announcedLength = size + 5;
		String lengthStatus = setLength(outStream, inStream, announcedLength);

		if (lengthStatus.equals("LENGTH SUCCESS")) {

			byte sizeBytes[] = intTo4ByteArray(size);
			// the data is sent in chunks of 4092 bytes
			remainder = size % MAX_CHUNK_VALUE;
			chunkLength = quotient = (MAX_CHUNK_VALUE - remainder + size) / MAX_CHUNK_VALUE;

			dataByte.add((byte) 0x01);
			dataByte.add((byte) 0x02);

			dataByte.add(sizeBytes[1]);
			dataByte.add(sizeBytes[2]);
			dataByte.add(sizeBytes[3]);
			for (int k = 0; k < size; k++) {
				dataByte.add(bmpdata[k]);
			}
			bytCmd.add((byte) START_BIT);
			bytCmd.add((byte) chunkLength);
			for (int k = 0; k < dataByte.size(); k++) {
				bytCmd.add(dataByte.get(k));
			}
			bytCmd.add((byte) 0x05);
			bytCmd.add((byte) STOP_BIT);

			for (int i = 0; i < chunkLength; i++) {
				if (quotient == 1 && i > 0) {
					List<Byte> bytCmdKt = new ArrayList<Byte>();
					bytCmdKt.add((byte) START_BIT);
					bytCmdKt.add((byte) (chunkLength - i));
					// The tail is remainder plus the 5 header bytes, since no text is sent.
					for (int p = 0; p < remainder + 5; p++) {
						bytCmdKt.add(dataByte.get((i * MAX_CHUNK_VALUE) + p));
					}
					byte[] byt = new byte[bytCmdKt.size()];
					int m = 0;
					for (int p = 1; p < bytCmdKt.size(); p++) {
						byt[m] = bytCmdKt.get(p);
						m++;
					}
					bytCmdKt.add(checkSum(byt));
					bytCmdKt.add((byte) STOP_BIT);
					byte[] bytsNew = new byte[bytCmdKt.size()];
					for (int p = 0; p < bytCmdKt.size(); p++) {
						bytsNew[p] = bytCmdKt.get(p);
					}

					try {
						outStream.write(bytsNew);
						outStream.flush();
					} catch (IOException e) {
						e.printStackTrace();
						return "BROKEN PIPE ERROR";
					}
				} else {
					if (quotient == 0) {

						return "CHUNK FAILED";

					}

					if (quotient != 1) {
						bytCmd.set(0, (byte) START_BIT);
						bytCmd.set(1, (byte) (chunkLength - i));
						int l = 0;
						for (int j = 2; l < MAX_CHUNK_VALUE; j++) {
							bytCmd.set(j, dataByte.get((i * MAX_CHUNK_VALUE) + l));
							l++;

						}
						byte[] sum = new byte[4094];
						byte[] send = new byte[4096];
						int m = 0;
						for (int j = 1; j < 4094; j++) {
							sum[m] = bytCmd.get(j);
							m++;
						}
						bytCmd.set(4094, checkSum(sum));
						bytCmd.set(4095, (byte) STOP_BIT);
						for (int j = 0; j < send.length; j++) {
							send[j] = bytCmd.get(j);
						}
						try {
							outStream.write(send);
							outStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";

						}
						quotient--;
					} else {

						bytCmd.set(1, (byte) (chunkLength - i));
						// The frame is remainder + 9 bytes: 0x0D, count, 5 header bytes, image
						// data, checksum and 0x0A.
						byte[] sum = new byte[remainder + 7];
						byte[] send = new byte[remainder + 9];
						int m = 0;
						for (int j = 1; j < remainder + 7; j++) {
							sum[m] = bytCmd.get(j);
							m++;

						}
						bytCmd.set(remainder + 7, checkSum(sum));
						bytCmd.set(remainder + 8, (byte) STOP_BIT);
						for (int j = 0; j < send.length; j++) {
							send[j] = bytCmd.get(j);
						}
						try {
							outStream.write(send);
							outStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
					}
				}
			}

			ackStatus = readAckByte(inStream);
			if (ackStatus.equals("A")) {
				btMessage = btPrinterErrorMessages(inStream);

			}

			else if (ackStatus.equals("N")) {

				return "RESEND THE DATA";
			} else {
				return ackStatus;
			}

		}

		else if (lengthStatus.equals("LENGTH FAILED")) {

			return "LENGTH SET FAILED";
		}

		else if (lengthStatus.equals("BROKEN PIPE ERROR")) {

			return "BROKEN PIPE ERROR";
		}

		else {

			return "ERROR IN APP";
		}

		return btMessage;
	}

	// Scales the image and stores it on the device together with the given text
	public String storeBMPToDeviceImageScaling(OutputStream outStream, InputStream inStream, String bitmapPath, String identifier) {

		List<Byte> dataByte = new ArrayList<Byte>();
		List<Byte> bytCmd = new ArrayList<Byte>();


		File sdcard = Environment.getExternalStorageDirectory();
		Log.d("VISIONTEKBT", "THE SDCARD PATH : " + sdcard);

		String imgPath = sdcard + "/" + bitmapPath;
		Log.d("VISIONTEKBT", "THE IMAGE PATH : " + imgPath );

		File file = new File(imgPath);

		if (!file.exists()) {
			return "FILE NOT FOUND IN SDCARD";
		}

		// Unlike storeBMPToDeviceImageConvert, no bmpConversion is applied here.
		String imagePath = scaleImage(imgPath, 384);
		File fileImagePath = new File(imagePath);
		if (!fileImagePath.exists()) {
			return "FILE NOT FOUND IN SDCARD";
		}
		int size = (int) fileImagePath.length();
		byte[] bmpdata = new byte[size];
		try {
			FileInputStream buf = new FileInputStream(fileImagePath);
			buf.read(bmpdata, 0, bmpdata.length);
			buf.close();
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		// Same layout as the other store method: 6 covers the command, size and text-length bytes.
		int announcedLength = identifier.length() + size + 6;
		String lengthStatus = setLength(outStream, inStream, announcedLength);
		if (lengthStatus.equals("LENGTH SUCCESS")) {

			byte[] identifierBytes = identifier.getBytes();
			int identifierLength = identifierBytes.length;

			byte sizeBytes[] = intTo4ByteArray(size);
			// the data is sent in chunks of 4092 bytes
			remainder = size % MAX_CHUNK_VALUE;
			chunkLength = quotient = (MAX_CHUNK_VALUE - remainder + size) / MAX_CHUNK_VALUE;

			dataByte.add((byte) 0x01);
			dataByte.add((byte) 0x03);

			dataByte.add(sizeBytes[1]);
			dataByte.add(sizeBytes[2]);
			dataByte.add(sizeBytes[3]);
			dataByte.add((byte) identifierLength);
			for (int m = 0; m < identifierLength; m++) {
				dataByte.add(identifierBytes[m]);
			}
			for (int k = 0; k < size; k++) {
				dataByte.add(bmpdata[k]);
			}
			bytCmd.add((byte) START_BIT);
			bytCmd.add((byte) chunkLength);
			for (int k = 0; k < dataByte.size(); k++) {
				bytCmd.add(dataByte.get(k));
			}
			bytCmd.add((byte) 0x05);
			bytCmd.add((byte) STOP_BIT);

			for (int i = 0; i < chunkLength; i++) {
				if (quotient == 1 && i > 0) {
					List<Byte> bytCmdKt = new ArrayList<Byte>();
					bytCmdKt.add((byte) START_BIT);
					bytCmdKt.add((byte) (chunkLength - i));
					for (int p = 0; p < remainder + identifierLength + 6; p++) {
						bytCmdKt.add(dataByte.get((i * MAX_CHUNK_VALUE) + p));
					}
					byte[] byt = new byte[bytCmdKt.size()];
					int m = 0;
					for (int p = 1; p < bytCmdKt.size(); p++) {
						byt[m] = bytCmdKt.get(p);
						m++;
					}
					bytCmdKt.add(checkSum(byt));
					bytCmdKt.add((byte) STOP_BIT);
					byte[] bytsNew = new byte[bytCmdKt.size()];
					for (int p = 0; p < bytCmdKt.size(); p++) {
						bytsNew[p] = bytCmdKt.get(p);
					}

					try {
						outStream.write(bytsNew);
						outStream.flush();
					} catch (IOException e) {
						e.printStackTrace();
						return "BROKEN PIPE ERROR";
					}
				} else {
					if (quotient == 0) {

						return "CHUNK FAILED";

					}

					if (quotient != 1) {
						bytCmd.set(0, (byte) START_BIT);
						bytCmd.set(1, (byte) (chunkLength - i));
						int l = 0;
						for (int j = 2; l < MAX_CHUNK_VALUE; j++) {
							bytCmd.set(j, dataByte.get((i * MAX_CHUNK_VALUE) + l));
							l++;

						}
						byte[] sum = new byte[4094];
						byte[] send = new byte[4096];
						int m = 0;
						for (int j = 1; j < 4094; j++) {
							sum[m] = bytCmd.get(j);
							m++;
						}
						bytCmd.set(4094, checkSum(sum));
						bytCmd.set(4095, (byte) STOP_BIT);
						for (int j = 0; j < send.length; j++) {
							send[j] = bytCmd.get(j);
						}
						try {
							outStream.write(send);
							outStream.flush();
						} catch (IOException e) {
							return "BROKEN PIPE ERROR";

						}
						quotient--;
					} else {
						bytCmd.set(1, (byte) (chunkLength - i));
						byte[] sum = new byte[remainder + identifierLength + 8];
						byte[] send = new byte[remainder + identifierLength + 10];
						int m = 0;
						for (int j = 1; j < remainder + identifierLength + 8; j++) {
							sum[m] = bytCmd.get(j);
							m++;

						}
						bytCmd.set(remainder + identifierLength + 8, checkSum(sum));
						bytCmd.set(remainder + identifierLength + 9, (byte) STOP_BIT);
						for (int j = 0; j < send.length; j++) {
							send[j] = bytCmd.get(j);
						}
						try {
							outStream.write(send);
							outStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
					}
				}
			}

			ackStatus = readAckByte(inStream);
			if (ackStatus.equals("A")) {

				btMessage = btPrinterErrorMessages(inStream);
			}

			else if (ackStatus.equals("N")) {

				return "RESEND THE DATA";
			} else {
				return ackStatus;
			}

		}

		else if (lengthStatus.equals("LENGTH FAILED")) {

			return "LENGTH SET FAILED";
		}

		else if (lengthStatus.equals("BROKEN PIPE ERROR")) {

			return "BROKEN PIPE ERROR";
		}

		else {

			return "ERROR IN APP";
		}

		return btMessage;

	}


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
                    bufInputStream.close();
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
                // Example: size 10000 gives 2 full chunks and remainder 1816. The count below
                // makes chunkLength (12276 / 4092) = 3. After that, quotient counts the frames
                // still to send.
                remainder = size % MAX_CHUNK_VALUE;
                quotient = chunkLength = (((MAX_CHUNK_VALUE - remainder) + size) / MAX_CHUNK_VALUE);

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
                sendDataList.add((byte) START_BIT);
                // The chunk count goes out as one byte, so only its low 8 bits reach the device.
                sendDataList.add((byte) chunkLength);

                for (int m = 0; m < printList.size(); m++) {
                    sendDataList.add(printList.get(m));
                }
                // These two bytes reserve the checksum and 0x0A slots that the single-frame branch
                // overwrites. They also give the list size + 9 entries, so the set() calls below
                // hit existing indices.
                sendDataList.add((byte) 0x05);
                sendDataList.add((byte) STOP_BIT);

                // Three cases per pass: a full 4096-byte frame, the short last frame after full
                // ones, or the only frame when everything fits in one.
                for (int p = 0; p < chunkLength; p++) {
                    if (quotient != 1) {
                        if (quotient == 0) {
                            return "CHUNK FAILED";
                        } else {
                            sendDataList.set(0, (byte) START_BIT);
                            // Counts down the frames remaining, e.g. 3, 2, 1 for the 10000-byte
                            // example.
                            sendDataList.set(1, (byte) (chunkLength - p));
                            int q = 0;
                            // Indices 2 to 4093 carry the 4092 printList bytes starting at p *
                            // 4092.
                            for (int l = (2); l < (4094); l++) {
                                sendDataList.set(l, printList.get(q + (p * MAX_CHUNK_VALUE)));
                                q++;
                            }

                            // The checksum covers indices 1 to 4093, from the chunk count on, and
                            // skips the 0x0D start byte.
                            byte csumArray[] = new byte[4094];
                            for (int pos = 1, csumPos = 0; pos < 4094; pos++, csumPos++) {
                                csumArray[csumPos] = sendDataList.get(pos);
                            }

                            // To Calculate the chksum and add Last of List
                            sendDataList.set(4094, checkSum(csumArray));
                            sendDataList.set(4095, (byte) STOP_BIT);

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
                        tempSum.add((byte) START_BIT);
                        tempSum.add((byte) (chunkLength - p));
                        for (int m = 0, val = (p * MAX_CHUNK_VALUE); m < (remainder + 5); m++, val++) {
                            tempSum.add(printList.get(val));
                        }
                        byte intByteSend[] = new byte[tempSum.size()];

                        // As in the full frame, the checksum starts after 0x0D.
                        for (int i = 1, j = 0; i < tempSum.size(); i++, j++) {
                            intByteSend[j] = tempSum.get(i);
                        }
                        tempSum.add(checkSum(intByteSend));
                        tempSum.add((byte) STOP_BIT);
                        intByteSend = new byte[tempSum.size()];
                        for (int i = 0; i < tempSum.size(); i++) {
                            intByteSend[i] = tempSum.get(i);
                        }
                        try {
                            btOutputStream.write(intByteSend);
                            btOutputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "BROKEN PIPE ERROR";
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
                        sendDataList.set((remainder + 8), (byte) STOP_BIT);

                        //To Send the Byte[] to Bluetooth
                        byte sendLine[] = new byte[remainder + 9];
                        for (int m1 = 0; m1 < (remainder + 9); m1++)
                            sendLine[m1] = sendDataList.get(m1);
                        try {
                            btOutputStream.write(sendLine);
                            btOutputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }

                    }

                }

                // One acknowledgement is read after all frames are written, not one per frame.
                ackStatus = readAckByte(btInputStream);
                // Any ack other than "A" or "N" is returned as it is.
                if (ackStatus.equals("A"))
                    btMessage = btPrinterErrorMessages(btInputStream);
                else if (ackStatus.equals("N"))
                    return "RESEND THE DATA";
                else
                    return ackStatus;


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

            tempFPEnroll.add((byte)START_BIT);
            tempFPEnroll.add((byte)0x01); // Total Chunk
            tempFPEnroll.add((byte)0x02); // Command Class
            tempFPEnroll.add((byte)0x01); // Command ID

            byte csumPrimByte[] = new byte[tempFPEnroll.size()];
            // The checksum covers everything after the 0x0D start byte, up to the command ID.
            for(int p = 1, csumPrimPos = 0; p < tempFPEnroll.size(); p++, csumPrimPos++) {
                csumPrimByte[csumPrimPos] = tempFPEnroll.get(p);
            }

            tempFPEnroll.add(checkSum(csumPrimByte));
            tempFPEnroll.add((byte)STOP_BIT);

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
            else
                return ackStatus;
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
                    bufInputStream.close();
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

                fPtemp.add((byte) START_BIT);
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
                fPtemp.add((byte) STOP_BIT);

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
                else
                    return ackStatus;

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

            tempFPEnroll.add((byte)START_BIT);
            tempFPEnroll.add((byte)0x01); // Total Chunk
            tempFPEnroll.add((byte)0x02); // Command Class
            tempFPEnroll.add((byte)0x03); // Command ID

            byte csumPrimByte[] = new byte[tempFPEnroll.size()];
            for(int p = 1, csumPrimPos = 0; p < tempFPEnroll.size(); p++, csumPrimPos++) {
                csumPrimByte[csumPrimPos] = tempFPEnroll.get(p);
            }

            tempFPEnroll.add(checkSum(csumPrimByte));
            tempFPEnroll.add((byte)STOP_BIT);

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
            else
                return ackStatus;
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

            sendCmdList.add((byte)START_BIT);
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
            sendCmdList.add((byte)STOP_BIT);

            csumSendByte = new byte[sendCmdList.size()];

            for ( int i=0; i<sendCmdList.size(); i++)
                csumSendByte[i] = sendCmdList.get(i);
            try {
                btOutputStream.write(csumSendByte);
                btOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // The failure is reported and the method ends without reading the ack.
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
                return;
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

            sendCmdList.add((byte)START_BIT);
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
            sendCmdList.add((byte)STOP_BIT);

            csumSendByte = new byte[sendCmdList.size()];

            for ( int i=0; i<sendCmdList.size(); i++)
                csumSendByte[i] = sendCmdList.get(i);
            try {
                btOutputStream.write(csumSendByte);
                btOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
                return;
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
            else
                return ackStatus;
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

    public String fingerprintBMPImage(OutputStream btOutputStream, InputStream btInputStream, File imageFile)
    {
        // The payload is a command class only, with no command ID, so the length is 1.
        String status = setLength(btOutputStream, btInputStream, 1);
        if(status.equals("LENGTH SUCCESS")) {

            List<Byte> tempFRAWEnroll = new ArrayList<>();

            tempFRAWEnroll.add((byte)START_BIT);
            tempFRAWEnroll.add((byte)0x01); // Total Chunk
            tempFRAWEnroll.add((byte)0x08); // Command Class

            byte csumPrimByte[] = new byte[tempFRAWEnroll.size()];
            for (int p = 1, csumPrimPos = 0; p < tempFRAWEnroll.size(); p++, csumPrimPos++) {
                csumPrimByte[csumPrimPos] = tempFRAWEnroll.get(p);
            }
            tempFRAWEnroll.add(checkSum(csumPrimByte));
            tempFRAWEnroll.add((byte) STOP_BIT);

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
            btMessage = getFingerBMPImage(btInputStream,btOutputStream,imageFile);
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

    public String fingerprintRAWImage(OutputStream btOutputStream, InputStream btInputStream, File imageFile)
    {
        String status = setLength(btOutputStream, btInputStream, 1);
        if(status.equals("LENGTH SUCCESS")) {

            List<Byte> tempFRAWEnroll = new ArrayList<>();

            tempFRAWEnroll.add((byte)START_BIT);
            tempFRAWEnroll.add((byte)0x01); // Total Chunk
            tempFRAWEnroll.add((byte)0x09); // Command Class

            byte csumPrimByte[] = new byte[tempFRAWEnroll.size()];
            for(int p = 1, csumPrimPos = 0; p < tempFRAWEnroll.size(); p++, csumPrimPos++) {
                csumPrimByte[csumPrimPos] = tempFRAWEnroll.get(p);
            }
            tempFRAWEnroll.add(checkSum(csumPrimByte));
            tempFRAWEnroll.add((byte)STOP_BIT);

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
            btMessage = getFingerRAWImage(btInputStream,btOutputStream,imageFile);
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

    public String ifdCardSelection(OutputStream outputStream, InputStream inputStream, int transType, int ifdReaderType) {
        String lengthStatus = setLength(outputStream, inputStream, 4);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            // The raw list holds boxed values. Every add must cast to byte first. Otherwise an
            // Integer is stored, and the (byte) casts in the copy loops throw ClassCastException.
            List byList = new ArrayList();
            byList.add((byte)START_BIT);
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
            byList.add((byte)STOP_BIT);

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
            } else {
                return ackStatus;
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
            byList.add((byte)START_BIT);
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
            byList.add((byte)STOP_BIT);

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
            } else {
                return ackStatus;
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
        // The size counts the bytes of dataToWrite that the frame carries. Example:
        // lengthOfCommand 5 and "ABC" give 4 + 5 + 3 = 12.
        String lengthStatus = setLength(outputStream, inputStream, 4+lengthOfCommand+dataToWrite.getBytes().length);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List byList = new ArrayList();
            byList.add((byte)START_BIT);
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
            byList.add((byte)STOP_BIT);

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
            } else {
                return ackStatus;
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
            byList.add((byte)START_BIT);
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
            byList.add((byte)STOP_BIT);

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
            } else {
                return ackStatus;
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
            byList.add((byte)START_BIT);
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
            byList.add((byte)STOP_BIT);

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
            } else {
                return ackStatus;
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
            byList.add((byte)START_BIT);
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
            byList.add((byte)STOP_BIT);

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
            } else {
                return ackStatus;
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
        // Only strings of 0 to 16 characters get through. A longer string is rejected with the
        // "DATA SHOULD NOT EXCEED 16" reply, and nothing is written.
        if(dataToWriteinRFID.length()<=16) {
            // The 7 covers the bytes 7, 1, transType, keyType, block, writeCont and the length
            // byte. Example: a 6-byte key and 10 characters give 23.
            String lengthStatus = setLength(outputStream, inputStream, transKey.length + dataToWriteinRFID.getBytes().length + 7);
            if (lengthStatus.equals("LENGTH SUCCESS")) {
                List byList = new ArrayList();
                byList.add((byte)START_BIT);
                byList.add((byte)1);
                byList.add((byte)7);
                byList.add((byte)1);
                byList.add((byte)transType);
                byList.add((byte)keyType);
                byList.add((byte)block);
                byList.add((byte)writeCont);
                // The length byte counts the encoded bytes of rfidData below.
                byList.add((byte)dataToWriteinRFID.getBytes().length);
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
                byList.add((byte)STOP_BIT);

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
                } else {
                    return ackStatus;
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
            byList.add((byte)START_BIT);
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
            byList.add((byte)STOP_BIT);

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
            } else {
                return ackStatus;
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
            byList.add((byte)START_BIT);
            byList.add((byte)1);
            byList.add((byte)1);
            byList.add((byte)13);//For printing a sample print
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)STOP_BIT);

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
            } else {
                return ackStatus;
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
            byList.add((byte)START_BIT);
            byList.add((byte)1);
            byList.add((byte)5);
            byList.add((byte)5);//For retrieving device Information
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte)STOP_BIT);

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
            } else {
                return ackStatus;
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
            byList.add((byte)START_BIT);
            byList.add((byte)1);
            byList.add((byte)0x10);
            byte[] newArray = new byte[byList.size()];
            for (int i = 0, j = 1; j < byList.size(); i++, j++) {
                newArray[i] = (byte) byList.get(j);
            }
            byte checksumVal = checkSum(newArray);
            byList.add(checksumVal);
            byList.add((byte) STOP_BIT);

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
            } else {
                return ackStatus;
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

    /**
     * Sends the fixed command 0x11 and returns the reply text read by btDeviceErrorMessages, or an
     * error string. The frame is 5 bytes: 0x0D, 0x01, 0x11, checksum, 0x0A.
     */
    public String usb(OutputStream btoutputStream, InputStream btinputStream) {
        byte[] intData=null;

        // The length sent first counts the bytes after the 0x01 command code and before the
        // checksum. Here that is only the 0x11 byte, so 1.
        String LengthErrorStatus = setLength(btoutputStream,btinputStream,1);

        // This loop runs at most once, because every branch either breaks or returns.
        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) START_BIT); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0x11);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                // The checksum skips the leading 0x0D and starts at the 0x01 command code. The
                // array is one slot longer than the bytes copied, so its last element stays 0 when
                // it is passed to checkSum.
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = printerData.get(i);
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) STOP_BIT); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = printerData.get(i);
                }

                try {



                    btoutputStream.write(intData);

                    btoutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                // Only "A" leads to a reply read. Any ack other than "A" or "N" is returned as it
                // is.
                ackStatus = readAckByte(btinputStream);
                if (ackStatus.equals("A")) {
                    btMessage = btDeviceErrorMessages(btinputStream);
                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                } else {
                    return ackStatus;
                }

                break;


            } else if (LengthErrorStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (LengthErrorStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }
            else return "ERROR IN APP";
        }while(true);

        return btMessage;
    }

    /**
     * Same exchange as usb, but with command byte 0x06. The frame is 0x0D, 0x01, 0x06, checksum,
     * 0x0A.
     */
    public String appLoad(OutputStream btoutputStream, InputStream btinputStream) {
        byte[] intData=null;

        String LengthErrorStatus = setLength(btoutputStream,btinputStream,1);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) START_BIT); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0x06);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = printerData.get(i);
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) STOP_BIT); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = printerData.get(i);
                }

                try {



                    btoutputStream.write(intData);

                    btoutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(btinputStream);
                if (ackStatus.equals("A")) {
                    btMessage = btDeviceErrorMessages(btinputStream);
                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                } else {
                    return ackStatus;
                }

                break;


            } else if (LengthErrorStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (LengthErrorStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }
            else return "ERROR IN APP";
        }while(true);

        return btMessage;
    }


    /**
     * Sends 0x0D followed by the scale id and returns the text read by btPrinterErrorMessages.
     * Acks it does not recognise are returned to the caller as they are.
     */
    public String get_USB_Data( OutputStream btoutputStream, InputStream btinputStream,int scale_id) {
        byte[] intData=null;

        // The length is 2: the 0x0D command byte and the scale id byte.
        String LengthErrorStatus = setLength(btoutputStream,btinputStream,2);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) START_BIT); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xD);
                // Only the low 8 bits of scale_id are sent, so 258 goes out as 2.
                printerData.add((byte) scale_id);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = printerData.get(i);
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) STOP_BIT); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = printerData.get(i);
                }

                try {



                    btoutputStream.write(intData);

                    btoutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(btinputStream);
                if (ackStatus.equals("A")) {
                    btMessage=btPrinterErrorMessages(btinputStream);
                }  else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                }else if (ackStatus.equals("DF")) {
                btMessage=btPrinterErrorMessages(btinputStream);
                }
                else {
                    // Any other ack string is passed back to the caller unchanged.
                    return ackStatus;
                }
                break;


            } else if (LengthErrorStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (LengthErrorStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }
            else return "ERROR IN APP";
        }while(true);


        return btMessage;
    }

    /**
     * Sends the sub-command 0x0C 0x01 0x00, so the length is 3. Unknown acks are returned as they
     * are, like in get_USB_Data.
     */
    public String rd_Discovery(OutputStream btoutputStream, InputStream btinputStream) {
        byte[] intData=null;

        String LengthErrorStatus = setLength(btoutputStream,btinputStream,3);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) START_BIT); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x1);
                printerData.add((byte) 0x0);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = printerData.get(i);
                }


                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) STOP_BIT); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = printerData.get(i);
                }

                System.out.println("Final data to send : " + intData.length);

                try {

                    btoutputStream.write(intData);

                    btoutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(btinputStream);
                if (ackStatus.equals("A")) {
                    btMessage=btPrinterErrorMessages(btinputStream);
                }  else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                }else if (ackStatus.equals("DF")) {
                    btMessage=btPrinterErrorMessages(btinputStream);
                } else {
                    System.out.println("IN else");
                    return ackStatus;

                }
                break;


            } else if (LengthErrorStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (LengthErrorStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }
            else return "ERROR IN APP";
        }while(true);


        return btMessage;
    }

    /**
     * Wraps rd_pid in a CAPTURE request text and sends it as the payload of sub-command 0x0C 0x02.
     * On success it returns the text from <PidData> onward. Otherwise it returns the <Resp errCode
     * ...> part, or btMessage unchanged when it holds no Resp (e.g. "Capture Failed").
     */
    public String rd_Fp_Capture(OutputStream btoutputStream, InputStream btinputStream,String rd_pid) {
        List<Byte> printerData;
        byte[] DataToCheckSum;
        int j;
        byte CheckSum;
        byte[] intData;

        // Content-Length is filled with rd_pid.length(), a count of characters, and the XML
        // follows straight after that header line.
        String request="CAPTURE /rd/capture HTTP/1.1\n"+ "Accept: text/xml\n" +"Content-Type: text/xml\n" +"User-Agent: axios/0.15.3\n"+"HOST: 127.0.0.1:11100\n"+"Connection: close\n"+"Content-Length:";
        int capturePidLength = rd_pid.length();
        System.out.println("length of pid : "+rd_pid.length());
        request=request+capturePidLength+"\n";
        System.out.println("xml pid  : "+rd_pid);
        System.out.println("before adding  : "+request);
        request=request+rd_pid;

        System.out.println("total xml : "+request);
        // The +4 covers 0x0C, 0x02 and the two length bytes. A 300-character request text gives
        // 304.
        String LengthErrorStatus = setLength(btoutputStream,btinputStream,request.getBytes().length+4);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                printerData = new ArrayList<Byte>();
                printerData.add((byte) START_BIT); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x2);

                // getBytes uses the default charset; setLength was given the same byte count.
                byte[] reqPayload = request.getBytes();
                int finalPayloadLength = reqPayload.length;
                // The payload length goes out as two bytes, which can hold at most 65535.
                byte[] finalPayload = intTo2ByteArray(finalPayloadLength);

                printerData.add(finalPayload[0]);
                printerData.add(finalPayload[1]);

                for (int i = 0; i < finalPayloadLength; i++) {
                    printerData.add(reqPayload[i]);
                }
                DataToCheckSum = new byte[printerData.size()];
                j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = printerData.get(i);
                }

                CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) STOP_BIT); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = printerData.get(i);
                }

                System.out.println("Final data to send : " + intData.length);

                try {

                    btoutputStream.write(intData);

                    btoutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(btinputStream);
                if (ackStatus.equals("A")) {
                    btMessage = btPrinterErrorMessages(btinputStream);
                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                } else if (ackStatus.equals("DF")) {
                    btMessage=btPrinterErrorMessages(btinputStream);
                } else if (ackStatus.equals("SS")) {

                    try {
                        int byteValue = btinputStream.read(packetBytes);

                        byte[] rcData = new byte[byteValue];
                        for (int i = 0; i < byteValue; i++) {
                            rcData[i] = packetBytes[i];
                        }

                        // Bytes that cannot be decoded in the default charset become U+FFFD, which
                        // is why that character is stripped below.
                        String finalStr = new String(rcData);

                        finalStr = finalStr.replaceAll("\n", "");
                        finalStr = finalStr.replaceAll("\f", "");
                        finalStr = finalStr.replaceAll("\uFFFD", "");
                        finalStr = finalStr.trim();
                        // NULs are turned into spaces and trimmed; spaces inside the text stay.
                        finalStr = finalStr.replace('\0', ' ').trim();
                        finalStr = finalStr.trim();
                        btMessage = finalStr;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    return ackStatus;
                }
                break;


            } else if (LengthErrorStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (LengthErrorStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }
            else return "ERROR IN APP";
        }while(true);
        // When errCode is "0", everything before <PidData> is dropped. Any other errCode returns
        // just the Resp fragment.
        if(btMessage.contains("<Resp errCode"))
        {
            if (btMessage.contains("<Resp errCode=\"0\"")) {
                int startIndex = btMessage.indexOf("<PidData>");
                return btMessage.substring(startIndex);
            }else{
                // The fragment runs from "<Resp errCode" up to but not including "fCount". For
                // example, <Resp errCode="720" errInfo="x" fCount="1"> yields <Resp errCode="720"
                // errInfo="x" .
                int startIndex = btMessage.indexOf("<Resp errCode");
                int lastIndex = btMessage.indexOf("fCount");
                String errorCode = btMessage.substring(startIndex,lastIndex);
                System.out.println("show error code : "+errorCode);
                return errorCode;
            }
        }
        return btMessage;
    }

    /**
     * Sends sub-command 0x0C 0x03 (length 2). An "IF" ack carries reply text and is read like "A".
     * Other acks are returned as they are.
     */
    public String rd_Fp_deviceInfo(OutputStream btoutputStream, InputStream btinputStream) {
        byte[] intData=null;

        String LengthErrorStatus = setLength(btoutputStream,btinputStream,2);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) START_BIT); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x3);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = printerData.get(i);
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) STOP_BIT); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = printerData.get(i);
                }

                try {



                    btoutputStream.write(intData);

                    btoutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(btinputStream);
                    if (ackStatus.equals("A")) {
                        btMessage = btPrinterErrorMessages(btinputStream);
                    } else if (ackStatus.equals("N")) {
                        return "RESEND THE DATA";
                    }else if (ackStatus.equals("IF")) {
                        btMessage=btPrinterErrorMessages(btinputStream);
                    } else {
                        return ackStatus;
                    }
                break;


            } else if (LengthErrorStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (LengthErrorStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }
            else return "ERROR IN APP";

        }while(true);

        return btMessage;
    }

    /**
     * Sends sub-command 0x0C 0x09 (length 2). Acks are handled exactly as in rd_Fp_deviceInfo.
     */
    public String rd_Status_Info(OutputStream btoutputStream, InputStream btinputStream) {
        byte[] intData=null;

        String LengthErrorStatus = setLength(btoutputStream,btinputStream,2);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) START_BIT); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x9);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = printerData.get(i);
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) STOP_BIT); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = printerData.get(i);
                }

                try {



                    btoutputStream.write(intData);

                    btoutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(btinputStream);
                    if (ackStatus.equals("A")) {
                        btMessage = btPrinterErrorMessages(btinputStream);
                    } else if (ackStatus.equals("N")) {
                        return "RESEND THE DATA";
                    }else if (ackStatus.equals("IF")) {
                        btMessage=btPrinterErrorMessages(btinputStream);
                    } else {
                        return ackStatus;
                    }
                break;


            } else if (LengthErrorStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (LengthErrorStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }
            else return "ERROR IN APP";

        }while(true);

        return btMessage;
    }


    /**
     * Sends wifiDetails as the payload of sub-command 0x0C 0x04. An "SS" reply is cleaned into
     * the returned text, as in rd_Fp_Capture.
     */
    public String rd_Send_Wifi_Details(OutputStream btoutputStream, InputStream btinputStream,String wifiDetails) {
        byte[] intData=null;

        // The +4 covers 0x0C, 0x04 and the two length bytes. A 40-character wifiDetails gives 44.
        String LengthErrorStatus = setLength(btoutputStream,btinputStream,wifiDetails.getBytes().length+4);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) START_BIT); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x4);

                byte[] reqPayload = wifiDetails.getBytes();
                int finalPayloadLength = reqPayload.length;
                byte[] finalPayload = intTo2ByteArray(finalPayloadLength);

                printerData.add(finalPayload[0]);
                printerData.add(finalPayload[1]);

                for (int i = 0; i < finalPayloadLength; i++) {
                    printerData.add(reqPayload[i]);
                }

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = printerData.get(i);
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) STOP_BIT); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = printerData.get(i);
                }

                System.out.println("Final data to send : " + intData.length);

                try {

                    btoutputStream.write(intData);

                    btoutputStream.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(btinputStream);
                    if (ackStatus.equals("A")) {
                        btMessage = btPrinterErrorMessages(btinputStream);
                    } else if (ackStatus.equals("N")) {
                        return "RESEND THE DATA";
                    } else if (ackStatus.equals("DF")) {
                        btMessage= btPrinterErrorMessages(btinputStream);
                    } else if (ackStatus.equals("SS")) {

                        try {
                            int byteValue = btinputStream.read(packetBytes);

                            byte[] rcData = new byte[byteValue];
                            for (int i = 0; i < byteValue; i++) {
                                rcData[i] = packetBytes[i];
                            }

                            String finalStr = new String(rcData);

                            finalStr = finalStr.replaceAll("\n", "");
                            finalStr = finalStr.replaceAll("\f", "");
                            finalStr = finalStr.replaceAll("\uFFFD", "");
                            finalStr = finalStr.trim();
                            finalStr = finalStr.replace('\0', ' ').trim();
                            finalStr = finalStr.replaceAll(" ", "");
                            finalStr = finalStr.trim();
                            btMessage = finalStr;

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        return ackStatus;
                    }


                break;



            } else if (LengthErrorStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (LengthErrorStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }
            else return "ERROR IN APP";

        }while(true);

        return btMessage;
    }

    /**
     * Sends MacID as the payload of sub-command 0x0C 0x05. Ack handling is the same as in
     * rd_Send_Wifi_Details.
     */
    public String mobile_Mac_ID(OutputStream btoutputStream, InputStream btinputStream,String MacID) {
        byte[] intData=null;
        System.out.println("mac Id in jar :"+MacID);

        // The +4 covers 0x0C, 0x05 and the two length bytes. A 17-character MacID gives 21.
        String LengthErrorStatus = setLength(btoutputStream,btinputStream,MacID.getBytes().length+4);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) START_BIT); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x5);


                byte[] reqPayload = MacID.getBytes();
                int finalPayloadLength = reqPayload.length;
                byte[] finalPayload = intTo2ByteArray(finalPayloadLength);

                printerData.add(finalPayload[0]);
                printerData.add(finalPayload[1]);


                for (int i = 0; i < finalPayloadLength; i++) {
                    printerData.add(reqPayload[i]);
                }

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = printerData.get(i);
                }


                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) STOP_BIT); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = printerData.get(i);
                }


                try {

                    btoutputStream.write(intData);

                    btoutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                } catch (NullPointerException n) {

                }

                // The ack is read even when the write above ended in the NullPointerException
                // branch.
                ackStatus = readAckByte(btinputStream);

                    if (ackStatus.equals("A")) {
                        btMessage = btPrinterErrorMessages(btinputStream);
                    } else if (ackStatus.equals("N")) {
                        return "RESEND THE DATA";
                    } else if (ackStatus.equals("DF")) {
                        btMessage=btPrinterErrorMessages(btinputStream);
                    } else if (ackStatus.equals("SS")) {

                        try {
                            int byteValue = btinputStream.read(packetBytes);

                            byte[] rcData = new byte[byteValue];
                            for (int i = 0; i < byteValue; i++) {
                                rcData[i] = packetBytes[i];
                            }

                            String finalStr = new String(rcData);

                            finalStr = finalStr.replaceAll("\n", "");
                            finalStr = finalStr.replaceAll("\f", "");
                            finalStr = finalStr.replaceAll("\uFFFD", "");
                            finalStr = finalStr.trim();
                            finalStr = finalStr.replace('\0', ' ').trim();
                            finalStr = finalStr.replaceAll(" ", "");
                            finalStr = finalStr.trim();
                            btMessage = finalStr;

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return ackStatus;
                    }


                break;



            } else if (LengthErrorStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (LengthErrorStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }
            else return "ERROR IN APP";

        }while(true);

        return btMessage;
    }


    /**
     * Requests a fixed path with the 0x0c 0x06 sub-command and returns the reply text, or a status
     * string if a step fails.
     */
    public String zLog(OutputStream os, InputStream is){

        // The length counts the bytes after the leading 0x0d 0x01: 0x0c, 0x06, two length bytes
        // and the 24-byte path, so 4 + 24 = 28. It must change whenever the path changes.
        String setLengresponse=setLength(os,is, 28);

        if(setLengresponse.equals("LENGTH SUCCESS")) {

            // Frame: 0x0d 0x01 0x0c 0x06, 2-byte path length, path, checksum, 0x0A. Here that is 1
            // + 3 + 2 + 24 + 1 + 1 = 32 bytes.
            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) START_BIT);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0c);
            bytes.add((byte) 0x06);

            byte fp[] = "/home/rdservice/zlog.log".getBytes();


            int length=fp.length;
            byte[]lenB=intTo2ByteArray(length);

            bytes.add(lenB[0]);
            bytes.add(lenB[1]);

            for (int i = 0; i < length; i++) {
                bytes.add(fp[i]);
            }

            // The checksum skips the leading 0x0d and covers everything after it. It has to be
            // taken before the checksum and the 0x0A are appended.
            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);

            bytes.add(cs);

            bytes.add((byte) STOP_BIT);


            byte[] send_buffer = new byte[bytes.size()];
            int i = 0;
            for (byte b : bytes) {
                send_buffer[i] = b;
                i = i + 1;
            }

            try {
                os.write(send_buffer);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {


                // "A" and "IF" both read the reply text, and "N" returns at once.
                btMessage = btPrinterErrorMessages(is);


            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else if (ackStatus.equals("IF")) {
                btMessage = btPrinterErrorMessages(is);

            } else {
                return ackStatus;
            }

            return btMessage;
        } else if (setLengresponse.equals("LENGTH FAILED")) {

            // setLength replies with one of these three strings, and anything else is treated as
            // "ERROR IN APP".
            return "LENGTH SET FAILED";

        }else if (setLengresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        else {
                return "ERROR IN APP";
            }
        }

    public String RD_Version(OutputStream os, InputStream is) {

        // 37 = 4 + the 33-byte path.
        String setLengresponse=setLength(os,is, 37);

        if(setLengresponse.equals("LENGTH SUCCESS")) {

            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) START_BIT);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0c);
            bytes.add((byte) 0x06);

            byte fp[] = "/home/rdservice/config/config.ini".getBytes();

            int length=fp.length;
            byte[]lenB=intTo2ByteArray(length);

            bytes.add(lenB[0]);
            bytes.add(lenB[1]);



            for (int i = 0; i < length; i++) {
                bytes.add(fp[i]);
            }

            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) STOP_BIT);


            byte[] send_buffer = new byte[bytes.size()];
            int i = 0;
            for (byte b : bytes) {
                send_buffer[i] = b;
                i = i + 1;
            }

            try {
                os.write(send_buffer);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {


                btMessage = btPrinterErrorMessages(is);


            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else if (ackStatus.equals("IF")) {
                btMessage = btPrinterErrorMessages(is);

            } else {
                return ackStatus;
            }

            // Keeps the first line of the reply that contains "rd_ver".
            BufferedReader bufReader = new BufferedReader(new StringReader(btMessage));
            String line="temp";
            try {
                while( (line=bufReader.readLine()) != null )
                {
                    if(line != null) {
                        if (line.contains("rd_ver")) {
                            break;
                        }
                    }

                }

                // no "rd_ver" line in the reply
                if (line == null) {
                    return btMessage;
                }

                line = line.replaceAll(" ", "");

                // Waits two seconds before sending the second request on the same streams.
                Thread.sleep(2000);

                // SDK_VER is what SDK_Version returns.
                SDK_VER=SDK_Version(os, is);
                // The result is the matched line, a blank line, then the SDK reply. It is also
                // kept in RD_SDK_VER.
                return RD_SDK_VER=line+"\n\n"+SDK_VER;

            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Reached only after an exception. At that point btMessage still holds the config.ini
            // reply.
            return btMessage;


        } else if (setLengresponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";

        }
        else if (setLengresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }else {
            return "ERROR IN APP";
        }
    }

    public String SDK_Version(OutputStream os, InputStream is) {

        // 20 = 4 + the 16-byte path.
        String setLengresponse=setLength(os,is, 20);

        if(setLengresponse.equals("LENGTH SUCCESS")) {

            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) START_BIT);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0c);
            bytes.add((byte) 0x06);
            byte fp[] = "/etc/rd_info.txt".getBytes();
            int length=fp.length;
            byte[]lenB=intTo2ByteArray(length);

            bytes.add(lenB[0]);
            bytes.add(lenB[1]);



            for (int i = 0; i < length; i++) {
                bytes.add(fp[i]);
            }

            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) STOP_BIT);


            byte[] send_buffer = new byte[bytes.size()];
            int i = 0;
            for (byte b : bytes) {
                send_buffer[i] = b;
                i = i + 1;
            }

            try {
                os.write(send_buffer);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {


                btMessage = btPrinterErrorMessages(is);


            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else if (ackStatus.equals("IF")) {
                btMessage = btPrinterErrorMessages(is);

            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (setLengresponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";

        }
        else if (setLengresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }
        else {
            return "ERROR IN APP";
        }
    }

    public String getDeviceIDs(OutputStream os, InputStream is) {

        // 2 counts 0x0c and 0x07, and there is no payload. The checksum is 0x01 ^ 0x0c ^ 0x07 =
        // 0x0a.
        String setLengresponse=setLength(os,is, 2);

        if(setLengresponse.equals("LENGTH SUCCESS")) {

            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) START_BIT);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0c);
            bytes.add((byte) 0x07);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) STOP_BIT);


            byte[] send_buffer = new byte[bytes.size()];
            int i = 0;
            for (byte b : bytes) {
                send_buffer[i] = b;
                i = i + 1;
            }


            try {
                os.write(send_buffer);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {


                btMessage = btPrinterErrorMessages(is);



            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else if (ackStatus.equals("IF")) {
                btMessage = btPrinterErrorMessages(is);

            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (setLengresponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";

        }
        else if (setLengresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        else {
            return "ERROR IN APP";
        }
    }

    public String scanner_Replaced(OutputStream os, InputStream is) {

        // 2 counts 0x0c and 0x08. The checksum is 0x01 ^ 0x0c ^ 0x08 = 0x05.
        String setLengresponse=setLength(os,is, 2);

        if(setLengresponse.equals("LENGTH SUCCESS")) {

            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) START_BIT);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0c);
            bytes.add((byte) 0x08);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) STOP_BIT);


            byte[] send_buffer = new byte[bytes.size()];
            int i = 0;
            for (byte b : bytes) {
                send_buffer[i] = b;
                i = i + 1;
            }


            try {
                os.write(send_buffer);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {


                btMessage = btPrinterErrorMessages(is);


            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else if (ackStatus.equals("IF")) {
                btMessage = btPrinterErrorMessages(is);

            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (setLengresponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";

        }
        else if (setLengresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        else {
            return "ERROR IN APP";
        }
    }

    public String deviceReboot(OutputStream os, InputStream is) {

            // 1 counts only 0x0a. The checksum is 0x01 ^ 0x0a = 0x0b.
            String status=setLength(os,is, 1);

        if(status.equals("LENGTH SUCCESS")) {
            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) START_BIT);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0a);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) STOP_BIT);


            byte[] send_buffer = new byte[bytes.size()];
            int i = 0;
            for (byte b : bytes) {
                send_buffer[i] = b;
                i = i + 1;
            }


            try {
                os.write(send_buffer);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {


                btMessage = btDeviceErrorMessages(is);
            } else {
                return ackStatus;
            }
        } else if (status.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (status.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        // Only an "A" ack sets btMessage. Any other ack, or a failed setLength, is reported.
        return btMessage;


    }

    public String devicePower_Off(OutputStream os, InputStream is) {
        // 1 counts only 0x0b. The checksum is 0x01 ^ 0x0b = 0x0a.
        String status=setLength(os,is, 1);

        if(status.equals("LENGTH SUCCESS")) {
            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) START_BIT);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0b);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) STOP_BIT);


            byte[] send_buffer = new byte[bytes.size()];
            int i = 0;
            for (byte b : bytes) {
                send_buffer[i] = b;
                i = i + 1;
            }


            try {
                os.write(send_buffer);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {


                btMessage = btDeviceErrorMessages(is);
            } else {
                return ackStatus;
            }
        } else if (status.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (status.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;


    }

    public String enablingBash(OutputStream os, InputStream is) {

        // 1 counts only 0x0e. The checksum is 0x01 ^ 0x0e = 0x0f.
        String status=setLength(os,is, 1);

        if(status.equals("LENGTH SUCCESS")) {
            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) START_BIT);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0e);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) STOP_BIT);


            byte[] send_buffer = new byte[bytes.size()];
            int i = 0;
            for (byte b : bytes) {
                send_buffer[i] = b;
                i = i + 1;
            }


            try {
                os.write(send_buffer);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {


                btMessage = btDeviceErrorMessages(is);
            } else {
                return ackStatus;
            }
        } else if (status.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (status.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;


    }

    public String setBTPin(OutputStream os, InputStream is, String btpin) {

        // The announced length counts the PIN's encoded bytes, as the frame carries them. For
        // example, a 4-digit PIN gives 8.
        String setLengresponse=setLength(os,is, btpin.getBytes().length+4);

        if(setLengresponse.equals("LENGTH SUCCESS")) {

            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) START_BIT);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x04);
            bytes.add((byte) 0x01);

            byte fp[] = btpin.getBytes();

            int length=fp.length;
            byte[]lenB=intTo2ByteArray(length);

            bytes.add(lenB[0]);
            bytes.add(lenB[1]);



            for (int i = 0; i < length; i++) {
                bytes.add(fp[i]);
            }

            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) STOP_BIT);


            byte[] send_buffer = new byte[bytes.size()];
            int i = 0;
            for (byte b : bytes) {
                send_buffer[i] = b;
                i = i + 1;
            }


            try {
                os.write(send_buffer);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {


                btMessage = btDeviceErrorMessages(is);

            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (setLengresponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";

        }
        else if (setLengresponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        else {
            return "ERROR IN APP";
        }
    }

    /**
     * Sends the 6-byte length frame and returns the device's verdict: "LENGTH SUCCESS", "LENGTH
     * FAILED" or "BROKEN PIPE ERROR".
     */
    private String setLength(OutputStream os, InputStream is, int length) {

        System.out.println("someData length : " + length);
        List<Byte> bytes = new ArrayList<Byte>();



       byte[] lenByte = intTo4ByteArray(length);

        bytes.add((byte) START_BIT);
        // Only bytes 1 to 3 of the four-byte form are sent, so the frame carries three length
        // bytes.
        bytes.add(lenByte[1]);
        bytes.add(lenByte[2]);
        bytes.add(lenByte[3]);
        // The checksum is taken over all four bytes, including byte 0, which is not sent.
        byte cs = checkSum(lenByte);

        bytes.add(cs);

        bytes.add((byte) STOP_BIT);

        byte[] send_buffer = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            send_buffer[i] = bytes.get(i);
        }
        System.out.println("First 6 bytes : " + Arrays.toString(send_buffer));
        try {
            os.write(send_buffer);
            os.flush();
        }catch (NullPointerException nb){

        }catch (IOException e) {
            e.printStackTrace();
            return "BROKEN PIPE ERROR";
        }
        String status = btSetLengthErrorMessages(is);
        Log.d("VISIONTEKBT","STATUS : "+status);
        return status;
    }


   
     /**
      * XOR of every byte. An empty array gives 0.
      */
     private static final byte checkSum(byte[] buf) {
            byte check = 0;
            for (byte b : buf) {
                check ^= b;
            }
            return check;
        }

         /**
          * Big-endian and unsigned per byte. It reads only b[0] and b[1], so {0x01, 0x2C} gives
          * 300.
          */
         private static final int byteArrayTo2Int(byte[] b) {
            return (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
        }

        /**
         * b[0] needs no mask, because << 24 shifts its sign-extension bits out. The result is
         * negative when b[0] has its top bit set. For example, {0, 0, 1, 0} gives 256.
         */
        private static int byteArrayTo4Int(byte[] b) {
            return (b[0] << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF)<< 8) | (b[3] & 0xFF);
        }

        private static String toHexString(byte[] bytes) {
            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < bytes.length; i++) {
                // Two digits per byte, so 0x0A 0x01 becomes "0a01" and hexToString can invert it.
                String hex = String.format("%02x", bytes[i]);
                hexString.append(hex);
            }
            return hexString.toString();
        }

        private static String hexToString(String hexString) {
            StringBuilder output = new StringBuilder();
            // Reads two characters at a time, and an odd trailing character is ignored. A pair
            // that is not hex throws NumberFormatException.
            for (int i = 0; i < hexString.length() - 1; i += 2) {

                //grab the hex in pairs
                String output1 = hexString.substring(i, (i + 2));
                //convert hex to decimal
                int decimal = Integer.parseInt(output1, 16);
                //convert the decimal to character
                output.append((char) decimal);
            }
            return output.toString();
        }

        
         /**
          * Returns the path of the scaled PNG, or null if decoding fails.
          */
         private String scaleImage(String imagepath, int WIDTH) {

            String scaleOuputPath = null;
            int opt_width, opt_height;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds pass only fills options.outWidth and outHeight, so yourimage is null
            // here.
            options.inJustDecodeBounds = true;
            Bitmap yourimage = BitmapFactory.decodeFile(imagepath, options);
            try {

                opt_width = options.outWidth;
                opt_height = options.outHeight;
                Log.d("VISIONTEKBT",
                        "OPT WIDTH AND OPT HEIGHT : " + opt_width + " "
                                + opt_height);
                int width, height;
                Log.d("VISIONTEKBT", "IN IMAGE SCALING");
                yourimage = BitmapFactory.decodeFile(imagepath);
                width = yourimage.getWidth();
                height = yourimage.getHeight();
                Log.d("VISIONTEKBT", "WIDTH AND HEIGHT : " + width + " "
                        + height);
                Matrix matrix = new Matrix();
                // opt_height comes from the same file, so the vertical factor is normally 1. Only
                // the width changes, and the aspect ratio is not kept: 800x600 with WIDTH 384
                // gives 384x600.
                matrix.postScale((float) WIDTH / width,
                        (float) opt_height / height);
                Bitmap scaledBitmap = Bitmap.createBitmap(yourimage, 0, 0,
                        width, height, matrix, true);

                // save bitmap to external storage
                scaleOuputPath = new File(Environment.getExternalStorageDirectory(), "scale_image.png").toString();
                // The path is assigned before the file is written, so a failure while writing
                // still returns it. Each call overwrites the same file.
                FileOutputStream output = new FileOutputStream(scaleOuputPath);
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return scaleOuputPath;
        }

       
        /**
         * Decodes the file and hands the bitmap to BitmapConvertor under the name "bmp_image".
         * Whatever path it returns is passed on.
         */
        private String bmpConversion(String imagepath) {
            Log.d("VISIONTEKBT", "IN BMP CONERSION");
            String outpath = null;
            Bitmap yourimage = BitmapFactory.decodeFile(imagepath);
            BitmapConvertor bmpconverter= new BitmapConvertor();
            outpath=bmpconverter.convertBitmap(yourimage, "bmp_image");
            return outpath;
        }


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
                // end of stream, ends the loop as wrong data.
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
                            int receivedBytes = 0;
                            boolean checkLength = true;
                            int payloadLength = 0;
                            try {

                                // read chunks until the announced length plus 7 framing bytes has arrived
                                do {

                                    availableBytes = inputStream.read(packetBytes);

                                    tempBuff = new byte[availableBytes];

                                    // Counts every byte received, including header and trailer,
                                    // against the expected total.
                                    receivedBytes += availableBytes;

                                    for (int i2 = 0; i2 < availableBytes; i2++) {
                                        tempBuff[i2] = packetBytes[i2];
                                    }


                                    if (checkLength) {
                                        // bytes 1 and 2 of the first chunk hold the payload length
                                        int i2 = 1;
                                        // The first chunk must hold at least 3 bytes, or this copy
                                        // throws and the catch below ends the read.
                                        for (int i = 0; i < 2; i++, i2++) {
                                            getLengthBuff[i] = tempBuff[i2];
                                        }
                                        // With payloadLength 100 the loop stops once 107 bytes have
                                        // arrived: 3 header bytes, 100 payload bytes and 4
                                        // trailing bytes. substring(3, length - 4) later strips
                                        // the header and trailer.
                                        payloadLength = byteArrayTo2Int(getLengthBuff);

                                        System.out.println("2 bytes length : " + payloadLength);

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
                                    System.out.println("Total Bytes : " + receivedBytes);

                                } while (receivedBytes < (payloadLength + 6 + 1));

                                //actual extracted template

                                BT_MESSAGE =
                                        szRes.substring(3, szRes.length() - 4);

                                //extracted template == BT_MESSAGE
                                writeToFile(BT_MESSAGE);

                            } catch (Exception e) {
                                // Any exception here (a short first chunk, end of stream,
                                // substring out of range) ends the loop with an error.
                                e.printStackTrace();
                                BT_MESSAGE = e instanceof IOException ? "BROKEN PIPE ERROR" : "Wrong Data Recevied";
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
                    // Reached for 0, -1 or any read longer than 2 bytes.
                    System.out.println("More Data");
                    BT_MESSAGE = "Wrong Data Recevied";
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
     * Waits for either a 1- or 2-byte reply code or a 600-byte packet carrying an enroll template,
     * which may come in more than one read. "ES" and unmatched codes keep it waiting.
     */
    private String btFingerPrintErrorMessages(final InputStream inputStream) {

        LOOP_FLAG = true;

        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT : " + LOOP_FLAG);

        //FINGERPRINT OPERATIONS
        while (LOOP_FLAG) {
            try {

                // A blocking read. One call may return only part of what the device sent, and the
                // size checks below act on that count, after the rest of a template packet split
                // over reads is read in.
                int availableBytes = readRestOfPacket(inputStream, inputStream.read(packetBytes));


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

                    // Only 600 bytes are taken as a template. A packet cut short by the end of
                    // the stream, or a read of more than 600 bytes, fall to the else branch,
                    // which ends the loop.
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + availableBytes);
                    byte[] tempBuff = new byte[availableBytes];
                    BT_MESSAGE = "ENROLL FAILED";
                    for (int i = 0; i < availableBytes; i++) {
                        byte tempByte = packetBytes[i];

                        // The byte 12 ending the packet is not copied, so its position stays 0
                        // in tempBuff. A byte 12 inside the template is copied.
                        if (tempByte != 12 || i < availableBytes - 1) {
                            tempBuff[i] = tempByte;
                        }


                        // Only the byte 12 ending the packet writes the template, once all bytes
                        // before it have been copied. Without it, or without a file to write to,
                        // nothing is written.
                        if (tempByte == 12 && i == availableBytes - 1 && enrollTemplateName != null) {
                            // bytes 1 and 2 hold the template length, the template starts at byte 3
                            int templateLength = byteArrayTo2Int(new byte[]{tempBuff[1], tempBuff[2]});
                            // With length 500 the end is 503, giving bytes 3 to 502. With length
                            // 700 the end is clamped to 600. The floor of 3 keeps start no greater
                            // than end, so copyOfRange returns an empty array instead of throwing.
                            int templateEnd = Math.max(3, Math.min(availableBytes, templateLength + 3));
                            byte[] template = Arrays.copyOfRange(tempBuff, 3, templateEnd);

                            System.out.println("Temp data length : " + template.length);

                            //write the extracted template to the enroll template file

                            FileOutputStream fos = null;
                            try {
                                // Opening without append replaces the file's contents on every
                                // write.
                                fos = new FileOutputStream(enrollTemplateName);
                                fos.write(template);
                                BT_MESSAGE = "ENROLL SUCCESS";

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

                    // ENROLL SUCCESS only once the template was written, else ENROLL FAILED.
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


    private String getFingerRAWImage(InputStream inputStream, OutputStream outputData, File fileObj){
        String strGetAllStatus = null;
        LOOP_FLAG = true;
        String strACK = null;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT BMP IMAGE : "+LOOP_FLAG);
        while(LOOP_FLAG){
            try {
                // One byte only, so bytes sent right after the ack stay for the status read.
                int readCount = inputStream.read(packetBytes, 0, 1);
                if (readCount == -1) return "BROKEN PIPE ERROR";
                if (readCount == 1) {
                    byte[] ack = new byte[readCount];
                    for (int j = 0; j < readCount; j++) {
                        ack[j] = packetBytes[j];
                    }
                    if (readCount == 1) {
                        String strReceived = new String(ack);
                        strReceived = strReceived.replaceAll("\u0000", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();

                        if (strReceived.equals("A")) {
                            LOOP_FLAG = false;
                            strACK = strReceived;
                        }
                    }
                }
            }catch (IOException ex){
                ex.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        if(strACK.equals("A")) {
            LOOP_FLAG = true;
            while (LOOP_FLAG) {
                try {
                    // Two bytes only, so image blocks sent right after the status stay for the
                    // data reads.
                    int readCount = inputStream.read(packetBytes, 0, 2);
                    if (readCount == -1) return "BROKEN PIPE ERROR";

                    if (readCount == 2) {
                        byte[] ack = new byte[readCount];
                        for(int i=0;i<readCount;i++){
                            ack[i] = packetBytes[i];
                        }
                        if (readCount == 2) {
                            String strStatus = new String(ack);
                            strStatus = strStatus.replaceAll("\u0000", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                            if (strStatus.equals("99")) {
                                strGetAllStatus = "RAW IMAGE OPERATION SUCCESS";
                                LOOP_FLAG = false;
                                strACK = strStatus;
                            } else if (strStatus.equals("07")) {
                                strGetAllStatus = "FILE NOT FOUND";
                                LOOP_FLAG = false;
                            } else if (strStatus.equals("41")) {
                                strGetAllStatus = "FILE CREATION FAILED";
                                LOOP_FLAG = false;
                            }
                        }
                    }
                }catch (IOException ex){
                    ex.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

            }
//            PARSING FOR FINGER IMAGE DATA
            if(strACK.equals("99") ) {
                LOOP_FLAG = true;
                final int BLOCK_LENGTH = 4096;
                byte[] inputBuffer = new byte[BLOCK_LENGTH];
                byte[] finalFingerImageBuffer ;
                List<Byte> byteList = new ArrayList<>();
                List<Byte> imageData = new ArrayList<>();
                int totalBytesRead = 0;
                for(int n=0;n<24;n++){
                    LOOP_FLAG = true;
                    while (LOOP_FLAG) {
                        try {
                            int bytesRead = inputStream.read(inputBuffer);
                            if (bytesRead == -1) return "BROKEN PIPE ERROR";
                            if (bytesRead > 0) {
                                for(int k=0;k<bytesRead;k++){
                                    byteList.add(inputBuffer[k]);
                                }
                                totalBytesRead += bytesRead;
                            }
                        }catch (IOException ex){
                            ex.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }

                        if (totalBytesRead >= BLOCK_LENGTH) {
                            byte[] dataBytes = new byte[byteList.size()];
                            for(int b=0;b<byteList.size();b++){
                                dataBytes[b] = byteList.get(b);
                            }
                            byte[] blockData = Arrays.copyOfRange(dataBytes, 0x02, 0x0FFE);
                            //Image length
                            if(n==0) {
                                byte[] imageByte = {0x00, dataBytes[0x02], dataBytes[0x03], dataBytes[0x04]};
                                intImageLength = byteArrayTo4Int(imageByte);
                            }

                            for(int i = 0;i < blockData.length;i++) {
                                imageData.add(blockData[i]);
                            }
                            // acknowledge the block with CR LF
                            imageBlockAck[0x00] = 0x0D;
                            imageBlockAck[0x01] = 0x0A;
                            try {
                                outputData.write(imageBlockAck);
                                outputData.flush();
                            }catch (IOException ex){
                                ex.printStackTrace();
                                return "BROKEN PIPE ERROR";
                            }
                            byteList.clear();
                            LOOP_FLAG = false;
                            totalBytesRead = 0;
                        }
                    }
                }
                byte[] imageBuffer = new byte[imageData.size()];
                for(int k=0;k<imageData.size();k++){
                    imageBuffer[k] = imageData.get(k);
                }
                int imageEnd = Math.min(imageBuffer.length, imageBuffer.length - (98205 - intImageLength));
                finalFingerImageBuffer = Arrays.copyOfRange(imageBuffer, 3, Math.max(3, imageEnd));
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(fileObj);
                    outputStream.write(finalFingerImageBuffer);
                }catch (FileNotFoundException ex){
                    Log.d("VISIONTEKBT", "FILE NOT FOUND : "+ex);
                    strGetAllStatus = "FILE NOT FOUND";
                }catch (IOException ioEx){
                    strGetAllStatus = "FILE WRITING FAILED";
                    Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : "+ioEx);
                }finally {
                    if(outputStream != null){
                        try {
                            outputStream.close();
                        }catch (IOException e){
                            Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : "+e);
                            return "ERROR";
                        }
                    }
                }
            }
        }
        return strGetAllStatus;
    }

    private String getFingerBMPImage(InputStream inputStream, OutputStream outputData, File fileObj){
        String strGetAllStatus = null;
        LOOP_FLAG = true;
        String strACK = null;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT BMP IMAGE : "+LOOP_FLAG);
        while(LOOP_FLAG){
            try {
                // One byte only, so bytes sent right after the ack stay for the status read.
                int readCount = inputStream.read(packetBytes, 0, 1);
                if (readCount == -1) return "BROKEN PIPE ERROR";
                if (readCount == 1) {
                    byte[] ack = new byte[readCount];
                    for (int j = 0; j < readCount; j++) {
                        ack[j] = packetBytes[j];
                    }
                    if (readCount == 1) {
                        String strReceived = new String(ack);
                        strReceived = strReceived.replaceAll("\u0000", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                        if (strReceived.equals("A")) {
                            LOOP_FLAG = false;
                            strACK = strReceived;
                        }
                    }
                }
            }catch (IOException ex){
                ex.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        if(strACK.equals("A")) {
            LOOP_FLAG = true;
            while (LOOP_FLAG) {
                try {
                    // Two bytes only, so image blocks sent right after the status stay for the
                    // data reads.
                    int readCount = inputStream.read(packetBytes, 0, 2);
                    if (readCount == -1) return "BROKEN PIPE ERROR";

                    if (readCount == 2) {
                        byte[] ack = new byte[readCount];
                        for(int i=0;i<readCount;i++){
                            ack[i] = packetBytes[i];
                        }
                        if (readCount == 2) {
                            String strStatus = new String(ack);
                            strStatus = strStatus.replaceAll("\u0000", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                            if (strStatus.equals("99")) {
                                strGetAllStatus = "BMP IMAGE OPERATION SUCCESS";
                                LOOP_FLAG = false;
                                strACK = strStatus;
                            } else if (strStatus.equals("07")) {
                                strGetAllStatus = "FILE NOT FOUND";
                                LOOP_FLAG = false;
                            } else if (strStatus.equals("41")) {
                                strGetAllStatus = "FILE CREATION FAILED";
                                LOOP_FLAG = false;
                            }
                        }
                    }
                }catch (IOException ex){
                    ex.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

            }
//            PARSING FOR FINGER IMAGE DATA
            if(strACK.equals("99") ) {
                LOOP_FLAG = true;
                final int BLOCK_LENGTH = 4096;
                byte[] inputBuffer = new byte[BLOCK_LENGTH];
                byte[] finalFingerImageBuffer ;
                List<Byte> byteList = new ArrayList<>();
                List<Byte> imageData = new ArrayList<>();
                int totalBytesRead = 0;
                for(int n=0;n<24;n++){
                    LOOP_FLAG = true;
                    while (LOOP_FLAG) {
                        try {
                            int bytesRead = inputStream.read(inputBuffer);
                            if (bytesRead == -1) return "BROKEN PIPE ERROR";
                            if (bytesRead > 0) {
                                for(int k=0;k<bytesRead;k++){
                                    byteList.add(inputBuffer[k]);
                                }
                                totalBytesRead += bytesRead;
                            }
                        }catch (IOException ex){
                            ex.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }

                        if (totalBytesRead == BLOCK_LENGTH) {
                            byte[] dataBytes = new byte[byteList.size()];
                            for(int b=0;b<byteList.size();b++){
                                dataBytes[b] = byteList.get(b);
                            }
                            byte[] blockData = Arrays.copyOfRange(dataBytes, 0x02, 0x0FFE);
                            //Image length
                            if(n==0) {
                                byte[] imageByte = {0x00, dataBytes[0x02], dataBytes[0x03], dataBytes[0x04]};
                                intImageLength = byteArrayTo4Int(imageByte);
                            }

                            for(int i = 0;i < blockData.length;i++) {
                                imageData.add(blockData[i]);
                            }
                            // acknowledge the block with CR LF
                            imageBlockAck[0x00] = 0x0D;
                            imageBlockAck[0x01] = 0x0A;
                            try {
                                outputData.write(imageBlockAck);
                                outputData.flush();
                            }catch (IOException ex){
                                ex.printStackTrace();
                                return "BROKEN PIPE ERROR";
                            }
                            byteList.clear();
                            LOOP_FLAG = false;
                            totalBytesRead = 0;
                        }
                    }
                }

                byte[] imageBuffer = new byte[imageData.size()];
                for(int k=0;k<imageData.size();k++){
                    imageBuffer[k] = imageData.get(k);
                }
                int imageEnd = Math.min(imageBuffer.length, imageBuffer.length - (98205 - intImageLength));
                finalFingerImageBuffer = Arrays.copyOfRange(imageBuffer, 3, Math.max(3, imageEnd));
                FileOutputStream outputStream = null;

                try {
                    outputStream = new FileOutputStream(fileObj);
                    outputStream.write(finalFingerImageBuffer);
                }catch (FileNotFoundException ex){
                    Log.d("VISIONTEKBT", "FILE NOT FOUND : "+ex);
                    strGetAllStatus = "FILE NOT FOUND";
                }catch (IOException ioEx){
                    strGetAllStatus = "FILE WRITING FAILED";
                    Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : "+ioEx);
                }finally {
                    if(outputStream != null){
                        try {
                            outputStream.close();
                        }catch (IOException e){
                            Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : "+e);
                            return "ERROR";
                        }
                    }
                }
            }
        }
        return strGetAllStatus;
    }

	/**
	 * This  method will give the callback message for the error
	 * @param mInputStream
	 * @param mOutputStream
	 */
	private void btFingerPrintErrorCallbackMessages(final InputStream mInputStream,final OutputStream mOutputStream){
		// Set before the thread starts so the worker's loop runs on its first check.
		LOOP_FLAG=true;
		Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT : "+LOOP_FLAG);
		// All reading and the replies written back happen on this thread, so callbacks fire off
		// the caller's thread.
		workerThread = new Thread(new Runnable() {
			public void run () {
				for (int i=1; i<=enrollScanCount;i++)
				while(LOOP_FLAG) {
					int count;
					try {
						// The byte count decides the packet kind. One or two bytes are an ack
						// code, 600 is a template packet (the rest of one split over reads is read
						// in first), and any other count, including -1 at end of stream, ends the
						// loop.
						count = readRestOfPacket(mInputStream, mInputStream.read(packetBytes));
						if (count ==1 || count==2) {
							byte[] finalBytes =new byte[count];
							Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+count);
							for (int inx = 0; inx < count; inx++) {
								byte byteValue=packetBytes[inx];
								Log.d("VISIONTEKBT", "THE BYTE VALUE : "+byteValue);
								finalBytes[inx] = byteValue;
							}
							if(count==2)
							{
								
								String str = new String(finalBytes);
								Log.d("VISIONTEKBT", "THE 97BT ACK : "+str);
								// NUL, newline, form feed and U+FFFD are removed before comparing.
								// U+FFFD is what the default charset produces for undecodable
								// bytes.
								String ackCode = str.replaceAll( "\0", "" );
								ackCode = ackCode.replaceAll("\n", "");
								ackCode = ackCode.replaceAll("\f", "");
								ackCode = ackCode.replaceAll("\uFFFD", "");
								ackCode=ackCode.trim();
								Log.d("VISIONTEKBT", "THE 97BT ACK : "+ackCode);
								// Codes that set LOOP_FLAG false end the session. ES, C1 to C7, 51
								// and 52 only report progress, and reading continues.
								if (ackCode.equals("99"))/////operation success///////////
								{
									BT_MESSAGE="OPERATION SUCCESS";
									LOOP_FLAG=false;
								}	
								else if (ackCode.equals("ES")) //enroll success//
								{
									// Counts completed scans toward enrollScanCount, which is
									// checked after each template packet.
									enrollSuccessCount++;
									enrollFingerIndex++;
								}
								else if(ackCode.equals("20"))
								{
									BT_MESSAGE="FP INITIALIZATION FAILED";
									btCallback.onFingerPrintInitializationFailed(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("21"))
								{
									BT_MESSAGE="ENROLL FAILED";
									btCallback.onEnrollFailed(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("22"))
								{
									BT_MESSAGE="VERIFICATION FAILED";
									btCallback.onVerificationFailed(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("23"))
								{
									BT_MESSAGE="TEMPLATE NOT FOUND";
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("41"))
								{
									BT_MESSAGE="TEMPLATE CONVERSION FAILED";
									btCallback.onTemplateConversionFailed(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("42"))
								{
									BT_MESSAGE="INVALID TEMPLATE TYPE";
									btCallback.onInvalidTemplateType(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("43"))
								{
									BT_MESSAGE="INVALID TIMEOUT";
									btCallback.onInvalidTimeout(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("44"))
								{
									BT_MESSAGE="FP TIMEOUT";
									btCallback.onFingerPrintScannerTimeout(BT_MESSAGE);
									LOOP_FLAG=false;
									// A timeout also resets the enroll counters, so the next
									// session starts from scan zero.
									enrollSuccessCount=0;
									enrollFingerIndex=0;
								}
								else if(ackCode.equals("45"))
								{
									BT_MESSAGE="FP COMMUNICATION ERROR";
									btCallback.onInternalFingerPrintModuleCommunicationerror(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("46"))
								{
									BT_MESSAGE="INVALID IMAGE TYPE";
									btCallback.onInvalidImageType(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("47"))
								{
									BT_MESSAGE="NO OF TEMPLATES EXCEEDED";
									btCallback.onTemplateLimitExceeds(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("48"))
								{
									BT_MESSAGE="VERIFICATION SUCCESS";
									btCallback.onVerificationSuccess(BT_MESSAGE);
									LOOP_FLAG=false;
								}
								else if(ackCode.equals("C1"))
								{
									btCallback.onMoveFingerDown("MOVE FINGER DOWN");
								}
								else if(ackCode.equals("C2"))
								{
									btCallback.onMoveFingerLeft("MOVE FINGER LEFT");
								}
								else if(ackCode.equals("C3"))
								{
									btCallback.onMoveFingerRight("MOVE FINGER RIGHT");
								}
								else if(ackCode.equals("C4"))
								{
									btCallback.onMoveFingerUP("MOVE FINGER UP");
								}
								else if(ackCode.equals("C5"))
								{
									btCallback.onPutFinger("PUT FINGER");
								}
								else if(ackCode.equals("C6"))
								{
									btCallback.onPressFingerHard("PRESS FINGER HARD");
								}
								else if(ackCode.equals("C7"))
								{
									btCallback.onRemoveFinger("REMOVE FINGER");
								}
								else if(ackCode.equals("51"))
								{
									btCallback.onSameFinger("SAME FINGER DETECTED");
								}
								else if(ackCode.equals("52"))
								{
									btCallback.onInvalidData("INVALID DUPLICATE PARAMETERS");
								}
							}								
							else
							{
								String str = new String(finalBytes);
								Log.d("VISIONTEKBT", "THE 97BT ACK : "+str);
								String singleAck = str.replaceAll( "\0", "" );
								singleAck = singleAck.replaceAll("\n", "");
								singleAck = singleAck.replaceAll("\f", "");
								singleAck = singleAck.replaceAll("\uFFFD", "");
								singleAck=singleAck.trim();
								Log.d("VISIONTEKBT", "THE 97BT ACK : "+singleAck );
								// A single N asks for the data to be resent and ends this loop.
								// Other one-byte codes are ignored.
								if (singleAck.equals("N"))/////retry time///////////
								{
									BT_MESSAGE="RESEND THE DATA";
									btCallback.onInvalidData(BT_MESSAGE);
									LOOP_FLAG=false;
								}	
							}
						}
						else if(count==600)
						{
							Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+count);
							byte[] finalTemplateBytes =new byte[count];
							byte packLenght=0;
							byte[] templateReceived = null;
							for (int inx = 0; inx < count; inx++) {
								byte byteValue=packetBytes[inx];
								
								// 12 (form feed) ending the packet delimits the template; a 12
								// inside it is template data
								if(byteValue != 12 || inx < count-1)
								{
									finalTemplateBytes[inx] = byteValue;
								}
								
								if(byteValue==12)
								{
									byte[] checkLength=new byte[2];
									// This runs at every form-feed byte, so the last form feed in
									// the packet decides the result. Bytes after an earlier one are
									// still zero when read. With no form feed at all,
									// templateReceived stays null and packLenght stays 0.
									packLenght=finalTemplateBytes[597];
									checkLength[0]=finalTemplateBytes[1];
									checkLength[1]=finalTemplateBytes[2];
									int templateLength=byteArrayTo2Int(checkLength);
									System.out.println("temp length : "+templateLength);
									// The template starts at index 3 and its length sits in the
									// two bytes at 1 and 2. A length of 512 copies indices 3 to
									// 514. The end is held between 3 and 600, so an oversized
									// length yields at most 597 bytes and never throws.
									int templateEnd=Math.max(3, Math.min(templateLength+3, finalTemplateBytes.length));
									templateReceived=Arrays.copyOfRange(finalTemplateBytes, 3, templateEnd);
									System.out.println("before template received, length : "+templateReceived.length);
								}								
							}
							// templateReceived may be null here when the packet held no form feed.
							btCallback.onFingerTemplateRecieved(templateReceived,packLenght);
							BT_MESSAGE="ENROLL SUCCESS : "+enrollFingerIndex;
							btCallback.onRemoveFinger("REMOVE FINGER");
							try {
								// The 900 ms and 1100 ms pauses space the remove-finger and
								// enroll-success callbacks apart. They also delay the CR LF below
								// by about two seconds.
								Thread.sleep(900);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							btCallback.onEnrollSuccess(BT_MESSAGE);
							try {
								Thread.sleep(1100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// CR LF after the template lets the device continue, with image chunks
							// when an image type is set.
							byte[] crLf=new byte[]{13,10};
							try {
								mOutputStream.write(crLf);
								mOutputStream.flush();
							} catch (IOException e) {
								e.printStackTrace();
								btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
							}
							
							// Image types 1 (raw) and 2 (BMP) arrive in 24 chunks of 4096 bytes.
							// Type 3 (WSQ) arrives in 3 chunks.
							if((imageTypeValue==1)||(imageTypeValue==2))
							{
								Log.d("VISIONTEKBT", "image type is 1||2");
								byte[] buffer=new byte[4096];
								List<Byte> imageDataList=new ArrayList<Byte>();
								List<Byte> actualImageData=new ArrayList<Byte>();
								int imageDataSize=0;
								for(int index=0;index<24;index++)
								{
									boolean checkTrigger=true;
									while(checkTrigger)
									{
										try{
											int bytesRead=mInputStream.read(buffer);
											if(bytesRead==-1) throw new IOException("END OF STREAM");
											if(bytesRead>0)
											{
												for(int inx=0;inx<bytesRead;inx++)
												{
													imageDataList.add(buffer[inx]);
												}
												imageDataSize+=bytesRead;
											}
										}
										catch (IOException e) {
											e.printStackTrace();
											// The session's catch below reports it and ends the loop.
											throw e;
										}
										// A chunk is processed once 4096 bytes or more have
										// accumulated across reads. Bytes past 4096 are dropped.
										if(imageDataSize>=4096)
										{
											byte[] dataReceived=new byte[imageDataList.size()];
											for(int in=0;in<imageDataList.size();in++)
											{
												dataReceived[in]=imageDataList.get(in);
											}
											// Each 4096-byte chunk loses two leading and two
											// trailing bytes, keeping 4092 bytes of image data.
											byte[] subArray=Arrays.copyOfRange(dataReceived, 2, 4096-2);
											if(index==0)
											{
												// Only the first chunk carries the image length, in
												// three bytes at 2 to 4. A zero is prefixed to make
												// four bytes.
												byte[] imageLength=new byte[]{0,dataReceived[2],dataReceived[3],dataReceived[4]};
												intImageLength=byteArrayTo4Int(imageLength);
											}
											for(int indx=0;indx<subArray.length;indx++)
											{
												actualImageData.add(subArray[indx]);
											}
											// CR LF acknowledges the chunk so the device sends the
											// next one.
											imageChunkAck[0]=13;
										    imageChunkAck[1]=10;
											try {
												mOutputStream.write(imageChunkAck);
												mOutputStream.flush();
											}
											catch (IOException e) {
												e.printStackTrace();
												btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
											}	
											imageDataList.clear();
											checkTrigger=false;
											imageDataSize=0;
											Log.d("VISIONTEKBT", "image type value : "+imageTypeValue);
										}
									}
								}
								
								byte[] allData=new byte[actualImageData.size()];
								for(int linx=0;linx<actualImageData.size();linx++)
								{
									allData[linx]=actualImageData.get(linx);
								}
									
								// Each of the 24 chunks adds 4092 bytes, so allData holds 98208
								// bytes and the end works out to intImageLength+3. For example, a
								// length of 92160 copies indices 3 to 92162. The first three bytes
								// are the length field itself. Math.max and Math.min keep the end
								// between 3 and allData.length.
								int imageEnd=Math.max(3, Math.min(allData.length-(98205-intImageLength), allData.length));
								byte[] fingerImage=Arrays.copyOfRange(allData, 3, imageEnd);
							
								FileOutputStream fos = null;
								try {
									if(imageTypeValue==1)
									{
										Calendar c = Calendar.getInstance(); 
										// Names get a suffix of this timestamp pattern, which
										// contains '@' and ':' characters. Raw files get no
										// extension.
										SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
										String formattedDate = df.format(c.getTime());
										if(imageTypeFilename !=null)
										{
											fos = new FileOutputStream(new File(imageTypeFilename.toString()+"-"+formattedDate));
											fos.write(fingerImage);
											btCallback.onImageSaved("RAW IMAGE SAVED");
											btCallback.onRAWImageRecieved(fingerImage);
										}
										else if(imageTypeFilename == null)	
										{
											btCallback.onRAWImageRecieved(fingerImage);
										}									
									}
									else if(imageTypeValue==2)
									{
										Calendar c = Calendar.getInstance(); 
										SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
										String formattedDate = df.format(c.getTime());
										if(imageTypeFilename !=null)
										{
											String imageFilename=imageTypeFilename.toString()+"-"+formattedDate+".bmp";
											fos = new FileOutputStream(new File(imageFilename));
											fos.write(fingerImage);
											btCallback.onImageSaved("BMP IMAGE SAVED");
											btCallback.onBMPImageRecieved(fingerImage,imageFilename);
										}
										else if(imageTypeFilename == null)	
										{		
											btCallback.onBMPImageRecieved(fingerImage,"");
										}
									}
								} 
								catch (FileNotFoundException ex) {
									Log.d("VISIONTEKBT", "FILE NOT FOUND : "+ex);
									btCallback.onImageFileNotFound("FILE NOT FOUND");
									LOOP_FLAG=false;
								} 
								catch (IOException ex) {
									Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : "+ex);
								}
								finally {
									try {
										if (fos != null) {
											fos.close();
										}
									} catch (IOException ex) {
										Log.d("VISIONTEKBT","ERROR WHILE CHOOSING STREAM : "+ex);
									}
								}									
							}
								
							if(imageTypeValue==3)
							{
								byte[] buffer=new byte[4096];
								List<Byte> imageDataList=new ArrayList<Byte>();
								List<Byte> actualImageData=new ArrayList<Byte>();
								int imageDataSize=0;
								for(int index=0;index<3;index++)
								{
									boolean checkTrigger=true;
									while(checkTrigger)
									{
										try{
											int bytesRead=mInputStream.read(buffer);
											if(bytesRead==-1) throw new IOException("END OF STREAM");
											if(bytesRead>0)
											{
												for(int inx=0;inx<bytesRead;inx++)
												{
													imageDataList.add(buffer[inx]);
												}
												imageDataSize+=bytesRead;
											}
										}
										catch (IOException e) {
											e.printStackTrace();
											throw e;
										}
										if(imageDataSize>=4096)
										{
											byte[] dataReceived=new byte[imageDataList.size()];
											for(int in=0;in<imageDataList.size();in++)
											{
												dataReceived[in]=imageDataList.get(in);
											}
											byte[] subArray=Arrays.copyOfRange(dataReceived, 2, 4096-2);
											if(index==0)
											{
												byte[] imageLength=new byte[]{0,dataReceived[2],dataReceived[3],dataReceived[4]};
												intImageLength=byteArrayTo4Int(imageLength);
											}
											for(int indx=0;indx<subArray.length;indx++)
											{
												actualImageData.add(subArray[indx]);
											}
											imageChunkAck[0]=13;
										    imageChunkAck[1]=10;
											try {
												mOutputStream.write(imageChunkAck);
												mOutputStream.flush();
											}
											catch (IOException e) {
												e.printStackTrace();
												btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
											}	
											imageDataList.clear();
											checkTrigger=false;
											imageDataSize=0;
											if((imageTypeValue==1)&&(imageTypeFilename!=null))
											{
												btCallback.onImageSaved("RAW IMAGE SAVED");
											}
											else if((imageTypeValue==2)&&(imageTypeFilename!=null))
											{
												btCallback.onImageSaved("BMP IMAGE SAVED");
											}
											else if((imageTypeValue==3)&&(imageTypeFilename!=null))
											{
												btCallback.onImageSaved("WSQ IMAGE SAVED");
											}
										}
									}
								}
								
								byte[] allData=new byte[actualImageData.size()];
								for(int linx=0;linx<actualImageData.size();linx++)
								{
									allData[linx]=actualImageData.get(linx);
								}
									
								// Same arithmetic as the 24-chunk path: 3 chunks of 4092 bytes
								// give 12276, and 12276-12273 leaves an end of intImageLength+3. A
								// length of 8000 copies indices 3 to 8002.
								int imageEnd=Math.max(3, Math.min(allData.length-(12273-intImageLength), allData.length));
								byte[] fingerImage=Arrays.copyOfRange(allData, 3, imageEnd);
							
								FileOutputStream fos = null;
								try {
									if(imageTypeValue==1)
									{
										Calendar c = Calendar.getInstance(); 
										SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
										String formattedDate = df.format(c.getTime());
										if(imageTypeFilename !=null)
										{
											fos = new FileOutputStream(new File(imageTypeFilename.toString()+"-"+formattedDate));
											fos.write(fingerImage);
											btCallback.onRAWImageRecieved(fingerImage);
										}
										else if(imageTypeFilename == null)	
										{
											btCallback.onRAWImageRecieved(fingerImage);
										}									
									}
									else if(imageTypeValue==2)
									{
										Calendar c = Calendar.getInstance(); 
										SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
										String formattedDate = df.format(c.getTime());
										if(imageTypeFilename !=null)
										{
											String imageFilename=imageTypeFilename.toString()+"-"+formattedDate+".bmp";
											fos = new FileOutputStream(new File(imageFilename));
											fos.write(fingerImage);
											btCallback.onBMPImageRecieved(fingerImage,imageFilename);
										}
										else if(imageTypeFilename == null)	
										{		
											btCallback.onBMPImageRecieved(fingerImage,"");
										}
									}
									else if(imageTypeValue == 3)
									{
										Calendar c = Calendar.getInstance(); 
										SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
										String formattedDate = df.format(c.getTime());
										if(imageTypeFilename !=null)
										{
											String imageFilename=imageTypeFilename.toString()+"-"+formattedDate+".wsq";
											fos = new FileOutputStream(new File(imageFilename));
											fos.write(fingerImage);
											btCallback.onWSQImageRecieved(fingerImage);
										}
										else if(imageTypeFilename == null)	
										{		
											btCallback.onWSQImageRecieved(fingerImage);
										}
									}
								} 
								catch (FileNotFoundException ex) {
									Log.d("VISIONTEKBT", "FILE NOT FOUND : "+ex);
									btCallback.onImageFileNotFound("FILE NOT FOUND");
									LOOP_FLAG=false;
								} 
								catch (IOException ex) {
									Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : "+ex);
								}
								finally {
									try {
										if (fos != null) {
											fos.close();
										}
									} catch (IOException ex) {
										Log.d("VISIONTEKBT","ERROR WHILE CHOOSING STREAM : "+ex);
									}
								}
							}
							// The session ends once the ES count reaches enrollScanCount. With the
							// default of 1, one ES ack ends it after the next template.
							if(enrollSuccessCount==enrollScanCount)
							{
								LOOP_FLAG=false;
								enrollSuccessCount=0;
								enrollFingerIndex=0;
							}
						}
						else
						{
							LOOP_FLAG=false;
						}
					} catch (IOException e2) {
						e2.printStackTrace();
						BT_MESSAGE="BROKEN PIPE ERROR";
						btCallback.onBTCommunicationFailed(BT_MESSAGE);
						LOOP_FLAG=false;
					}	
				}
			}
		});			
		workerThread.start();
	}

	private String btIfdErrorMessages(InputStream btReader)
	{
		LOOP_FLAG = true;
		Log.d("VISIONTEKBT", "THE LOOP CHECKING IN IFD : "+LOOP_FLAG);
		
		// The loop keeps reading only after a one- or two-byte ack that leaves LOOP_FLAG set, such
		// as "99" or an unlisted code. Every other branch ends the call.
		while(LOOP_FLAG){
			
			try {
				
				byte[] availableBytes = null;
				
				// One read() decides the reply type by its byte count alone, so a reply split
				// across reads or merged with another falls into a different branch. A -1 at end
				// of stream lands in the final else.
				int bytes = btReader.read(packetBytes);
				
				if (bytes == 1 || bytes == 2) {
					
					availableBytes = new byte[bytes];
					
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytes);
					
					for (int x = 0; x < bytes; x++)
					{
						byte rd = packetBytes[x];
						Log.d("VISIONTEKBT", "THE BYTE VALUE : "+rd);
						availableBytes[x] = rd;
					}
					
					if(bytes == 2){
						
						String data = new String(availableBytes);
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						// Strip NUL, newline, form feed and U+FFFD (left by undecodable bytes) so
						// the two-character code compares cleanly.
						data = data.replaceAll("\0", "");
						data = data.replaceAll("\n", "");
						data = data.replaceAll("\f", "");
						data = data.replaceAll("\uFFFD", "");
						data = data.trim();
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						
						if(data.equals("99"))
						{
							// "99" only clears ATR_FLAG and keeps reading, so the data packet that
							// follows is handled in this same call.
							BT_MESSAGE = "OPERATION SUCCESS";
							ATR_FLAG = false;
						}
						else if(data.equals("06"))
						{
							BT_MESSAGE = "MAXIMUM LENGTH EXCEEDED";
							LOOP_FLAG = false;
						}
						else if(data.equals("12"))
						{
							BT_MESSAGE = "LENGTH ERROR";
							LOOP_FLAG = false;
						}
						else if(data.equals("24"))
						{
							BT_MESSAGE = "SCR OPEN ERROR";
							LOOP_FLAG = false;
						}
						else if(data.equals("25"))
						{
							BT_MESSAGE = "CARD SELECTION FAILED";
							LOOP_FLAG = false;
						}
						else if(data.equals("26"))
						{
							BT_MESSAGE = "CARD NOT PRESENT";
							LOOP_FLAG = false;
						}
						else if(data.equals("27"))
						{
							BT_MESSAGE = "IFD POWER UP FAILED";
							LOOP_FLAG = false;
						}
						else if(data.equals("28"))
						{
							BT_MESSAGE = "OPERATION FAILED";
							LOOP_FLAG = false;
						}
					}
					else if(bytes == 1){
						
						String data = new String(availableBytes);
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						data = data.replaceAll("\0", "");
						data = data.replaceAll("\n", "");
						data = data.replaceAll("\f", "");
						data = data.replaceAll("\uFFFD", "");
						data = data.trim();
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						
						if(data.equals("N"))
						{
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
					}
				}
				else if (bytes == 300) {
					
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytes);
					
					availableBytes = new byte[bytes];
					for (int x = 0; x < bytes; x++)
						availableBytes[x] = packetBytes[x];
					
					// bytes 1 and 2 hold the length of the response data that follows
					byte[] lengthBytes = new byte[2];
					lengthBytes[0] = availableBytes[1];
					lengthBytes[1] = availableBytes[2];
					
					int datalength = 0;
					datalength = byteArrayTo2Int(lengthBytes);
					
					// The length must fit after the 3-byte header: at most 300 - 3 = 297 bytes.
					if (datalength < 0 || datalength > (availableBytes.length - 3)) {
						Log.d("VISIONTEKBT", "THE RESPONSE LENGTH IS OUT OF RANGE : "+datalength);
						BT_MESSAGE = "Wrong Data Recevied";
						LOOP_FLAG = false;
						// LOOP_FLAG is already false, so continue leaves the loop.
						continue;
					}
					
					byte[] resultData = new byte[datalength];
					
					int x = 0;
					for(int i=3; i<(datalength+3); i++)
					{
						resultData[x] = availableBytes[i];
						x++;
					}
					
					if(datalength > 0)
					{
						// Every non-empty payload reaches the callback before its status word is
						// checked, so ifdCallback must be set by then.
						ifdCallback.onIFDATRResponce(resultData);
						
						if(datalength == 2)
						{
							// The last two bytes are the ISO 7816 status word, and 0x90 0x00 means
							// success.
							if(resultData[0] == (byte) 0x90 && resultData[1] == 0x00){
								BT_MESSAGE = "OPERATION SUCCESS";
								LOOP_FLAG = false;
							}
							else if(resultData[0] == (byte) 0x69 && resultData[1] == (byte) 0x85){
								BT_MESSAGE = "NO RECORDS FOUND";
								LOOP_FLAG = false;
							}
							else if(resultData[0] == (byte) 0x6A && resultData[1] == (byte) 0x86){
								BT_MESSAGE = "0 NO RECORD NOT FOUND";
								LOOP_FLAG = false;
							}
						}
						else if(datalength == 4)
						{
							// A four-byte reply is a two-byte record count followed by the status
							// word.
							if(resultData[datalength-2] == (byte) 0x90 && resultData[(datalength-1)] == 0x00){
								BT_MESSAGE = "Number of Records : "+Integer.toString(byteArrayTo2Int(new byte[]{resultData[0], resultData[1]}));
								LOOP_FLAG = false;
							}
						}
						
						if(datalength > 4)
						{
							List<Byte> list = new ArrayList<Byte>();
							if(resultData[datalength-2] == (byte) 0x90 && resultData[(datalength-1)] == 0x00){
								
								// drop 0xFF padding, then leave out the trailing status word
								for(int z=0; z<datalength; z++){
									if(resultData[z] != (byte)0xFF)
										list.add(resultData[z]);
								}
								
								byte[] array = new byte[list.size()-2];
								
								for(int c=0; c<(list.size()-2); c++){
									array[c] = list.get(c);
								}
								
								BT_MESSAGE = "Record Data : "+(new String(array));
								LOOP_FLAG = false;
							}
							else if(resultData[datalength-2] == (byte) 0xC0 && resultData[(datalength-1)] == 0x21){
								BT_MESSAGE = "CARD NOT PRESENT";
								LOOP_FLAG = false;
							}
							else if(ATR_FLAG && atrResponceCheck.equals("ATR RESPONCE SUCCESS"))
							{
								// This branch hands the same resultData to the callback a second
								// time.
								ifdCallback.onIFDATRResponce(resultData);
								BT_MESSAGE = "OPERATION SUCCESS";
								ATR_FLAG = false;
								LOOP_FLAG = false;
							}
							else
							{
								BT_MESSAGE = "OPERATION FAILED";
								LOOP_FLAG = false;
							}
						}
					}
				}
				else {
					BT_MESSAGE = "Wrong Data Recevied";
					LOOP_FLAG = false;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		}
		
		return BT_MESSAGE;
	}
	
	/**
	 * Reads the RFID reply. Two-byte codes outside the list keep the loop reading.
	 */
	private String btRfidErrorMessages(InputStream btReader)
	{
		LOOP_FLAG = true;
		Log.d("VISIONTEKBT", "THE LOOP CHECKING : "+LOOP_FLAG);
		while(LOOP_FLAG){
			
			try {
				
				byte[] availableBytes = null;
				
				int bytes = btReader.read(packetBytes);
				
				if (bytes == 1 || bytes == 2) {
					
					availableBytes = new byte[bytes];
					
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytes);
					
					for (int x = 0; x < bytes; x++)
					{
						byte rd = packetBytes[x];
						Log.d("VISIONTEKBT", "THE BYTE VALUE : "+rd);
						availableBytes[x] = rd;
					}
					
					if(bytes == 2){
						
						String data = new String(availableBytes);
						Log.d("VISIONTEKBT", "THE RFID ACK : "+data);
						data = data.replaceAll("\0", "");
						data = data.replaceAll("\n", "");
						data = data.replaceAll("\f", "");
						data = data.replaceAll("\uFFFD", "");
						data = data.trim();
						Log.d("VISIONTEKBT", "THE RFID ACK : "+data);
						
						if(data.equals("34"))
						{
							BT_MESSAGE = "TAMA OPEN ERROR";
							LOOP_FLAG = false;
						}
						else if(data.equals("35"))
						{
							BT_MESSAGE = "TAMA AUTH FAILED";
							LOOP_FLAG = false;
						}
						else if(data.equals("36"))
						{
							BT_MESSAGE = "TAMA WRITE FAILED";
							LOOP_FLAG = false;
						}
						else if(data.equals("37"))
						{
							BT_MESSAGE = "TAMA READ FAILED";
							LOOP_FLAG = false;
						}
						else if(data.equals("38"))
						{
							BT_MESSAGE = "TAMA TARGET NOT FOUND";
							LOOP_FLAG = false;
						}
						else if(data.equals("40"))
						{
							BT_MESSAGE = "TAMA WRITE SUCCESS";
							LOOP_FLAG = false;
						}
					}
					else if(bytes == 1){
						
						String data = new String(availableBytes);
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						data = data.replaceAll("\0", "");
						data = data.replaceAll("\n", "");
						data = data.replaceAll("\f", "");
						data = data.replaceAll("\uFFFD", "");
						data = data.trim();
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						
						if(data.equals("N"))
						{
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
					}
				}
				else if(bytes == 16){
					
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytes);
					
					availableBytes = new byte[bytes];
					
					for (int x = 0; x < bytes; x++)
					{
						availableBytes[x] = packetBytes[x];
					}
					
					BT_MESSAGE = "RFID DATA : "+hexToString(toHexString(availableBytes));
					LOOP_FLAG = false;
				}
				else if(bytes == 32){
					
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytes);
					
					availableBytes = new byte[bytes];
					
					for (int x = 0; x < bytes; x++)
					{
						availableBytes[x] = packetBytes[x];
					}
					
					BT_MESSAGE = "RFID DATA : "+hexToString(toHexString(availableBytes));
					LOOP_FLAG = false;
				}
				else {
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytes);
					LOOP_FLAG = false;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		}
		
		return BT_MESSAGE;
	}
	
	/**
	 * Reads device replies. Here every two-byte code except "99" and "19" ends the loop.
	 */
	private String btDeviceErrorMessages(InputStream btReader)
	{
		LOOP_FLAG = true;
		Log.d("VISIONTEKBT", "THE LOOP CHECKING IN DEVICE : "+LOOP_FLAG);
		while(LOOP_FLAG){
			
			try {
				
				byte[] availableBytes = null;
				
				int bytes = btReader.read(packetBytes);
				
				System.out.println("show bytes : "+bytes);
				
				if (bytes == 1 || bytes == 2) {
					
					availableBytes = new byte[bytes];
					
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytes);
					
					for (int x = 0; x < bytes; x++)
					{
						byte rd = packetBytes[x];
						Log.d("VISIONTEKBT", "THE BYTE VALUE : "+rd);
						availableBytes[x] = rd;
					}
					
					if(bytes == 2){
						
						String data = new String(availableBytes);
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						data = data.replaceAll("\0", "");
						data = data.replaceAll("\n", "");
						data = data.replaceAll("\f", "");
						data = data.replaceAll("\uFFFD", "");
						data = data.trim();
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						
						if(data.equals("99"))
						{
							BT_MESSAGE = "OPERATION SUCCESS";
							LOOP_FLAG = false;
						}
						else if(data.equals("19"))
						{
							// "19" is not final; keep reading
						}
						else if(data.equals("BN"))
						{
							BT_MESSAGE = "Battery not present";
							LOOP_FLAG = false;
						}
						else if(data.equals("31"))
						{
							BT_MESSAGE = "APP LOAD FAIL";
							LOOP_FLAG = false;
						}
						else if(data.equals("32"))
						{
							BT_MESSAGE = "USB NOT FOUND";
							LOOP_FLAG = false;
						}
						else if(data.equals("RS")){
							BT_MESSAGE = "REBOOT SUCCESS";
							LOOP_FLAG = false;
						}
						else if(data.equals("IO")){
							BT_MESSAGE = "REBOOT FAILED";
							LOOP_FLAG = false;
						}
						else if(data.equals("PS")){
							BT_MESSAGE = "POWER-OFF-SUCCESS";
							LOOP_FLAG = false;
						}
						else if(data.equals("IO")){
							BT_MESSAGE = "POWER-OFF-FAILED";
							LOOP_FLAG = false;
						}
						else if(data.equals("BE")){
							BT_MESSAGE = "BASH-ENABLED";
							LOOP_FLAG = false;
						}
						else{
							BT_MESSAGE = "Wrong Data Received";
							LOOP_FLAG = false;
						}
					}
					else if(bytes == 1){
						
						String data = new String(availableBytes);
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						data = data.replaceAll("\0", "");
						data = data.replaceAll("\n", "");
						data = data.replaceAll("\f", "");
						data = data.replaceAll("\uFFFD", "");
						data = data.trim();
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						
						if(data.equals("N"))
						{
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
					}
				}
				else if (bytes == 325) {
					
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytes);
					
					availableBytes = new byte[bytes];
					
					for (int x = 0; x < bytes; x++)
					{
						availableBytes[x] = packetBytes[x];
					}
					
					// fixed-width fields of the device info response
					byte[] buff = null;
					buff = Arrays.copyOfRange(availableBytes, 0, 60);
					// NULs become spaces and double spaces are dropped, so padded fields shrink to
					// their text.
					String uBootVersion = new String(buff).replace('\0', ' ').trim().replaceAll("  ", "").trim();
					Log.d("VISIONTEKBT", "U-Boot Version : "+uBootVersion);
					
					buff = Arrays.copyOfRange(availableBytes, 60, 110);
					String kernelVersion = new String(buff).replace('\0', ' ').trim().replaceAll("  ", "").trim();
					Log.d("VISIONTEKBT", "Kernel Version : "+kernelVersion);
					
					buff = Arrays.copyOfRange(availableBytes, 110, 210);
					String rootfsVersion = new String(buff).replace('\0', ' ').trim().replaceAll("  ", "").trim();
					Log.d("VISIONTEKBT", "Rootfs Version : "+rootfsVersion);
					
					buff = Arrays.copyOfRange(availableBytes, 210, 225);
					String pinPadId = new String(buff).replace('\0', ' ').trim().replaceAll("  ", "").trim();
					Log.d("VISIONTEKBT", "Pinpad ID : "+pinPadId);
					
					buff = Arrays.copyOfRange(availableBytes, 225, 325);
					String appVersion = new String(buff).replace('\0', ' ').trim().replaceAll("  ", "").trim();
					Log.d("VISIONTEKBT", "App Version : "+appVersion);
					
					// The device ID is read fourth but placed last in the returned text.
					String getDeviceInfo = "U-Boot Version:  "+uBootVersion + "\n\n"+"Kernel Version:  "+kernelVersion+"\n\n"+"Rootfs Version:  "+rootfsVersion+"\n\n"+"App Version:  "+appVersion+"\n\n"+"Device ID:  "+pinPadId;
					
					LOOP_FLAG = false;
					// The info text is returned directly and BT_MESSAGE is left unchanged.
					return getDeviceInfo;
				}
				else if (bytes == 28) {
					
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytes);
					
					availableBytes = new byte[bytes];
					
					for (int x = 0; x < bytes; x++)
					{
						availableBytes[x] = packetBytes[x];
					}
					
					byte[] buff = null;
					buff = Arrays.copyOfRange(availableBytes, 0, bytes);
					
					// All 28 bytes become one string with "%" appended, for example "80" becomes
					// "80%".
					String getBatteryStatus = new String(buff).replace('\0', ' ').trim().replaceAll("  ", "").trim();
					
					getBatteryStatus = getBatteryStatus+"%";
					
					Log.d("VISIONTEKBT", "show Battery & adapter status : "+getBatteryStatus);
					LOOP_FLAG = false;
					
					return getBatteryStatus;
				}
				else {
					LOOP_FLAG = false;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		}
		
		return BT_MESSAGE;
	}
	
	/**
	 * Reads the reply to a length setting. A NullPointerException in the loop is ignored and the
	 * loop reads again.
	 */
	private String btSetLengthErrorMessages(InputStream btReader)
	{
		LOOP_FLAG = true;
		Log.d("VISIONTEKBT", "THE LOOP CHECKING IN LENGTH SET : "+LOOP_FLAG);
		while(LOOP_FLAG){
			
			try {
				
				byte[] availableBytes = null;
				
				int bytes = btReader.read(packetBytes);
				
				if (bytes == 1 || bytes == 2) {
					
					availableBytes = new byte[bytes];
					
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES in length checking: "+bytes);
					
					for (int x = 0; x < bytes; x++)
					{
						byte rd = packetBytes[x];
						Log.d("VISIONTEKBT", "THE BYTE VALUE : "+rd);
						availableBytes[x] = rd;
					}
					
					if(bytes == 2){
						
						String data = new String(availableBytes);
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						data = data.replaceAll("\0", "");
						data = data.replaceAll("\n", "");
						data = data.replaceAll("\f", "");
						data = data.replaceAll("\uFFFD", "");
						data = data.trim();
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						
						if(data.equals("LS"))
						{
							BT_MESSAGE = "LENGTH SUCCESS";
							LOOP_FLAG = false;
						}
						else if(data.equals("LF"))
						{
							BT_MESSAGE = "LENGTH FAILED";
							LOOP_FLAG = false;
						}
						else if(data.equals("IF"))
						{
							BT_MESSAGE = "INVALID FONT";
							LOOP_FLAG = false;
						}
					}
					else if(bytes == 1)
					{
						String data = new String(availableBytes);
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						data = data.replaceAll("\0", "");
						data = data.replaceAll("\n", "");
						data = data.replaceAll("\f", "");
						data = data.replaceAll("\uFFFD", "");
						data = data.trim();
						Log.d("VISIONTEKBT", "THE 97BT ACK : "+data);
						
						if(data.equals("N"))
						{
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
					}
				}
				else {
					
					System.out.println("Check bytes in else case : "+bytes);
					
					// Other reads are only logged byte by byte. A -1 count skips this loop.
					for (int x = 0; x < bytes; x++)
					{
						byte rd = packetBytes[x];
						Log.d("VISIONTEKBT", "THE BYTE VALUE : "+rd);
					}
					
					LOOP_FLAG = false;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			catch (NullPointerException npe)
			{
			}
		}
		
		return BT_MESSAGE;
	}

    /**
     * Does a single read and returns the cleaned reply. Only reads of exactly 1, 2, 3 or 29 bytes
     * count as an ack. Any other count, including end of stream, gives "Wrong Data Recevied". Any
     * exception gives "BROKEN PIPE ERROR".
     */
    /**
     * After a first read of 3 to 599 bytes into packetBytes, reads on until the 600-byte packet is
     * whole or the stream ends. Returns the byte count.
     */
    private int readRestOfPacket(InputStream inputStream, int count) throws IOException {
        while (count > 2 && count < 600) {
            int moreBytes = inputStream.read(packetBytes, count, 600 - count);
            if (moreBytes == -1) break;
            count += moreBytes;
        }
        return count;
    }

    private String readAckByte(InputStream btIS){


        LOOP_FLAG = true ;
        Log.d("VISIONTEKBT" ,"THE LOOP CHECKING IN READ ACK BYTE : "+LOOP_FLAG);

        while (LOOP_FLAG){
            try {
                int available = btIS.read(packetBytes);
                Log.d("VISIONTEKBT" ,"THE AVAILABLE BYTES11 : "+available);
                if(available == 1) {

                    byte[] readedBytes = new byte[available];

                    for (int i = 0; i < available; i++) {
                        readedBytes[i] = packetBytes[i];
                    }



                    // Strips line feeds, form feeds, replacement characters, NULs and spaces, so a
                    // device reply of "A\n" compares equal to "A".
                    operationAck = new String(readedBytes).replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();

                    operationAck = operationAck.replace('\0', ' ').trim();
                    if (operationAck.length() != 0) {
                        operationAck = operationAck.replaceAll(" ", "").trim();
                    }
                    Log.d("VISIONTEKBT","CHECKSUM CHECKING : "+operationAck);
                    LOOP_FLAG = false;


                }else if(available == 2){

                    byte[] readedBytes = new byte[available];

                    for (int i = 0; i < available; i++) {
                        readedBytes[i] = packetBytes[i];
                    }



                    operationAck = new String(readedBytes).replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();

                    operationAck = operationAck.replace('\0', ' ').trim();
                    if (operationAck.length() != 0) {
                        operationAck = operationAck.replaceAll(" ", "").trim();
                    }
                    Log.d("VISIONTEKBT","CHECKSUM CHECKING : "+operationAck);
                    LOOP_FLAG = false;

                }else if(available == 3) {

                    byte[] readedBytes = new byte[available];

                    for (int i = 0; i < available; i++) {
                        readedBytes[i] = packetBytes[i];
                    }

                    operationAck = new String(readedBytes).replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();

                    operationAck = operationAck.replace('\0', ' ').trim();
                    if (operationAck.length() != 0) {
                        operationAck = operationAck.replaceAll(" ", "").trim();
                    }
                    Log.d("VISIONTEKBT","CHECKSUM CHECKING : "+operationAck);
                    LOOP_FLAG = false;

                }else if(available == 29) {

                    byte[] readedBytes = new byte[available];

                    for (int i = 0; i < available; i++) {
                        readedBytes[i] = packetBytes[i];
                    }


                    operationAck = new String(readedBytes).replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                    operationAck = operationAck.replace('\0', ' ').trim();
                    if (operationAck.length() != 0) {
                        operationAck = operationAck.replaceAll(" ", "").trim();
                    }
                    Log.d("VISIONTEKBT","CHECKSUM CHECKING : "+operationAck);
                    LOOP_FLAG = false;

                } else {           //Any other length is treated as wrong data

                    operationAck = "Wrong Data Recevied";
                    LOOP_FLAG = false;

                }

            } catch (Exception e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

        }
        System.out.println("rrrrrr : "+operationAck);
        return  operationAck ;
    }

    /**
     * Polls available() so it never blocks waiting for data. It returns the byte count read once
     * the deadline passes, the buffer is full or the stream ends. The loop spins without sleeping
     * until one of those happens.
     */
    public static int readInputStreamWithTimeout(InputStream is, byte[] b, int timeoutMillis)
            throws IOException {
        int bufferOffset = 0;
        long maxTimeMillis = System.currentTimeMillis() + timeoutMillis;
        boolean flag1 ;
        boolean flag2 ;

        while (true) {
            flag1 = System.currentTimeMillis() < maxTimeMillis;
            if (!flag1) break;
            flag2 = bufferOffset < b.length;
            if (!flag2) break;

            System.out.println("FLAG VALUE 1: "+flag1);
            System.out.println("FLAG VALUE 2: "+flag2);
            System.out.println("Last looop");

            int readLength = java.lang.Math.min(is.available(),b.length-bufferOffset);
            System.out.println("readlength : "+readLength);
            int readResult = is.read(b, bufferOffset, readLength);
            System.out.println("readresult : "+readResult);
            if (readResult == -1) break;
            bufferOffset += readResult;
            System.out.println("bufferoffcet : "+bufferOffset);


        }
        System.out.println("bufferoffcet : "+bufferOffset);

        return bufferOffset;

    }

    /**
     * Overwrites fp_Data/data.txt on external storage on every call. A failed write is only
     * logged.
     */
    public void writeToFile(String data) {

        // Directory on external storage that holds the data file.
        File file =
                new File(Environment.getExternalStorageDirectory() + File.separator + "fp_Data");
        // Make sure the directory exists.
        file.mkdirs();

        File aFile = new File(file, "data.txt");
        // Write the string to the file
        try
        {
            aFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(aFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(data);
            myOutWriter.close();
            fOut.flush();
            fOut.close();
        }catch (IOException e)
        {
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }

    /**
     * Two lowercase hex digits per byte, with negatives read as unsigned. For example {0x0A,
     * (byte) 0xFF} gives "0aff".
     */
    public static String byteArrayToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }


    /**
     * Sends the file as 4096-byte chunks after the PUT length is set. Each full chunk waits for an
     * ack, where "N" aborts with "RESEND THE DATA". The final chunk is acked once after the loop.
     */
    public String updateFileinDevice(OutputStream btOS,InputStream btIS,File readfile,String fileDest) {
        List<Byte> chunkList = new ArrayList <>();
        List<Byte> putCommands = new ArrayList <>();
        final int fileLength = (int) readfile.length();
        byte[] bFile = new byte[fileLength];
        try {
            //Initializing FileInputStream with file object
            FileInputStream fileInputStream = new FileInputStream(readfile);
            try {
                fileInputStream.read(bFile);
                fileInputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        final int BUFFER_LENGTH = 4096;
        // Four framing bytes per chunk: 0x0D, chunks left, checksum and 0x0A.
        final int DATA_LENGTH = BUFFER_LENGTH - 4;

        //Set PUT length
        String lengthStatus = setLength(btOS,btIS,fileDest.getBytes().length + fileLength + 5);
        if (!lengthStatus.equals("LENGTH SUCCESS")) {
            if (lengthStatus.equals("LENGTH FAILED")){
                return "LENGTH SET FAILED";
            }
            if (lengthStatus.equals("BROKEN PIPE ERROR")){
                return "BROKEN PIPE ERROR";
            }
            return "ERROR IN APP";
        }
        byte[] destBytes = fileDest.getBytes();
        int destLength = destBytes.length;

        byte[] bFileSize = intTo4ByteArray(fileLength);

        System.out.println("filesize/chunkvalue : "+fileLength+" & "+DATA_LENGTH);
        // One chunk more than the full ones, for the rest and the header. For 10000 bytes: 10000
        // / 4092 = 2, remainder 1816, quotient (10000 + 2276) / 4092 = 3; 4092 bytes give 2.

        remainder = fileLength % DATA_LENGTH;

        quotient = (fileLength + (DATA_LENGTH - remainder)) / DATA_LENGTH;
        chunkLength = quotient;

        putCommands.add((byte) 0x0F);
        // Only the low three size bytes are sent, so the size must fit in 24 bits (at most
        // 16,777,215).
        putCommands.add(bFileSize[1]);
        putCommands.add(bFileSize[2]);
        putCommands.add(bFileSize[3]);
        byte[] bFileName = fileDest.getBytes();
        int fileNameLength = bFileName.length;

        intTo2ByteArray(fileNameLength);
        // The name length goes out as one byte, so only its low 8 bits reach the device.
        putCommands.add((byte) fileNameLength);
        for (int i = 0; i < destLength; i++){

            putCommands.add(destBytes[i]);
        }
        for (int i = 0; i < readfile.length(); i++) {
            putCommands.add(bFile[i]);
        }

        // Chunk packet: 0x0D, chunks left, data, checksum, 0x0A
        chunkList.add((byte) START_BIT);
        chunkList.add((byte) chunkLength);



        for (int k = 0; k < putCommands.size(); k++) {
            chunkList.add(putCommands.get(k));
        }

        chunkList.add((byte)0x05);
        chunkList.add((byte) STOP_BIT);
        for (int i = 0; i < chunkLength; i++) {
            System.out.println("Quotient : "+quotient);
            if (quotient != 1) {
                if (quotient != 0) {
                    chunkList.set(0, ((byte) START_BIT));
                    // Chunks count down, so the first carries chunkLength and the last carries 1.
                    chunkList.set(1, (byte) (chunkLength - i));
                    byte[] fileBytes;
                    int k = 0;
                    for (int j = 2; j < DATA_LENGTH + 2; j++) {
                        chunkList.set(j, putCommands.get(k + DATA_LENGTH * i));
                        k++;
                    }
                    fileBytes = new byte[BUFFER_LENGTH - 2];
                    int index = 0;
                    // The checksum covers chunk indexes 1 to 4093, which skips the leading 0x0D.
                    // The final array slot stays zero.
                    for (int j = 1; j < BUFFER_LENGTH - 2; j++) {

                        fileBytes[index] = chunkList.get(j);

                        index++;
                    }
                    chunkList.set(DATA_LENGTH + 2, (checkSum(fileBytes)));
                    chunkList.set(BUFFER_LENGTH - 1, (byte) STOP_BIT);
                    byte[] writeBuffer = new byte[BUFFER_LENGTH];
                    for (int j = 0; j < writeBuffer.length; j++) {
                        writeBuffer[j] = chunkList.get(j);
                    }
                    System.out.println("Total buffer size if que !=0: "+writeBuffer.length);

                    try {
                        btOS.write(writeBuffer);
                        System.out.println("successfully written");
                        btOS.flush();

                    } catch (IOException e) {
                        return "BROKEN PIPE ERROR";
                    }

                    quotient--;

                    System.out.println("Reading : "+ackStatus);
                    ackStatus = readAckByte(btIS);
                    System.out.println("Reading : "+ackStatus);
                    // Any reply other than "A" or "N" still moves on to the next chunk.
                    if (ackStatus.equals("A")) {
                        System.out.println("Reading : "+ackStatus);

                    } else if (ackStatus.equals("N")) {
                        return "RESEND THE DATA";
                    }

                } else
                {
                    return "CHUNK FAILED";
                }
            } else {
                System.out.println("Quo value 1 : ");
                // This is the last of several chunks. It is built fresh so its length can be
                // shorter than 4096.
                if (quotient == 1 && i > 0) {
                    List<Byte> chunkList2 = new ArrayList<>();
                    chunkList2.add((byte) START_BIT);
                    chunkList2.add((byte) (chunkLength - i));
                    // Copies remainder + name length + 5 bytes starting at the offset of chunk i.
                    // With remainder 1816 and an 8-byte name, that is 1829 bytes.
                    for (int j = 0; j < remainder + destLength + 5; j++) {
                        chunkList2.add(putCommands.get(j + DATA_LENGTH * i));
                    }
                    byte[] fileBytes = new byte[chunkList2.size()];
                    int k=0;
                    for (int j = 1; j < chunkList2.size(); j++) {
                        fileBytes[k] = chunkList2.get(j);
                        k++;
                    }
                    chunkList2.add((checkSum(fileBytes)));
                    chunkList2.add((byte)STOP_BIT);
                    byte[] writeBuffer = new byte[chunkList2.size()];
                    for (int i3 = 0; i3 < chunkList2.size(); i3++) {
                        writeBuffer[i3] = chunkList2.get(i3);
                    }
                    try {
                        btOS.write(writeBuffer);
                        btOS.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "BROKEN PIPE ERROR";
                    }
                } else
                {
                    // The whole file fits in one chunk. The shared list is reused, and only
                    // remainder + name length + 9 bytes are written.
                    chunkList.set(1, (byte) (chunkLength - i));
                    int remLength = (remainder + destLength + 5);
                    byte[] fileBytes = new byte[remLength+3];
                    int k = 0;
                    for (int j = 1; j < remainder + destLength + 7; j++) {
                        fileBytes[k] = chunkList.get(j);
                        k++;
                    }

                    chunkList.set(remainder + destLength + 7, checkSum(fileBytes));
                    chunkList.set(remainder + destLength + 8, (byte) STOP_BIT);
                    int ln = remainder + destLength + 9;
                    byte[] writeBuffer = new byte[ln];
                    for (int i3 = 0; i3 < remainder + destLength + 9; i3++) {
                        writeBuffer[i3] = chunkList.get(i3);
                    }
                    System.out.println("Total buffer size : "+writeBuffer.length);
                    try {
                        btOS.write(writeBuffer);
                        btOS.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "BROKEN PIPE ERROR";
                    }
                }
            }
        }
        ackStatus = readAckByte(btIS);
        if(ackStatus.equals("A")){
            // A positive final ack is followed by reading the device's status message, which
            // becomes the return value.
            btMessage = btPrinterErrorMessages(btIS);

        }else if (ackStatus.equals("N")){
            return "RESEND THE DATA";
        } else {
            return ackStatus;
        }
        System.out.println("btMessage "+btMessage);
        return btMessage;

    }

    /**
     * Big-endian, using the low 16 bits only. For example, 300 gives {0x01, 0x2C}.
     */
    private static final byte[] intTo2ByteArray(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /**
     * Big-endian. For example, 70000 (0x11170) gives {0x00, 0x01, 0x11, 0x70}.
     */
    private static final byte[] intTo4ByteArray(int value){
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
