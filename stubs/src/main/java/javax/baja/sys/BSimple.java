// Stand-in for the Niagara host, written for this project: an immutable value.
package javax.baja.sys;

public abstract class BSimple extends BValue
{
  public BValue newCopy() { return this; }

  /** Text form, read back by decodeFromString. */
  public String encodeToString() throws java.io.IOException { return toString(); }

  public int hashCode() { try { return encodeToString().hashCode(); } catch (Exception e) { return 0; } }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (o == null || o.getClass() != getClass()) return false;
    try { return encodeToString().equals(((BSimple)o).encodeToString()); } catch (Exception e) { return false; }
  }
}
