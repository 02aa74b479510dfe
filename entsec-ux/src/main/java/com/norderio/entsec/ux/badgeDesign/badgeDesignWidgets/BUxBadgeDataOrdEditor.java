/*
 * Registers a Niagara singleton that serves the browser-side editor module for badge data ords. It
 * also implements the mini form factor and offline marker interfaces. Callers use INSTANCE.
 * getJsInfo returns a descriptor built once during class initialization, which names the module
 * and ties it to the entsec JS build.
 */
package com.norderio.entsec.ux.badgeDesign.badgeDesignWidgets;

import com.norderio.entsec.ux.jsBuild.BEntSecUxJsBuild;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.BIOffline;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraSingleton
@NiagaraType
public final class BUxBadgeDataOrdEditor
        extends BSingleton
    implements BIJavaScript, BIFormFactorMini, BIOffline
{
    
    private BUxBadgeDataOrdEditor() {}
    
    /**
     * Ignores the context, so every caller gets the one shared descriptor.
     */
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }
    
    private static final JsInfo JS_INFO;
    public static final BUxBadgeDataOrdEditor INSTANCE = new BUxBadgeDataOrdEditor();
    
    @Override
    public Type getType() { return TYPE; }

    /**
     * Runs after INSTANCE is constructed. That order causes no trouble, because the empty private
     * constructor reads no static field.
     */
    static
    {
        JS_INFO = 
            JsInfo.make(BOrd.make("module://entsec/rc/ux/BadgeDataOrdEditor.js"), BEntSecUxJsBuild.TYPE);
    }
    /**
     * Loaded last, after the descriptor and singleton exist, because static initializers run in
     * textual order.
     */
    public static final Type TYPE = Sys.loadType(BUxBadgeDataOrdEditor.class);

}
