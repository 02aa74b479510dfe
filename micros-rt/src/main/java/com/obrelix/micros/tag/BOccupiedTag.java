/*
 * Supplies a tag whose value is the live boolean output of the point that holds a BMicrosProxyExt.
 * The validity property holds a type condition on BMicrosProxyExt. getTag reads the value from the
 * parent point's out slot on each call instead of storing it, and getDefaultValue gives
 * BBoolean.DEFAULT.
 */
package com.obrelix.micros.tag;

import com.tridium.tagdictionary.condition.BIsTypeCondition;
import com.obrelix.micros.point.BMicrosProxyExt;

import javax.baja.control.BBooleanPoint;
import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;

@NiagaraType
public final class BOccupiedTag extends BTagInfo {

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

    public static final Property validity = newProperty(Flags.READONLY, new BIsTypeCondition(BMicrosProxyExt.TYPE), null);

    public Type getType() {
        return TYPE;
    }

    @SuppressWarnings("all")
    public static final Type TYPE = Sys.loadType(BOccupiedTag.class);

    //@formatter:on
    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public Tag getTag(Entity context) {
        // Entities other than a BMicrosProxyExt, including null, get no tag and the method returns
        // null.
        if (context != null && context instanceof BMicrosProxyExt) {
            // The cast requires the extension's parent to be a BBooleanPoint; any other parent
            // type raises ClassCastException here.
            BBooleanPoint point = (BBooleanPoint) ((BMicrosProxyExt) context).getParent();
            BBoolean occupancyState = (BBoolean) point.getOut().getValueValue();
            return new Tag(this.getTagId(), occupancyState);
        }
        return null;
    }

    public BIDataValue getDefaultValue() {
        return BBoolean.DEFAULT;
    }
}
