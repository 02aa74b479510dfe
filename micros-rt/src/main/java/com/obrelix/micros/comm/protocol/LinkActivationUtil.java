/*
 * Runs the link activation handshake for a network. It marks the link as activating and cancels
 * any running job. It then sends a link description, three guest record requests, an optional room
 * data subscription and finally a link active request, and the reply to that request decides the
 * outcome. The first records go out with sendAsync, but the last one waits for a reply through the
 * TCP comm, so the reply is checked in place. initVars copies per-run values from the network into
 * fields at the start of each sequence, and every private step reads them. A negotiation failure
 * or an interruption ends in the shutdown util's common link-down steps, which set the link to not
 * active.
 */
package com.obrelix.micros.comm.protocol;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.BMicrosListener;
import com.obrelix.micros.comm.exception.MicrosLinkNegotiationException;
import com.obrelix.micros.comm.flag.MicrosMessageFlag;
import com.obrelix.micros.datatype.config.BMicrosLinkConfig;
import com.obrelix.micros.enums.BMicrosLinkStatusEnum;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.linkup.MicrosLinkActiveRequest;
import com.obrelix.micros.message.linkup.MicrosLinkDescriptionMsg;
import com.obrelix.micros.message.linkup.MicrosLinkRecordMsg;
import com.obrelix.micros.point.BMicrosPointDeviceExt;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.util.Lexicon;

public class LinkActivationUtil {

    /**
     * Final and checked non-null in the public constructor; every other reference comes from it.
     */
    private final BMicrosNetwork network;

    /**
     * Per-run copies refreshed by initVars at the start of each sendSequence; they stay null until
     * the first call, so the private steps may only run after initVars.
     */
    private BIpAddress address;
    private BMicrosPointDeviceExt points;
    private BMicrosLinkConfig linkConfig;
    private BMicrosListener listener;
    private Logger log;


    private LinkActivationUtil() {
        // Prevent instantiation without Network reference.
        throw new IllegalArgumentException("Needs Network");
    }

    public LinkActivationUtil(BMicrosNetwork network) {
        Objects.requireNonNull(network);
        this.network = network;
    }

    /**
     * Called from LinkPingUtil when a ping gets an LS reply. The steps run in protocol order, and
     * a step that throws skips the rest, so no LA request is sent after a failed guest request.
     */
    public void sendSequence() {
        initVars();
        // While the status is activating, LinkPingUtil.ping reports pingFail and returns without
        // sending anything, so pings cannot interleave with this sequence.
        network.setLinkStatus(BMicrosLinkStatusEnum.activating);

        /*
         * here we cancel any ongoing job (e.g. a send to a room device).
         */
        network.getDsUtil().cancelAnyActiveJob();

        try {
            sendLinkDescription();
            sendGuestRecordRequests();
            sendCheckinAndRoomRights();

            // The link active request is sent last and its reply alone decides success; an LA
            // reply marks the link active through the ping util.
            examineServerResponseToLA(sendLinkActiveMessage());

        } catch (MicrosLinkNegotiationException | InterruptedException e) {
            // Only these two exception types lead to link-down here; send failures in the
            // description step and the room subscription step are logged inside those steps and do
            // not reach this catch.
            String failureReason = lex.getText("microsLinkUtil.ActivationFail") + ' ' + e.getMessage();
            network.getLinkShutdownUtil().commonLinkDownSteps(failureReason);
        }
    }

    private void initVars() {
        // Re-read on every sequence, so a changed device address, points, configuration, listener
        // or logger since the last activation is picked up.
        this.address = network.getDevice().getAddress();
        this.points = network.getDevice().getPoints();
        this.linkConfig = network.getLinkConfig();
        this.listener = network.getEventListener();
        this.log = network.log();
    }

    private void sendLinkDescription() {
        MicrosLinkDescriptionMsg LDmsg = new MicrosLinkDescriptionMsg(address);
        LDmsg.add("V#", MicrosDictionary.LINK_DESCRIPTION_FIELD.MODULE_VERSION_VALUE);
        LDmsg.add("IF", "EM");

        // RT52 is only added when request version is enabled
        if (linkConfig.getRequestVersion()) {
            LDmsg.add("RT", 52);
        } else {
            log.fine("Request version disabled, removing RT52");
        }

        log.info(SENDING_LD + LDmsg);
        // A failed send is only logged and not rethrown; activation goes on to the guest requests
        // regardless.
        try {
            network.sendAsync(LDmsg);
        } catch (Exception e) {
            log.log(Level.WARNING, SENDING_LD, e);
        }
    }

    private void sendGuestRecordRequests() {
        // Shared prefix for all three guest requests. GO uses it as built, while GI and GC get the
        // guest detail fields appended first when guest data is on. For example, with guest data
        // on, GO sends RNG#SF, GI sends RNG#GTGFGNGLGVSF and GC sends RNG#GTGFGNGLGVRO; with it
        // off, GI sends RNG#SF and GC sends RNG#RO.
        StringBuilder fieldList = new StringBuilder("RN").append("G#");
        MicrosLinkRecordMsg LRmsg = new MicrosLinkRecordMsg(address);
        // Guest detail fields need both the configuration switch and the points licence; if either
        // is false they are left out.
        boolean requestGuestData = linkConfig.getEnableGuestData() && points.isGuestDataLicensed();

        try {
            // Send the LR records for the GO, GI and GC guest messages
            log.info(SENDING_LR);
            LRmsg.add("RI", "GO");
            // The concatenation makes a new string from the builder's current contents, so
            // appending guest fields later does not change this GO record.
            LRmsg.add("FL", fieldList + "SF");
            log.fine(SENDING_LR + LRmsg);
            network.sendAsync(LRmsg);
            if (requestGuestData) {
                // guest data enabled: add the guest detail fields
                fieldList.append("GT")
                        .append("GF")
                        .append("GN")
                        .append("GL")
                        .append("GV");
            }
            // Each record type gets a fresh message; the GO message has already been sent and is
            // not reused.
            LRmsg = new MicrosLinkRecordMsg(address);
            LRmsg.add("RI", "GI");
            LRmsg.add("FL", fieldList + "SF");
            log.fine(SENDING_LR + LRmsg);
            network.sendAsync(LRmsg);
            LRmsg = new MicrosLinkRecordMsg(address);
            LRmsg.add("RI", "GC");
            LRmsg.add("FL", fieldList + "RO");
            log.fine(SENDING_LR + LRmsg);
            network.sendAsync(LRmsg);
        } catch (Exception e) {
            /*
             * A failure here could be caused by guest data or by configuration.
             */
            log.log(Level.SEVERE, SENDING_LR + LRmsg, e);
            if (requestGuestData && log.isLoggable(Level.FINE)) {
                log.log(Level.FINE, "Could try disabling guest data depending on failure cause.");
            }
            // Unlike the description step, a failure here is rethrown as a negotiation exception,
            // so sendSequence runs link-down before any LA is sent.
            throw new MicrosLinkNegotiationException("Requesting Guest records caused ", e);
        }
    }

    private void sendCheckinAndRoomRights() {
        /*
         * Send the LR to subscribe to changes in whichever of the following are enabled:
         * Check In Status, Do Not Disturb, Room Status and Rights (Minibar and TV, only if licensed).
         */
        boolean checkIn = linkConfig.getPreArrivalConfig().getEnablePreArrival();
        boolean rights = linkConfig.getRoomRightsConfig().getEnableRoomRightsData();
        boolean dnd = linkConfig.getEnableDoNotDisturb();
        boolean roomStatus = linkConfig.getEnableRoomStatusWrite();

        // When none of the four options is on, no RE record is sent at all.
        if (checkIn || rights || dnd || roomStatus) {// if any are true
            StringBuilder fieldList = new StringBuilder();
            fieldList.append("RN");

            // create logMsg detail:
            StringBuilder roomDetailLogMsg = new StringBuilder(REQUEST_ROOM);

            // Field codes always go in the order CS, DN, RS, rights, and an & separator is logged
            // only when a later option is also on. For example, with check-in and DND on and the
            // rest off, the field list is RNCSDN and the log text ends with CheckIn & DND.
            if (checkIn) {
                fieldList.append("CS");
                roomDetailLogMsg.append("CheckIn ");
                if (rights || dnd || roomStatus) {// if any are more true
                    roomDetailLogMsg.append("& ");
                }
            }
            if (dnd) {
                fieldList.append("DN");
                roomDetailLogMsg.append("DND ");
                if (roomStatus || rights) {// if any are more true
                    roomDetailLogMsg.append("& ");
                }
            }
            if (roomStatus) {
                fieldList.append("RS");
                roomDetailLogMsg.append("RoomStatus ");
                if (rights) {
                    roomDetailLogMsg.append("& ");
                }
            }
            if (rights) {
                // Rights fields only if room rights are licensed
                if (points.isRoomRightsLicensed()) {
                    fieldList
                            .append(MicrosDictionary.MINIBAR_RIGHTS.getRecord())
                            .append(MicrosDictionary.TV_RIGHTS.getRecord());
                    roomDetailLogMsg.append("Rights ");
                } else {
                    if (roomDetailLogMsg.length() > 0) {
                        roomDetailLogMsg.append(". ");
                    }
                    roomDetailLogMsg.append("Rights not licenced! ");
                }
            }

            // Process
            MicrosLinkRecordMsg LR_REmsg = new MicrosLinkRecordMsg(address);
            LR_REmsg.add("RI", "RE");
            LR_REmsg.add("FL", fieldList.toString());

            roomDetailLogMsg.append(LR_REmsg);
            log.info(roomDetailLogMsg.toString());
            try {
                // If this send throws, the failure is logged and all room equipment status is
                // refreshed, with no rethrow, so activation still goes on to the LA request.
                network.sendAsync(LR_REmsg);
            } catch (Exception e) {
                // thread resilience, log
                log.log(Level.WARNING, REQUEST_ROOM + LR_REmsg, e);

                // refresh the room equipment status:
                network.getDevice().getPoints().updateAllRoomEquipmentStatus();
            }
        }
    }

    /**
     * Unlike the earlier records, LA is sent as a blocking request and its reply is returned; any
     * failure in formatting or sending becomes a negotiation exception.
     */
    private MicrosMessage sendLinkActiveMessage() {
        // Send Link Active Message and Report response
        MicrosLinkActiveRequest request = new MicrosLinkActiveRequest(address);

        log.info(SENDING_LA + request);
        // LINK_MSG stays raised only while the request is in flight; the finally block lowers it
        // even when formatting or sending throws.
        listener.factoryFlags.raise(MicrosMessageFlag.Flag.LINK_MSG); // raise Link Msg Flag
        try {
            network.getTcpConfig().checkAndFormatMsg(request);
            return (MicrosMessage) network.getTcpConfig().tcomm().sendRequest(request);
        } catch (Exception e) {
            log.log(Level.WARNING, SENDING_LA + request, e);
            throw new MicrosLinkNegotiationException(SENDING_LA, e);
        } finally {
            listener.factoryFlags.lower(MicrosMessageFlag.Flag.LINK_MSG);
        }
    }

    private void examineServerResponseToLA(MicrosMessage serverResponse) throws InterruptedException {
        // A null reply is mapped to the text null, so it falls into the default branch and fails
        // the activation.
        String response = serverResponse != null ? serverResponse.getRecordID() : "null";
        switch (response) {
            case "LA":
                network.getDevice().getPingUtil().reportLinkActiveSuccess();
                break;
            case "LS":
                final String UNEXPECTED_LS = "RECEIVED LS (INSTEAD OF EXPECTED LA)";
                log.severe(UNEXPECTED_LS);
                // With reset-on-clash enabled, an LS reply cycles the network and sendSequence
                // returns normally; otherwise the LS becomes a negotiation failure.
                if (linkConfig.getResetLinkOnNegotiationClash()) {
                    tryCyclingLinkToRecover();
                } else {
                    throw new MicrosLinkNegotiationException(UNEXPECTED_LS);
                }
                break;
            default:
                String unknownResponse = "Received neither LA or LS, but : " + response;
                log.warning(unknownResponse);
                throw new MicrosLinkNegotiationException(unknownResponse);
        }

    }

    /**
     * Disables the network, waits two seconds and enables it again. If the sleep is interrupted,
     * the interrupt flag is restored and the exception is rethrown before the re-enable, and
     * sendSequence then runs the link-down steps.
     */
    private void tryCyclingLinkToRecover() throws InterruptedException {
        // cycle disable / re-enable
        log.severe("Opted to try disable / re-enable comms");
        network.setEnabled(false);
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // restore interrupted status
            throw e;
        }
        network.setEnabled(true);
    }

    /**
     * Source of the localized failure prefix used in sendSequence.
     */
    private static final Lexicon lex = Lexicon.make(BMicrosNetwork.class);

    /**
     * Log prefixes; SENDING_LA is also the message of the exception thrown when the LA request
     * fails.
     */
    private static final String SENDING_LD = "Sending Link Description: ";
    private static final String SENDING_LR = "Requesting guest messages. ";
    private static final String REQUEST_ROOM = "Sending Link Record to subscribe for room data. ";
    private static final String SENDING_LA = "Attempting Link Activate: ";
}
