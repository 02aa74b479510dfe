// Stand-in for the Niagara host, written for this project: who or what asks for an operation.
package javax.baja.sys;

public interface Context
{
  default javax.baja.user.BUser getUser() { return null; }

  default BFacets getFacets() { return BFacets.NULL; }

  default BObject getFacet(String name) { return getFacets().get(name); }

  Context NULL = new Context() {};
}
