// Stand-in for the Niagara host, written for this project: a value readable as a number.
package javax.baja.sys;

public interface BINumeric
{
  double getNumeric();

  /** Units and precision of the number; none by default. */
  default BFacets getNumericFacets() { return BFacets.NULL; }
}
