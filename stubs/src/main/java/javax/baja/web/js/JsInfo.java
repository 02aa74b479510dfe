// Stand-in for the Niagara host, written for this project: names the browser script of a view
// (a module ORD) and the JS build the web UI loads before it.
package javax.baja.web.js;

import javax.baja.naming.BOrd;
import javax.baja.sys.Type;

public final class JsInfo
{
  public static JsInfo make(BOrd js, Type build)
  {
    return new JsInfo(js, build);
  }

  private JsInfo(BOrd js, Type build)
  {
    this.js = js;
    this.build = build;
  }

  public BOrd getJsOrd() { return js; }

  /** The type of the build, a BJsBuild singleton. */
  public Type getBuildType() { return build; }

  public BJsBuild getBuild() { return (BJsBuild)build.getInstance(); }

  private final BOrd js;
  private final Type build;
}
