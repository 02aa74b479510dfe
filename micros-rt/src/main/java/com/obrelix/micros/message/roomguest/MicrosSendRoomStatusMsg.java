/*
 * Builds an outgoing message for the given address that carries an RE entry with no value, then
 * the roomNumber as RN and the rs value as RS.
 */
package com.obrelix.micros.message.roomguest;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.message.MicrosMessage;

public class MicrosSendRoomStatusMsg extends MicrosMessage
{

    public MicrosSendRoomStatusMsg( BIpAddress address, String roomNumber, int rs)
    {
        super(address);
        add("RE");
        add("RN", roomNumber);
        add("RS",rs);
    }

}
