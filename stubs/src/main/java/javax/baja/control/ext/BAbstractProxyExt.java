// Stand-in for the Niagara host, written for this project: the extension of a control point that
// supplies its value.
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;

public abstract class BAbstractProxyExt extends BComponent implements Entity
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);

  /** The point this extension sits on. */
  public BControlPoint getParentPoint()
  {
    return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null;
  }

  /** Has the parent point work out its out again. */
  public void executePoint()
  {
    BControlPoint p = getParentPoint();
    if (p != null) p.execute();
  }
}
