package com.obrelix.micros.message.linkup;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.MicrosMessage;

/**
 * Link Active [LA], stamped with date and time, sent to acknowledge an LA from the server. No
 * answer is awaited.
 */
public final class MicrosLinkActiveMsg extends MicrosMessage
{
  public MicrosLinkActiveMsg(BIpAddress address)
  {
    super(address);
    add(MicrosDictionary.LINK_MANAGEMENT_RECORD.LINK_ACTIVE);
    addTimestamp();
  }
}
