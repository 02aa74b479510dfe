// Stand-in for the Niagara host, written for this project: a long value.
package javax.baja.sys;

public final class BLong extends BSimple implements BINumeric
{
  public static BLong make(long l) { return new BLong(l); }

  private BLong(long l) { this.l = l; }

  public long getLong() { return l; }

  public double getNumeric() { return l; }

  public String toString() { return String.valueOf(l); }

  public Type getType() { return TYPE; }

  private final long l;

  public static final BLong DEFAULT = new BLong(0);
  public static final Type TYPE = Sys.loadType(BLong.class);
}
