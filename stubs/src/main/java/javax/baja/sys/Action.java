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

  public Type getParameterType() { return parameterDefault == null ? null : parameterDefault.getType(); }

  public boolean isAction() { return true; }

  private final BValue parameterDefault;
}
