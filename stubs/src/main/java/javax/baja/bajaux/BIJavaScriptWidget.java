// Stand-in for the Niagara host, written for this project: a browser widget (a bajaux Widget
// script) offered as the view of the types it is an agent on.
package javax.baja.bajaux;

import javax.baja.web.js.BIJavaScript;

public interface BIJavaScriptWidget
  extends BIJavaScript
{
}
