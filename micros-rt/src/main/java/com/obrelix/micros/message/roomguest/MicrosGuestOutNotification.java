package com.obrelix.micros.message.roomguest;

import com.obrelix.micros.datatype.config.BMicrosPreArrivalConfig;
import com.obrelix.micros.datatype.config.BMicrosRoomRightsConfig;

/**
 * Message sent by PMS when a guest has checked-out of a room.
 *
 */
public final class MicrosGuestOutNotification extends MicrosGuestEventNotification
            implements DatabaseSyncReportable, MicrosGuest.Departure
{

    @Override
    public void messageSpecificAction() throws IllegalArgumentException
    {
        if(proceedWithGuestEvent())
        {
            // Both configs are read from the link config before the proxy changes.
            BMicrosPreArrivalConfig reConfig = linkConfig.getPreArrivalConfig();
            BMicrosRoomRightsConfig rrConfig = linkConfig.getRoomRightsConfig();

            // Check-out happens first, so the departure policy below acts on an already vacated
            // room.
            getProxy().checkOut();

            // The pre-arrival config decides between resetting equipment and letting the proxy
            // recompute its status.
            preArrivalDepartureLogic(getProxy(),reConfig.isDeparturePolicyReset());

            // Room rights are cleared only when room rights data is enabled and its own departure
            // policy is reset. The two policies are independent.
            if(rrConfig.getEnableRoomRightsData()&&rrConfig.isDeparturePolicyReset())
            {resetRoomRights(getProxy());}

            // Null is passed because a check-out carries no guest number.
            logSuccessToJob(null);
        }
    }

    @Override
    public String getEventLogTitle()
    {return  GUEST_OUT_TXT;}

    private static final String GUEST_OUT_TXT = ' ' + lex.getText("ds.guest.out");

}
