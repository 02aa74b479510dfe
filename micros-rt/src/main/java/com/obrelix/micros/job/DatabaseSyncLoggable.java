/*
 * Records sync-job progress and writes the end-of-job summary into a Baja job log. Every default
 * method casts `this` to BMicrosDatabaseSyncJob, so the interface only works when mixed into that
 * job class; any other implementer fails with a ClassCastException. updateJobProgress runs once
 * per received record and bumps the job's counters. writeJobLogSummary later reads those counters
 * back into labelled log lines, with texts from LABEL.
 */
package com.obrelix.micros.job;

import javax.baja.job.JobLogItem;
import javax.baja.util.Lexicon;

interface DatabaseSyncLoggable {

    /**
     * The unknown-room count grows alongside the guest-in or guest-out count, not instead of it.
     * So a record for an unknown room still counts as in or out.
     */
    default void updateJobProgress( JobLogItem logItem, boolean isGuestIn, boolean roomFound ) {
        BMicrosDatabaseSyncJob job = (BMicrosDatabaseSyncJob) this;

        job.log().add(logItem);

        if (!roomFound) {
            job.setUnknownRoomCount(job.getUnknownRoomCount() + 1);
        }

        if(isGuestIn)
            job.setGuestInCount( job.getGuestInCount() + 1 );
        else
            job.setGuestOutCount( job.getGuestOutCount() + 1 );

        job.setTimeLastRecordWasSeen();
    }

    /**
     * Only appends the item; no counter or last-seen time changes, unlike updateJobProgress.
     */
    default void logUnseenRoomCheckout(JobLogItem logItem) {
        BMicrosDatabaseSyncJob job = (BMicrosDatabaseSyncJob) this;

        job.log().add( logItem  );
    }

    /**
     * Lines whose outcome can be judged get icon 3 when the check passes and 0 otherwise;
     * informational lines always use 0.
     */
    default void writeJobLogSummary( int proxyExtCount, int swapFlaggedBufferSize) {
        BMicrosDatabaseSyncJob job = (BMicrosDatabaseSyncJob) this;
        int totalRecieved = job.getTotalRecievedCount();

        job.log().add(new JobLogItem(0, "    " + LABEL.JOB_SUMMARY_HEADER));
        job.log().add(new JobLogItem(0, LABEL.RCV_GUEST_IN_COUNT, strOf(job.getGuestInCount())));
        job.log().add(new JobLogItem(0, LABEL.RCV_GUEST_OUT_COUNT, strOf(job.getGuestOutCount())));

        // A run that received no records gets icon 0 here.
        job.log().add(new JobLogItem(iconFor(totalRecieved > 0), LABEL.TOTAL_RCV_RECORD_COUNT, strOf(totalRecieved)));

        job.log().add(new JobLogItem(iconFor(job.getUnknownRoomCount() == 0), LABEL.ROOM_UNKNOWN_COUNT, strOf(job.getUnknownRoomCount())));
        job.log().add(new JobLogItem(0, LABEL.REGISTERED_PROXY_EXT_COUNT, strOf(proxyExtCount)));

        job.log().add(new JobLogItem(iconFor(job.getAssumedCheckOutCount() == 0), LABEL.ASSUMED_CHECKOUT_COUNT, strOf(job.getAssumedCheckOutCount() )));
        job.log().add(new JobLogItem(0, LABEL.DURATION, job.getDuration().toString()));

        // With 5 records received and a buffer size of 5 the detail reads "5/5" with icon 3. With
        // 5 against 4 it reads "5/4 " followed by the SF note, with icon 0.
        StringBuilder detail = new StringBuilder(32).append(totalRecieved).append("/").append(swapFlaggedBufferSize);
        // Any difference between the job's total and the listener's swap-flag buffer size counts
        // as a mismatch, in either direction. Here 3 marks that the two counts match.
        boolean SF_unreportedRooms = swapFlaggedBufferSize != totalRecieved;

        if (SF_unreportedRooms) {
            detail.append(" ").append(LABEL.SF_NOT_LOGGED);
        }

        job.log().add(new JobLogItem( iconFor(!SF_unreportedRooms), LABEL.JOB_VS_LISTENER_COUNT, detail.toString() ));
    }

    default int iconFor(boolean b) {
        return b ? 3 : 0;
    }

    default String strOf(int i) {
        return Integer.toString(i);
    }

    class LABEL {
        /**
         * Label texts are looked up once, when LABEL is first initialised, from
         * BMicrosDatabaseSyncJob's lexicon.
         */
        private static final Lexicon lex = Lexicon.make(BMicrosDatabaseSyncJob.class);

        private static final String ASSUMED_CHECKOUT_COUNT = lex.getText("ds.assume.out.count");
        private static final String DURATION = lex.getText("ds.duration");
        private static final String TOTAL_RCV_RECORD_COUNT = lex.getText("ds.total.rcv.count");
        private static final String REGISTERED_PROXY_EXT_COUNT = lex.getText("ds.reg.proxyExt.count");
        private static final String RCV_GUEST_IN_COUNT = lex.getText("ds.rcv.guestIn.count");
        private static final String RCV_GUEST_OUT_COUNT = lex.getText("ds.rcv.guestOut.count");
        private static final String ROOM_UNKNOWN_COUNT = lex.getText("ds.unknown.room.count");
        private static final String JOB_VS_LISTENER_COUNT = lex.getText("ds.job.vs.listener.count");
        private static final String JOB_SUMMARY_HEADER = lex.getText("ds.job.summary.header");
        /**
         * This literal is not read from the lexicon, so it does not follow the lexicon's texts.
         */
        private static final String SF_NOT_LOGGED = "(Room Status will have changed ok, but SF tagged guest record was not logged in job summary)";
    }
}
