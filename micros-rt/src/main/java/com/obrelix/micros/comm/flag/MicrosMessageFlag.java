package com.obrelix.micros.comm.flag;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.BMicrosListener;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Message flags used by the communication framework.
 *
 */
public final class MicrosMessageFlag {

    /**
     * The flag set is static, so a flag raised through any instance is seen by every instance,
     * whichever listener it was built with.
     */
    public enum Flag {
        LINK_END,
        LINK_MSG,
        DATA_START
    }

    /**
     * Flags are kept in a private static synchronized Set, shared by all instances.
     */
    private static final Set<Flag> ACTIVE_FLAGS = Collections.synchronizedSet(EnumSet.noneOf(Flag.class));

    private BMicrosListener listener;

    /**
     * Not usable: logAccess dereferences listener, so every instance needs one.
     */
    private MicrosMessageFlag() {}

    /**
     * The constructor is injected with the event listener so it can perform logging.
     * @param listener whose parent network is used for logging.
     */
    public MicrosMessageFlag(BMicrosListener listener) {
        this.listener = listener;
    }

    /**
     * @param flag MicrosMessageFlag.Flag object.
     * @return true if the flag is on.
     */
    public boolean isRaised(Flag flag) {
        logAccess(flag);
        return ACTIVE_FLAGS.contains(flag);
    }

    /**
     * Sets the flag to true.
     * @param flag MicrosMessageFlag.Flag object.
     */
    public void raise(Flag flag) {
        logAccess(flag);
        ACTIVE_FLAGS.add(flag);
    }

    /**
     * Sets the flag to false.
     * @param flag MicrosMessageFlag.Flag object.
     */
    public void lower(Flag flag) {
        logAccess(flag);
        ACTIVE_FLAGS.remove(flag);
    }

    /**
     * Logs all access to flags to fine.
     *
     * @param flag Micros message flag.
     */
    private void logAccess(Flag flag) {
        // The cast requires the listener's parent to be a BMicrosNetwork; any other parent type
        // throws ClassCastException.
        BMicrosNetwork network = (BMicrosNetwork) listener.getParent();
        if (network !=null && network.log() != null) {
            // This runs before the add or remove, so it logs the state from before the change.
            network.log().fine ( () -> "factoryFlag:" + flag.name() + ": isRaised? " + ACTIVE_FLAGS.contains(flag) ) ;
        }
    }
}
