// Stand-in for the Niagara host, written for this project: a point whose out its proxy extension supplies.
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BIStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;

public abstract class BControlPoint extends BComponent implements BIStatus, Entity
{
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);
  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlPoint.class);

  /** Works out out from the proxy extension. */
  public abstract void execute();

  @Override
  public void started() throws Exception { execute(); }

  @Override
  public void changed(Property prop, Context cx)
  {
    if (isRunning() && prop.equals(proxyExt)) execute();
  }
}
