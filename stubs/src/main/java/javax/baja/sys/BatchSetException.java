// Stand-in for the Niagara host, written for this project: a batch of property changes that failed.
package javax.baja.sys;

public class BatchSetException extends BajaRuntimeException
{
  public BatchSetException(String msg, Throwable cause) { super(msg, cause); }
}
