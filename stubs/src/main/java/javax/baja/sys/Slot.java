// Stand-in for the Niagara host, written for this project: a named member of a complex.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Slot
{
  Slot(Class<?> declarer, String name, int flags, BFacets facets)
  {
    this.declarer = declarer;
    this.name = name;
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  /** Frozen slots learn their name from the static field that holds them. */
  public String getName()
  {
    if (name == null && declarer != null)
    {
      for (Field f : declarer.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        try { f.setAccessible(true); if (f.get(null) == this) { name = f.getName(); break; } }
        catch (Exception ignore) { }
      }
    }
    return name;
  }

  public int getDefaultFlags() { return flags; }

  public BFacets getFacets() { return facets; }

  public boolean isFrozen() { return declarer != null; }

  public boolean isDynamic() { return declarer == null; }

  /** A subclass's slot of the same name overrides, and stands for, its superclass's slot. */
  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (!(o instanceof Slot) || o.getClass() != getClass()) return false;
    Slot s = (Slot)o;
    if (declarer == null || s.declarer == null) return false;
    return getName().equals(s.getName())
      && (declarer.isAssignableFrom(s.declarer) || s.declarer.isAssignableFrom(declarer));
  }

  public int hashCode() { return getName() == null ? 0 : getName().hashCode(); }

  public String toString() { return getName(); }

  private final Class<?> declarer;
  private String name;
  private final int flags;
  private final BFacets facets;
}
