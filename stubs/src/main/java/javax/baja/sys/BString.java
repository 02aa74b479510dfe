// Stand-in for the Niagara host, written for this project: a text value.
package javax.baja.sys;

public final class BString extends BSimple implements javax.baja.data.BIDataValue
{
  public static BString make(String s) { return s == null || s.isEmpty() ? DEFAULT : new BString(s); }

  private BString(String s) { this.s = s; }

  public String toString() { return s; }

  public String encodeToString() { return s; }

  public Type getType() { return TYPE; }

  private final String s;

  public static final BString DEFAULT = new BString("");
  public static final Type TYPE = Sys.loadType(BString.class);
}
