// Stand-in for the Niagara host, written for this project: an object the web UI shows with the
// browser script its JsInfo names.
package javax.baja.web.js;

import javax.baja.sys.Context;

public interface BIJavaScript
{
  JsInfo getJsInfo(Context cx);
}
