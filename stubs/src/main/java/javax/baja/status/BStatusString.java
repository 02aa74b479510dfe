// Stand-in for the Niagara host, written for this project: a String value with its status.
package javax.baja.status;

import javax.baja.sys.*;

public final class BStatusString extends BStatusValue
{
  public static final Property value = newProperty(0, "", null);

  public BStatusString() { }

  public BStatusString(String v) { setString(value, v); }

  public BStatusString(String v, BStatus s) { setString(value, v); setStatus(s); }

  public Property getValueProperty() { return value; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStatusString.class);
}
