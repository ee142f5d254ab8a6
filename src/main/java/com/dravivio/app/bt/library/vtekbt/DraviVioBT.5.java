package com.dravivio.app.bt.library.vtekbt;

import android.os.Environment;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends images to a printer over Bluetooth streams as framed chunks. The fields below carry state
 * between the steps of one transfer and are overwritten by every call, so one instance should run
 * one transfer at a time.
 */
public class DraviVioBT {

	private int chunkLength = 0;
	private int quotient = 0;
	private int remainder = 0;

	private String btMessage = null;
	private String ackStatus = null;



	/**
	 * Looks up bmpPath under the external storage directory, scales the image with 384, runs
	 * bmpConversion on the result, then sends it with the bytes of strSP placed ahead of the image
	 * data. The returned string names the step that ended the transfer.
	 */
	public String storeBMPToDeviceImageConvert(OutputStream outStream, InputStream inStream, String bmpPath, String strSP) {

		List<Byte> dataByte = new ArrayList<Byte>();
		List<Byte> bytCmd = new ArrayList<Byte>();


	    File sdcard = Environment.getExternalStorageDirectory();
		Log.d("VISIONTEKBT", "THE SDCARD PATH : " + sdcard);

		String imgPath = sdcard + "/" + bmpPath;
		Log.d("VISIONTEKBT", "THE IMAGE PATH : " + imgPath );

		File file = new File(imgPath);

		if (!file.exists()) {
			return btMessage;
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
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}
		// The 6 extra bytes are the two command bytes, three size bytes and the one-byte text
		// length added below.
		int FootUpLength = strSP.length() + size + 6;
		String bF = setLength(outStream, inStream, FootUpLength);


		if (bF.equals("LENGTH SUCCESS")) {

			byte[] foot = strSP.getBytes();
			int FootUpLength2 = foot.length;

			byte nArray[] = intTo4ByteArray(size);
			// the data is sent in chunks of 4092 bytes
			quotient = size / 4092;

			remainder = size % 4092;
			if (remainder != 0) {
				// Rounds up to whole chunks, e.g. size 10000 gives remainder 1816 and (4092 - 1816
				// + 10000) / 4092 = 3.
				chunkLength = quotient = (4092 - remainder + size) / 4092;

			}
			dataByte.add((byte) 0x01);
			dataByte.add((byte) 0x03);

			// Only elements 1 to 3 of the size array are sent, so the size field is three bytes
			// long.
			dataByte.add(nArray[1]);
			dataByte.add(nArray[2]);
			dataByte.add(nArray[3]);
			// The text length travels in a single byte and wraps above 255.
			dataByte.add((byte) FootUpLength2);
			for (int m = 0; m < FootUpLength2; m++) {
				dataByte.add(foot[m]);
			}
			for (int k = 0; k < size; k++) {
				dataByte.add(bmpdata[k]);
			}

			bytCmd.add((byte) 0x0D);
			bytCmd.add((byte) chunkLength);
			for (int i = 0; i < dataByte.size(); i++) {
				bytCmd.add(dataByte.get(i));
			}
			// These two bytes only hold the places of the checksum and the 0x0A terminator; the
			// single-chunk branch overwrites them.
			bytCmd.add((byte) 0x05);
			bytCmd.add((byte) 0x0A);

			for (int i = 0; i < chunkLength; i++) {
				// Once the full frames have lowered quotient to 1, the tail is copied from offset
				// i * 4092 of dataByte, where remainder + text length + 6 bytes are left. E.g.
				// size 10000 and no text gives 10006 bytes; the third frame starts at 8184 and
				// carries 1822.
				if (quotient == 1 && i > 0) {
					List<Byte> bytCmdKt = new ArrayList<Byte>();
					bytCmdKt.add((byte) 0x0D);
					// The count byte runs down to 1 on the last frame, e.g. 3, 2, 1.
					bytCmdKt.add((byte) (chunkLength - i));
					for (int p = 0; p < remainder + FootUpLength2 + 6; p++) {
						bytCmdKt.add(dataByte.get((i * 4092) + p));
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
					bytCmdKt.add((byte) 0x0A);
					byte[] bytsNew = new byte[bytCmdKt.size()];
					for (int p = 0; p < bytCmdKt.size(); p++) {
						bytsNew[p] = bytCmdKt.get(p);
					}
					try {
						outStream.write(bytsNew);
						outStream.flush();
					} catch (IOException e) {
						e.printStackTrace();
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
						bytCmd.set(0, (byte) 0x0D);
						bytCmd.set(1, (byte) (chunkLength - i));
						int l = 0;
						for (int j = 2; l < 4092; j++) {
							bytCmd.set(j, dataByte.get((i * 4092) + l));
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
						bytCmd.set(4095, (byte) 0x0A);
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
						byte[] sum = new byte[remainder + FootUpLength2 + 8];
						byte[] send = new byte[remainder + FootUpLength2 + 10];
						int m = 0;
						for (int j = 1; j < remainder + FootUpLength2 + 8; j++) {
							sum[m] = bytCmd.get(j);
							m++;
						}
						bytCmd.set(remainder + FootUpLength2 + 8, checkSum(sum));
						bytCmd.set(remainder + FootUpLength2 + 9, (byte) 0x0A);
						for (int j = 0; j < send.length; j++) {
							send[j] = bytCmd.get(j);
						}
						try {
							outStream.write(send);
							outStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}


			// "A" leads to reading the printer's status text and "N" asks the caller to resend;
			// any other reply returns the btMessage already stored.
			ackStatus = readAckByte(inStream);
			if (ackStatus.equals("A")) {

				btMessage = btPrinterErrorMessages(inStream);
			}

			else if (ackStatus.equals("N")) {

				return "RESEND THE DATA";
			}

		}

		else if (bF.equals("LENGTH FAILED")) {

			return "LENGTH SET FAILED";
		}

		else if (bF.equals("BROKEN PIPE ERROR")) {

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
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		// 5 is the two command bytes plus the three size bytes.
		int headUpLength = size + 5;
		String bF = setLength(outStream, inStream, headUpLength);

		if (bF.equals("LENGTH SUCCESS")) {

			byte nArray[] = intTo4ByteArray(size);
			// the data is sent in chunks of 4092 bytes
			quotient = size / 4092;
			remainder = size % 4092;
			if (remainder != 0) {
				chunkLength = quotient = (4092 - remainder + size) / 4092;

			}

			dataByte.add((byte) 0x01);
			dataByte.add((byte) 0x02);

			dataByte.add((byte) nArray[1]);
			dataByte.add((byte) nArray[2]);
			dataByte.add((byte) nArray[3]);
			for (int k = 0; k < size; k++) {
				dataByte.add(bmpdata[k]);
			}
			bytCmd.add((byte) 0x0D);
			bytCmd.add((byte) chunkLength);
			for (int k = 0; k < dataByte.size(); k++) {
				bytCmd.add(dataByte.get(k));
			}
			bytCmd.add((byte) 0x05);
			bytCmd.add((byte) 0x0A);

			for (int i = 0; i < chunkLength; i++) {
				if (quotient == 1 && i > 0) {
					List<Byte> bytCmdKt = new ArrayList<Byte>();
					bytCmdKt.add((byte) 0x0D);
					bytCmdKt.add((byte) (chunkLength - i));
					// The tail is remainder plus the 5 header bytes, since no text is sent.
					for (int p = 0; p < remainder + 5; p++) {
						bytCmdKt.add(dataByte.get((i * 4092) + p));
					}
					byte[] byt = new byte[bytCmdKt.size()];
					int m = 0;
					for (int p = 1; p < bytCmdKt.size(); p++) {
						byt[m] = bytCmdKt.get(p);
						m++;
					}
					bytCmdKt.add(checkSum(byt));
					bytCmdKt.add((byte) 0x0A);
					byte[] bytsNew = new byte[bytCmdKt.size()];
					for (int p = 0; p < bytCmdKt.size(); p++) {
						bytsNew[p] = bytCmdKt.get(p);
					}

					try {
						outStream.write(bytsNew);
						outStream.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					if (quotient == 0) {

						return "CHUNK FAILED";

					}

					if (quotient != 1) {
						bytCmd.set(0, (byte) 0x0D);
						bytCmd.set(1, (byte) (chunkLength - i));
						int l = 0;
						for (int j = 2; l < 4092; j++) {
							bytCmd.set(j, dataByte.get((i * 4092) + l));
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
						bytCmd.set(4095, (byte) 0x0A);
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
						bytCmd.set(remainder + 8, (byte) 0x0A);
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
			}

		}

		else if (bF.equals("LENGTH FAILED")) {

			return "LENGTH SET FAILED";
		}

		else if (bF.equals("BROKEN PIPE ERROR")) {

			return "BROKEN PIPE ERROR";
		}

		else {

			return "ERROR IN APP";
		}

		return btMessage;
	}

	// Scales the image and stores it on the device together with the given text
	public String storeBMPToDeviceImageScaling(OutputStream outStream, InputStream inStream, String bitmapPath, String strSP) {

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
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		// Same layout as the other store method: 6 covers the command, size and text-length bytes.
		int footUpLength = strSP.length() + size + 6;
		String bF = setLength(outStream, inStream, footUpLength);
		if (bF.equals("LENGTH SUCCESS")) {

			byte[] foot = strSP.getBytes();
			int footUpLength2 = foot.length;

			byte nArray[] = intTo4ByteArray(size);
			// the data is sent in chunks of 4092 bytes
			quotient = size / 4092;
			remainder = size % 4092;
			if (remainder != 0) {
				chunkLength = quotient = (4092 - remainder + size) / 4092;

			}

			dataByte.add((byte) 0x01);
			dataByte.add((byte) 0x03);

			dataByte.add(nArray[1]);
			dataByte.add(nArray[2]);
			dataByte.add(nArray[3]);
			dataByte.add((byte) footUpLength2);
			for (int m = 0; m < footUpLength2; m++) {
				dataByte.add(foot[m]);
			}
			for (int k = 0; k < size; k++) {
				dataByte.add(bmpdata[k]);
			}
			bytCmd.add((byte) 0x0D);
			bytCmd.add((byte) chunkLength);
			for (int k = 0; k < dataByte.size(); k++) {
				bytCmd.add(dataByte.get(k));
			}
			bytCmd.add((byte) 0x05);
			bytCmd.add((byte) 0x0A);

			for (int i = 0; i < chunkLength; i++) {
				if (quotient == 1 && i > 0) {
					List<Byte> bytCmdKt = new ArrayList<Byte>();
					bytCmdKt.add((byte) 0x0D);
					bytCmdKt.add((byte) (chunkLength - i));
					for (int p = 0; p < remainder + footUpLength2 + 6; p++) {
						bytCmdKt.add(dataByte.get((i * 4092) + p));
					}
					byte[] byt = new byte[bytCmdKt.size()];
					int m = 0;
					for (int p = 1; p < bytCmdKt.size(); p++) {
						byt[m] = bytCmdKt.get(p);
						m++;
					}
					bytCmdKt.add(checkSum(byt));
					bytCmdKt.add((byte) 0x0A);
					byte[] bytsNew = new byte[bytCmdKt.size()];
					for (int p = 0; p < bytCmdKt.size(); p++) {
						bytsNew[p] = bytCmdKt.get(p);
					}

					try {
						outStream.write(bytsNew);
						outStream.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					if (quotient == 0) {

						return "CHUNK FAILED";

					}

					if (quotient != 1) {
						bytCmd.set(0, (byte) 0x0D);
						bytCmd.set(1, (byte) (chunkLength - i));
						int l = 0;
						for (int j = 2; l < 4092; j++) {
							bytCmd.set(j, dataByte.get((i * 4092) + l));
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
						bytCmd.set(4095, (byte) 0x0A);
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
						byte[] sum = new byte[remainder + footUpLength2 + 8];
						byte[] send = new byte[remainder + footUpLength2 + 10];
						int m = 0;
						for (int j = 1; j < remainder + footUpLength2 + 8; j++) {
							sum[m] = bytCmd.get(j);
							m++;

						}
						bytCmd.set(remainder + footUpLength2 + 8, checkSum(sum));
						bytCmd.set(remainder + footUpLength2 + 9, (byte) 0x0A);
						for (int j = 0; j < send.length; j++) {
							send[j] = bytCmd.get(j);
						}
						try {
							outStream.write(send);
							outStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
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
			}

		}

		else if (bF.equals("LENGTH FAILED")) {

			return "LENGTH SET FAILED";
		}

		else if (bF.equals("BROKEN PIPE ERROR")) {

			return "BROKEN PIPE ERROR";
		}

		else {

			return "ERROR IN APP";
		}

		return btMessage;

	}

}
