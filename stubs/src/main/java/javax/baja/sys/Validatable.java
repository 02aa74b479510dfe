// Stand-in for the Niagara host, written for this project: a proposed change, as a validator sees it.
package javax.baja.sys;

public final class Validatable
{
  Validatable(BComplex existing, Property prop, BValue proposed)
  {
    this.existing = existing;
    this.prop = prop;
    this.proposed = proposed;
  }

  public BComplex getExistingComplex() { return existing; }

  /** The proposed value of the property, or null when the change does not touch it. */
  public BValue getProposedValue(Property p) { return prop.equals(p) ? proposed : null; }

  private final BComplex existing;
  private final Property prop;
  private final BValue proposed;
}
