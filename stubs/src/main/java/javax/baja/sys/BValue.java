// Stand-in for the Niagara host, written for this project: a value a property can hold.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  /** A copy that can be set into another slot; simples are immutable and return themselves. */
  public abstract BValue newCopy();
}
