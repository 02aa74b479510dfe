/*
 * Drives the network and link lifecycle end to end: start under the licence fault, refused pings,
 * link activation, link configuration from the PMS, and the ways a link ends. Most tests build a
 * licensed MicrosStation with linkUp already awaited, then compare what the PMS received against
 * exact record lists. received strips date and time fields, so those lists stay fixed. A test
 * calls clearLog before a restart, because awaitRelinked looks only for an LA in the log and an
 * old LA would let it return early. LEX and LD are shared with LinkRulesTest.
 */
package com.obrelix.micros;

import static com.obrelix.micros.MicrosStation.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obrelix.micros.message.MicrosDictionary;
import com.tridium.ndriver.comm.tcp.TcpLinkLayer;
import java.util.List;
import java.util.stream.Collectors;
import javax.baja.sys.BAbsTime;
import javax.baja.util.Lexicon;
import org.junit.jupiter.api.Test;

/** Network start, ping, link up, link config, link down. */
class LinkTest
{
  /**
   * Fail causes are compared against lexicon text rather than literals, so the tests follow the
   * lexicon's wording.
   */
  static final Lexicon LEX = Lexicon.make("micros");
  /**
   * The LD record as the driver sends it, without its optional tail; tests append RT52| when
   * version requests are on.
   */
  static final String LD = "LD|V#" + MicrosDictionary.LINK_DESCRIPTION_FIELD.MODULE_VERSION_VALUE + "|IFEM|";

  /** The records the PMS received, without their date and time fields. */
  static List<String> received(MicrosStation s)
  {
    // Removes a DA field of six digits directly followed by a TI field of six digits, each with
    // its separator; other fields are left as they are, so each record compares as if it carried
    // no timestamp.
    return s.pms.received().stream().map(r -> r.replaceAll("DA\\d{6}\\|TI\\d{6}\\|", "")).collect(Collectors.toList());
  }

  /** Waits until a new activation (after clearLog) has made the link active. */
  static void awaitRelinked(MicrosStation s) throws InterruptedException
  {
    // Both checks are needed: the still-active old link could satisfy the status check alone, and
    // the LA alone can reach the PMS before the status turns active.
    await(() -> s.pms.received().stream().anyMatch(r -> r.startsWith("LA")) && s.net.getLinkStatus().isLinkActive(), 15000, "link active again");
  }

  @Test
  void m1NetworkStartsInLicenceFault() throws Exception
  {
    try (MicrosStation s = MicrosStation.startUnlicensed("101"))
    {
      BMicrosNetwork net = s.net;
      // An unlicensed start still runs every child and creates each utility; only the link is held
      // back.
      assertTrue(net.isRunning() && net.getDevice().isRunning() && net.getEventListener().isRunning() && net.getLinkConfig().isRunning());
      assertSame(net.getEventListener(), net.getTcpConfig().getDefaultListener(), "listener attached");
      assertTrue(net.getActivationUtil() != null && net.getLinkShutdownUtil() != null && net.getSocketUtil() != null
        && net.getDsUtil() != null && net.getDevice().getPingUtil() != null, "utilities created");
      // The network itself is in fatal fault with a cause starting "not licensed", while its
      // health still shows the default state text.
      assertTrue(net.isFatalFault() && net.getStatus().isFault());
      assertTrue(net.getFaultCause().startsWith("not licensed"), net.getFaultCause());
      assertEquals(LEX.getText("network.defaultState"), net.getHealth().getLastFailCause());

      // the licence fault keeps the link from coming up
      net.getLinkConfig().restartLink();
      // The restart is attempted, as the health text shows, and awaitIdle lets queued work finish,
      // so the not-connected checks below are not merely early.
      await(() -> LEX.getText("network.restart").equals(net.getHealth().getLastFailCause()), 5000, "restart attempt");
      assertTrue(net.getAsync().awaitIdle(10000));
      assertFalse(s.pms.isConnected());
      assertFalse(net.getLinkStatus().isLinkActive());
    }
  }

  @Test
  void m2PingRefusesWithoutLicence() throws Exception
  {
    try (MicrosStation s = MicrosStation.startUnlicensed("101"))
    {
      BMicrosDevice d = s.net.getDevice();
      // Posts the network's pingDevice action and waits up to 5 s; in fatal fault no ping reaches
      // the device, so its health keeps a null fail time.
      s.net.post(BMicrosNetwork.pingDevice, null, null).waitFor(5000); // in fatal fault: the device is not pinged
      assertTrue(d.getHealth().getLastFailTime().isNull());

      // A direct ping on the device does run, fails on the licence and marks the device down.
      d.ping();
      await(() -> d.getHealth().getLastFailCause().contains("not licensed"), 5000, "device pingFail");
      assertTrue(d.isDown());

      // Clearing the host's fault does not get past the licence check in the ping itself.
      s.net.configOk();
      // Blanking the cause first makes the await below see a new failure rather than the earlier
      // text.
      d.getHealth().setLastFailCause("");
      s.net.pingDevice();
      await(() -> d.getHealth().getLastFailCause().contains("not licensed"), 5000, "device pingFail after configOk");
      assertFalse(s.pms.isConnected());
    }
  }

  @Test
  void m3LinkUpThroughRestartLinkAndConfigChange() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      // no link was up: no LE; then the activation the PMS's LS starts
      assertTrue(s.pms.sent().get(0).startsWith("LS|"));
      // The expected activation: LD with RT52 for the version request, four LR subscriptions, then
      // LA.
      assertEquals(List.of(LD + "RT52|", "LR|RIGO|FLRNG#SF|", "LR|RIGI|FLRNG#SF|", "LR|RIGC|FLRNG#RO|", "LR|RIRE|FLRNCSRS|", "LA|"), received(s));
      BAbsTime first = s.net.getLastLinkActivationTime();
      assertFalse(first.isNull());
      assertTrue(s.net.getDevice().getStatus().isOk());
      assertFalse(s.net.getDevice().getHealth().getLastOkTime().isNull());
      // Saved to check that the restart opens a new session.
      int session = s.net.getDevice().getAddress().getSessionId();

      // a config change calls restartBroker: LE to the connected PMS, link down, new session, new activation
      s.pms.clearLog();
      s.net.getLinkConfig().setEnableDoNotDisturb(true);
      await(() -> !s.net.getLinkStatus().isLinkActive(), 5000, "link down");
      awaitRelinked(s);
      // The only change from the first sequence besides the leading LE is DN in the RE
      // subscription, FLRNCSDNRS in place of FLRNCSRS.
      assertEquals(List.of("LE|", LD + "RT52|", "LR|RIGO|FLRNG#SF|", "LR|RIGI|FLRNG#SF|", "LR|RIGC|FLRNG#RO|", "LR|RIRE|FLRNCSDNRS|", "LA|"), received(s));
      assertNotEquals(session, s.net.getDevice().getAddress().getSessionId());
      assertTrue(s.net.getLastLinkActivationTime().isAfter(first));
    }
  }

  @Test
  void m4LinkConfigFromPms() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      BMicrosDevice d = s.net.getDevice();
      // The PMS sends an LC whose A1, A2, A3 and PH fields the driver stores; A2 and A3 are joined
      // into the IFC version with " // ".
      s.pms("lc a1=Opera5 a2=IFC8 a3=8.14 ph=H42");
      await(() -> "H42".equals(d.getHotelID()), 5000, "LC applied");
      assertEquals("Opera5", d.getVersionPMS());
      assertEquals("IFC8 // 8.14", d.getVersionIFC());

      // Turning requestVersion off resets all three values to the unknown marker at once, without
      // waiting for a relink.
      s.net.getLinkConfig().setRequestVersion(false);
      String unknown = MicrosDictionary.LINK_CONFIG_FIELD.UNKNOWN_VERSION;
      assertEquals(List.of(unknown, unknown, unknown), List.of(d.getVersionPMS(), d.getVersionIFC(), d.getHotelID()));

      // without requestVersion the LD carries no RT52 and the PMS sends no LC
      s.pms.clearLog();
      s.net.getLinkConfig().restartLink();
      awaitRelinked(s);
      // Index 1 because the restart's LE is entry 0; the LD now ends without RT52.
      assertEquals(LD, received(s).get(1));
      assertTrue(s.pms.sent().stream().noneMatch(r -> r.startsWith("LC")));
      assertEquals(unknown, d.getVersionPMS());
    }
  }

  @Test
  void m13LinkEndFromPms() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      s.pms.clearLog();
      // An unsolicited LE from the PMS: the driver answers with its own LE and records the
      // unsolicited cause.
      s.pms("le");
      await(() -> !s.net.getLinkStatus().isLinkActive(), 5000, "link down");
      assertNotNull(s.pms.awaitReceived("LE", 5000), "LE acknowledged");
      assertEquals(LEX.getText("le.rcv.unsol"), s.net.getDevice().getHealth().getLastFailCause());
      assertTrue(s.net.getDevice().isDown());
    }
  }

  @Test
  void m14DisableAndStopSendLinkEnd() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      s.pms.clearLog();
      // Disabling the network ends the link with an LE to the PMS and records the disabled cause.
      s.net.setEnabled(false);
      assertNotNull(s.pms.awaitReceived("LE", 5000));
      assertFalse(s.net.getLinkStatus().isLinkActive());
      assertEquals(LEX.getText("network.disabled"), s.net.getDevice().getHealth().getLastFailCause());

      s.net.setEnabled(true);
      s.linkUp();
      s.pms.clearLog();
      // Stopping the station also sends LE, this time with the shutdown cause.
      s.station.stop();
      assertNotNull(s.pms.awaitReceived("LE", 5000));
      assertFalse(s.net.getLinkStatus().isLinkActive());
      assertEquals(LEX.getText("le.shutdown"), s.net.getDevice().getHealth().getLastFailCause());
    }
  }

  @Test
  void m15SocketClosedByPms() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      BMicrosDevice d = s.net.getDevice();
      // The TCP link layer behind the comm config, used to check that the driver's session closes
      // too.
      TcpLinkLayer layer = s.net.getTcpConfig().tcomm().getLinkLayer();
      assertTrue(layer.hasOpenSession());
      // The PMS side closes its socket without sending LE.
      s.pms.close();
      await(() -> !s.net.getLinkStatus().isLinkActive(), 5000, "link down");
      assertEquals("Socket Terminated", d.getHealth().getLastFailCause());
      // Reference equality: once the current address is cleared, getCurrentAddress returns the
      // configured address object itself.
      await(() -> d.getCurrentAddress() == d.getAddress(), 2000, "current address cleared, the device address used");
      assertFalse(layer.hasOpenSession());
    }
  }
}
