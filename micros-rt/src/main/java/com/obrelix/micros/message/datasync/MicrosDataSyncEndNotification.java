package com.obrelix.micros.message.datasync;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.protocol.DatabaseSyncUtil;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.MicrosUnsolicitedNotification;

/**
 * Database Resync End [DE]: the server has sent all its records. The running database sync job is
 * told, so it can finish.
 */
public final class MicrosDataSyncEndNotification extends MicrosMessage implements MicrosUnsolicitedNotification
{
  @Override
  public void unsolicitedAction(BMicrosNetwork network)
  {
    DatabaseSyncUtil dsUtil = network.getDsUtil();
    if (dsUtil.isCachedJobAlive())
    {
      dsUtil.getCachedJob().setServerSyncEndRecieved(true);
    }
    else
    {
      network.log().info("DataSyncEndNotification: DE received with no database sync running");
    }
  }
}
