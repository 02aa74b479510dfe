/*
 * Checks the link's edge rules against a running station: activation that fails when the PMS stays
 * silent or answers LS where LA is expected, the comm-inhibit flag released by its timer, and
 * malformed input dropped while the link stays up. Each test opens a MicrosStation with
 * try-with-resources, so the station and PMS side close even when an assertion fails. It then
 * tunes the link config, calls restartLink and polls with await until the expected state or health
 * text appears. The last test plays the PMS itself over a loopback ServerSocket, using send and
 * readFrame, which frame each record between bytes 2 and 3 (ASCII STX and ETX).
 */
package com.obrelix.micros;

import static com.obrelix.micros.MicrosStation.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obrelix.micros.comm.protocol.SocketHandshakeUtil;
import com.obrelix.micros.datatype.BMicrosIpAddress;
import com.obrelix.micros.datatype.config.BMicrosLinkConfig;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import javax.baja.sys.BRelTime;
import org.junit.jupiter.api.Test;

/** The rules the link rests on: activation failures, the comm-inhibit release, bad records. */
class LinkRulesTest
{
  @Test
  void activationFailsWithoutLaReply() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101"))
    {
      // A one-second response timeout keeps each unanswered LA wait short, so both attempts and
      // the final failure fit well inside the 15 s await.
      s.net.getLinkConfig().setMsgResponseTimeout(BRelTime.makeSeconds(1));
      // The PMS side stops answering LA, so the driver's wait for a reply gets null, which the
      // expected fail cause quotes.
      s.pms("mute la");
      s.net.getLinkConfig().restartLink();
      await(() -> s.net.getDevice().getHealth().getLastFailCause().contains("Received neither LA or LS, but : null"), 15000, "activation failure");
      assertFalse(s.net.getLinkStatus().isLinkActive());
      // msgRetryCount 1: the LA request is sent twice
      assertEquals(2, s.pms.received().stream().filter(r -> r.startsWith("LA")).count());
    }
  }

  @Test
  void linkStartInsteadOfLinkActive() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101"))
    {
      BMicrosLinkConfig config = s.net.getLinkConfig();
      // With clash on, the PMS answers the driver's LA with an LS, the case the awaited fail cause
      // names.
      s.pms("clash on");
      config.restartLink();
      await(() -> s.net.getDevice().getHealth().getLastFailCause().contains("RECEIVED LS (INSTEAD OF EXPECTED LA)"), 15000, "activation failure");
      assertFalse(s.net.getLinkStatus().isLinkActive());
      // Without resetLinkOnNegotiationClash the failure leaves the network enabled.
      assertTrue(s.net.getEnabled());

      // resetLinkOnNegotiationClash: the network is disabled (LE to the PMS) and enabled again
      config.setResetLinkOnNegotiationClash(true);
      // Clearing the log first makes awaitReceived below match only an LE sent by this restart.
      s.pms.clearLog();
      config.restartLink();
      // The disable and re-enable are polled one after the other, because the network may be
      // disabled only briefly.
      await(() -> !s.net.getEnabled(), 15000, "network disabled");
      assertNotNull(s.pms.awaitReceived("LE", 5000));
      await(() -> s.net.getEnabled(), 5000, "network enabled again");
      assertFalse(s.net.getLinkStatus().isLinkActive());
      // The last cause recorded is the disable text, not the clash, so the reset path writes its
      // own cause after the clash.
      assertEquals(LinkTest.LEX.getText("network.disabled"), s.net.getDevice().getHealth().getLastFailCause());
    }
  }

  @Test
  void commInhibitReleasedAfterDurationToBlockCommsAfterSocketOpen() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101"))
    {
      SocketHandshakeUtil sock = s.net.getSocketUtil();
      // A two-second block; the check below asks only for at least one second held, leaving margin
      // for the delay before await notices the connection.
      s.net.getLinkConfig().setDurationToBlockCommsAfterSocketOpen(BRelTime.makeSeconds(2));
      s.pms("mute ls"); // no LS: no activation, so only the timer can lower the flag
      s.net.getLinkConfig().restartLink();
      await(s.pms::isConnected, 10000, "socket open");
      // Timed from when the test sees the PMS connected, which comes after the driver opened the
      // socket, so held understates the real hold.
      long open = System.currentTimeMillis();
      assertTrue(sock.isCommInhibitFlag());
      await(() -> !sock.isCommInhibitFlag(), 10000, "comm inhibit released");
      long held = System.currentTimeMillis() - open;
      assertTrue(held >= 1000, "released after " + held + " ms");
      // Once the flag is released, no socket handshake is pending either.
      assertFalse(sock.isSocketHandshakeRequired());
    }
  }

  /** A loopback server acting as the PMS, for records the PMS replacement never sends. */
  @Test
  void unknownRecordAndUnparsableFrameAreDropped() throws Exception
  {
    // Port 0 picks a free port and a backlog of 1 is enough for the driver's single connection;
    // resources close in reverse order, so the station stops before the server closes.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         MicrosStation s = MicrosStation.start("101"))
    {
      // Points the device at this server instead of the fixture's PMS before restarting, so the
      // next connection arrives at accept.
      s.net.getDevice().setAddress(new BMicrosIpAddress("127.0.0.1", server.getLocalPort()));
      s.net.getLinkConfig().restartLink();
      try (Socket pms = server.accept())
      {
        // A 15 s read timeout turns a silent driver into a SocketTimeoutException rather than a
        // hung test.
        pms.setSoTimeout(15000);
        OutputStream out = pms.getOutputStream();
        InputStream in = pms.getInputStream();
        // The server sends LS, skips every frame the driver sends until its LA request, then
        // confirms with LA.
        send(out, "LS|");
        while (!readFrame(in).startsWith("LA")) { }
        send(out, "LA|");
        await(() -> s.net.getLinkStatus().isLinkActive(), 5000, "link active");

        // The first LC sets the PMS version to good; the later LC with A1bad must not replace it,
        // because its date field fails to parse and the frame is dropped.
        send(out, "LC|A1good|");
        out.write("junk".getBytes(StandardCharsets.UTF_8)); // bytes outside a frame
        send(out, "ZZ|RN101|");                             // unknown record code
        send(out, "LC|DA26XX01|A1bad|");                     // date field that does not parse
        send(out, "LE|");                                    // acknowledged: all before it was read
        // Waiting for the driver's LE reply means it has read every earlier frame, so the version
        // check that follows sees their final effect.
        while (!readFrame(in).startsWith("LE")) { }
        assertEquals("good", s.net.getDevice().getVersionPMS());
        await(() -> !s.net.getLinkStatus().isLinkActive(), 5000, "link down by the LE");
      }
    }
  }

  /**
   * Writes one record between bytes 2 and 3 and flushes so it leaves at once.
   */
  private static void send(OutputStream out, String record) throws IOException
  {
    out.write(2);
    out.write(record.getBytes(StandardCharsets.UTF_8));
    out.write(3);
    out.flush();
  }

  /**
   * Skips bytes up to the next 2, collects bytes up to the next 3 and returns them decoded as
   * UTF-8 without either marker; end of stream at either step throws IOException.
   */
  private static String readFrame(InputStream in) throws IOException
  {
    int b;
    while ((b = in.read()) != 2)
      if (b < 0) throw new IOException("closed");
    ByteArrayOutputStream frame = new ByteArrayOutputStream();
    while ((b = in.read()) != 3)
    {
      if (b < 0) throw new IOException("closed");
      frame.write(b);
    }
    return frame.toString(StandardCharsets.UTF_8);
  }
}
