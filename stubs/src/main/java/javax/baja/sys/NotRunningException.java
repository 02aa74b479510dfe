// Stand-in for the Niagara host, written for this project: an operation that needs a running component.
package javax.baja.sys;

public class NotRunningException extends BajaRuntimeException
{
  public NotRunningException(String msg) { super(msg); }
}
