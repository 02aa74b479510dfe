// Stand-in for the Niagara host, written for this project: a complex value without its own
// lifecycle; its changes are reported on the nearest component.
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
  public static final Type TYPE = Sys.loadType(BStruct.class);
}
