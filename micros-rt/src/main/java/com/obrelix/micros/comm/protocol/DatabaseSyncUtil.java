package com.obrelix.micros.comm.protocol;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.job.BMicrosDatabaseSyncJob;

import java.util.Objects;

import javax.baja.job.JobLogItem;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;

/**
 * Keeps the network's current (last submitted) database sync job and its timeout timer. The timer
 * invokes the network's databaseSyncEvaluateTimeout action, which calls checkJobTimeout: a job that
 * has seen no room record within the link config's databaseSyncTimeout is cancelled, otherwise the
 * timer is re-armed for the rest of that timeout.
 */
public final class DatabaseSyncUtil
{
  public DatabaseSyncUtil(BMicrosNetwork network)
  {
    this.network = Objects.requireNonNull(network);
  }

  /**
   * @return the last job submitted, alive or finished; null before the first one.
   */
  public BMicrosDatabaseSyncJob getCachedJob()
  {
    return cachedJob;
  }

  /**
   * Called by the job as it is submitted, so it becomes the job every record reports to.
   */
  public void setCachedJob(BMicrosDatabaseSyncJob job)
  {
    cachedJob = job;
  }

  /**
   * @return true while the cached job runs.
   */
  public boolean isCachedJobAlive()
  {
    BMicrosDatabaseSyncJob job = cachedJob;
    return job != null && job.isAlive();
  }

  /**
   * Stops the timeout timer and cancels the cached job if it still runs.
   */
  public void cancelAnyActiveJob()
  {
    cancelTimer();
    BMicrosDatabaseSyncJob job = cachedJob;
    if (job != null && job.isAlive())
    {
      network.log().info(CANCEL_MSG + job.getName());
      job.cancel();
    }
  }

  /**
   * Arms the timer for a whole databaseSyncTimeout from now, replacing any pending one.
   */
  public void restartDatabaseSyncTimer()
  {
    schedule(getTimeout());
  }

  /**
   * Runs when the timer fires. Nothing is done once the job has ended.
   */
  public void checkJobTimeout()
  {
    BMicrosDatabaseSyncJob job = cachedJob;
    if (job == null || !job.isAlive())
    {
      return;
    }

    long timeoutMs = getTimeout().getMillis();
    long quietMs = Clock.millis() - job.getTimeLastRecordWasSeen().getMillis();
    if (quietMs >= timeoutMs)
    {
      String msg = TIMEOUT_MSG + getTimeout();
      network.log().warning(msg);
      job.log().add(new JobLogItem(4, msg));
      job.cancel();
    }
    else
    {
      // A record was seen within the timeout: wait for the rest of it, counted from that record.
      schedule(BRelTime.make(timeoutMs - quietMs));
    }
  }

  private BRelTime getTimeout()
  {
    return network.getLinkConfig().getDatabaseSyncConfig().getDatabaseSyncTimeout();
  }

  private void schedule(BRelTime delay)
  {
    synchronized (timerLock)
    {
      timeoutTimer.cancel();
      timeoutTimer = Clock.schedule(network, delay, BMicrosNetwork.databaseSyncEvaluateTimeout, null);
    }
  }

  private void cancelTimer()
  {
    synchronized (timerLock)
    {
      timeoutTimer.cancel();
    }
  }

  private final BMicrosNetwork network;
  private volatile BMicrosDatabaseSyncJob cachedJob;

  /** Starts as an expired ticket so the first cancel has nothing to stop. */
  private Clock.Ticket timeoutTimer = Clock.expiredTicket;
  private final Object timerLock = new Object();

  private static final String CANCEL_MSG = "DatabaseSyncUtil: Cancelling database sync job ";
  private static final String TIMEOUT_MSG = "DatabaseSyncUtil: No room record received within the database sync timeout, cancelling job: ";
}
