package com.obrelix.micros.message.linkdown;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.MicrosMessage;

/**
 * Link End [LE], stamped with date and time. Sent as a request before the station takes the link
 * down (the server's LE answer is a {@link MicrosLinkEndResponseOrNotification}, which carries the
 * same tag), and sent on its own to acknowledge an LE from the server.
 */
public final class MicrosLinkEndRequest extends MicrosMessage
{
  public MicrosLinkEndRequest(BIpAddress address)
  {
    super(address);
    add(MicrosDictionary.LINK_MANAGEMENT_RECORD.LINK_END);
    addTimestamp();
  }

  public Object getTag() { return "LinkEnd"; }
}
