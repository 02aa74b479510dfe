package com.obrelix.micros.comm.exception;

import javax.baja.sys.BajaRuntimeException;

/**
 * Indicate when an exception is encountered while negotiating the communication link with the Micros server.
 *
 */
public class MicrosLinkNegotiationException extends BajaRuntimeException {

    /**
     * Unchecked, so methods that name it in throws clauses do not force callers to catch it; the
     * two-argument form keeps the send failure as the cause.
     */
    public MicrosLinkNegotiationException(String msg, Exception e) {
        super(msg, e);
    }

    public MicrosLinkNegotiationException(String msg) {
        super(msg);
    }
}
