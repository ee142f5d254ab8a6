package com.dravivio.app.bt.library.vtekbt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.dravivio.app.bt.library.bmpconverter.BitmapConvertor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds command frames for a device reached through the given streams. Every command is first
 * announced by a length frame from setLength, then sent as 0x0d, its bytes, an XOR checksum and a
 * 0x0A terminator. btMessage and ackStatus are fields shared by all calls, so one instance handles
 * one exchange at a time.
 */
public class DraviVioBT {

    private String btMessage=null,RD_SDK_VER=null,SDK_VER=null;
    private String ackStatus=null;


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
            bytes.add((byte) 0x0d);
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

            bytes.add((byte) 0x0A);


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

            }

            // For any other ack, btMessage keeps the value from an earlier call on this instance,
            // or null.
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
            bytes.add((byte) 0x0d);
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

            bytes.add((byte) 0x0A);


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

                line.replaceAll(" ", "");

                // Waits two seconds before sending the second request on the same streams.
                Thread.sleep(2000);

                // SDK_VER is read from the btMessage field, not from the return value. SDK_Version
                // sets that field only on an "A" or "IF" ack.
                SDK_Version(os, is);
                SDK_VER=btMessage;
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
            bytes.add((byte) 0x0d);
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

            bytes.add((byte) 0x0A);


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
            bytes.add((byte) 0x0d);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0c);
            bytes.add((byte) 0x07);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) 0x0A);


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
            bytes.add((byte) 0x0d);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0c);
            bytes.add((byte) 0x08);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) 0x0A);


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
            bytes.add((byte) 0x0d);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0a);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) 0x0A);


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
            }
        }
        // Only an "A" ack sets btMessage. On any other ack, or if setLength does not succeed, the
        // value left by an earlier call is returned.
        return btMessage;


    }

    public String devicePower_Off(OutputStream os, InputStream is) {
        // 1 counts only 0x0b. The checksum is 0x01 ^ 0x0b = 0x0a.
        String status=setLength(os,is, 1);

        if(status.equals("LENGTH SUCCESS")) {
            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) 0x0d);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0b);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) 0x0A);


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
            }
        }
        return btMessage;


    }

    public String enablingBash(OutputStream os, InputStream is) {

        // 1 counts only 0x0e. The checksum is 0x01 ^ 0x0e = 0x0f.
        String status=setLength(os,is, 1);

        if(status.equals("LENGTH SUCCESS")) {
            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) 0x0d);
            bytes.add((byte) 0x01);
            bytes.add((byte) 0x0e);


            byte[] lastbuf = new byte[bytes.size() - 1];
            for (int i = 1, j = 0; i < bytes.size(); i++,j++) {
                lastbuf[j] = bytes.get(i);
            }
            byte cs=checkSum(lastbuf);


            bytes.add(cs);

            bytes.add((byte) 0x0A);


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
            }
        }
        return btMessage;


    }

    public String setBTPin(OutputStream os, InputStream is, String btpin) {

        // The announced length uses the character count, while the frame carries getBytes(). The
        // two agree only when every PIN character encodes to one byte. For example, a 4-digit PIN
        // gives 8.
        String setLengresponse=setLength(os,is, btpin.length()+4);

        if(setLengresponse.equals("LENGTH SUCCESS")) {

            List<Byte> bytes = new ArrayList<Byte>();
            bytes.add((byte) 0x0d);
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

            bytes.add((byte) 0x0A);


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

        bytes.add((byte) 0x0d);
        // Only bytes 1 to 3 of the four-byte form are sent, so the frame carries three length
        // bytes.
        bytes.add(lenByte[1]);
        bytes.add(lenByte[2]);
        bytes.add(lenByte[3]);
        // The checksum is taken over all four bytes, including byte 0, which is not sent.
        byte cs = checkSum(lenByte);

        bytes.add(cs);

        bytes.add((byte) 0x0A);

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
                // No zero padding, so 0x0A 0x01 becomes "a1". The output has no fixed width, and
                // hexToString cannot invert it when any byte is below 0x10.
                String hex = String.format("%x", bytes[i]);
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
        
       
    
}
