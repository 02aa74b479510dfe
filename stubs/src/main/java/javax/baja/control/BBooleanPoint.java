// Stand-in for the Niagara host, written for this project: a boolean point. Its out is its proxy
// extension's read value through the extension's conversion, with the extension's disabled, fault,
// down and stale status bits added.
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanPoint extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(false), null);
  public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }
  public void setOut(BStatusBoolean v) { set(out, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanPoint.class);

  public BStatus getStatus() { return getOut().getStatus(); }

  /** A point without a driver's proxy extension keeps its out. */
  public synchronized void execute()
  {
    BAbstractProxyExt ext = getProxyExt();
    if (!(ext instanceof BProxyExt)) return;
    BProxyExt px = (BProxyExt)ext;
    BStatusValue v = px.getConversion().readToOut(px.getReadValue(), getOut());
    int extBits = px.getStatus().getBits() & (BStatus.DISABLED | BStatus.FAULT | BStatus.DOWN | BStatus.STALE);
    v.setStatus(BStatus.make(v.getStatus().getBits() | extBits));
    if (!v.equivalent(getOut())) setOut((BStatusBoolean)v);
  }
}
