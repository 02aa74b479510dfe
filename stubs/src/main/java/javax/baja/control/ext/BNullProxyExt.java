// Stand-in for the Niagara host, written for this project: the proxy extension of a point no driver
// feeds; the point keeps the out it is given.
package javax.baja.control.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNullProxyExt extends BAbstractProxyExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
}
