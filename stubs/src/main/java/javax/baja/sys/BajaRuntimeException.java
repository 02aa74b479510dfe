// Stand-in for the Niagara host, written for this project: the host's runtime failure.
package javax.baja.sys;

public class BajaRuntimeException extends RuntimeException
{
  public BajaRuntimeException(String msg) { super(msg); }
  public BajaRuntimeException(Throwable cause) { super(cause); }
  public BajaRuntimeException(String msg, Throwable cause) { super(msg, cause); }
}
