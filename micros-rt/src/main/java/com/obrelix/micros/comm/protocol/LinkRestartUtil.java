package com.obrelix.micros.comm.protocol;

import com.obrelix.micros.BMicrosNetwork;

import java.util.Objects;
import java.util.logging.Level;

import javax.baja.util.Lexicon;

public class LinkRestartUtil {


    private volatile Thread oldRestartReference;

    private LinkRestartUtil() {
        // Prevent instantiation without Network reference.
        throw new IllegalArgumentException("Needs Network");
    }

    public LinkRestartUtil(BMicrosNetwork net) {
        Objects.requireNonNull(net);
        this.net = net;
    }

    /**
     * Does nothing when disabled. Otherwise it posts one attempt that sends LE, takes the link
     * down, waits 1 s, replaces any earlier attempt, waits 1 s, checks again and then handshakes.
     */
    public void restartLink() {
        if (net.isDisabled()) {
            return;
        }

        Thread newLinkRestartAttempt = new Thread(net.getNetworkName() + ":restartMicrosLink") {
            // The async worker's thread while it runs this attempt: the one an interrupt must reach.
            private volatile Thread runner;

            @Override
            public void run() {
                runner = Thread.currentThread();
                try {
                    net.log().fine(Thread.currentThread().getName() + ": ending link");
                    net.getLinkShutdownUtil().sendLinkEndToConnectedServer();
                    net.getLinkShutdownUtil().commonLinkDownSteps(NIAGARA_RESTARTS_LINK);
                    Thread.sleep(ONE_SECOND);

                    // Only an earlier attempt that is still activating is interrupted. Its
                    // interrupt override also runs the link-down steps.
                    if (net.getLinkStatus().isLinkActivating() && oldRestartReference != null) {
                        // Interrupt the previous restart attempt while the link is still activating
                        net.log().fine("Interrupting last connection attempt " + oldRestartReference);
                        oldRestartReference.interrupt();
                    }
                    // Records this attempt so the next restart can interrupt it. It is cleared
                    // again once the handshake step is done, unless a newer attempt replaced it.
                    oldRestartReference = this;

                    Thread.sleep(ONE_SECOND);
                    net.log().fine(Thread.currentThread().getName() + " :restartLink: Calls socket handshake");
                    // Rechecked here because the network can be disabled or faulted during the two
                    // 1 s waits.
                    if (net.isDisabled() || net.isFatalFault()) {
                        net.log().info("LinkRestartUtil: Cannot reactivate link whilst disabled or fatal fault");
                        return;
                    }

                    try {
                        net.getSocketUtil().socketHandshake();
                    } catch (Exception e) {
                        net.getLinkShutdownUtil().commonLinkDownSteps("socketHandshake: " + e.getMessage());
                    }
                    if (oldRestartReference == this) {
                        oldRestartReference = null;
                    }
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    //No need to carry on with this thread as we were interrupted
                } finally {
                    runner = null;
                }
            }

            // Interrupting an attempt always marks the link not active through the common
            // link-down steps.
            @Override
            public void interrupt() {
                super.interrupt();
                Thread worker = runner;
                if (worker != null) {
                    worker.interrupt();
                }
                if (net.log().isLoggable(Level.FINE)) {
                    net.log().log(Level.FINE, "Interrupted Link Restart", new Exception());
                }
                net.getLinkShutdownUtil().commonLinkDownSteps("Restart Attempt Interrupted");
            }
        };
        net.getAsync().post(newLinkRestartAttempt);
    }

    private static final Lexicon lex = Lexicon.make(BMicrosNetwork.class);

    private final BMicrosNetwork net;

    private static final String NIAGARA_RESTARTS_LINK = lex.getText("network.restart");
    private static final long ONE_SECOND = 1000;
}
