// Stand-in for the Niagara host, written for this project: carries a proxy point's read value into its
// out: the value when both are of one kind, and the read status.
package javax.baja.driver.point;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDefaultProxyConversion extends BSimple
{
  public static final BDefaultProxyConversion DEFAULT = new BDefaultProxyConversion();

  private BDefaultProxyConversion() { }

  /** A new out value: the read value when it is of the out's kind, else the out's own, with the read status. */
  public BStatusValue readToOut(BStatusValue read, BStatusValue out)
  {
    BStatusValue result = (BStatusValue)out.newCopy();
    if (read.getClass() == out.getClass()) result.setValueValue(read.getValueValue());
    result.setStatus(read.getStatus());
    return result;
  }

  public String encodeToString() { return "default"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDefaultProxyConversion.class);
}
