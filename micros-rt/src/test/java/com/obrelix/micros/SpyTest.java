/*
 * Checks the spy pages of the device, the event listener and the network. A database sync runs
 * first against a PMS with no rooms, and its job must end before any page is read. Each page is
 * rendered into a string, and the test looks for specific table rows and links in it.
 */
package com.obrelix.micros;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;
import javax.baja.naming.SlotPath;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BComponent;
import org.junit.jupiter.api.Test;

/** Spy pages of the network, device and listener. */
class SpyTest
{
  /**
   * Renders the component's spy page into a string.
   */
  private static String spy(BComponent c) throws Exception
  {
    StringWriter sw = new StringWriter();
    // The page's base is "/station" plus the component's slot path body, which is why the network
    // page's links start with /station/Drivers/MicrosNetwork.
    SpyWriter out = new SpyWriter(sw, new SlotPath("spy", "/station" + c.getSlotPath().getBody()));
    c.spy(out);
    // Flushes the writer so every byte is in the StringWriter before it is read.
    out.flush();
    return sw.toString();
  }

  @Test
  void spyPages() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      s.net.databaseSync();   // the PMS has no rooms: the job ends in failure with no records
      // The job is read only once getCachedJob is non-null.
      MicrosStation.await(() -> s.net.getDsUtil().getCachedJob() != null, 5000, "sync job");
      // waitForEnd returns true only if the job ended within 15000 ms.
      assertTrue(s.net.getDsUtil().getCachedJob().waitForEnd(15000));
      String device = spy(s.net.getDevice());
      String listener = spy(s.net.getEventListener());
      String network = spy(s.net);

      assertTrue(device.contains("<td>Address</td><td>127.0.0.1") && device.contains("PMS replacement 1.0"), device);
      // The one sync with no records is counted once.
      assertTrue(listener.contains("<td>numberOfDatabaseSyncReturningNoData</td><td>1</td>"), listener);
      assertTrue(listener.contains("<td>Network Proxy Ext Total</td><td>1</td>") && listener.contains("<td>DatabaseSyncActive</td><td>false</td>"), listener);
      assertTrue(listener.contains("<td>DATA_START</td><td>false</td>"), listener);
      // (?s) lets . match newlines, so the regex can span the whole page.
      assertTrue(listener.matches("(?s).*<td>lastSyncDuration</td><td>\\d+ms</td>.*"), listener);   // not negative
      assertTrue(network.contains("href='/station/Drivers/MicrosNetwork/async'"), network);
      assertTrue(network.contains("<td>iAm</td><td>com.obrelix.micros.BMicrosNetwork</td>") && network.contains("<td>version</td><td>4.0.0</td>"), network);
      assertTrue(network.contains("<td>currentSession</td>") && network.contains("<td>commInhibitFlag</td><td>false</td>"), network);
      assertTrue(network.contains("Database Sync Statistics") && network.contains("Link Configuration Data Received"), network);
    }
  }
}
