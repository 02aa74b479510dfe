/*
 * Registers a Niagara singleton that serves the browser-side badge design editor module, with the
 * mini form factor and offline marker interfaces. Its descriptor names the webEditors JS build as
 * the build for the module. The sibling data ord editor uses the entsec build instead. Callers
 * reach it through INSTANCE.
 */
package com.norderio.entsec.ux.badgeDesign.badgeDesignWidgets;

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
import javax.baja.webeditors.ux.BWebEditorsJsBuild;

@NiagaraSingleton
@NiagaraType
public final class BUxBadgeDesignEditor
        extends BSingleton
    implements BIJavaScript, BIFormFactorMini, BIOffline
{
    
    private BUxBadgeDesignEditor() {}
    
    /**
     * The context is unused, so each call returns the same descriptor.
     */
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }
    
    private static final JsInfo JS_INFO;
    public static final BUxBadgeDesignEditor INSTANCE = new BUxBadgeDesignEditor();
    
    @Override
    public Type getType() { return TYPE; }

    /**
     * Assigns the descriptor after INSTANCE is created. The private constructor is empty, so that
     * order has no effect on it.
     */
    static
    {
        JS_INFO = 
            JsInfo.make(BOrd.make("module://entsec/rc/ux/BadgeDesignEditor.js"), BWebEditorsJsBuild.TYPE);
    }
    /**
     * Initialized last, because field and static-block initializers execute top to bottom.
     */
    public static final Type TYPE = Sys.loadType(BUxBadgeDesignEditor.class);

}
