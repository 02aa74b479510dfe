/*
 * Handshake message that writes no bytes, since toOutputStream returns false, and always traces as
 * the fixed " Socket Handshake >" text.
 */
package com.obrelix.micros.message.linkup;

import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.datatypes.BIpAddress;

import java.io.OutputStream;

public final class MicrosSocketHandshakeMsg extends NMessage
{
    public MicrosSocketHandshakeMsg(BIpAddress address)
    {super(address);}

    @Override
    public final boolean toOutputStream(OutputStream out)
    {return false;}

    @Override
    public String toString()
    {return toTraceString();}

    private static final String description = " Socket Handshake >";

    public String toTraceString()
    {return description;}
}
