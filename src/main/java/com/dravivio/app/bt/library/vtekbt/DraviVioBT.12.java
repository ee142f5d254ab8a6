package com.dravivio.app.bt.library.vtekbt;
import android.util.Log;
import com.dravivio.app.bt.library.callback.BTCallback;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Reads fingerprint device replies from a Bluetooth stream on a worker thread. It turns ack codes,
 * template packets and image chunks into BTCallback calls.
 */
public class DraviVioBT {

	private String BT_MESSAGE=null;
	BTCallback btCallback=null;
	private boolean LOOP_FLAG;
	private int imageTypeValue=0;
	private int enrollScanCount=1;
	private int enrollSuccessCount=0;
	private int enrollFingerIndex=0;
	private int intImageLength=0;
	private Thread workerThread=null;
	private File imageTypeFilename=null;
	/**
	 * A single read fills at most 2000 bytes, which covers the 600-byte template packet.
	 */
	private byte[] packetBytes=new byte[2000];
	/**
	 * Reused as the two-byte CR LF acknowledgement for image chunks.
	 */
	private byte[] fingerIMageTypes=new byte[2];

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
						// code, exactly 600 is a template packet, and any other count, including
						// -1 at end of stream, ends the loop.
						count = mInputStream.read(packetBytes);
						if (count ==1 || count==2) {
							byte[] finalBytes =new byte[count];
							Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+count);
							for (int inx = 0; inx < count; inx++) {
								byte byteCount=packetBytes[inx];
								Log.d("VISIONTEKBT", "THE BYTE VALUE : "+byteCount);
								finalBytes[inx] = byteCount;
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
								byte byteCount=packetBytes[inx];
								
								// 12 (form feed) delimits the template packet
								if(byteCount != 12)
								{
									finalTemplateBytes[inx] = byteCount;
								}
								
								if(byteCount==12)
								{
									byte[] checkLength=new byte[2];
									// This runs at every form-feed byte, so the last form feed in
									// the packet decides the result. Bytes after that position are
									// still zero when read. With no form feed at all,
									// templateReceived stays null and packLenght stays 0.
									packLenght=finalTemplateBytes[597];
									checkLength[0]=finalTemplateBytes[1];
									checkLength[1]=finalTemplateBytes[2];
									int tempOneLength=byteArrayTo2Int(checkLength);
									System.out.println("temp length : "+tempOneLength);
									// The template starts at index 3 and its length sits in the
									// two bytes at 1 and 2. A length of 512 copies indices 3 to
									// 514. The end is held between 3 and 600, so an oversized
									// length yields at most 597 bytes and never throws.
									int templateEnd=Math.max(3, Math.min(tempOneLength+3, finalTemplateBytes.length));
									templateReceived=Arrays.copyOfRange(finalTemplateBytes, 3, templateEnd);
									System.out.println("before template received"+Arrays.toString(templateReceived));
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
							byte[] sendReTry=new byte[]{13,10};
							try {
								mOutputStream.write(sendReTry);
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
											int sizeOfTemplate=mInputStream.read(buffer);
											if(sizeOfTemplate>0)
											{
												for(int inx=0;inx<sizeOfTemplate;inx++)
												{
													imageDataList.add(buffer[inx]);
												}
												imageDataSize+=sizeOfTemplate;
											}
										}
										catch (IOException e) {
											e.printStackTrace();
										}
										// A chunk is processed only when exactly 4096 bytes have
										// accumulated across reads.
										if(imageDataSize==4096)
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
											fingerIMageTypes[0]=13;
										    fingerIMageTypes[1]=10;
											try {
												mOutputStream.write(fingerIMageTypes);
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
											if((imageTypeValue==1)&&(imageTypeFilename!=null))
											{
												btCallback.onImageSaved("RAW IMAGE SAVED");
											}
											else if((imageTypeValue==2)&&(imageTypeFilename!=null))
											{
												btCallback.onImageSaved("BMP IMAGE SAVED");
											}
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
											int sizeOfTemplate=mInputStream.read(buffer);
											if(sizeOfTemplate>0)
											{
												for(int inx=0;inx<sizeOfTemplate;inx++)
												{
													imageDataList.add(buffer[inx]);
												}
												imageDataSize+=sizeOfTemplate;
											}
										}
										catch (IOException e) {
											e.printStackTrace();
										}
										if(imageDataSize==4096)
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
											fingerIMageTypes[0]=13;
										    fingerIMageTypes[1]=10;
											try {
												mOutputStream.write(fingerIMageTypes);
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
					}	
				}
			}
		});			
		workerThread.start();
	}
}
