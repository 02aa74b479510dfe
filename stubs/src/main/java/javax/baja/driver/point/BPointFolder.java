// Stand-in for the Niagara host, written for this project: a folder of proxy points inside a point device ext.
package javax.baja.driver.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPointFolder extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointFolder.class);
}
