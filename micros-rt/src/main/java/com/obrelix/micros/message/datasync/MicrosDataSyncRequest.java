package com.obrelix.micros.message.datasync;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.MicrosMessage;

/**
 * Database Resync Request [DR], stamped with date and time. The server answers DS, a
 * {@link MicrosDataSyncStartingResponseOrNotification} with the same tag, then sends its guest
 * records and ends them with DE.
 */
public final class MicrosDataSyncRequest extends MicrosMessage
{
  public MicrosDataSyncRequest(BIpAddress address)
  {
    super(address);
    add(MicrosDictionary.DATABASE_RECORD.REQUEST);
    addTimestamp();
  }

  public Object getTag() { return "DataSync"; }
}
