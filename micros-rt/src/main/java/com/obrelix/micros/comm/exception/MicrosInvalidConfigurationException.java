/*
 * Runtime exception built on the Baja base type; it carries a message and, with the two-argument
 * constructor, the exception that caused it.
 */
package com.obrelix.micros.comm.exception;

import javax.baja.sys.BajaRuntimeException;

/**
 * protect against incompatible configuration changes.
 *
 */
public class MicrosInvalidConfigurationException extends BajaRuntimeException {
  private static final long serialVersionUID = 8092675978379482759L;

  public MicrosInvalidConfigurationException(String msg, Exception e) {
    super(msg, e);
  }

  public MicrosInvalidConfigurationException(String msg) {
    super(msg);
  }
}
