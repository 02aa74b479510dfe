package com.obrelix.micros.message.roomguest;

import com.obrelix.micros.datatype.BMicrosRoomRights;
import com.obrelix.micros.message.MicrosDictionary;

import java.util.logging.Level;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;

/**
 *
 * From Micros Fidelio Hospitality System Database to Guest Room System:
 * Room Equipment Changed
 * <p/>
 * AKA pre-arrival AKA advanced set-up of non network guestroom equipment
 * <p/>
 * Shift Workstation connected to Ethernet
 * Upon changing Room Status using Ethernet connected Workstation, following data parameters will be sent
 * to the Guest Room System (e.g. PMS Adapter):
 * <p/>
 * a. Service Command (CM=RE)                                        M
 * b. Room Number (RN=Room Number | String)                  M
 * c. Class of Service (CS=Class of Service | Int)                 M
 * d. Minibar Rights (MR=Minibar Rights | Int)                   R
 * e. TV Rights (TR=TV Rights | Int)                             O
 * f. Do Not Disturb (DN=Do Not Disturb | Y/N N)                  O
 * * O=Optional, M=Mandatory, R=Required
 * <p/>
 * Format of the message:
 * c.WRD+(Data1)+.2.HE+.{(String)CM=(String)RE}  .{(String)RN=(String)(Room Number)}.{(String)CS=(
 * Int)(Class of Service)}.{(String)MR=(String)(Minibar Rights)}.{(String)TR=(
 * String)(TV Rights)}.{(String)DN=(String)(Do Not Disturb)}
 * Example:
 * <p/>
 * c.WRD200.2.HE+.CM=RE.RN=100.CS=1.MR=N.TR=P.DN=N
 * <p/>
 * class of service is also known as the pre-arrival trigger.
 */


public final class MicrosPreArrivalRoomEquipmentNotification extends MicrosGuestEventNotification
{
    /**
     * Since warnings are logged at the BMicrosNetwork level we can remove throw statements.
     */
    @Override
    public void messageSpecificAction()
    {
        // A null room number returns without any log entry.
        if ( getRoomNumber() == null )
        {
            return;
        }

        // An unknown room has already been logged by isRoomPresent, and nothing else is done.
        if ( isRoomPresent(getRoomNumber()))
        {
            if ( !isRoomProxyExtOperational() )
            {
                net.log().info("Not setting RE on room: " + getRoomNumber()+ ' ' + getProxy().getStatus() + " (" + toTraceString() + ")");
                return;
            } else {
                   if ( linkConfig.getPreArrivalConfig().getEnablePreArrival() ) {
                       try {
                           // A missing CS marks pre-arrival as fault. Data that is not an Integer
                           // throws ClassCastException, which is not caught here.
                           getProxy().setRoomEquipmentValueRecieved((Integer)get("CS").getData());
                       } catch ( IllegalArgumentException ae ) {
                          net.log().log(Level.WARNING,
                                "Error parsing class of service CS field: " + toTraceString(),ae);
                           getProxy().getPreArrival().setStatus(BStatus.fault );
                       }
                   }

                   if ( linkConfig.getEnableDoNotDisturb() ) {
                      try {
                           String dndValue = (String)get("DN").getData();   // Y or N
                           // DN carries Y or N, and MicrosDictionary.isTrue maps it to a boolean.
                           boolean dndBoolean = MicrosDictionary.isTrue(dndValue);
                           getProxy().setDoNotDisturb(new BStatusBoolean(dndBoolean, BStatus.ok));
                      }
                      catch ( IllegalArgumentException ae )
                      {
                          net.log().log(Level.WARNING,"Error parsing do not disturb DN field: " + toTraceString(),ae);
                          // Only the status changes to fault; the previous do-not-disturb value is
                          // kept.
                          getProxy().getDoNotDisturb().setStatus(BStatus.fault );
                      }
                   }

                if ( linkConfig.getRoomRightsConfig().getEnableRoomRightsData() )
                {
                    synchronized (lock)
                    {
                        // The licence is looked up on the first message only, then cached in a
                        // static field for every later message.
                        if (licensed == null)
                        {
                            licensed = net.getDevice().getPoints().isRoomRightsLicensed();
                        }
                        if (!licensed)
                        {
                            // This warning is repeated for every message while unlicensed.
                            net.log().log(Level.WARNING, "Received room data whilst not licensed for \"microsFidelio\" + \"roomRights\".");
                        }
                        else
                        {
                            // A fresh rights object, so a field that fails to parse keeps its
                            // default value.
                            BMicrosRoomRights rights = new BMicrosRoomRights();
                            // A failure in either field marks the whole rights object as fault,
                            // but the other field is still applied.
                            boolean fault = false;
                            try
                            {
                                String mr =  get(MicrosDictionary.MINIBAR_RIGHTS.getRecord()).getData().toString();
                                rights.setMinibarRights( MicrosDictionary.MINIBAR_RIGHTS.valueOf(mr).getNiagaraEnum());
                            }
                            catch ( NullPointerException | IllegalArgumentException e)
                            {
                                fault = true;
                                net.log().log(Level.WARNING, ERROR_PARSING_FIELD + "MINIBAR_RIGHTS",e);
                            }
                            try
                            {
                                String tv =  get(MicrosDictionary.TV_RIGHTS.getRecord()).getData().toString();
                                rights.setTVRights( MicrosDictionary.TV_RIGHTS.valueOf(tv).getNiagaraEnum() );
                            } catch ( NullPointerException | IllegalArgumentException  e)
                            {
                                fault = true;
                                net.log().log(Level.WARNING, ERROR_PARSING_FIELD + "TV_RIGHTS",e);
                            }
                            rights.setStatus( fault ? BStatus.fault : BStatus.ok );
                             // The rights are applied even when faulty, carrying the fault status.
                             getProxy().updateData(rights);
                        }
                    }
                }
            }
        }
    }

    private final Object lock = new Object();
    /**
     * Shared by all instances, so the licence result persists across messages.
     */
    private static Boolean licensed = null;

    private static final String ERROR_PARSING_FIELD = "Error parsing MicrosRoomEquipmentNotification ";
}
