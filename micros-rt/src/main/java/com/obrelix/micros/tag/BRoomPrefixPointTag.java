/*
 * Derives a string tag for boolean points whose proxy extension is a Micros proxy, using a leading
 * prefix of the proxy's room number as the value. getTag checks the entity and proxy types, reads
 * the room number, computes the prefix and wraps it in a Tag under this info's id. The validity
 * property carries a type condition on BBooleanPoint, which matches the type check in getTag.
 */
package com.obrelix.micros.tag;

import com.tridium.tagdictionary.condition.BIsTypeCondition;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.point.BMicrosProxyExt;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.ext.BAbstractProxyExt;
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

/**
 * BRoomPrefixPointTag tags the current point with the room prefix taken
 * from the room number of its Micros proxy extension.
 */
@NiagaraType
public final class BRoomPrefixPointTag 
    extends BTagInfo
{

  @Override
  public Type getType()
  { return TYPE; }

  @Override
  public BIDataValue getDefaultValue()
  {
    // String default, matching the BString values getTag produces.
    return BString.DEFAULT;
  }
  
  @Override
  public Tag getTag(Entity entity) 
  {
    // Any other entity, or a boolean point without a Micros proxy, gets null, meaning no tag.
    if (entity instanceof BBooleanPoint)
    {
      BBooleanPoint boolPt = (BBooleanPoint)entity;
      BAbstractProxyExt proxyExt = boolPt.getProxyExt();
      if (proxyExt instanceof BMicrosProxyExt)
      {
        BMicrosProxyExt microsProxy = (BMicrosProxyExt)proxyExt;
        String roomNumber =microsProxy.getRoomNumber();
        // Stays as the empty string when the room number is null, empty or equal to the unset
        // marker, yet a tag is still returned.
        String prefix = "";
        if (roomNumber != null && !roomNumber.isEmpty() &&
          !roomNumber.equals(MicrosDictionary.UNSET_ROOM_NUMBER) )
        {          
          if (Character.isDigit(roomNumber.charAt(0)))
          {
            int end = 1;
            // Takes one leading digit, or two when the number is longer than five characters:
            // "123456" gives "12", "1234" gives "1", "1A3456" gives "1".
            if (roomNumber.length() > 5)
            {
              if (Character.isDigit(roomNumber.charAt(1)))
                 end = 2;
            }
            prefix = roomNumber.substring(0, end);
          }
          else
          {
            // Keeps the first character, then non-digits up to the first digit: "AB12" gives "AB",
            // "A-3" gives "A-". The capacity is only an initial size and grows as needed.
            StringBuilder sb = new StringBuilder(roomNumber.length() / 2 ).append(roomNumber.charAt(0));            
            for (int i = 1; i < roomNumber.length(); i++)
            {
              if (Character.isDigit(roomNumber.charAt(i)))
                break;             
              sb.append(roomNumber.charAt(i));
            }
              prefix = sb.toString();
          }
        }
        
        return new Tag(getTagId(), BString.make(prefix));
      }
    }
    return null;
  }
  
////////////////////////////////////////////////////////////////
// Property validity && Type
////////////////////////////////////////////////////////////////
  
  public static final Property validity =
    newProperty(Flags.READONLY,
                new BIsTypeCondition(BBooleanPoint.TYPE),
                null);
  
  public static final Type TYPE = Sys.loadType(BRoomPrefixPointTag.class);
}
