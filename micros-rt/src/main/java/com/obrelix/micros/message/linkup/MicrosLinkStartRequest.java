package com.obrelix.micros.message.linkup;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.MicrosMessage;

/**
 * Link Start [LS] request, stamped with date and time. The server answers LA when its link is
 * active, or LS when the activation sequence must run. The answer is a
 * {@link MicrosLinkStartResponseOrNotification}, which carries the same tag.
 */
public final class MicrosLinkStartRequest extends MicrosMessage
{
  public MicrosLinkStartRequest(BIpAddress address)
  {
    super(address);
    add(MicrosDictionary.LINK_MANAGEMENT_RECORD.LINK_START);
    addTimestamp();
  }

  public Object getTag() { return "LinkStart"; }
}
