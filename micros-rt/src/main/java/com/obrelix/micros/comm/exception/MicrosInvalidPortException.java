/*
 * Adds no fields or logic; each constructor forwards its message, plus any cause, straight to
 * BajaRuntimeException.
 */
package com.obrelix.micros.comm.exception;

import javax.baja.sys.BajaRuntimeException;

public class MicrosInvalidPortException extends BajaRuntimeException {

    public MicrosInvalidPortException(String msg, Exception e) {
        super(msg, e);
    }

    public MicrosInvalidPortException(String msg) {
        super(msg);
    }
}
