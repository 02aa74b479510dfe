// Stand-in for the Niagara host, written for this project: the root of all host objects.
package javax.baja.sys;

public abstract class BObject
{
  public abstract Type getType();

  public BIcon getIcon() { return BIcon.std("object.png"); }

  public String toString(Context cx) { return toString(); }

  public boolean equivalent(Object o) { return equals(o); }
}
