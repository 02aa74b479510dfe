// Stand-in for the Niagara host, written for this project: the host's "webEditors" JS build. The stand-in
// web UI ships no bundle of it: the one host code the project's scripts use (the bajaux Widget base
// and the component API) comes from stubs/ux.
package javax.baja.webeditors.ux;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BJsBuild;

public final class BWebEditorsJsBuild
  extends BJsBuild
{
  public static final BWebEditorsJsBuild INSTANCE = new BWebEditorsJsBuild();

  private BWebEditorsJsBuild()
  {
    super("webEditors", new BOrd[0]);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWebEditorsJsBuild.class);
}
