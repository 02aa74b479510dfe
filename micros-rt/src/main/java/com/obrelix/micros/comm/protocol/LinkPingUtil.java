/*
 * Checks the link to the server on each ping call and keeps the device's ping state in step. After
 * licence and state checks it takes one of three paths: it waits for a required socket handshake,
 * it reports ok while a cached job is alive, or it sends a link start request and acts on the
 * reply. An LA reply marks the link active, an LS reply runs the activation sequence, and any
 * other reply brings the link down. The handshake wait shares pingLock and the read flags with any
 * code that calls setReadOk.
 */
package com.obrelix.micros.comm.protocol;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.BMicrosListener;
import com.obrelix.micros.comm.exception.MicrosLinkNegotiationException;
import com.obrelix.micros.comm.flag.MicrosMessageFlag;
import com.obrelix.micros.enums.BMicrosLinkStatusEnum;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.linkup.MicrosLinkStartRequest;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseDatabaseException;
import javax.baja.sys.Clock;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

public class LinkPingUtil {

    private final BMicrosNetwork net;
    /**
     * Fetched from the network on the first ping and kept for later calls.
     */
    private Logger log;
    private SocketHandshakeUtil sockUtil;
    /**
     * Handshake outcome flags, both cleared before each handshake and read under pingLock.
     * readFailure is set only here, when socketHandshake throws; readOk becomes true only through
     * setReadOk.
     */
    private boolean readFailure, readOk;

    public LinkPingUtil(BMicrosNetwork network) {
        Objects.requireNonNull(network);
        this.net = network;
    }

    public final void ping() {
        if (!net.isRunning()) {
            // Throws instead of reporting pingFail, so the device ping state is left unchanged
            // when the network is not running.
            throw new NotRunningException("Network is not running, cannot ping");
        }
        if (this.sockUtil == null) {
            this.sockUtil = net.getSocketUtil();
        }
        if (this.log == null) {
            this.log = net.log();
        }

        if (log.isLoggable(Level.FINE)) {
            log.fine(() -> "Ping called. (commInhibit: " + sockUtil.isCommInhibitFlag() + ", socketHandshakeRequired: " + sockUtil.isSocketHandshakeRequired() + ')');
            log.log(Level.FINEST, "Debug Only", new Exception("Ping Call Stack"));
        }

        try {
            // A licence failure is logged, reported through pingFail and then rethrown to the
            // caller.
            net.getLicenseFeature().check();
        } catch (FeatureNotLicensedException | LicenseDatabaseException e) {
            log.log(Level.WARNING, e.getLocalizedMessage(), e);
            net.getDevice().pingFail(e.getLocalizedMessage());
            throw e;
        }

        // Each of these cases reports pingFail and returns without sending; the activating case
        // covers the time after LinkActivationUtil.sendSequence has set that status.
        if (net.isDisabled() || net.isFatalFault() || net.getLinkStatus().isLinkActivating()) {
            String abortReason = "LinkPingUtil: Cannot proceed with ping whilst disabled, fatal fault, or activating";
            log.info(abortReason);
            net.getDevice().pingFail(abortReason);
            return;
        }

        // A live cached job counts as proof of connectivity, so pingOk is reported without
        // contacting the server.
        if (net.getDsUtil().isCachedJobAlive()) {
            net.getDevice().pingOk();
            return;
        }
        log.finer("Ping allowed to proceed");
        // When a handshake is needed, this call only performs it, waits for the result and
        // returns; no LS is sent until a later ping.
        if (sockUtil.isSocketHandshakeRequired()) {
            // handshake required, wait for the read result
            synchronized (getPingLock()) {
                setReadOk(false);
                readFailure = false;
                try {
                    sockUtil.socketHandshake();
                } catch (Exception e) {
                    readFailure = true;
                }
                // Clock.ticks counts milliseconds, so with a 5000 ms response timeout the loop
                // below waits at most about ten 500 ms slices.
                long timeoutTicks = Clock.ticks() + net.getLinkConfig().getMsgResponseTimeout().getMillis();
                while (!isReadOk() && !isReadFailure() && Clock.ticks() < timeoutTicks) {
                    try {
                        // Waiting in 500 ms slices rechecks the flags and the deadline even if no
                        // notify arrives; wait releases pingLock while it blocks.
                        getPingLock().wait(500);
                    } catch (InterruptedException ie) {
                        // An interrupt ends the ping only when the station is stopping; otherwise
                        // the loop keeps waiting for a flag or the deadline.
                        if (!Sys.getStation().isRunning()) {
                            //thread interruption during shutdown
                            return;
                        }
                    }
                }
                // A timeout with neither flag set returns without any link-down step or ping
                // report.
                if (isReadFailure()) {
                    log.finest("LinkPingUtil:Detected Read Failure");
                    net.getLinkShutdownUtil().commonLinkDownSteps("Connectivity Issue: Socket Connection Failed");
                }
                return;
            }
        }

        // skip following stanza if comm inhibit on
        if (!sockUtil.isCommInhibitFlag()) {
            try {
                // connectivity test
                examineResponseToLS(sendLinkStartRequest());
            } catch (MicrosLinkNegotiationException linkNegotiationException) {
                log.log(Level.WARNING, "Error examining response to ping LS:", linkNegotiationException);
            } catch (Exception e) {
                log.log(Level.WARNING, COULD_NOT_SEND_PING_LS, e);
                net.getLinkShutdownUtil().commonLinkDownSteps(COULD_NOT_SEND_PING_LS + e.getMessage());
            }
        } else {
            log.info("doPing: commInhibit Flag Prevents Outward Communication");
        }
    }

    /**
     * Raises LINK_MSG around the blocking LS request and lowers it in finally; send failures
     * propagate to ping.
     */
    private MicrosMessage sendLinkStartRequest() throws Exception {
        MicrosLinkStartRequest msg = new MicrosLinkStartRequest(net.getDevice().getAddress());
        BMicrosListener listener = net.getEventListener();

        log.fine("Sending LS");
        listener.factoryFlags.raise(MicrosMessageFlag.Flag.LINK_MSG); // raise Link Msg Flag
        try {
            net.getTcpConfig().checkAndFormatMsg(msg);
            return (MicrosMessage) net.getTcpConfig().tcomm().sendRequest(msg);
        } finally {
            listener.factoryFlags.lower(MicrosMessageFlag.Flag.LINK_MSG);
        }
    }

    private void examineResponseToLS(MicrosMessage serverResponse) throws MicrosLinkNegotiationException {
        // A null reply becomes the text null and so takes the default branch.
        String response = serverResponse != null ? serverResponse.getRecordID() : "null";
        if (log.isLoggable(Level.FINER)) {
            log.finer("doPing: Server replied with: " + response);
        }
        switch (response) {
            case "LA":
                reportLinkActiveSuccess();
                break;
            case "LS":
                // if not active, a ping will bring on link
                net.getActivationUtil().sendSequence();
                break;
            default:
                net.getLinkShutdownUtil().commonLinkDownSteps(LS_NO_RESPONSE + response);
                throw new MicrosLinkNegotiationException(LS_NO_RESPONSE + response);
        }
    }

    /**
     * Package-private; LinkActivationUtil also calls it when its LA request gets an LA reply. It
     * sets the status to active before reporting pingOk.
     */
    void reportLinkActiveSuccess() {
        net.log().fine(RECEIVED_EXPECTED);

        net.setLinkStatus(BMicrosLinkStatusEnum.active);
        net.getDevice().pingOk();

    }

    /**
     * Exposed so other code can synchronize on the handshake wait; a notify on this object ends
     * the current 500 ms wait early.
     */
    public Object getPingLock() {
        return pingLock;
    }


    /*
     * thread co-ordination
     */
    private boolean isReadFailure() {
        return readFailure;
    }

    private boolean isReadOk() {
        return readOk;
    }

    /**
     * Sets the flag the handshake wait loop checks; it takes no lock and sends no notify itself.
     */
    public void setReadOk(boolean readOk) {
        this.readOk = readOk;
    }

    private final Object pingLock = new Object();

    private static final Lexicon lex = Lexicon.make(BMicrosNetwork.class);
    /**
     * Resolved once when the class loads; the reply's record ID is appended to it in the failure
     * message.
     */
    private static final String LS_NO_RESPONSE = lex.getText("microsNetwork.commErrLsNoResponse");

    private static final String COULD_NOT_SEND_PING_LS = "Error sending ping LS: ";
    private static final String RECEIVED_EXPECTED = "Received expected Link Alive [LA] response from Micros.";

}
