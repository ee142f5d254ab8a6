package com.dravivio.app.bt.library.vtekbt;

import android.util.Log;
import com.dravivio.app.bt.library.callback.IFDCallback;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns replies read from a Bluetooth InputStream into message strings. Each method blocks on
 * read() until a reply ends its loop.
 */
public class DraviVioBT {
	
	IFDCallback ifdCallback = null;
	
	private boolean ATR_FLAG = false;
	
	/**
	 * All four readers share this buffer and LOOP_FLAG, so their calls must not overlap. Reads
	 * longer than any expected reply fall into an else branch.
	 */
	private byte[] packetBytes = new byte[2000];
	
	private String BT_MESSAGE = null;
	private String atrResponceCheck = null;
	
	private boolean LOOP_FLAG;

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
					byte[] status = new byte[2];
					status[0] = availableBytes[1];
					status[1] = availableBytes[2];
					
					int datalength = 0;
					datalength = byteArrayTo2Int(status);
					
					// The length must fit after the 3-byte header: at most 300 - 3 = 297 bytes.
					if (datalength < 0 || datalength > (availableBytes.length - 3)) {
						Log.d("VISIONTEKBT", "THE RESPONSE LENGTH IS OUT OF RANGE : "+datalength);
						LOOP_FLAG = false;
						// LOOP_FLAG is already false, so continue leaves the loop and returns the
						// last stored BT_MESSAGE.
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
								
								byte[] array = new byte[list.size()];
								
								for(int c=0; c<(list.size()-2); c++){
									array[c] = (byte) list.get(c);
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
								LOOP_FLAG = false;
							}
						}
					}
				}
				else {
					LOOP_FLAG = false;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		}
		
		// BT_MESSAGE is a field and is not cleared per call, so a call that stores nothing returns
		// the previous message.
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
						byte rd = packetBytes[x];
						availableBytes[x] = rd;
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
						byte rd = packetBytes[x];
						availableBytes[x] = rd;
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
}
