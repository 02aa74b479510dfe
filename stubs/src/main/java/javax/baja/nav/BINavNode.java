// Stand-in for the Niagara host, written for this project: a node of the navigation tree.
package javax.baja.nav;

public interface BINavNode
{
  BINavNode[] getNavChildren();
}
