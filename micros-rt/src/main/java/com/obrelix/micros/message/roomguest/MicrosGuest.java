/*
 * Groups default logic shared by guest event handlers. Departure resets or refreshes room
 * equipment and clears room rights. Data builds a BMicrosGuestData from the message fields GT, GF,
 * GN, GL and GV when guest data is enabled in the link config. The license check is read once and
 * cached in a static field shared by every message.
 */
package com.obrelix.micros.message.roomguest;

import com.obrelix.micros.datatype.BMicrosGuestData;
import com.obrelix.micros.datatype.BMicrosRoomRights;
import com.obrelix.micros.enums.BMicrosRoomEquipmentServiceEnum;
import com.obrelix.micros.point.BMicrosProxyExt;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BatchSetException;

/**
 * Interface encapsulating shared methods and constants within the Guest event message handlers.
 *
 */
public interface MicrosGuest
{


    interface Departure
    {

        /**
         * Housekeeping logic shared by all PMS messages with a departure/checkout event.  This logic clears the room
         * while respecting the configured departure policy.
         *
         * @param proxyExt RoomProxyExt
         * @param isDeparturePolicyReset True if room equipment is to be reset, false if proxy should call updateRoomEquipmentStatus()
         */
        default void preArrivalDepartureLogic(BMicrosProxyExt proxyExt, boolean isDeparturePolicyReset)
        {
            // A reset policy forces pre-arrival back to DEFAULT with stale status. Otherwise the
            // proxy recomputes equipment status itself.
            if(isDeparturePolicyReset)
            { resetRoomEquipment(proxyExt); }
            else { proxyExt.updateRoomEquipmentStatus(); }
        }

        /**
         * Method to reset room rights structure
         * @param proxyExt RoomProxyExt
         */
        default void resetRoomRights(BMicrosProxyExt proxyExt)
        { proxyExt.updateData(new BMicrosRoomRights()); }

        /**
         * Static, so it is reachable only through the Departure interface, not through
         * implementing classes.
         */
        static void resetRoomEquipment(BMicrosProxyExt proxyExt)
        {
            proxyExt.setPreArrival(new BStatusEnum(BMicrosRoomEquipmentServiceEnum.DEFAULT ,BStatus.stale));
        }

    }

    interface Data
    {

        /**
         * Logic to update point extension with guest information when guest data is enabled; the license
         * feature "microsFidelio" : "guest.data" is checked while extracting.
         *
         * @param msg Message containing guest data
         */
        default void handleGuestData(MicrosGuestEventNotification msg)
        {
            // When guest data is disabled, the proxy's existing guest data is left untouched.
            if(msg.net.getLinkConfig().getEnableGuestData())
            { msg.getProxy().updateData(SUPPORT.extractGuestData(msg)); }
        }

        final class SUPPORT
        {

            /**
             * Method for building new data structure from extracting information from message
             * @see BMicrosGuestData
             */
            private static BMicrosGuestData extractGuestData(MicrosGuestEventNotification msg)
            {
                Logger logger = msg.net.log();
                // The license answer is taken from the first message that needs it and is not
                // re-read afterwards.
                if(licensed==null)
                { licensed = msg.net.getDevice().getPoints().isGuestDataLicensed(); }

                BMicrosGuestData guestData = new BMicrosGuestData();
                if(licensed)
                {
                    // Slot 0 holds the status and slots 1..n hold the field values. With five
                    // guest fields the array has six entries.
                    BSimple[] values = new BSimple[guestFields.length +1];
                    values[0] = BStatus.ok;
                    for(int y = 1; y < guestFields.length+1;y++)
                    {
                        BString newValue = BString.DEFAULT;
                        try
                        { newValue = BString.make(msg.get(guestFields[y-1]).getData().toString()); }
                        catch (IllegalArgumentException e)
                        {
                            // The full message is included so the failing record can be identified
                            // from the log.
                            String err = new StringBuilder("Error extracting guest data getRecord ")
                                    .append(guestFields[y-1]).append(" : ")
                                    .append(msg).append(".").toString();
                            if(logger.isLoggable(Level.FINE))
                            {logger.log(Level.FINE,err,e);}
                            else
                            {logger.log(Level.INFO,err);}
                        }
                        values[y] = newValue;
                    }

                    try
                    { guestData.set(guestData.getFrozenPropertiesArray(), values, null); }
                    catch (BatchSetException be)
                    {
                        logger.log(Level.WARNING,"Batch set of guest data failed ",be);
                        // The fallback sets properties one at a time, so a single bad value does
                        // not lose the others. The status becomes fault if any property failed.
                        boolean faultEncountered = false;
                        for(int x = 0;x<guestData.getFrozenPropertiesArray().length;x++)
                        {
                            try
                            {guestData.set(guestData.getFrozenPropertiesArray()[x],values[x]);}
                            catch (RuntimeException e)
                            {
                                String currentProp = guestData.getFrozenPropertiesArray()[x].getName();
                                faultEncountered = true;
                                if(logger.isLoggable(Level.FINE))
                                { logger.log(Level.FINE,FAILED_SETTING_GUEST_DATA_PROPERTY + currentProp,e); }
                                else
                                { logger.log(Level.INFO,FAILED_SETTING_GUEST_DATA_PROPERTY + currentProp); }
                            }
                        }

                        // This overrides whatever status value was set from slot 0 during the
                        // loop.
                        guestData.setStatus(faultEncountered? BStatus.fault:BStatus.ok);
                    }
                }
                else
                {
                    // Unlicensed data yields an empty structure with fault status rather than no
                    // update.
                    logger.log(Level.WARNING,"Recieved guest data "+
                            "whilst not licensed, \"microsFidelio\" : \""+ guestLicenseFeature +"\".");
                    guestData.setStatus(BStatus.fault);
                }
                return guestData;
            }

            static final String[] guestFields = { "GT",
                     "GF" ,
                     "GN" ,
                     "GL" ,
                     "GV"
            };

            private static final String guestLicenseFeature = "guest.data";
            private static Boolean licensed = null;
            private static final String FAILED_SETTING_GUEST_DATA_PROPERTY = "Failed setting guest data property ";

        }
    }
}
