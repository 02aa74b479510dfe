// Stand-in for the Niagara host, written for this project: base of station services.
package javax.baja.sys;

public abstract class BAbstractService extends BComponent implements BIService
{
  public Type[] getServiceTypes() { return new Type[] { getType() }; }

  public static final Type TYPE = Sys.loadType(BAbstractService.class);
}
