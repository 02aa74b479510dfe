// Stand-in for the Niagara host, written for this project: a child added under a parent it does not accept.
package javax.baja.sys;

public class IllegalParentException extends LocalizableRuntimeException
{
  public IllegalParentException(String module, String key) { super(module, key); }

  public IllegalParentException(String module, String key, Object[] args) { super(module, key, args); }
}
