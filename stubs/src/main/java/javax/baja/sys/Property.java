// Stand-in for the Niagara host, written for this project: a slot holding a value.
package javax.baja.sys;

public final class Property extends Slot
{
  Property(Class<?> declarer, String name, int flags, BValue defaultValue, BFacets facets)
  {
    super(declarer, name, flags, facets);
    this.defaultValue = defaultValue;
  }

  public BValue getDefaultValue() { return defaultValue; }

  private final BValue defaultValue;
}
