/*
 * Supplies a tag carrying the pre-arrival value of a BMicrosProxyExt, converted to a data value on
 * each getTag call. Its validity property is a type condition on BMicrosProxyExt. getDefaultValue
 * converts the DEFAULT of BMicrosRoomEquipmentServiceEnum through the same toDataValue call, so
 * the default and live values reach the tag in the same form.
 */
package com.obrelix.micros.tag;

import com.tridium.tagdictionary.condition.BIsTypeCondition;
import com.obrelix.micros.enums.BMicrosRoomEquipmentServiceEnum;
import com.obrelix.micros.point.BMicrosProxyExt;

import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;

@NiagaraType
public final class BRoomEquipmentTag extends BTagInfo {

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

    public static final Property validity = newProperty(Flags.READONLY, new BIsTypeCondition(BMicrosProxyExt.TYPE), null);

    public Type getType() {
        return TYPE;
    }

    @SuppressWarnings("all")
    public static final Type TYPE = Sys.loadType(BRoomEquipmentTag.class);

    //@formatter:on
    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public Tag getTag(Entity context) {
        // Any other entity, or null, yields null instead of a tag.
        if (context != null && context instanceof BMicrosProxyExt) {
            return new Tag(this.getTagId(), ((BMicrosProxyExt) context).getPreArrival().toDataValue());
        }
        return null;
    }

    public BIDataValue getDefaultValue() {
        return BMicrosRoomEquipmentServiceEnum.DEFAULT.toDataValue();
    }
}
