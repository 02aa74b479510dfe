// Stand-in for the Niagara host, written for this project: a double value. NaN and the two
// infinities are shared constants, so callers may compare them by reference.
package javax.baja.sys;

public final class BDouble extends BSimple implements BINumeric
{
  public static BDouble make(double d)
  {
    if (Double.isNaN(d)) return NaN;
    if (d == Double.POSITIVE_INFINITY) return POSITIVE_INFINITY;
    if (d == Double.NEGATIVE_INFINITY) return NEGATIVE_INFINITY;
    return d == 0 && 1 / d > 0 ? DEFAULT : new BDouble(d);
  }

  private BDouble(double d) { this.d = d; }

  public double getNumeric() { return d; }

  public String toString() { return String.valueOf(d); }

  public Type getType() { return TYPE; }

  private final double d;

  public static final BDouble DEFAULT = new BDouble(0);
  public static final BDouble NaN = new BDouble(Double.NaN);
  public static final BDouble POSITIVE_INFINITY = new BDouble(Double.POSITIVE_INFINITY);
  public static final BDouble NEGATIVE_INFINITY = new BDouble(Double.NEGATIVE_INFINITY);
  public static final Type TYPE = Sys.loadType(BDouble.class);
}
