/*
 * Supplies a string tag holding the room number read from a BMicrosProxyExt each time getTag is
 * called. Its validity property is a type condition on BMicrosProxyExt, and getDefaultValue
 * returns BString.DEFAULT.
 */
package com.obrelix.micros.tag;

import com.tridium.tagdictionary.condition.BIsTypeCondition;
import com.obrelix.micros.point.BMicrosProxyExt;

import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;

@NiagaraType
public final class BRoomNumberTag extends BTagInfo {

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

    public static final Property validity = newProperty(Flags.READONLY, new BIsTypeCondition(BMicrosProxyExt.TYPE), null);

    public Type getType() {
        return TYPE;
    }

    @SuppressWarnings("all")
    public static final Type TYPE = Sys.loadType(BRoomNumberTag.class);

    //@formatter:on
    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public Tag getTag(Entity context) {
        // Returns null for null or for any entity that is not a BMicrosProxyExt.
        if (context != null && context instanceof BMicrosProxyExt) {
            // The room number is wrapped with BString.make so the tag value is a Baja data value
            // rather than a plain Java string.
            return new Tag(this.getTagId(), BString.make(((BMicrosProxyExt) context).getRoomNumber()));
        }
        return null;
    }

    public BIDataValue getDefaultValue() {
        return BString.DEFAULT;
    }
}
