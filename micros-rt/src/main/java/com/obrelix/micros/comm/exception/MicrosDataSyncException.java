package com.obrelix.micros.comm.exception;

import javax.baja.sys.BajaRuntimeException;

/**
 * Indicate when data synchronisation issues are encountered between Micros and the Niagara object model.
 *
 */
public class MicrosDataSyncException extends BajaRuntimeException {

    /**
     * Keeps the cause attached so the original failure stays in the logged stack trace.
     */
    public MicrosDataSyncException(String msg, Exception e) {
        super(msg, e);
    }

    public MicrosDataSyncException(String msg) {
        super(msg);
    }
}
