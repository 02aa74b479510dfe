// Stand-in for the Niagara host, written for this project: a boolean value with its status.
package javax.baja.status;

import javax.baja.sys.*;

public final class BStatusBoolean extends BStatusValue implements BIBoolean
{
  public static final Property value = newProperty(0, false, null);

  public BStatusBoolean() { }

  public BStatusBoolean(boolean v) { setBoolean(value, v); }

  public BStatusBoolean(boolean v, BStatus s) { setBoolean(value, v); setStatus(s); }

  public boolean getValue() { return getBoolean(value); }

  public Property getValueProperty() { return value; }

  public Type getType() { return TYPE; }

  public boolean getBoolean() { return getValue(); }

  public static final Type TYPE = Sys.loadType(BStatusBoolean.class);
}
