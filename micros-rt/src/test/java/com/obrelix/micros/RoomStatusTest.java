/*
 * Checks room status sends against a station started with room 101 and linked up. A valid send
 * goes through the room's proxy ext, reaches the test PMS as a record and is stored as the last
 * sent status. A bad ordinal, room status write turned off or a disabled network each make the
 * send throw, and nothing reaches the PMS. A custom enum range set on the link config is carried
 * to the action's default parameter and to the last sent value.
 */
package com.obrelix.micros;

import static org.junit.jupiter.api.Assertions.*;

import com.obrelix.micros.comm.exception.MicrosInvalidConfigurationException;
import com.obrelix.micros.datatype.config.BMicrosLinkConfig;
import com.obrelix.micros.enums.BMicrosRoomHousekeepingStatusEnum;
import com.obrelix.micros.point.BMicrosProxyExt;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import org.junit.jupiter.api.Test;

/** Send room status from a proxy ext, its refusals, and the configured room status range. */
class RoomStatusTest
{
  private static final BEnumRange HOUSEKEEPING = BEnumRange.make(BMicrosRoomHousekeepingStatusEnum.TYPE);

  private static void awaitStatus(MicrosStation s, String room, String rs) throws InterruptedException
  {
    // Waits through MicrosStation.await, bounded by 5000, until the PMS reports status rs for the
    // room; the last argument describes the wait when it fails.
    MicrosStation.await(() -> rs.equals(s.pms.roomStatus(room)), 5000, "RS" + rs + " for " + room);
  }

  @Test
  void sendRoomStatus() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      s.ext("101").sendRoomStatus(BDynamicEnum.make(3, HOUSEKEEPING));
      awaitStatus(s, "101", "3");
      // Room 101 and ordinal 3 reach the PMS as the RN and RS fields of an RE record, each field
      // ending in '|'.
      assertTrue(s.pms.received().contains("RE|RN101|RS3|"));
      // Lets the network's async worker drain before lastSentRoomStatus is read, so the check does
      // not race work still queued there.
      assertTrue(s.net.getAsync().awaitIdle(5000));
      assertEquals(3, s.ext("101").getLastSentRoomStatus().getOrdinal());
    }
  }

  /** Ordinal outside the enum's range, room status write off, network disabled: nothing sent. */
  @Test
  void refusals() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      BMicrosProxyExt ext = s.ext("101");
      assertThrows(MicrosInvalidConfigurationException.class, () -> ext.sendRoomStatus(BDynamicEnum.make(99, HOUSEKEEPING)));
      // With room status write off, even the in-range ordinal 1 must be refused.
      s.net.getLinkConfig().setEnableRoomStatusWrite(false);
      assertThrows(MicrosInvalidConfigurationException.class, () -> ext.sendRoomStatus(BDynamicEnum.make(1, HOUSEKEEPING)));
      // Write is turned back on, so the next refusal can come only from the disabled network.
      s.net.getLinkConfig().setEnableRoomStatusWrite(true);
      s.net.setEnabled(false);
      assertThrows(MicrosInvalidConfigurationException.class, () -> ext.sendRoomStatus(BDynamicEnum.make(1, HOUSEKEEPING)));
      // No RE record arrived for any of the three refusals.
      assertTrue(s.pms.received().stream().noneMatch(r -> r.startsWith("RE|")));
      // Ordinal 0 shows the last sent status stayed as it was, since no send succeeded.
      assertEquals(0, ext.getLastSentRoomStatus().getOrdinal());
    }
  }

  /** A custom roomStatusEnumRange reaches getCustomRange, the action default and lastSentRoomStatus. */
  @Test
  void customRoomStatusRange() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      // The custom range holds only ordinals 0 and 7, tagged dirty and inspected.
      BEnumRange custom = BEnumRange.make(new int[] {0, 7}, new String[] {"dirty", "inspected"});
      s.net.getLinkConfig().setRoomStatusEnumRange(custom);
      assertEquals(custom, BMicrosLinkConfig.getCustomRange(null));
      BDynamicEnum def = (BDynamicEnum)s.ext("101").getActionParameterDefault(BMicrosProxyExt.sendRoomStatus);
      assertEquals(custom, def.getRange());
      assertEquals(custom, ((BDynamicEnum)s.ext("101").getLastSentRoomStatus()).getRange());
      // Ordinal 7 is sent and "7" is awaited, so the RS field carries the ordinal, not the tag
      // inspected.
      s.ext("101").sendRoomStatus(BDynamicEnum.make(7, def.getRange()));
      awaitStatus(s, "101", "7");
    }
  }
}
