package com.dravivio.app.bt.library.vtekbt;

import android.os.Environment;
import android.util.Log;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Implemented popular methods for the Vision Printer
 *
 */
public class DraviVioBT {
	/**
	 * These fields are rewritten by every print call, so one instance must not run two prints at
	 * the same time.
	 */
	private int chunkLength = 0;
	private int quotient = 0;
	private int remainder = 0;
	private String btMessage = null;
	private String ackStatus = null;
	private String printData = null;
	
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
				// This rounds the chunk count up. For 5000 bytes, remainder is 908 and quotient is
				// (3184 + 5000) / 4092 = 2.
				quotient = fileLength/4092;
		        remainder = fileLength%4092;
		        if(remainder != 0){
		        	quotient = ((4092-remainder)+fileLength)/4092;
		        	chunkLength = quotient;
		        }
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
		        a4percentData.add((byte)13);
		        a4percentData.add((byte)chunkLength);
		        for (int i = 0; i < alTemp.size(); i++) {
					a4percentData.add(alTemp.get(i));
				}
		        // The 5 is a placeholder that the single-chunk branch overwrites with the
		        // checksum.
		        a4percentData.add((byte)5);
		        a4percentData.add((byte)10);
		        // quotient selects the branch. It is decremented after each full chunk, so the
		        // last pass reaches case 1 with j > 0.
		        for (int j = 0; j < chunkLength; j++) {
		        	switch(quotient){
		        	case 1:
		        		if (quotient == 1 && j > 0) {
		        			// last chunk of a multi-chunk transfer
							List<Byte> alTemp_post = new ArrayList<Byte>();
				        	alTemp_post.add((byte)13);
				        	// The counter counts down to 1 on the last frame. It is one byte, so
				        	// counts above 255 wrap.
				        	alTemp_post.add((byte)(chunkLength-j));
		        			// The tail holds header plus data minus the full chunks. For 5000
		        			// bytes that is 5004 - 4092 = 912 = remainder + 4.
		        			for (int i = 0; i < (remainder+4); i++) {
		        				alTemp_post.add(alTemp.get((j*4092)+i));
							}
		        			byte[] checksum = new byte[alTemp_post.size()];
		        			int x = 0;
		        			// The checksum covers the counter and the payload, but not the leading
		        			// 13.
		        			for(int i=1;i<alTemp_post.size();i++){
		        				checksum[x] = (byte)(alTemp_post.get(i));
		        				x++;
		        			}
		        			alTemp_post.add(checkSum(checksum));
		        			alTemp_post.add((byte)10);
		        			byte[] b = new byte[alTemp_post.size()];
		        			for (int i = 0; i < alTemp_post.size(); i++) {
								b[i] = (byte)(alTemp_post.get(i));
							}
		        			try {
								pOutTo.write(b);
								pOutTo.flush();
							} catch (IOException e) {
								e.printStackTrace();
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
				        		checkSum[y] = (byte)a4percentData.get(i);
				        		y++;
				        	}
				        	// This replaces the placeholder 5, so the frame sent is remainder + 8
				        	// bytes.
				        	a4percentData.set((6+remainder), checkSum(checkSum));
				        	a4percentData.set(remainder+7, (byte)10);
				        	byte[] b = new byte[remainder+8];
				        	for (int i = 0; i < (remainder+8); i++) {
								b[i] = (byte)(a4percentData.get(i));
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
		        		a4percentData.set(0,(byte)13);
		        		a4percentData.set(1,(byte)(chunkLength-j));
			        	for (int i = 0; i < 4092; i++) {
			        		a4percentData.set((2+i), alTemp.get(((j*4092)+(i))));
						}
			        	byte[] msg = new byte[4094];
			        	int x = 0;
			        	for (int i = 1; i < 4094; i++) {
							msg[x] = (byte)(a4percentData.get(i));
							x = x+1;
						}
			        	// Index 4094 is the first slot after 2 + 4092 frame bytes.
			        	a4percentData.set(4094, checkSum(msg));
			        	a4percentData.set(4095, (byte)10);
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
				quotient = fi/4092;
		        remainder = fi%4092;
		        if(remainder != 0){
		        	quotient = ((4092-remainder)+fi)/4092;
		        	chunkLength = quotient;
		        }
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
		        a4percentData.add((byte)13);
		        a4percentData.add((byte)chunkLength);
		        for (int i = 0; i < alTemp.size(); i++) {
					a4percentData.add(alTemp.get(i));
				}
		        a4percentData.add((byte)5);
		        a4percentData.add((byte)10);
		        for (int j = 0; j < chunkLength; j++) {
		        	switch(quotient){
		        	case 1:
		        		if (quotient == 1 && j > 0) {
		        			// last chunk of a multi-chunk transfer
							List<Byte> alTemp_post = new ArrayList<Byte>();
				        	alTemp_post.add((byte)13);
				        	alTemp_post.add((byte)(chunkLength-j));
		        			// The tail is remainder + 5 here because the image header is one byte
		        			// longer than the text header.
		        			for (int i = 0; i < (remainder+5); i++) {
		        				alTemp_post.add(alTemp.get(((j*4092)+i)));
							}
		        			byte[] checksum = new byte[alTemp_post.size()];
		        			int x = 0;
		        			for(int i=1;i<alTemp_post.size();i++){
		        				checksum[x] = alTemp_post.get(i);
		        				x++;
		        			}
		        			alTemp_post.add(checkSum(checksum));
		        			alTemp_post.add((byte)10);
		        			byte[] b = new byte[alTemp_post.size()];
		        			for (int i = 0; i < alTemp_post.size(); i++) {
								b[i] = alTemp_post.get(i);
							}
		        			try {
								pOutTo.write(b);
								pOutTo.flush();
							} catch (IOException e) {
								e.printStackTrace();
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
				        	a4percentData.set(remainder+8, (byte)10);
				        	byte[] b = new byte[remainder+9];
				        	for (int i = 0; i < (remainder+9); i++) {
								b[i] = (byte)(a4percentData.get(i));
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
		        		a4percentData.set(0,(byte)13);
		        		a4percentData.set(1,(byte)(chunkLength-j));
			        	for (int i = 0; i < 4092; i++) {
			        		a4percentData.set((2+i), alTemp.get(((j*4092)+(i))));
						}
			        	byte[] msg = new byte[4094];
			        	int x = 0;
			        	for (int i = 1; i < 4094; i++) {
							msg[x] = a4percentData.get(i);
							x = x+1;
						}
			        	a4percentData.set(4094, checkSum(msg));
			        	a4percentData.set(4095, (byte)10);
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
		int i=0;
		// This loop runs at most once: i only becomes 1 after a printed file, and every other path
		// returns.
		while (i<1) {
			// The pdftobmp directory must exist and hold at least one entry, because files[0] is
			// read before pdf-1.png is checked.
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
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					String lenResponse = setLength(pOutTo,pInfrom,fi+5);
					if(lenResponse.equals("LENGTH SUCCESS")){
						byte[] lengthByte = intTo4ByteArray(fi);
						quotient = fi/4092;
				        remainder = fi%4092;
				        if(remainder != 0){
				        	quotient = ((4092-remainder)+fi)/4092;
				        	chunkLength = quotient;
				        }
				        alTemp.add((byte)1);
				        alTemp.add((byte)2);
				        alTemp.add(lengthByte[1]);
				        alTemp.add(lengthByte[2]);
				        alTemp.add(lengthByte[3]);
				        for (int k = 0; k < (fi); k++) {
							alTemp.add(data[k]);
						}
				        a4percentData.add((byte)13);
				        a4percentData.add((byte)chunkLength);
				        for (int x = 0; x < alTemp.size(); x++) {
							a4percentData.add(alTemp.get(x));
						}
				        a4percentData.add((byte)5);
				        a4percentData.add((byte)10);
				        for (int j = 0; j < chunkLength; j++) {
				        	switch(quotient){
				        	case 1:
				        		if (quotient == 1 && j > 0) {
				        			// last chunk of a multi-chunk transfer
									List<Byte> alTemp_post = new ArrayList<Byte>();
						        	alTemp_post.add((byte)13);
						        	alTemp_post.add((byte)(chunkLength-j));
				        			for (int t = 0; t < (remainder+5); t++) {
				        				alTemp_post.add(alTemp.get(((j*4092)+t)));
									}
				        			byte[] checksum = new byte[alTemp_post.size()];
				        			int m = 0;
				        			for(int n=1;n<alTemp_post.size();n++){
				        				checksum[m] = alTemp_post.get(n);
				        				m++;
				        			}
				        			alTemp_post.add(checkSum(checksum));
				        			alTemp_post.add((byte)10);
				        			byte[] b = new byte[alTemp_post.size()];
				        			for (int u = 0; u < alTemp_post.size(); u++) {
										b[u] = alTemp_post.get(u);
									}
				        			try {
										pOutTo.write(b);
										pOutTo.flush();
									} catch (IOException e) {
										e.printStackTrace();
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
						        	a4percentData.set(remainder+8, (byte)10);
						        	byte[] b = new byte[remainder+9];
						        	for (int r = 0; r < (remainder+9); r++) {
										b[r] = (byte)(a4percentData.get(r));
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
				        		a4percentData.set(0,(byte)13);
				        		a4percentData.set(1,(byte)(chunkLength-j));
					        	for (int s = 0; s < 4092; s++) {
					        		a4percentData.set((2+s), alTemp.get(((j*4092)+(s))));
								}
					        	byte[] msg = new byte[4094];
					        	int o = 0;
					        	for (int p = 1; p < 4094; p++) {
									msg[o] = a4percentData.get(p);
									o = o+1;
								}
					        	a4percentData.set(4094, checkSum(msg));
					        	a4percentData.set(4095, (byte)10);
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
}
