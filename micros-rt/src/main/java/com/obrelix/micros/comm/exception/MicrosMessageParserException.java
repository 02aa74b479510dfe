package com.obrelix.micros.comm.exception;

/**
 * Indicate when an exception is encountered while parsing a message from the Micros server.
 *
 * Extends IllegalArgumentException, so it is unchecked.
 *
 */
public class MicrosMessageParserException extends IllegalArgumentException {

    /**
     * A catch block for IllegalArgumentException also catches this, so order catch blocks
     * accordingly.
     */
    public MicrosMessageParserException(String msg, Exception e) {
        super(msg, e);
    }

    public MicrosMessageParserException(String msg) {
        super(msg);
    }
}
