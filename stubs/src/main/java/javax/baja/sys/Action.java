// Stand-in for the Niagara host, written for this project: a slot that runs a doX method.
package javax.baja.sys;

public final class Action extends Slot
{
  Action(Class<?> declarer, int flags, BValue parameterDefault, BFacets facets)
  {
    super(declarer, null, flags, facets);
    this.parameterDefault = parameterDefault;
  }

  public BValue getParameterDefault() { return parameterDefault; }

  private final BValue parameterDefault;
}
