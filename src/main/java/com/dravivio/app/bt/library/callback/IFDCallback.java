package com.dravivio.app.bt.library.callback;

/**
 * Receives smart card replies from DraviVioBT; register one with registerIFDCallback before
 * calling the ifd methods, since it is called on every non-empty reply.
 */
public interface IFDCallback {

    /** The data bytes of a reply, status word included. */
    void onIFDATRResponce(byte[] response);
}
