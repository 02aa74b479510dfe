/*
 * Copies link configuration values from an unsolicited PMS message onto the network's device: the
 * PMS version from field A1, an IFC version built from A2 and A3, and the hotel ID from PH. A
 * field counts only when it is present, non-null and non-empty; otherwise the device value falls
 * back to "?".
 */
package com.obrelix.micros.message.linkup;

import com.obrelix.micros.BMicrosDevice;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.MicrosUnsolicitedNotification;

/**
 * MICROS link message sent on link connection.
 */
public final class MicrosLinkConfigNotification extends MicrosMessage implements MicrosUnsolicitedNotification
{

    private static final String DIVIDER_CHAR = " // ";



    @Override
    public void unsolicitedAction(BMicrosNetwork network)
    {
        String UNKNOWN = "?";
        BMicrosDevice device = network.getDevice();
        if(isPlausibleFieldValue("A1"))
        { device.setVersionPMS((String)get("A1").getData());}
        else if(!device.getVersionPMS().equals(UNKNOWN))
        {device.setVersionPMS(UNKNOWN);}

        StringBuilder IFC = new StringBuilder(16);
        if(isPlausibleFieldValue("A2"))
        { IFC.append(get("A2").getData());}
        if(isPlausibleFieldValue("A3"))
        {
            if(IFC.length()>0) { IFC.append(DIVIDER_CHAR);}
            IFC.append(get("A3").getData());
        }
        // For example, A2 "x" with A3 "y" gives "x // y", A3 alone gives "y", and neither gives
        // "?".
        String answer = (IFC.length()>0)? IFC.toString() : UNKNOWN;
        // The setter is only called when the value actually changes.
        if(!device.getVersionIFC().equals(answer))
        {device.setVersionIFC(answer);}

        if(isPlausibleFieldValue("PH"))
        {device.setHotelID((String)get("PH").getData());}
        else if(!device.getHotelID().equals(UNKNOWN))
        {device.setHotelID(UNKNOWN);}


    }



    /**
     * The data is cast to CharSequence, so a non-text value in a present field would throw
     * ClassCastException.
     */
    private boolean isPlausibleFieldValue(String field)
    {return isAvailable(field) && get(field).getData()!=null && ((CharSequence) get(field).getData()).length()>0; }
}
