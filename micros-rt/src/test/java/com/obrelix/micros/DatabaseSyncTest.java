/*
 * Runs database syncs against a test station and a simulated PMS, then checks the job's end state,
 * counters and log lines, and the room points it updates. Each test starts a MicrosStation with
 * the listed rooms and seeds the PMS table with commands such as gi and add. It then brings the
 * link up and starts a sync, either locally through sync or from the PMS with its "sync" command.
 * A handler on the "audit" logger collects audit messages into a list, which some tests await and
 * one expects to stay empty.
 */
package com.obrelix.micros;

import static com.obrelix.micros.MicrosStation.await;
import static org.junit.jupiter.api.Assertions.*;

import com.obrelix.micros.job.BMicrosDatabaseSyncJob;
import com.obrelix.micros.message.roomguest.MicrosSendRoomStatusMsg;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.baja.job.BJobService;
import javax.baja.job.BJobState;
import javax.baja.job.JobLogItem;
import javax.baja.status.BStatus;
import javax.baja.sys.BRelTime;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Database sync started by the station or by the PMS, its refusals and its timeout. */
class DatabaseSyncTest
{
  /**
   * Log records can be published on other threads while the test thread streams this list, so a
   * copy-on-write list is used to avoid concurrent modification.
   */
  private final List<String> audit = new CopyOnWriteArrayList<>();
  private final Handler auditHandler = new Handler()
  {
    public void publish(LogRecord r) { audit.add(r.getMessage()); }
    public void flush() { }
    public void close() { }
  };

  /**
   * The handler is removed again after each test, so handlers from earlier tests do not pile up on
   * the shared named logger.
   */
  @BeforeEach void listen() { Logger.getLogger("audit").addHandler(auditHandler); }

  @AfterEach void unlisten() { Logger.getLogger("audit").removeHandler(auditHandler); }

  /** Invokes databaseSync and returns the new job once it has ended. */
  private static BMicrosDatabaseSyncJob sync(MicrosStation s) throws Exception
  {
    // The job cached before the call is kept, so the wait can detect a new job by identity;
    // otherwise a later sync in the same station would return the previous job at once.
    BMicrosDatabaseSyncJob before = s.net.getDsUtil().getCachedJob();
    s.net.databaseSync();
    await(() -> s.net.getDsUtil().getCachedJob() != before, 5000, "sync job");
    BMicrosDatabaseSyncJob job = s.net.getDsUtil().getCachedJob();
    // waitForEnd returns false on timeout, which fails the test here instead of letting a
    // still-running job be checked.
    assertTrue(job.waitForEnd(15000), "job ended");
    return job;
  }

  private static String lastLog(BMicrosDatabaseSyncJob job)
  {
    JobLogItem[] items = job.log().getItems();
    // An empty job log would throw here, because the index would be -1.
    return items[items.length - 1].toString();
  }

  private static boolean logged(BMicrosDatabaseSyncJob job, String text)
  {
    for (JobLogItem i : job.log().getItems()) if (i.toString().contains(text)) return true;
    return false;
  }

  /** DR, DS taken as the response, GI/GO with SF until DE; unseen room 103 vacated. */
  @Test
  void stationSync() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101", "102", "103"))
    {
      s.pms("gi 101 1234 Smith");   // PMS table only: the link is not up yet
      s.pms("add 102 104");
      s.linkUp();
      BMicrosDatabaseSyncJob job = sync(s);

      assertEquals(BJobState.success, job.getJobState(), lastLog(job));
      assertNotNull(s.pms.awaitReceived("DR|", 0));
      assertFalse(job.getSource());
      assertTrue(job.getServerSyncStartRecieved() && job.getServerSyncEndRecieved());
      assertTrue(job.getDuration().getMillis() >= 0, job.getDuration().toString());
      assertEquals(job.getSlotPathOrd(), s.net.getDatabaseSyncJobOrd());
      assertTrue(job.getParent() instanceof BJobService);
      // Worked counts: 101 is a guest in, 102 and 104 are guest outs, so 3 records arrive; 104 has
      // no station room (unknown), and 103 was never sent (assumed check-out).
      assertArrayEquals(new int[] {1, 2, 3, 1, 1}, new int[] {job.getGuestInCount(), job.getGuestOutCount(),
        job.getTotalRecievedCount(), job.getUnknownRoomCount(), job.getAssumedCheckOutCount()});
      assertTrue(s.point("101").getOut().getValue());
      assertFalse(s.point("102").getOut().getValue());
      assertFalse(s.point("103").getOut().getValue());
      assertEquals(BStatus.ok, s.ext("103").getReadValue().getStatus());   // vacated, not left stale
      assertTrue(logged(job, "Database sync summary") && logged(job, "Records received / swap flagged rooms 3/2"));
      assertTrue(lastLog(job).contains("Database sync finished"));
      // After the job ends, no swap flags remain buffered.
      assertEquals(0, s.net.getEventListener().getSwapFlagBuffer().size());
      await(() -> audit.stream().anyMatch(a -> a.contains("local Invoked") && a.contains("Received: 3 -> Assumed: 1")), 2000, "audit");
    }
  }

  /** No records, none recognised (both failures), then vacating off leaves unseen rooms stale. */
  @Test
  void syncFailuresAndPreservePolicy() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("102", "103").linkUp())
    {
      // The PMS table is still empty, so this sync fails for receiving no records.
      BMicrosDatabaseSyncJob job = sync(s);
      assertEquals(BJobState.failed, job.getJobState());
      assertTrue(lastLog(job).contains("received no room records"), lastLog(job));
      assertTrue(logged(job, "are not checked out"));

      // Room 104 is unknown to this station, so the only record is not recognised.
      s.pms("add 104");
      job = sync(s);
      assertEquals(BJobState.failed, job.getJobState());
      assertTrue(lastLog(job).contains("recognised none"), lastLog(job));

      // With vacating of unseen rooms turned off, 103 keeps its stale status and the assumed
      // check-out count stays 0.
      s.net.getLinkConfig().getDatabaseSyncConfig().setRoomsNotSeenDuringDatabaseSync(false);
      s.pms("add 102");
      job = sync(s);
      assertEquals(BJobState.success, job.getJobState());
      assertEquals(0, job.getAssumedCheckOutCount());
      assertTrue(logged(job, "are not checked out") && logged(job, "swap flagged rooms 2/0"));
      assertTrue(s.ext("103").getReadValue().getStatus().isStale());
      assertFalse(s.ext("102").getReadValue().getStatus().isStale());
    }
  }

  /** Refused without an active link and while a sync runs; other sends refused; cancel ends it. */
  @Test
  void refusalsWhileSyncRunsAndCancel() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101"))
    {
      // Without an active link the request is refused: once the async queue is idle, still no job
      // is cached.
      s.net.databaseSync();
      assertTrue(s.net.getAsync().awaitIdle(5000));
      assertNull(s.net.getDsUtil().getCachedJob());

      s.pms("add 101");
      // Muting de keeps the job running, so the refusals below are tried mid-sync and the job has
      // to be cancelled.
      s.pms("mute de");
      s.net.getLinkConfig().getDatabaseSyncConfig().setSyncOnLinkActive(true);   // link up starts the sync
      s.linkUp();
      await(() -> s.net.getDsUtil().getCachedJob() != null, 5000, "sync job");
      BMicrosDatabaseSyncJob job = s.net.getDsUtil().getCachedJob();
      // The first GO record shows the job is already receiving data before the refusals are
      // tested.
      await(() -> job.getGuestOutCount() == 1, 5000, "GO record");

      s.net.databaseSync();
      s.pms("sync");   // unsolicited DS: a REMOTE job is refused too; its GO still counts
      await(() -> job.getGuestOutCount() == 2, 5000, "GO record of the PMS sync");
      assertSame(job, s.net.getDsUtil().getCachedJob());
      // Only one DR was ever sent, so the second databaseSync call sent no new request.
      assertEquals(1, s.pms.received().stream().filter(r -> r.startsWith("DR|")).count());
      assertThrows(IllegalStateException.class,
        () -> s.net.sendAsync(new MicrosSendRoomStatusMsg(s.net.getDevice().getAddress(), "101", 1)));

      job.cancel();
      assertTrue(job.waitForEnd(5000));
      assertEquals(BJobState.canceled, job.getJobState());
      assertTrue(lastLog(job).contains("[DE]"), lastLog(job));
      // Neither the refused requests nor the cancelled job published an audit message.
      assertTrue(audit.isEmpty());
    }
  }

  /** An unsolicited DS ... DE from the PMS runs the job with source server. */
  @Test
  void pmsStartedSync() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101", "102"))
    {
      s.pms("gi 101 1234 Smith");
      s.pms("add 102");
      s.linkUp();
      s.pms("sync");
      await(() -> s.net.getDsUtil().getCachedJob() != null, 5000, "sync job");
      BMicrosDatabaseSyncJob job = s.net.getDsUtil().getCachedJob();
      assertTrue(job.waitForEnd(15000));
      assertEquals(BJobState.success, job.getJobState());
      // true marks a server-started job, where the local sync above gave false.
      assertTrue(job.getSource());
      assertEquals(2, job.getTotalRecievedCount());
      assertTrue(s.point("101").getOut().getValue());
      // The PMS started this sync, so the station sent no DR request.
      assertNull(s.pms.awaitReceived("DR|", 0));
      await(() -> audit.stream().anyMatch(a -> a.contains("server Invoked")), 2000, "audit");
    }
  }

  /** databaseSyncEvaluateTimeout cancels a job that saw no record within databaseSyncTimeout. */
  @Test
  void syncTimeout() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101"))
    {
      s.pms("add 101");
      s.pms("mute de");
      s.linkUp();
      // The one-second timeout is set before the sync starts; after the single GO for 101 nothing
      // else arrives, so the job is cancelled.
      s.net.getLinkConfig().getDatabaseSyncConfig().setDatabaseSyncTimeout(BRelTime.makeSeconds(1));
      BMicrosDatabaseSyncJob job = sync(s);
      assertEquals(BJobState.canceled, job.getJobState());
      assertEquals(1, job.getGuestOutCount());
      assertTrue(logged(job, "No room record received within the database sync timeout"));
    }
  }
}
