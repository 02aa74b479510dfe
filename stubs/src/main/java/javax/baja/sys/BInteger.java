// Stand-in for the Niagara host, written for this project: an int value.
package javax.baja.sys;

public final class BInteger extends BSimple implements BINumeric
{
  public static BInteger make(int i) { return i == 0 ? DEFAULT : new BInteger(i); }

  private BInteger(int i) { this.i = i; }

  public int getInt() { return i; }

  public double getNumeric() { return i; }

  public String toString() { return String.valueOf(i); }

  public Type getType() { return TYPE; }

  private final int i;

  public static final BInteger DEFAULT = new BInteger(0);
  public static final Type TYPE = Sys.loadType(BInteger.class);
}
