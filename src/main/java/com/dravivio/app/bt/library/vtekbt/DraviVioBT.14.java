package com.dravivio.app.bt.library.vtekbt;
import android.os.Environment;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-upload chunk state lives in fields, so two uploads on one instance must not run at the same
 * time.
 */
public class DraviVioBT {

    private int chunkLength = 0;
    private int quotient = 0;
    private int remainder = 0;
    private String ackStatus = null;
    private String btMessage = null;

   /**
    * Shared receive buffer for acknowledgements. Each read overwrites it from index 0.
    */
   private  byte[] packetBytes = new byte[2000];
    private  boolean LOOP_FLAG;
    private String operationAck = null ;

    /**
     * Does a single read and returns the cleaned reply. Only reads of exactly 1, 2, 3 or 29 bytes
     * count as an ack. Any other count, including end of stream, gives "Wrong Data Recevied". Any
     * exception gives "BROKEN PIPE ERROR".
     */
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
        String lengthStatus = setLength(btOS,btIS,fileDest.length() + fileLength + 5);
        if (!lengthStatus.equals("LENGTH SUCCESS")) {
            if (lengthStatus.equals("LENGTH FAILED")){
                return "LENGTH SET FAILED";
            }
            if (lengthStatus.equals("BROKEN PIPE ERROR")){
                return "BROKEN PIPE ERROR";
            }
            return "ERROR IN APP";
        }
        byte[] bFileData = fileDest.getBytes();
        int fileData = bFileData.length;

        byte[] bFileSize = intTo4ByteArray(fileLength);

        System.out.println("filesize/chunkvalue : "+fileLength+" & "+DATA_LENGTH);
        // Rounds up to a whole number of chunks when there is a remainder. For 10000 bytes: 10000
        // / 4092 = 2, remainder 1816, quotient (10000 + 2276) / 4092 = 3.
        quotient = fileLength / DATA_LENGTH;

        remainder = fileLength % DATA_LENGTH;

        if (remainder != 0) {
            quotient = (fileLength + (DATA_LENGTH - remainder)) / DATA_LENGTH;
            // chunkLength is updated only when the remainder is non-zero.
            chunkLength = quotient;
        }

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
        for (int i = 0; i < fileData; i++){

            putCommands.add(bFileData[i]);
        }
        putCommands.add((byte) (long) readfile.length());
        for (int i = 1; i < readfile.length(); i++) {
            putCommands.add(bFile[i]);
        }

        // Chunk packet: 0x0D, chunks left, data, checksum, 0x0A
        chunkList.add((byte) 0x0D);
        chunkList.add((byte) chunkLength);



        for (int k = 0; k < putCommands.size(); k++) {
            chunkList.add(putCommands.get(k));
        }

        chunkList.add((byte)0x05);
        chunkList.add((byte) 0x0A);
        for (int i = 0; i < chunkLength; i++) {
            System.out.println("Quotient : "+quotient);
            if (quotient != 1) {
                if (quotient != 0) {
                    chunkList.set(0, ((byte) 0x0D));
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
                    chunkList.set(BUFFER_LENGTH - 1, (byte) ((int) 0x0A));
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
                    chunkList2.add((byte) 0x0D);
                    chunkList2.add((byte) (chunkLength - i));
                    // Copies remainder + name length + 5 bytes starting at the offset of chunk i.
                    // With remainder 1816 and an 8-byte name, that is 1829 bytes.
                    for (int j = 0; j < remainder + fileData + 5; j++) {
                        chunkList2.add(putCommands.get(j + DATA_LENGTH * i));
                    }
                    byte[] fileBytes = new byte[chunkList2.size()];
                    int k=0;
                    for (int j = 1; j < chunkList2.size(); j++) {
                        fileBytes[k] = chunkList2.get(j);
                        k++;
                    }
                    chunkList2.add((checkSum(fileBytes)));
                    chunkList2.add((byte)0x0A);
                    byte[] writeBuffer = new byte[chunkList2.size()];
                    for (int i3 = 0; i3 < chunkList2.size(); i3++) {
                        writeBuffer[i3] = chunkList2.get(i3);
                    }
                    try {
                        btOS.write(writeBuffer);
                        btOS.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else
                {
                    // The whole file fits in one chunk. The shared list is reused, and only
                    // remainder + name length + 10 bytes are written.
                    chunkList.set(1, (byte) (chunkLength - i));
                    int remLength = (remainder + fileData + 5);
                    byte[] fileBytes = new byte[remLength+3];
                    int k = 0;
                    for (int j = 1; j < remainder + fileData + 8; j++) {
                        fileBytes[k] = chunkList.get(j);
                        k++;
                    }

                    chunkList.set(remainder + fileData + 8, (byte) (checkSum(fileBytes)));
                    chunkList.set(remainder + fileData + 9, (byte) ((int) 0x0A));
                    int ln = remainder + fileData + 10;
                    byte[] writeBuffer = new byte[ln];
                    for (int i3 = 0; i3 < remainder + fileData + 10; i3++) {
                        writeBuffer[i3] = chunkList.get(i3);
                    }
                    System.out.println("Total buffer size : "+writeBuffer.length);
                    try {
                        btOS.write(writeBuffer);
                        btOS.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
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
