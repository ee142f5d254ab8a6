package com.dravivio.app.bt.library.callback;

/**
 * Receives the fingerprint results of DraviVioBT; register one with registerBTCallback. Most
 * methods are called on the library's worker thread with the message a device code maps to.
 */
public interface BTCallback {

    /** The stream failed while writing or reading. */
    void onBTCommunicationFailed(String message);

    /** The device asked for a resend, or the parameters were refused. */
    void onInvalidData(String message);

    /** The device did not accept the announced length. */
    void onLengthSetFailed(String message);

    /** The fingerprint module could not start. */
    void onFingerPrintInitializationFailed(String message);

    /** Enrollment failed. */
    void onEnrollFailed(String message);

    /** The finger did not match. */
    void onVerificationFailed(String message);

    /** The template could not be converted. */
    void onTemplateConversionFailed(String message);

    /** The template type is not supported. */
    void onInvalidTemplateType(String message);

    /** The timeout value is not valid. */
    void onInvalidTimeout(String message);

    /** No finger was scanned in time. */
    void onFingerPrintScannerTimeout(String message);

    /** The device could not talk to its fingerprint module. */
    void onInternalFingerPrintModuleCommunicationerror(String message);

    /** The image type is not supported. */
    void onInvalidImageType(String message);

    /** More templates were sent than the device takes. */
    void onTemplateLimitExceeds(String message);

    /** The finger matched. */
    void onVerificationSuccess(String message);

    /** Move the finger down. */
    void onMoveFingerDown(String message);

    /** Move the finger left. */
    void onMoveFingerLeft(String message);

    /** Move the finger right. */
    void onMoveFingerRight(String message);

    /** Move the finger up. */
    void onMoveFingerUP(String message);

    /** Put a finger on the scanner. */
    void onPutFinger(String message);

    /** Press the finger harder. */
    void onPressFingerHard(String message);

    /** Lift the finger off the scanner. */
    void onRemoveFinger(String message);

    /** The same finger was scanned again. */
    void onSameFinger(String message);

    /** A template was received; the message ends with the finger index. */
    void onEnrollSuccess(String message);

    /** A template packet arrived; template is null when it held no form feed, info is its byte 597. */
    void onFingerTemplateRecieved(byte[] template, byte info);

    /** A raw fingerprint image arrived. */
    void onRAWImageRecieved(byte[] image);

    /** A BMP fingerprint image arrived; fileName is where it was saved, or "" when it was not. */
    void onBMPImageRecieved(byte[] image, String fileName);

    /** A WSQ fingerprint image arrived. */
    void onWSQImageRecieved(byte[] image);

    /** An image chunk was acknowledged, or a received image was saved. */
    void onImageSaved(String message);

    /** The image file could not be opened for writing. */
    void onImageFileNotFound(String message);
}
