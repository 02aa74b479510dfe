// Stand-in for the Niagara host, written for this project: the flag bits of a history record.
// Only "hidden" (a record kept but not to be shown or counted) is used by the built parts.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTrendFlags extends BObject
{
  private static final int HIDDEN = 0x1;

  public static final BTrendFlags DEFAULT = new BTrendFlags(0);
  public static final BTrendFlags hidden = new BTrendFlags(HIDDEN);

  private BTrendFlags(int bits) { this.bits = bits; }

  public boolean getBit(String name)
  {
    if (name.equals("hidden")) return (bits & HIDDEN) != 0;
    throw new IllegalArgumentException("unknown trend flag " + name);
  }

  public String toString() { return (bits & HIDDEN) != 0 ? "{hidden}" : "{}"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTrendFlags.class);

  private final int bits;
}
