// Stand-in for the Niagara host, written for this project: a type with one shared instance.
package javax.baja.sys;

public abstract class BSingleton extends BSimple
{
  public String encodeToString() { return getType().getTypeSpec(); }

  public static final Type TYPE = Sys.loadType(BSingleton.class);
}
