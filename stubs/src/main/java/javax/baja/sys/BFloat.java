// Stand-in for the Niagara host, written for this project: a float value.
package javax.baja.sys;

public final class BFloat extends BSimple implements BINumeric
{
  public static BFloat make(float f) { return new BFloat(f); }

  private BFloat(float f) { this.f = f; }

  public float getFloat() { return f; }

  public double getNumeric() { return f; }

  public String toString() { return String.valueOf(f); }

  public Type getType() { return TYPE; }

  private final float f;

  public static final BFloat DEFAULT = new BFloat(0);
  public static final Type TYPE = Sys.loadType(BFloat.class);
}
