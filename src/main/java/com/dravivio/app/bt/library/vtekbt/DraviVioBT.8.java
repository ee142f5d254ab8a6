package com.dravivio.app.bt.library.vtekbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** @noinspection SpellCheckingInspection*/
public class DraviVioBT {

    /**
     * Every command shares these three fields, so each call overwrites the status and message left
     * by the one before. Calls on one instance should therefore not overlap.
     */
    private String ackStatus=null;

    /**
     * Receive buffer for the raw text that follows an "SS" ack. One read takes at most 2000 bytes
     * of that reply.
     */
    private byte packetBytes[] = new byte[2000];
    private String btMessage=null;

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
                printerData.add((byte) 13); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0x11);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                // The checksum skips the leading 0x0D and starts at the 0x01 command code. The
                // array is one slot longer than the bytes copied, so its last element stays 0 when
                // it is passed to checkSum.
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = (byte) (printerData.get(i));
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) 0xA); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = ((byte) printerData.get(i));
                }

                try {



                    btoutputStream.write(intData);

                    btoutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                // Only "A" leads to a reply read. For any ack other than "A" or "N", the method
                // returns btMessage as the last call left it, or null if no call set it.
                ackStatus = readAckByte(btinputStream);
                if (ackStatus.equals("A")) {
                    btMessage = btDeviceErrorMessages(btinputStream);
                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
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
                printerData.add((byte) 13); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0x06);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = (byte) (printerData.get(i));
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) 0xA); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = ((byte) printerData.get(i));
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
                printerData.add((byte) 13); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xD);
                // Only the low 8 bits of scale_id are sent, so 258 goes out as 2.
                printerData.add((byte) scale_id);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = (byte) (printerData.get(i));
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) 0xA); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = ((byte) printerData.get(i));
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
                printerData.add((byte) 13); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x1);
                printerData.add((byte) 0x0);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = (byte) (printerData.get(i));
                }


                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) 0xA); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = ((byte) printerData.get(i));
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
     * ...> part, or btMessage unchanged when btMessage is "Capture Failed".
     */
    public String rd_Fp_Capture(OutputStream btoutputStream, InputStream btinputStream,String rd_pid) {
        List<Byte> printerData;
        byte[] DataToCheckSum;
        int j;
        byte CheckSum;
        byte[] intData;

        // Content-Length is filled with rd_pid.length(), a count of characters, and the XML
        // follows straight after that header line.
        String stringLength="CAPTURE /rd/capture HTTP/1.1\n"+ "Accept: text/xml\n" +"Content-Type: text/xml\n" +"User-Agent: axios/0.15.3\n"+"HOST: 127.0.0.1:11100\n"+"Connection: close\n"+"Content-Length:";
        int capturePidLength = rd_pid.length();
        System.out.println("length of pid : "+rd_pid.length());
        stringLength=stringLength+capturePidLength+"\n";
        System.out.println("xml pid  : "+rd_pid);
        System.out.println("before adding  : "+stringLength);
        stringLength=stringLength+rd_pid;

        System.out.println("total xml : "+stringLength);
        // The +4 covers 0x0C, 0x02 and the two length bytes. A 300-character request text gives
        // 304.
        String LengthErrorStatus = setLength(btoutputStream,btinputStream,stringLength.length()+4);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                printerData = new ArrayList<Byte>();
                printerData.add((byte) 13); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x2);

                // getBytes uses the default charset. The byte count written into the frame matches
                // the character count given to setLength only when every character encodes to one
                // byte.
                byte[] reqPayload = stringLength.getBytes();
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
                    DataToCheckSum[j++] = (byte) (printerData.get(i));
                }

                CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) 0xA); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = ((byte) printerData.get(i));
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
                        // NULs are turned into spaces and then every space is removed, even those
                        // inside the text. For example, "O K\0\0\n" ends up as "OK".
                        finalStr = finalStr.replace('\0', ' ').trim();
                        finalStr = finalStr.replaceAll(" ", "");
                        finalStr = finalStr.trim();
                        // The cleaned text is stored only in ackStatus. The value this method
                        // returns still comes from btMessage.
                        ackStatus = finalStr;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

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
        if(!btMessage.equals("Capture Failed"))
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
     * Other acks return btMessage as the last call left it.
     */
    public String rd_Fp_deviceInfo(OutputStream btoutputStream, InputStream btinputStream) {
        byte[] intData=null;

        String LengthErrorStatus = setLength(btoutputStream,btinputStream,2);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) 13); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x3);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = (byte) (printerData.get(i));
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) 0xA); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = ((byte) printerData.get(i));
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
                printerData.add((byte) 13); // This should be fixed as 0xD('\r')
                printerData.add((byte) 1); // Command code is fixed for all the commands 01

                printerData.add((byte) 0xC);
                printerData.add((byte) 0x9);

                byte[] DataToCheckSum = new byte[printerData.size()];
                int j = 0;
                for (int i = 1; i < printerData.size(); i++) {
                    DataToCheckSum[j++] = (byte) (printerData.get(i));
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) 0xA); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = ((byte) printerData.get(i));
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
     * ackStatus, as in rd_Fp_Capture, and the method still returns btMessage.
     */
    public String rd_Send_Wifi_Details(OutputStream btoutputStream, InputStream btinputStream,String wifiDetails) {
        byte[] intData=null;

        // The +4 covers 0x0C, 0x04 and the two length bytes. A 40-character wifiDetails gives 44.
        String LengthErrorStatus = setLength(btoutputStream,btinputStream,wifiDetails.length()+4);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) 13); // This should be fixed as 0xD('\r')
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
                    DataToCheckSum[j++] = (byte) (printerData.get(i));
                }
                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) 0xA); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = ((byte) printerData.get(i));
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
                            ackStatus = finalStr;

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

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
        String LengthErrorStatus = setLength(btoutputStream,btinputStream,MacID.length()+4);

        do {
            if (LengthErrorStatus.equals("LENGTH SUCCESS")) {

                List<Byte> printerData = new ArrayList<Byte>();
                printerData.add((byte) 13); // This should be fixed as 0xD('\r')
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
                    DataToCheckSum[j++] = (byte) (printerData.get(i));
                }


                byte CheckSum = checkSum(DataToCheckSum);
                printerData.add(CheckSum);
                printerData.add((byte) 0xA); // '\n'
                // printer data has been added to above ArrayList
                // Copying the first data into one dimension
                intData = new byte[printerData.size()];
                for (int i = 0; i < printerData.size(); i++) {
                    intData[i] = ((byte) printerData.get(i));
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
                            ackStatus = finalStr;

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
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


}
