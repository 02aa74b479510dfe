package com.obrelix.micros.message.linkup;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.MicrosMessage;

/**
 * Link Active [LA] request, stamped with date and time, that ends the activation sequence. The
 * server's answer (LA, or LS on a negotiation clash) is a
 * {@link MicrosLinkActiveResponseOrNotification}, which carries the same tag.
 */
public final class MicrosLinkActiveRequest extends MicrosMessage
{
  public MicrosLinkActiveRequest(BIpAddress address)
  {
    super(address);
    add(MicrosDictionary.LINK_MANAGEMENT_RECORD.LINK_ACTIVE);
    addTimestamp();
  }

  public Object getTag() { return "LinkActive"; }
}
