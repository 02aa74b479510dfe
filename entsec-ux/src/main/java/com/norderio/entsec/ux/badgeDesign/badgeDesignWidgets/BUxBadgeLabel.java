/*
 * Supplies the bajaux JavaScript widget used for badge labels. It is registered through AgentOn as
 * an agent on entsec:BadgeLabel. The descriptor, singleton and Type are all set in one static
 * block. The descriptor binds the label module to the entsec build, and getJsInfo returns it
 * unchanged for every context.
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
  agent = @AgentOn(types = { "entsec:BadgeLabel" })
)
@NiagaraSingleton
public class BUxBadgeLabel
  extends BSingleton
  implements BIJavaScriptWidget
{
  public static final BUxBadgeLabel INSTANCE;
  
  private static final JsInfo JS_INFO;
  
  // Protected, so subclasses are possible, while INSTANCE serves as the shared object.
  protected BUxBadgeLabel() {}
  
  public JsInfo getJsInfo(Context cx) { return JS_INFO; }
  
  static
  {
    // Set before INSTANCE and TYPE, so the descriptor already exists when the Type is loaded.
    JS_INFO = JsInfo.make(BOrd.make("module://entsec/rc/ux/BadgeLabel.js"), BEntSecUxJsBuild.TYPE);
    INSTANCE = new BUxBadgeLabel();
    TYPE = Sys.loadType(BUxBadgeLabel.class);
  }
  
  public Type getType() { return TYPE; }
  
  public static final Type TYPE;
}
