package com.dravivio.app.bt.library.vtekbt;

import com.dravivio.app.bt.library.callback.BTCallback;
import com.dravivio.app.bt.library.callback.IFDCallback;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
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
    private byte[] fingerBMPIMage = new byte[2];
    private byte[] fingerIMageTypes = new byte[2];
    private byte[] packetBytes = new byte[2000];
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
            // Only "A" leads to reading the status message. Any ack other than "A" or "N" leaves
            // btMessage as it was, so the message from an earlier command is returned, or null
            // before the first one.
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(inputStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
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
            byte[] misFontCommandsetting = new byte[MultiFontCommand.size()];
            for (int i = 0; i < MultiFontCommand.size(); i++) {
                misFontCommandsetting[i] = MultiFontCommand.get(i);
            }
            try {
                outputStream.write(misFontCommandsetting);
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
            setresponse = setLength(outputStream, inputStream, (inputString.length() + 4));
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

                // Requires every character to encode to one byte. The check above and setLength
                // count chars, while the frame carries these bytes.
                byte[] firstCharText = inputString.getBytes();
                for (byte eachChar : firstCharText) {
                    printMultiFontDataCommand.add(eachChar);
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
            // printerLineFeed. This counts chars while the frame carries getBytes(), so the two
            // agree only when each character encodes to one byte.
            setresponse = setLength(outputStream, inputStream, (data.length() + 4));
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
        String setresponse = setLength(outputStream, inputStream, (data.length() + 5));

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
            PrinterResetCommands.add((byte) 0x0D);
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
            diagnoseCommands.add((byte) 0x0D);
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
}
