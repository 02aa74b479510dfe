package com.obrelix.micros.message.roomguest;

import com.obrelix.micros.BMicrosNetwork;

import javax.baja.job.JobLogItem;
import javax.baja.util.Lexicon;

/**
 * Assistant interface for simplifying and streamlining the logging of success and failure messages.
 */
interface DatabaseSyncReportable
{
    /**
     * Checks the room points and integrity of this particular event notification. If ok then returns TRUE or possible
     * null pointer exception if checks not implemented upon room not being able to be found.
     *
     * @return FALSE indicates for the caller to not proceed with further actions based on this unsolicited message
     * TRUE means proceed with further message handling logic
     */
    default boolean proceedWithGuestEvent()
    {
        // Every implementer must be a MicrosGuestEventNotification, or this cast throws
        // ClassCastException.
        MicrosGuestEventNotification msg = (MicrosGuestEventNotification)this;
        // This will check integrity of the code.  Have a look at exception and readFilter code.
        if (msg.getRoomNumber() == null)
        {
            // Checked first, so that isRoomPresent is never asked to look up a null room number.
            SUPPORT.logFailureToJob(MicrosGuestEventNotification.LOG_REASON.COULD_NOT_READ_ROOM_NUMBER,msg);
            return false;
        }

        // isRoomPresent also stores the looked-up proxy on the message. getProxy() below depends
        // on this call having succeeded.
        if (msg.isRoomPresent(msg.getRoomNumber()))
        {
            // Runs before the operational check, so a room that is found but disabled is still
            // added to the swap flag buffer.
            SUPPORT.bufferSwapFlaggedRoom(msg);

            if (msg.isRoomProxyExtOperational())
            {
                 // The proxy cannot be null here, so the operational check really tested the found
                 // room.
                 return true;        // we have everything we need to perform this guest event
            }
            else
            {
                SUPPORT.logFailureToJob(MicrosGuestEventNotification.LOG_REASON.PROXY_DISABLED,msg);
            }
        }
        else
        {
            SUPPORT.logFailureToJob(MicrosGuestEventNotification.LOG_REASON.ROOM_NOT_FOUND,msg);
        }

        // PROXY_DISABLED or ROOM_NOT_FOUND
        return false;
    }

    /**
     * Demanded for the specific logging type only level of this event type.
     * @return the title used for the job log items of this event type
     */
    String getEventLogTitle();

    /**
     * After the valid guest message has been handled in the messageSpecificAction() this further job log can be added
     * from the report Filter thread.
     * @param guestNumberAtEntryOrExit if NULL then the guest number not added to the job log. Probably means that it was
     * not available in the guest message and so was defaulted to MicrosDictionary.UNSET_GUEST_NUMBER
     */
    default void logSuccessToJob(Integer guestNumberAtEntryOrExit)
    {
        // Same cast requirement as proceedWithGuestEvent.
        MicrosGuestEventNotification msg = (MicrosGuestEventNotification)this;
        
        // When no cached job is alive, nothing is recorded.
        if (msg.getNetwork().getDsUtil().isCachedJobAlive())
        {
            StringBuilder jobLogDetail = new StringBuilder( SUPPORT.ASSUMED_LENGTH_OF_DETAIL );
            jobLogDetail.append(SUPPORT.WORD_ROOM).append(msg.getRoomNumber());
            if (guestNumberAtEntryOrExit != null)
            {
                jobLogDetail.append(SUPPORT.GUEST_NUM_TXT).append(guestNumberAtEntryOrExit);
            }

            // Icon 0 marks a success entry. The room is always counted as found here.
            SUPPORT.log(0, jobLogDetail.toString(), msg, true);
        }
    }

    /**
     * Package private to constrain visibility to the Interface Implementers.
     */
    final class SUPPORT
    {
        /**
         * Only the initial builder capacity; longer details still fit.
         */
        private static final int ASSUMED_LENGTH_OF_DETAIL = 32;

        /**
         * Adds a failure entry to the cached job log if the job is still alive.
         *
         * @param reason why the guest event could not be handled
         */
        private static void logFailureToJob(MicrosGuestEventNotification.LOG_REASON reason, MicrosGuestEventNotification msg)
        {
            if (msg.getNetwork().getDsUtil().isCachedJobAlive())
            {
                StringBuilder jobLogDetail = new StringBuilder(ASSUMED_LENGTH_OF_DETAIL);
                // Stays false except for PROXY_DISABLED, the only reason where the room was
                // resolved in the station.
                boolean roomFound = false;

                switch (reason)
                {
                    case ROOM_NOT_FOUND:
                    {
                        jobLogDetail.append(reason.reasonText).append(msg.getRoomNumber());
                        break;
                    }
                    case PROXY_DISABLED:
                    {
                        jobLogDetail.append(reason.reasonText).append(msg.getRoomNumber()).append(msg.getProxy().getStatus());
                        roomFound = true;
                        break;
                    }
                    case COULD_NOT_READ_ROOM_NUMBER:
                    {
                        // The room number could not be read, so the whole message is logged
                        // instead.
                        jobLogDetail.append(reason.reasonText).append(msg);
                        break;
                    }
                    default:
                    {   // Should never get here.  Will only get here if a new reason is used without subsequent updating of error message!
                        jobLogDetail.append("Invalid log message!");
                        break;
                    }
                }

                // Icon 4 marks a failure entry.
                log(4, jobLogDetail.toString(), msg, roomFound);
            }
        }


        /**
         * Adds an item to the cached job log.
         *
         * @param detail the detail text of the job log item
         * @param roomFoundInStation if the room found in the Station Database
         */
        private static void log(int icon, String detail, MicrosGuestEventNotification msg, boolean roomFoundInStation)
        {
            JobLogItem jobLogItem = new JobLogItem(icon, ((DatabaseSyncReportable)msg).getEventLogTitle(), detail);
            // Only guest-in notifications increment the counter in the job progress.
            boolean incrementGiCounter = (msg instanceof MicrosGuestInNotification);

            msg.net.getDsUtil().getCachedJob().updateJobProgress(jobLogItem,incrementGiCounter,roomFoundInStation);
        }
        
        ///////////////////////////////////////////////////////////////////
        // Short Strings or Lexicon words do not need to be in enums
        ///////////////////////////////////////////////////////////////////
        
        private static void bufferSwapFlaggedRoom(MicrosGuestEventNotification msg)
        {
            // Precondition: isRoomPresent has already returned true, because the room number added
            // comes from the resolved proxy. Rooms are buffered only when the message has an SF
            // field and the vacate-unseen-rooms policy is on.
            if (msg.isAvailable("SF"))
            {
                if (msg.net.getLinkConfig().getDatabaseSyncConfig().isPolicyToVacateUnseenRooms())
                {
                    msg.net.getEventListener().getSwapFlagBuffer().add(msg.getProxy().getRoomNumber());
                }
            }
        }
        
        private static final Lexicon lex  =  Lexicon.make(BMicrosNetwork.class);
        private static final String WORD_ROOM =  lex.getText("ds.room");
        /**
         * The two leading spaces separate the guest number from the room number in the same detail
         * line.
         */
        private static final String GUEST_NUM_TXT =  "  " + lex.getText("ds.guest.number");
    }

}
