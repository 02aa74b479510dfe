// Stand-in for the Niagara host, written for this project: who or what asks for an operation.
package javax.baja.sys;

public interface Context
{
  default javax.baja.user.BUser getUser() { return null; }

  Context NULL = new Context() {};
}
