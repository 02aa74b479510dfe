/*
 * Checks how proxy exts and other components fit into the network tree: room numbers registering
 * in the point device ext's lookup, placement rules and single-instance limits, and mixins that
 * follow the licence and the link config. Room tests add points through addRoom, which sets the
 * room number before the point is added, so the registration check runs when the point joins the
 * running station. The parent test builds a bare network without starting a station, so the checks
 * fire on add alone. Assertions compare exact fault and exception texts.
 */
package com.obrelix.micros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obrelix.micros.comm.BMicrosListener;
import com.obrelix.micros.comm.BMicrosTcpCommConfig;
import com.obrelix.micros.datatype.BMicrosGuestData;
import com.obrelix.micros.datatype.BMicrosRoomRights;
import com.obrelix.micros.datatype.config.BMicrosLinkConfig;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.point.BMicrosPointDeviceExt;
import com.obrelix.micros.point.BMicrosPointFolder;
import com.obrelix.micros.point.BMicrosProxyExt;
import com.obrelix.micros.point.BMicrosSetpointSelect;
import javax.baja.control.BBooleanPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.LocalizableRuntimeException;
import org.junit.jupiter.api.Test;

/** Proxy ext room number registration, parent and "only one" checks, mixin toggling. */
class ProxyExtConfigTest
{
  @Test
  void roomNumbersRegisterWithThePointDeviceExt() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101", "102"))
    {
      // lookupProxyExt maps a room number to the ext registered for it.
      BMicrosPointDeviceExt points = s.net.getDevice().getPoints();
      assertSame(s.ext("101"), points.lookupProxyExt("101"));
      assertSame(s.ext("102"), points.lookupProxyExt("102"));

      // a duplicate room number: config fault, its room number unset, room 101 keeps its ext
      BMicrosProxyExt dup = addRoom(s, "Dup", "101");
      assertTrue(dup.getStatus().isFault());
      // The cause names the new point and the room it asked for.
      assertEquals("Duplicate room number, already used by another Micros proxy ext [Dup: 101]", dup.getFaultCause());
      // The duplicate is reset to the unset marker, so it never claims room 101.
      assertEquals(MicrosDictionary.UNSET_ROOM_NUMBER, dup.getRoomNumber());
      assertSame(s.ext("101"), points.lookupProxyExt("101"));

      // an unset room number: config fault; setting one clears the fault and registers it
      BMicrosProxyExt unset = addRoom(s, "New", null);
      assertTrue(unset.getStatus().isFault());
      assertEquals("Room number not set", unset.getFaultCause());
      // Setting a number on an ext already in the station runs the check again, clears the fault
      // and registers it.
      unset.setRoomNumber("103");
      assertFalse(unset.getStatus().isFault());
      assertEquals("", unset.getFaultCause());
      assertSame(unset, points.lookupProxyExt("103"));

      // a changed room number re-keys the ext
      s.ext("102").setRoomNumber("202");
      assertSame(s.ext("102"), points.lookupProxyExt("202"));
      assertNull(points.lookupProxyExt("102"));
      // Count 3: rooms 101, 202 and 103; the faulted duplicate holds no entry.
      assertEquals(3, points.getProxyExtCount());
    }
  }

  @Test
  void microsComponentsRefuseWrongParentsAndSecondInstances()
  {
    // No station is started here: parent and count checks apply when a component is added.
    BDriverContainer drivers = new BDriverContainer();
    BMicrosNetwork net = new BMicrosNetwork();
    drivers.add("MicrosNetwork", net);

    // Each IllegalParentException message names the allowed parents and the actual parent's type.
    assertEquals("MicrosListener must be placed under a MicrosNetwork, not under a DriverContainer",
      assertThrows(IllegalParentException.class, () -> drivers.add("Listener", new BMicrosListener())).getMessage());
    assertEquals("MicrosPointFolder must be placed under a MicrosPointDeviceExt or a MicrosPointFolder, not under a MicrosDevice",
      assertThrows(IllegalParentException.class, () -> net.getDevice().add("Folder", new BMicrosPointFolder())).getMessage());
    BBooleanPoint point = new BBooleanPoint();
    net.getDevice().getPoints().add("Room101", point);
    assertEquals("MicrosSetpointSelect must be placed under a MicrosProxyExt, not under a BooleanPoint",
      assertThrows(IllegalParentException.class, () -> point.add("Select", new BMicrosSetpointSelect())).getMessage());

    // Devices and TCP comm configs share one message; the network already holds one of each, so a
    // second add throws.
    String onlyOne = "A Micros network holds exactly one Micros device and one TCP comm config; another cannot be added";
    assertEquals(onlyOne, assertThrows(LocalizableRuntimeException.class, () -> net.add("Device2", new BMicrosDevice())).getMessage());
    assertEquals(onlyOne, assertThrows(LocalizableRuntimeException.class, () -> net.add("Tcp2", new BMicrosTcpCommConfig())).getMessage());
    assertEquals("A Micros device holds exactly one points extension; another cannot be added",
      assertThrows(LocalizableRuntimeException.class, () -> net.getDevice().add("Points2", new BMicrosPointDeviceExt())).getMessage());
  }

  @Test
  void mixinsFollowTheLicenceAndTheConfig() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101"))
    {
      BMicrosProxyExt ext = s.ext("101");
      BMicrosLinkConfig config = s.net.getLinkConfig();
      // both enabled in the config, both refused by the licence at start
      assertTrue(config.getEnableGuestData() && config.getRoomRightsConfig().getEnableRoomRightsData());
      assertNull(ext.getMixIn(BMicrosGuestData.TYPE));
      assertNull(ext.getMixIn(BMicrosRoomRights.TYPE));
      // isGuestDataLicensed being false is the licence refusal behind the missing mixins.
      assertFalse(s.net.getDevice().getPoints().isGuestDataLicensed());

      // guest data (a mixin kept from a licensed time): off removes it; on again is refused
      ext.add("micros_MicrosGuestData", new BMicrosGuestData());
      config.setEnableGuestData(false);
      assertNull(ext.getMixIn(BMicrosGuestData.TYPE));
      // Re-enabling throws and the flag stays false, so a refused setting does not stick.
      assertThrows(FeatureNotLicensedException.class, () -> config.setEnableGuestData(true));
      assertFalse(config.getEnableGuestData());

      // room rights: off removes the mixin, and on again does not bring it back without a licence
      ext.add("micros_MicrosRoomRights", new BMicrosRoomRights());
      config.getRoomRightsConfig().setEnableRoomRightsData(false);
      assertNull(ext.getMixIn(BMicrosRoomRights.TYPE));
      assertTrue(s.net.getAsync().awaitIdle(10000)); // the per-proxy removal is done before the mixin comes back
      ext.add("micros_MicrosRoomRights", new BMicrosRoomRights());
      config.getRoomRightsConfig().setEnableRoomRightsData(true);
      // Unlike guest data, enabling does not throw, but the station still ends without the rights
      // mixin that was added by hand.
      assertNull(ext.getMixIn(BMicrosRoomRights.TYPE));
    }
  }

  @Test
  void preArrivalOffInTheConfigDisablesEveryRoomsPreArrival() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101", "102"))
    {
      // Turning pre-arrival off in the config marks each room's pre-arrival disabled, and stale
      // stays set.
      s.net.getLinkConfig().getPreArrivalConfig().setEnablePreArrival(false);
      assertEquals("{disabled,stale}", s.ext("101").getPreArrival().getStatus().toString());
      assertEquals("{disabled,stale}", s.ext("102").getPreArrival().getStatus().toString());
      s.net.getLinkConfig().getPreArrivalConfig().setEnablePreArrival(true);
      // Turning it back on removes only the disabled flag.
      assertEquals("{stale}", s.ext("101").getPreArrival().getStatus().toString());
    }
  }

  /**
   * A null room leaves the ext's default room number, which is the unset case the test checks.
   */
  private static BMicrosProxyExt addRoom(MicrosStation s, String name, String room)
  {
    BBooleanPoint point = new BBooleanPoint();
    BMicrosProxyExt ext = new BMicrosProxyExt();
    if (room != null) ext.setRoomNumber(room);
    point.setProxyExt(ext);
    s.net.getDevice().getPoints().add(name, point);
    return ext;
  }
}
