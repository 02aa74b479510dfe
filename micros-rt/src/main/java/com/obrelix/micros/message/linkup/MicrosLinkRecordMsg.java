package com.obrelix.micros.message.linkup;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.MicrosMessage;

/**
 * Link Record [LR] subscribing to one record type. The sender adds the record indicator [RI] and
 * the field list [FL]. No answer is awaited.
 */
public final class MicrosLinkRecordMsg extends MicrosMessage
{
  public MicrosLinkRecordMsg(BIpAddress address)
  {
    super(address);
    add(MicrosDictionary.LINK_RECORD);
  }
}
