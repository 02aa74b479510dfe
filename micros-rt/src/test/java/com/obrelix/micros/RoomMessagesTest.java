/*
 * Feeds guest check-in, check-out, room move and room equipment records to a linked-up station and
 * checks the rooms' points and proxy exts. Commands given to s.pms send records to the driver,
 * whose network handles them on an async worker. Tests wait for a point value with await, then
 * call idle so that fields set later in the same message are read only after it is fully handled.
 * Log captures the MicrosNetwork logger while open, so warnings about unlicensed data or unknown
 * rooms can be asserted. assertPreArrival compares ordinal and status as one string, so a failure
 * shows both.
 */
package com.obrelix.micros;

import static com.obrelix.micros.MicrosStation.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obrelix.micros.datatype.BMicrosGuestData;
import com.obrelix.micros.datatype.BMicrosRoomRights;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.roomguest.MicrosGuestInNotification;
import com.obrelix.micros.point.BMicrosProxyExt;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import org.junit.jupiter.api.Test;

/** Guest and room equipment messages from the PMS replacement into the rooms' proxy exts. */
class RoomMessagesTest
{
  @Test
  void checkInOccupiesTheRoom() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp(); Log log = new Log())
    {
      BMicrosProxyExt ext = s.ext("101");
      // Arguments are room, guest number and name, as the assertions below read them.
      s.pms("gi 101 1234 Smith");
      await(() -> s.point("101").getOut().getValue(), 5000, "room 101 occupied");
      assertTrue(((BStatusBoolean)ext.getReadValue()).getValue());
      assertEquals(1234, ext.getGuestReservationNumber());
      // guest data is enabled, but the licence refuses it: no guest fields asked, no mixin, a warning
      assertEquals(List.of("RN", "G#", "SF"), s.pms.subscription("GI"));
      assertNull(ext.getMixIn(BMicrosGuestData.TYPE));
      assertTrue(log.has("Recieved guest data whilst not licensed"), log.toString());

      // a GI without G# checks the room in with the unset guest number
      MicrosGuestInNotification gi = new MicrosGuestInNotification();
      // Built and passed straight to the listener, not over the socket, to deliver a GI with RN
      // but no G#.
      gi.add("GI", null);
      gi.add("RN", "101");
      s.net.getEventListener().receiveMessage(gi);
      // The room stays occupied; only the guest number falls back to the unset value.
      await(() -> ext.getGuestReservationNumber() == MicrosDictionary.UNSET_GUEST_NUMBER, 5000, "guest number unset");
      assertTrue(s.point("101").getOut().getValue());
    }
  }

  @Test
  void checkOutFollowsTheDeparturePolicies() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101", "102").linkUp(); Log log = new Log())
    {
      s.pms("gi 101 1 Smith");
      s.pms("gi 102 2 Jones");
      // cs=N sets the room's pre-arrival to ordinal N.
      s.pms("re 101 cs=2");
      s.pms("re 102 cs=3");
      // Waiting on room 102's value alone is enough because the records are handled in the order
      // sent.
      await(() -> s.ext("102").getPreArrival().getValue().getOrdinal() == 3, 5000, "pre-arrival 102");

      // retain: pre-arrival keeps its value but turns stale, rights are left alone
      s.net.getLinkConfig().getPreArrivalConfig().setOnGuestDeparture(true);
      s.net.getLinkConfig().getRoomRightsConfig().setOnGuestDeparture(true);
      s.pms("go 101");
      await(() -> !s.point("101").getOut().getValue(), 5000, "room 101 vacant");
      // idle lets the rest of the GO handling finish before its effects are read.
      idle(s);
      assertEquals(MicrosDictionary.UNSET_GUEST_NUMBER.intValue(), s.ext("101").getGuestReservationNumber());
      assertPreArrival(s.ext("101").getPreArrival(), 2, "{stale}");
      assertFalse(log.has("Room101/proxyExt Could not find slot to update for com.obrelix.micros.datatype.BMicrosRoomRights"));

      // reset (the default): pre-arrival back to its stale default, rights reset (no mixin: unlicensed)
      s.net.getLinkConfig().getPreArrivalConfig().setOnGuestDeparture(false);
      s.net.getLinkConfig().getRoomRightsConfig().setOnGuestDeparture(false);
      s.pms("go 102");
      await(() -> !s.point("102").getOut().getValue(), 5000, "room 102 vacant");
      idle(s);
      assertPreArrival(s.ext("102").getPreArrival(), 0, "{stale}");
      // The rights log line appears only on reset: retain leaves the absent rights mixin alone,
      // while reset tries to update it and logs that the slot is missing.
      assertTrue(log.has("Room102/proxyExt Could not find slot to update for com.obrelix.micros.datatype.BMicrosRoomRights"), log.toString());
    }
  }

  @Test
  void roomMoveFollowsTheChangePolicies() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101", "102", "103", "104").linkUp())
    {
      s.pms("gi 101 7 Smith");
      s.pms("re 101 cs=2");
      s.pms("re 102 cs=1");
      // gc moves the guest from the first room to the second.
      s.pms("gc 101 102");
      await(() -> s.point("102").getOut().getValue(), 5000, "room 102 occupied");
      await(() -> !s.point("101").getOut().getValue(), 5000, "room 101 vacant");
      idle(s);
      assertEquals(7, s.ext("102").getGuestReservationNumber());
      assertEquals(MicrosDictionary.UNSET_GUEST_NUMBER.intValue(), s.ext("101").getGuestReservationNumber());
      // transfer (the default): the old room's pre-arrival moves, the old room is reset
      assertPreArrival(s.ext("102").getPreArrival(), 2, "{ok}");
      assertPreArrival(s.ext("101").getPreArrival(), 0, "{stale}");

      // retain: each room keeps its own pre-arrival value, the old one turns stale
      s.net.getLinkConfig().getPreArrivalConfig().setOnGuestChange(true);
      s.net.getLinkConfig().getRoomRightsConfig().setOnGuestChange(true);
      s.pms("re 103 cs=3");
      s.pms("gc 102 103");
      await(() -> !s.point("102").getOut().getValue(), 5000, "room 102 vacant");
      idle(s);
      assertTrue(s.point("103").getOut().getValue());
      // Room 103 keeps its own 3, and 102 keeps 2 but turns stale.
      assertPreArrival(s.ext("103").getPreArrival(), 3, "{ok}");
      assertPreArrival(s.ext("102").getPreArrival(), 2, "{stale}");
    }
  }

  @Test
  void roomEquipmentSetsPreArrivalAndDoNotDisturb() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp(); Log log = new Log())
    {
      BMicrosProxyExt ext = s.ext("101");
      // turning do-not-disturb on restarts the link, now asking for DN; rights are not licensed
      s.net.getLinkConfig().setEnableDoNotDisturb(true);
      // DN in the subscription is not enough alone: both ends must see the restarted link active
      // before records are sent.
      await(() -> String.valueOf(s.pms.subscription("RE")).contains("DN") && s.pms.isLinkActive()
        && s.net.getLinkStatus().isLinkActive(), 15000, "link restarted with DN");
      assertEquals(List.of("RN", "CS", "DN", "RS"), s.pms.subscription("RE"));

      // mr and tv are sent as well; with rights unlicensed, no rights mixin appears and a warning
      // is logged.
      s.pms("re 101 cs=2 dn=Y mr=MU tv=TU");
      await(() -> ext.getDoNotDisturb().getValue(), 5000, "do not disturb");
      assertEquals("true {ok}", ext.getDoNotDisturb().toString());
      assertPreArrival(ext.getPreArrival(), 2, "{ok}");
      assertNull(ext.getMixIn(BMicrosRoomRights.TYPE));
      assertTrue(log.has("Received room data whilst not licensed"), log.toString());

      // CS out of range: pre-arrival in fault with the cause on the proxy ext; back in range clears it
      s.pms("re 101 cs=7");
      // The out-of-range CS faults pre-arrival but keeps its last good ordinal 2; the cause is set
      // on the proxy ext.
      await(() -> ext.getPreArrival().getStatus().isFault(), 5000, "pre-arrival fault");
      assertEquals("MicrosProxyExt: RoomEquipment Enum out of range @ '7' for room: 101", ext.getFaultCause());
      assertEquals(2, ext.getPreArrival().getValue().getOrdinal());
      s.pms("re 101 cs=1");
      await(() -> ext.getPreArrival().getValue().getOrdinal() == 1, 5000, "pre-arrival 1");
      assertPreArrival(ext.getPreArrival(), 1, "{ok}");
      // A valid CS clears both the fault status and the proxy ext's cause.
      assertEquals("", ext.getFaultCause());
    }
  }

  @Test
  void unknownRoomsDisabledExtsAndMissingRoomNumbersAreLoggedNotApplied() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101", "102").linkUp(); Log log = new Log())
    {
      // With its ext disabled, room 102's GI and RE are logged and not applied.
      s.ext("102").setEnabled(false);
      s.pms("gi 999 9 Nobody");
      s.pms("gi 102 2 Jones");
      s.pms("re 102 cs=3");
      // A GI with a guest number but no room, delivered directly to the listener.
      MicrosGuestInNotification noRoom = new MicrosGuestInNotification();
      noRoom.add("GI", null);
      noRoom.add("G#", 5);
      s.net.getEventListener().receiveMessage(noRoom);
      s.pms("gi 101 1 Smith"); // handled after all of the above
      await(() -> s.point("101").getOut().getValue(), 5000, "room 101 occupied");

      // Room 102 stays vacant, with the unset guest number and ordinal 0, because its ext was
      // disabled.
      assertFalse(s.point("102").getOut().getValue());
      assertEquals(MicrosDictionary.UNSET_GUEST_NUMBER.intValue(), s.ext("102").getGuestReservationNumber());
      assertEquals(0, s.ext("102").getPreArrival().getValue().getOrdinal());
      assertTrue(log.has("Room not found in station: 999"), log.toString());
      assertTrue(log.has("Room proxy ext not operational: 102"), log.toString());
      assertTrue(log.has("Not setting RE on room: 102"), log.toString());
      // A missing room number is logged twice: once as the read failure and once as the handling
      // error with the raw record.
      assertTrue(log.has("Could not read the room number from message: GI|G#5|"), log.toString());
      assertTrue(log.has("Error handling unsolicited message GI|G#5|"), log.toString());
    }
  }

  /** Waits until the network's async worker has finished the message being handled. */
  static void idle(MicrosStation s) throws InterruptedException
  {
    // awaitIdle returns false on timeout, which fails the test rather than letting it read
    // half-applied state.
    assertTrue(s.net.getAsync().awaitIdle(5000), "async worker idle");
  }

  static void assertPreArrival(BStatusEnum preArrival, int ordinal, String status)
  {
    assertEquals(ordinal + " " + status, preArrival.getValue().getOrdinal() + " " + preArrival.getStatus());
  }

  /** Collects the network's log at every level while open. */
  static final class Log extends Handler implements AutoCloseable
  {
    Log()
    {
      // Level ALL lets fine-level messages reach this handler; close sets the level back to null
      // so the logger inherits its level again.
      logger.setLevel(Level.ALL);
      logger.addHandler(this);
    }

    boolean has(String text)
    {
      // lines is locked because publish runs on driver threads while the test reads the list.
      synchronized (lines) { return lines.stream().anyMatch(l -> l.contains(text)); }
    }

    @Override public void publish(LogRecord r) { synchronized (lines) { lines.add(r.getMessage()); } }
    @Override public void flush() { }
    @Override public void close() { logger.removeHandler(this); logger.setLevel(null); }
    @Override public String toString() { synchronized (lines) { return String.join("\n", lines); } }

    /**
     * Field initialisers run before the constructor body, so logger is already set when the
     * constructor uses it, even though it is declared below.
     */
    private final Logger logger = Logger.getLogger("MicrosNetwork");
    private final List<String> lines = new ArrayList<>();
  }
}
