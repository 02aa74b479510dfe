/*
 * Takes the link down for a network. One method tells the server the link is ending with a
 * blocking LE request. The other resets local state: it closes the TCP session, cancels the active
 * job and the comm-inhibit timer, raises the handshake-required flags and marks the link not
 * active. The ping, activation and restart code call the reset whenever the link fails. Closing
 * the session is skipped while the network is disabled.
 */
package com.obrelix.micros.comm.protocol;

import com.tridium.ndriver.comm.tcp.TcpLinkLayer;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.flag.MicrosMessageFlag;
import com.obrelix.micros.datatype.BMicrosIpAddress;
import com.obrelix.micros.enums.BMicrosLinkStatusEnum;
import com.obrelix.micros.message.linkdown.MicrosLinkEndRequest;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LinkShutdownUtil {

    /**
     * Utility to sync Tcp Session Handling with the Micros Link State;<br>
     * Ensure closeSession() as Tcp behaviour does.
     *
     */
    private final BMicrosNetwork network;

    private LinkShutdownUtil() {
        // Prevent instantiation without Network reference.
        throw new IllegalArgumentException("Needs Network");
    }

    public LinkShutdownUtil(BMicrosNetwork network) {
        Objects.requireNonNull(network);
        this.network = network;
    }

    /**
     * Sends a LinkEnd [LE] to the connected server while the network is enabled<br>
     * and the link is active or activating.
     */
    public void sendLinkEndToConnectedServer() {
        Logger log = network.log();
        // Activating counts as active here, so an LE is also sent for a link whose activation has
        // not finished.
        boolean linkWasActive = network.getLinkStatus().isLinkActive() || network.getLinkStatus().isLinkActivating();

        log.finest(() -> "sendLinkEndToConnectedServer:linkWasActive: " + linkWasActive);
        // The inhibit property wins over everything else: no LE is sent and the address is not
        // checked.
        if (network.getLinkConfig().getInhibitLinkEndNextShutdown()) {
            log.info("sendLinkEndToConnectedServer:Not sending LinkEnd [LE] whilst InhibitLinkEndNextShutdown property is true");
            return;
        }

        if (network.getEnabled() && linkWasActive) {
            BMicrosIpAddress addr = network.getDevice().getAddress();
            // A null address throws only when an LE would actually be sent; when the network is
            // disabled or the link is inactive, the address is not checked.
            if (addr == null) {
                throw new IllegalStateException("Cannot LinkEnd, Current IP Address Unknown");
            }
            MicrosLinkEndRequest LE_request = new MicrosLinkEndRequest(addr);
            if (log.isLoggable(Level.FINE)) {
                log.fine(SEND_LE + addr + ':' + LE_request);
            }
            // LINK_END is raised only for the length of the request and lowered in finally; a send
            // failure is logged and not rethrown, and any reply is discarded.
            network.getEventListener().factoryFlags.raise(MicrosMessageFlag.Flag.LINK_END);
            try {
                // dispose unsolicited response
                network.getTcpConfig().tcomm().sendRequest(LE_request);
            } catch (Exception e) {
                log.log(Level.WARNING, SEND_LE + ' ' + LE_request + ' ' + addr, e);
            } finally {
                network.getEventListener().factoryFlags.lower(MicrosMessageFlag.Flag.LINK_END);
            }
        } else if (log.isLoggable(Level.FINE)) {
            log.fine(ME + "Not if network is " + (network.getEnabled() ? "enabled" : "disabled") +
                    " & link is " + network.getLinkStatus());
        }
    }

    /**
     * Everyone's the same on the way down<br>
     * Ensure no Mutually assured destruction by:
     * <ol><li>closing session</li>
     * <li>cancelling job</li>
     * <li>cancelling comm Inhibit</li>
     * <li>raiseSocketHandshakeFlags</li>
     * <li>finally link marked inactive</li>
     * </ol>
     *
     * @param pingFailText a String reason
     */
    public void commonLinkDownSteps(String pingFailText) {
        // The supplier form builds the message string only when FINE is enabled.
        network.log().fine(() -> "commonLinkDownSteps: " + pingFailText);

        // Teardown runs before the status change, so notActive and pingFail are reported only
        // after the session, job and timer are already dealt with.
        closeCurrentSession();

        network.getDsUtil().cancelAnyActiveJob();
        network.getSocketUtil().cancelCommInhibitTimer();

        network.getSocketUtil().raiseSocketHandshakeRequiredFlags();

        network.setLinkStatus(BMicrosLinkStatusEnum.notActive);
        network.getDevice().pingFail(pingFailText);
    }

    private void closeCurrentSession() {
        // There is nothing to close while disabled; commonLinkDownSteps still runs its remaining
        // steps.
        if (network.isDisabled()) {
            return;
        }

        TcpLinkLayer linkLayer = (TcpLinkLayer) network.getTcpConfig().tcomm().getLinkLayer();

        BMicrosIpAddress address = network.getDevice().getAddress();
        // With no known device address, session ID -1 is passed to closeSession.
        int session = address == null ? -1 : address.getSessionId();
        try {
            // Close errors are logged at INFO and swallowed, so the remaining link-down steps
            // still run.
            linkLayer.closeSession(session);
        } catch (Exception e) {
            // something already went wrong
            network.log().log(Level.INFO, "Closing current session", e);
        }

        network.log().finest(() -> "Closed session: {" + session + '}');
    }


    private static final String SEND_LE = "Sending shutdown LE to server ";
    private static final String ME = "sendLinkEndToConnectedServer:";

}
