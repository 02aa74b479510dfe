package com.obrelix.micros.message.datasync;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.job.BMicrosDatabaseSyncJob;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.MicrosUnsolicitedNotification;

import java.util.logging.Level;

import javax.baja.sys.LocalizableRuntimeException;

/**
 * Database Resync Start [DS]. As a response it answers the station's {@link MicrosDataSyncRequest}
 * (same tag). Arriving unsolicited, the server has started a sync of its own: a REMOTE database sync
 * job is started to count its records until DE.
 */
public final class MicrosDataSyncStartingResponseOrNotification extends MicrosMessage implements MicrosUnsolicitedNotification
{
  /**
   * The caller fixes whether this is a response or a notification.
   */
  public MicrosDataSyncStartingResponseOrNotification(boolean isResponse)
  {
    factoryDeterminedIsResponse = isResponse;
  }

  public boolean isResponse() { return factoryDeterminedIsResponse; }

  public Object getTag() { return "DataSync"; }

  @Override
  public void unsolicitedAction(BMicrosNetwork network)
  {
    if (factoryDeterminedIsResponse)
    {
      // A response that found no waiting request (it came too late): the request has failed already.
      network.log().fine(() -> LOGNAME + "DS response with no waiting request ignored");
      return;
    }

    try
    {
      BMicrosDatabaseSyncJob job = new BMicrosDatabaseSyncJob(network, BMicrosDatabaseSyncJob.SOURCE.REMOTE, null);
      job.setServerSyncStartRecieved(true);
    }
    catch (LocalizableRuntimeException notStarted)
    {
      // The job has logged why (link not active or a sync already running).
      network.log().log(Level.INFO, LOGNAME + "Server database sync not started: " + notStarted.getMessage());
    }
  }

  private final boolean factoryDeterminedIsResponse;

  private static final String LOGNAME = "DataSyncStartingResponseOrNotification: ";
}
