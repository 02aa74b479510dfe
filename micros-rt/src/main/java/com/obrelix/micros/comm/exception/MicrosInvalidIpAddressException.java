/*
 * Exception type with no added state; both constructors pass the message, and optionally a causing
 * exception, to BajaRuntimeException.
 */
package com.obrelix.micros.comm.exception;

import javax.baja.sys.BajaRuntimeException;

public class MicrosInvalidIpAddressException extends BajaRuntimeException {

    public MicrosInvalidIpAddressException(String msg, Exception e) {
        super(msg, e);
    }

    public MicrosInvalidIpAddressException(String msg) {
        super(msg);
    }
}
