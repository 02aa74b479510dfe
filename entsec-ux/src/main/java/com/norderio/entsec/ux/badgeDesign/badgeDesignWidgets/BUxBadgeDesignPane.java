/*
 * Supplies the bajaux JavaScript widget for badge design panes. The AgentOn annotation registers
 * it as an agent on entsec:BadgeDesignPane, so it is offered for components of that type. All
 * three static fields are set in one static block. getJsInfo hands back the same descriptor for
 * any context.
 */
package com.norderio.entsec.ux.badgeDesign.badgeDesignWidgets;

import com.norderio.entsec.ux.jsBuild.BEntSecUxJsBuild;

import javax.baja.bajaux.BIJavaScriptWidget;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.JsInfo;

@NiagaraType
(
  agent = @AgentOn(types = { "entsec:BadgeDesignPane" })
)
@NiagaraSingleton
public class BUxBadgeDesignPane
  extends BSingleton
  implements BIJavaScriptWidget
{
  public static final BUxBadgeDesignPane INSTANCE;
  
  private static final JsInfo JS_INFO;
  
  // Protected rather than private, so a subclass can extend it. The shared instance remains
  // INSTANCE.
  protected BUxBadgeDesignPane() {}
  
  public JsInfo getJsInfo(Context cx) { return JS_INFO; }
  
  static
  {
    // Built first so the descriptor is ready before the singleton and TYPE. TYPE is loaded after
    // both are in place.
    JS_INFO = JsInfo.make(BOrd.make("module://entsec/rc/ux/BadgeDesignPane.js"), BEntSecUxJsBuild.TYPE);
    INSTANCE = new BUxBadgeDesignPane();
    TYPE = Sys.loadType(BUxBadgeDesignPane.class);
  }
  
  public Type getType() { return TYPE; }
  
  public static final Type TYPE;
}
