/*
 * Starts a station with rooms AB12, 12345 and 123456 and checks in AB12 after sending it cs=2. The
 * test then reads each tag's value from a proxy ext or a point. It also checks that a tag gives
 * null on an entity of the wrong kind.
 */
package com.obrelix.micros;

import static com.obrelix.micros.MicrosStation.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obrelix.micros.enums.BMicrosRoomEquipmentServiceEnum;
import com.obrelix.micros.point.BMicrosProxyExt;
import com.obrelix.micros.tag.BOccupiedTag;
import com.obrelix.micros.tag.BRoomEquipmentTag;
import com.obrelix.micros.tag.BRoomNumberTag;
import com.obrelix.micros.tag.BRoomPrefixPointTag;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BString;
import javax.baja.tag.Entity;
import javax.baja.tagdictionary.BTagInfo;
import org.junit.jupiter.api.Test;

/** The driver's tags on a room's point and proxy ext. */
class TagsTest
{
  @Test
  void tagsGiveTheRoomsValues() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("AB12", "12345", "123456").linkUp())
    {
      s.pms("re AB12 cs=2");
      s.pms("gi AB12 1 Smith");
      // Waits until point AB12's out value is true, which shows the check-in was applied.
      await(() -> s.point("AB12").getOut().getValue(), 5000, "room AB12 occupied");
      BMicrosProxyExt ext = s.ext("AB12");

      assertEquals(BBoolean.TRUE, tag(new BOccupiedTag(), ext));
      // The cs=2 sent earlier shows up as equipment service ordinal 2.
      assertEquals(BMicrosRoomEquipmentServiceEnum.make(2).toDataValue(), tag(new BRoomEquipmentTag(), ext));
      assertEquals(BString.make("AB12"), tag(new BRoomNumberTag(), ext));
      // The prefix follows the room number: AB12 gives AB, 12345 gives 1 and 123456 gives 12.
      assertEquals(BString.make("AB"), tag(new BRoomPrefixPointTag(), s.point("AB12")));
      assertEquals(BString.make("1"), tag(new BRoomPrefixPointTag(), s.point("12345")));
      assertEquals(BString.make("12"), tag(new BRoomPrefixPointTag(), s.point("123456")));
      // Room 12345 was never checked in, so it reads as not occupied.
      assertEquals(BBoolean.FALSE, tag(new BOccupiedTag(), s.ext("12345")));

      // each tag applies to its own kind of entity only
      assertNull(new BRoomPrefixPointTag().getTag(ext));
      assertNull(new BRoomNumberTag().getTag(s.point("AB12")));
    }
  }

  /**
   * Returns the tag's value; it is used only where the tag applies, since getTag gives null
   * elsewhere.
   */
  private static Object tag(BTagInfo info, Entity entity)
  {
    return info.getTag(entity).getValue();
  }
}
