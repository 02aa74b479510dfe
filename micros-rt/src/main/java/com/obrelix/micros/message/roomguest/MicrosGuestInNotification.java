package com.obrelix.micros.message.roomguest;

/**
 * MicrosGuestInMsg message occurs on the event of a guest's check-in.  Stores guest
 * information and sets data showing presence of guest within room.
 */
public final class MicrosGuestInNotification extends MicrosGuestEventNotification
                    implements DatabaseSyncReportable, MicrosGuest.Data
{

    @Override
    public void messageSpecificAction()
            throws IllegalArgumentException
    {
        // Without G#, check-in still happens using UNSET_GUEST_NUMBER.
        if (proceedWithGuestEvent())
        {
            Integer guestNumber = extractGuestNumberFromMessage();
            getProxy().checkIn(guestNumber);
            handleGuestData(this);
            logSuccessToJob(guestNumber);
        }
    }

    @Override
    public String getEventLogTitle()
    {return GUEST_IN_TXT;}

    /**
     * Char plus String concatenates, giving the lexicon text with a leading space.
     */
    private static final String GUEST_IN_TXT = ' '+lex.getText("ds.guest.in");
}
