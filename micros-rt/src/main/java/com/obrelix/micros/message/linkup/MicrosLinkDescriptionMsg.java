package com.obrelix.micros.message.linkup;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.MicrosMessage;

/**
 * Link Description [LD], stamped with date and time. The sender adds the version [V#], interface
 * family [IF] and, optionally, the request type [RT]. No answer is awaited.
 */
public final class MicrosLinkDescriptionMsg extends MicrosMessage
{
  public MicrosLinkDescriptionMsg(BIpAddress address)
  {
    super(address);
    add(MicrosDictionary.LINK_DESCRIPTION);
    addTimestamp();
  }
}
