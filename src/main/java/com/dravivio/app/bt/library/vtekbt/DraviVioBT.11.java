package com.dravivio.app.bt.library.vtekbt;

import android.util.Log;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraviVioBT {

    private boolean LOOP_FLAG;

    private byte[] fingerBMPIMage = new byte[0x02];

    private byte[] packetBytes = new byte[2000];

    private int intImageLength = 0;


    private String getFingerRAWImage(InputStream inputStream, OutputStream outputData, File fileObj){
        String strGetAllStatus = null;
        LOOP_FLAG = true;
        String strACK = null;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT BMP IMAGE : "+LOOP_FLAG);
        while(LOOP_FLAG){
            try {
                int readCount = inputStream.read(packetBytes);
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
                    int readCount = inputStream.read(packetBytes);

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
                List<Byte> logoImage = new ArrayList<>();
                int totalBytesRead = 0;
                for(int n=0;n<24;n++){
                    LOOP_FLAG = true;
                    while (LOOP_FLAG) {
                        try {
                            int bytesRead = inputStream.read(inputBuffer);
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
                            byte[] checkSum = Arrays.copyOfRange(dataBytes, 0x02, 0x0FFE);
                            //Image length
                            if(n==0) {
                                byte[] imageByte = {0x00, dataBytes[0x02], dataBytes[0x03], dataBytes[0x04]};
                                intImageLength = byteArrayTo4Int(imageByte);
                            }

                            for(int cCrc1 = 0;cCrc1 < checkSum.length;cCrc1++) {
                                logoImage.add(checkSum[cCrc1]);
                            }
                            // acknowledge the block with CR LF
                            fingerBMPIMage[0x00] = 0x0D;
                            fingerBMPIMage[0x01] = 0x0A;
                            try {
                                outputData.write(fingerBMPIMage);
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
                byte[] logoBuffer = new byte[logoImage.size()];
                for(int k=0;k<logoImage.size();k++){
                    logoBuffer[k] = logoImage.get(k);
                }
                int imageEnd = Math.min(logoBuffer.length, logoBuffer.length - (98205 - intImageLength));
                finalFingerImageBuffer = Arrays.copyOfRange(logoBuffer, 3, Math.max(3, imageEnd));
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
                int readCount = inputStream.read(packetBytes);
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
                    int readCount = inputStream.read(packetBytes);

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
                List<Byte> logoImage = new ArrayList<>();
                int totalBytesRead = 0;
                for(int n=0;n<24;n++){
                    LOOP_FLAG = true;
                    while (LOOP_FLAG) {
                        try {
                            int bytesRead = inputStream.read(inputBuffer);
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
                            byte[] checkSum = Arrays.copyOfRange(dataBytes, 0x02, 0x0FFE);
                            //Image length
                            if(n==0) {
                                byte[] imageByte = {0x00, dataBytes[0x02], dataBytes[0x03], dataBytes[0x04]};
                                intImageLength = byteArrayTo4Int(imageByte);
                            }

                            for(int cCrc1 = 0;cCrc1 < checkSum.length;cCrc1++) {
                                logoImage.add(checkSum[cCrc1]);
                            }
                            // acknowledge the block with CR LF
                            fingerBMPIMage[0x00] = 0x0D;
                            fingerBMPIMage[0x01] = 0x0A;
                            try {
                                outputData.write(fingerBMPIMage);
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

                byte[] logoBuffer = new byte[logoImage.size()];
                for(int k=0;k<logoImage.size();k++){
                    logoBuffer[k] = logoImage.get(k);
                }
                int imageEnd = Math.min(logoBuffer.length, logoBuffer.length - (98205 - intImageLength));
                finalFingerImageBuffer = Arrays.copyOfRange(logoBuffer, 3, Math.max(3, imageEnd));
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

}
