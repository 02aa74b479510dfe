package com.obrelix.micros.datatype.config;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.protocol.LinkRestartUtil;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.enums.BMicrosRoomHousekeepingStatusEnum;
import com.obrelix.micros.point.BMicrosPointDeviceExt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.IPropertyValidator;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.sys.Validatable;
import javax.baja.units.UnitDatabase;
import javax.baja.util.ExecutorUtil;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "msgRetryCount",
                type = "int",
                defaultValue = "1",
                facets = {
                        @Facet(name = "BFacets.MIN", value = "0"),
                        @Facet(name = "BFacets.MAX", value = "5")
                }
        ),
        @NiagaraProperty(
                name = "msgResponseTimeout",
                type = "baja:RelTime",
                defaultValue = "BRelTime.makeSeconds(10)",
                facets = {
                        @Facet(name = "BFacets.UNITS", value = "UnitDatabase.getUnit(\"second\")"),
                        @Facet(name = "BFacets.MIN", value = "BRelTime.makeSeconds(1)"),
                        @Facet(name = "BFacets.MAX", value = "BRelTime.makeSeconds(600)")
                }
        ),
        @NiagaraProperty(
                name = "durationToBlockCommsAfterSocketOpen",
                type = "baja:RelTime",
                defaultValue = "BRelTime.makeSeconds(4)",
                flags = 260,
                facets = {
                        @Facet(name = "BFacets.SHOW_MILLISECONDS", value = "BBoolean.FALSE"),
                        @Facet(name = "BFacets.UNITS", value = "UnitDatabase.getUnit(\"second\")"),
                        @Facet(name = "BFacets.MIN", value = "BRelTime.makeSeconds(1)"),
                        @Facet(name = "BFacets.MAX", value = "BRelTime.makeSeconds(30)")
                }
        ),
        @NiagaraProperty(
                name = "inhibitLinkEndNextShutdown",
                type = "boolean",
                defaultValue = "false",
                flags = 65858
        ),
        @NiagaraProperty(
                name = "resetLinkOnNegotiationClash",
                type = "boolean",
                defaultValue = "false",
                flags = 260
        ),


        @NiagaraProperty(
                name = "enableGuestData",
                type = "boolean",
                defaultValue = "true",
                flags = 256
        ),

        @NiagaraProperty(
                name = "enableDoNotDisturb",
                type = "boolean",
                defaultValue = "false",
                flags = 256
        ),
        @NiagaraProperty(
                name = "enableRoomStatusWrite",
                type = "boolean",
                defaultValue = "true",
                flags = 256
        ),
        @NiagaraProperty(
                name = "roomStatusEnumRange",
                type = "BEnumRange",
                defaultValue = "BEnumRange.make(BMicrosRoomHousekeepingStatusEnum.TYPE)",
                flags = 256
        ),
        @NiagaraProperty(
                name = "requestVersion",
                type = "boolean",
                defaultValue = "true",
                flags = 260
        ),
        @NiagaraProperty(
                name = "roomRightsConfig",
                type = "micros:MicrosRoomRightsConfig",
                defaultValue = "new BMicrosRoomRightsConfig()",
                flags = 256
        ),
        @NiagaraProperty(
                name = "preArrivalConfig",
                type = "micros:MicrosPreArrivalConfig",
                defaultValue = "new BMicrosPreArrivalConfig()",
                flags = 256
        ),
        @NiagaraProperty(
                name = "databaseSyncConfig",
                type = "micros:MicrosDatabaseSyncConfig",
                defaultValue = "new BMicrosDatabaseSyncConfig()",
                flags = 256
        )
})
@NiagaraAction(
        name = "restartLink",
        flags = Flags.HIDDEN | Flags.ASYNC
)
public final class BMicrosLinkConfig extends BComponent {

    private final Object rebootLock = new Object();
    private volatile Clock.Ticket ticket = Clock.expiredTicket;

    private BMicrosNetwork network;
    private BMicrosPointDeviceExt points;

    private LinkRestartUtil restartUtil;
    private boolean oldRoomRights_enable;
    private boolean oldPreArrival_enable;



    //region Property "msgRetryCount"

/**
 Slot for the {@code msgRetryCount} property.
 @see BMicrosLinkConfig#getMsgRetryCount
 @see BMicrosLinkConfig#setMsgRetryCount
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property msgRetryCount = newProperty(0, 1, BFacets.make(BFacets.make("min", 0), BFacets.make("max", 5)));
    /**
     * Get the {@code msgRetryCount} property.
     *
     * @see BMicrosLinkConfig#msgRetryCount
     */
    @Generated
    public int getMsgRetryCount() {
        return getInt(msgRetryCount);
    }

    /**
     * Set the {@code msgRetryCount} property.
     *
     * @see BMicrosLinkConfig#msgRetryCount
     */
    @Generated
    public void setMsgRetryCount(int v) {
        setInt(msgRetryCount, v, null);
    }
    //endregion Property "msgRetryCount"

    //region Property "msgResponseTimeout"

/**
 Slot for the {@code msgResponseTimeout} property.
 @see BMicrosLinkConfig#getMsgResponseTimeout
 @see BMicrosLinkConfig#setMsgResponseTimeout
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property msgResponseTimeout = newProperty(0, BRelTime.makeSeconds(10), BFacets.make(BFacets.make(BFacets.make("units", UnitDatabase.getUnit("second")), BFacets.make("min", BRelTime.makeSeconds(1))), BFacets.make("max", BRelTime.makeSeconds(600))));
    /**
     * Get the {@code msgResponseTimeout} property.
     *
     * @see BMicrosLinkConfig#msgResponseTimeout
     */
    @Generated
    public BRelTime getMsgResponseTimeout() {
        return (BRelTime)get(msgResponseTimeout);
    }

    /**
     * Set the {@code msgResponseTimeout} property.
     *
     * @see BMicrosLinkConfig#msgResponseTimeout
     */
    @Generated
    public void setMsgResponseTimeout(BRelTime v) {
        set(msgResponseTimeout, v, null);
    }
    //endregion Property "msgResponseTimeout"

    //region Property "durationToBlockCommsAfterSocketOpen"

/**
 Slot for the {@code durationToBlockCommsAfterSocketOpen} property.
 This property allows for a duration to stop the creation of
 Comm (Rest) Task/Bindings (Requests/Subscriptions) after the socket opens.

 This facet omits milliseconds.

 @see BMicrosLinkConfig#getDurationToBlockCommsAfterSocketOpen
 @see BMicrosLinkConfig#setDurationToBlockCommsAfterSocketOpen
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property durationToBlockCommsAfterSocketOpen = newProperty(260, BRelTime.makeSeconds(4), BFacets.make(BFacets.make(BFacets.make(BFacets.make("showMilliseconds", BBoolean.FALSE), BFacets.make("units", UnitDatabase.getUnit("second"))), BFacets.make("min", BRelTime.makeSeconds(1))), BFacets.make("max", BRelTime.makeSeconds(30))));
    /**
     * Get the {@code durationToBlockCommsAfterSocketOpen} property.

     * This facet omits milliseconds.

     * @see BMicrosLinkConfig#durationToBlockCommsAfterSocketOpen
     */
    @Generated
    public BRelTime getDurationToBlockCommsAfterSocketOpen() {
        return (BRelTime)get(durationToBlockCommsAfterSocketOpen);
    }

    /**
     * Set the {@code durationToBlockCommsAfterSocketOpen} property.

     * This facet omits milliseconds.

     * @see BMicrosLinkConfig#durationToBlockCommsAfterSocketOpen
     */
    @Generated
    public void setDurationToBlockCommsAfterSocketOpen(BRelTime v) {
        set(durationToBlockCommsAfterSocketOpen, v, null);
    }
    //endregion Property "durationToBlockCommsAfterSocketOpen"

    //region Property "inhibitLinkEndNextShutdown"

/**
 Slot for the {@code inhibitLinkEndNextShutdown} property.
 @see BMicrosLinkConfig#getInhibitLinkEndNextShutdown
 @see BMicrosLinkConfig#setInhibitLinkEndNextShutdown
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property inhibitLinkEndNextShutdown = newProperty(65858, false, null);
    /**
     * Get the {@code inhibitLinkEndNextShutdown} property.
     *
     * @see BMicrosLinkConfig#inhibitLinkEndNextShutdown
     */
    @Generated
    public boolean getInhibitLinkEndNextShutdown() {
        return getBoolean(inhibitLinkEndNextShutdown);
    }

    /**
     * Set the {@code inhibitLinkEndNextShutdown} property.
     *
     * @see BMicrosLinkConfig#inhibitLinkEndNextShutdown
     */
    @Generated
    public void setInhibitLinkEndNextShutdown(boolean v) {
        setBoolean(inhibitLinkEndNextShutdown, v, null);
    }
    //endregion Property "inhibitLinkEndNextShutdown"

    //region Property "resetLinkOnNegotiationClash"

/**
 Slot for the {@code resetLinkOnNegotiationClash} property.
 @see BMicrosLinkConfig#getResetLinkOnNegotiationClash
 @see BMicrosLinkConfig#setResetLinkOnNegotiationClash
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property resetLinkOnNegotiationClash = newProperty(260, false, null);
    /**
     * Get the {@code resetLinkOnNegotiationClash} property.
     *
     * @see BMicrosLinkConfig#resetLinkOnNegotiationClash
     */
    @Generated
    public boolean getResetLinkOnNegotiationClash() {
        return getBoolean(resetLinkOnNegotiationClash);
    }

    /**
     * Set the {@code resetLinkOnNegotiationClash} property.
     *
     * @see BMicrosLinkConfig#resetLinkOnNegotiationClash
     */
    @Generated
    public void setResetLinkOnNegotiationClash(boolean v) {
        setBoolean(resetLinkOnNegotiationClash, v, null);
    }
    //endregion Property "resetLinkOnNegotiationClash"

    //region Property "enableGuestData"

/**
 Slot for the {@code enableGuestData} property.
 @see BMicrosLinkConfig#getEnableGuestData
 @see BMicrosLinkConfig#setEnableGuestData
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property enableGuestData = newProperty(256, true, null);
    /**
     * Get the {@code enableGuestData} property.
     *
     * @see BMicrosLinkConfig#enableGuestData
     */
    @Generated
    public boolean getEnableGuestData() {
        return getBoolean(enableGuestData);
    }

    /**
     * Set the {@code enableGuestData} property.
     *
     * @see BMicrosLinkConfig#enableGuestData
     */
    @Generated
    public void setEnableGuestData(boolean v) {
        setBoolean(enableGuestData, v, null);
    }
    //endregion Property "enableGuestData"

    //region Property "enableDoNotDisturb"

/**
 Slot for the {@code enableDoNotDisturb} property.
 @see BMicrosLinkConfig#getEnableDoNotDisturb
 @see BMicrosLinkConfig#setEnableDoNotDisturb
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property enableDoNotDisturb = newProperty(256, false, null);
    /**
     * Get the {@code enableDoNotDisturb} property.
     *
     * @see BMicrosLinkConfig#enableDoNotDisturb
     */
    @Generated
    public boolean getEnableDoNotDisturb() {
        return getBoolean(enableDoNotDisturb);
    }

    /**
     * Set the {@code enableDoNotDisturb} property.
     *
     * @see BMicrosLinkConfig#enableDoNotDisturb
     */
    @Generated
    public void setEnableDoNotDisturb(boolean v) {
        setBoolean(enableDoNotDisturb, v, null);
    }
    //endregion Property "enableDoNotDisturb"

    //region Property "enableRoomStatusWrite"

/**
 Slot for the {@code enableRoomStatusWrite} property.
 @see BMicrosLinkConfig#getEnableRoomStatusWrite
 @see BMicrosLinkConfig#setEnableRoomStatusWrite
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property enableRoomStatusWrite = newProperty(256, true, null);
    /**
     * Get the {@code enableRoomStatusWrite} property.
     *
     * @see BMicrosLinkConfig#enableRoomStatusWrite
     */
    @Generated
    public boolean getEnableRoomStatusWrite() {
        return getBoolean(enableRoomStatusWrite);
    }

    /**
     * Set the {@code enableRoomStatusWrite} property.
     *
     * @see BMicrosLinkConfig#enableRoomStatusWrite
     */
    @Generated
    public void setEnableRoomStatusWrite(boolean v) {
        setBoolean(enableRoomStatusWrite, v, null);
    }
    //endregion Property "enableRoomStatusWrite"

    //region Property "roomStatusEnumRange"

/**
 Slot for the {@code roomStatusEnumRange} property.
 @see BMicrosLinkConfig#getRoomStatusEnumRange
 @see BMicrosLinkConfig#setRoomStatusEnumRange
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property roomStatusEnumRange = newProperty(256, BEnumRange.make(BMicrosRoomHousekeepingStatusEnum.TYPE), null);
    /**
     * Get the {@code roomStatusEnumRange} property.
     *
     * @see BMicrosLinkConfig#roomStatusEnumRange
     */
    @Generated
    public BEnumRange getRoomStatusEnumRange() {
        return (BEnumRange)get(roomStatusEnumRange);
    }

    /**
     * Set the {@code roomStatusEnumRange} property.
     *
     * @see BMicrosLinkConfig#roomStatusEnumRange
     */
    @Generated
    public void setRoomStatusEnumRange(BEnumRange v) {
        set(roomStatusEnumRange, v, null);
    }
    //endregion Property "roomStatusEnumRange"

    //region Property "requestVersion"

/**
 Slot for the {@code requestVersion} property.
 @see BMicrosLinkConfig#getRequestVersion
 @see BMicrosLinkConfig#setRequestVersion
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property requestVersion = newProperty(260, true, null);
    /**
     * Get the {@code requestVersion} property.
     *
     * @see BMicrosLinkConfig#requestVersion
     */
    @Generated
    public boolean getRequestVersion() {
        return getBoolean(requestVersion);
    }

    /**
     * Set the {@code requestVersion} property.
     *
     * @see BMicrosLinkConfig#requestVersion
     */
    @Generated
    public void setRequestVersion(boolean v) {
        setBoolean(requestVersion, v, null);
    }
    //endregion Property "requestVersion"

    //region Property "roomRightsConfig"

/**
 Slot for the {@code roomRightsConfig} property.
 @see BMicrosLinkConfig#getRoomRightsConfig
 @see BMicrosLinkConfig#setRoomRightsConfig
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property roomRightsConfig = newProperty(256, new BMicrosRoomRightsConfig(), null);
    /**
     * Get the {@code roomRightsConfig} property.
     *
     * @see BMicrosLinkConfig#roomRightsConfig
     */
    @Generated
    public BMicrosRoomRightsConfig getRoomRightsConfig() {
        return (BMicrosRoomRightsConfig)get(roomRightsConfig);
    }

    /**
     * Set the {@code roomRightsConfig} property.
     *
     * @see BMicrosLinkConfig#roomRightsConfig
     */
    @Generated
    public void setRoomRightsConfig(BMicrosRoomRightsConfig v) {
        set(roomRightsConfig, v, null);
    }
    //endregion Property "roomRightsConfig"

    //region Property "preArrivalConfig"

/**
 Slot for the {@code preArrivalConfig} property.
 @see BMicrosLinkConfig#getPreArrivalConfig
 @see BMicrosLinkConfig#setPreArrivalConfig
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property preArrivalConfig = newProperty(256, new BMicrosPreArrivalConfig(), null);
    /**
     * Get the {@code preArrivalConfig} property.
     *
     * @see BMicrosLinkConfig#preArrivalConfig
     */
    @Generated
    public BMicrosPreArrivalConfig getPreArrivalConfig() {
        return (BMicrosPreArrivalConfig)get(preArrivalConfig);
    }

    /**
     * Set the {@code preArrivalConfig} property.
     *
     * @see BMicrosLinkConfig#preArrivalConfig
     */
    @Generated
    public void setPreArrivalConfig(BMicrosPreArrivalConfig v) {
        set(preArrivalConfig, v, null);
    }
    //endregion Property "preArrivalConfig"

    //region Property "databaseSyncConfig"

/**
 Slot for the {@code databaseSyncConfig} property.
 @see BMicrosLinkConfig#getDatabaseSyncConfig
 @see BMicrosLinkConfig#setDatabaseSyncConfig
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property databaseSyncConfig = newProperty(256, new BMicrosDatabaseSyncConfig(), null);
    /**
     * Get the {@code databaseSyncConfig} property.
     *
     * @see BMicrosLinkConfig#databaseSyncConfig
     */
    @Generated
    public BMicrosDatabaseSyncConfig getDatabaseSyncConfig() {
        return (BMicrosDatabaseSyncConfig)get(databaseSyncConfig);
    }

    /**
     * Set the {@code databaseSyncConfig} property.
     *
     * @see BMicrosLinkConfig#databaseSyncConfig
     */
    @Generated
    public void setDatabaseSyncConfig(BMicrosDatabaseSyncConfig v) {
        set(databaseSyncConfig, v, null);
    }
    //endregion Property "databaseSyncConfig"

    //region Action "restartLink"

/**
 Slot for the {@code restartLink} action.
 @see BMicrosLinkConfig#restartLink
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Action restartLink = newAction(Flags.HIDDEN | Flags.ASYNC, null);
    /**
     * Invoke the {@code restartLink} action.
     * @see BMicrosLinkConfig#restartLink
     */
    @Generated
    public void restartLink() {
        invoke(restartLink, null, null);
    }
    //endregion Action "restartLink"

    //region Type
    
    @Override
    @Generated
    public Type getType() { 
        return TYPE; 
    }
    
    /**
     * The {@code Type} being represented.
     */
    @Generated
    public static final Type TYPE = Sys.loadType(BMicrosLinkConfig.class);
    //endregion Type
    



////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

    /* lifecycle method overrides */

    public void started() {
        network = (BMicrosNetwork)getParent();
        points = network.getDevice().getPoints();
        restartUtil = new LinkRestartUtil(network);

        oldRoomRights_enable = getRoomRightsConfig().getEnableRoomRightsData();
        oldPreArrival_enable = getPreArrivalConfig().getEnablePreArrival();
    }

    public IPropertyValidator getPropertyValidator(Property property, Context context)
    {
        if (property.equals(enableGuestData)) {
            return (Validatable validatable, Context cx) -> {
                BMicrosLinkConfig linkConfig = (BMicrosLinkConfig)validatable.getExistingComplex();
                BMicrosNetwork network = (BMicrosNetwork) (linkConfig.getParent());
                BMicrosPointDeviceExt points = network.getDevice().getPoints();
                network.log().fine(() -> "Checking licensing for LinkConfig property " + property.getName());
                if (!points.isGuestDataLicensed() && !getEnableGuestData()) {
                    final String errMsg = property.getName() + " Feature not licensed";
                    network.log().info(errMsg);
                    throw new FeatureNotLicensedException(errMsg);
                }
            } ;
        }
        return null;
    }

    public void stopped() {
        ticket.cancel();
        ticket = Clock.expiredTicket;
    }

    public void changed(Property p, Context cx) {
        if (!isRunning()) {
            return;
        }

        boolean enabledChanged;

        if (p.equals(enableGuestData)) {
            points.toggleMixIn(BMicrosPointDeviceExt.TOGGLE_OPTION.GUEST_DATA);
            restartBroker(p);
        } else if (p.equals(roomRightsConfig)) {

            enabledChanged = this.oldRoomRights_enable != getRoomRightsConfig().getEnableRoomRightsData();
            if (enabledChanged) {
                this.oldRoomRights_enable = !this.oldRoomRights_enable;
                points.toggleMixIn(BMicrosPointDeviceExt.TOGGLE_OPTION.ROOM_RIGHTS);
                restartBroker(p);
            }
        } else if (p.equals(preArrivalConfig)) {

            enabledChanged = this.oldPreArrival_enable != getPreArrivalConfig().getEnablePreArrival();
            if (enabledChanged) {
                this.oldPreArrival_enable = !this.oldPreArrival_enable;
                network.getDevice().getPoints().updateAllRoomEquipmentStatus();
                restartBroker(p);
            }
        } else if (p.equals(requestVersion)) {
            network.getDevice().resetVersionProps();
        } else if (p.equals(enableDoNotDisturb) || p.equals(enableRoomStatusWrite)) {
            restartBroker(p);
        } else if (p.equals(roomStatusEnumRange)) {
            network.getDevice().getPoints().updateRoomStatusEnumRange();
        }
    }

////////////////////////////////////////////////////////////////
// RPC
////////////////////////////////////////////////////////////////

    @NiagaraRpc(
            permissions = "unrestricted",
            transports = @Transport(type = TransportType.fox)
    )
    public static BEnumRange getCustomRange(Context cx) {
        CommonUtil.globalLog.fine(() -> "getCustomRange: Sys.getStation: " + Sys.getStation());
        BEnumRange enumRange = null;
        try {
            BMicrosNetwork microsNetwork = (BMicrosNetwork) Sys.getService(BMicrosNetwork.TYPE);
            CommonUtil.globalLog.fine(() -> "getCustomRange: BMicrosNetwork: " + microsNetwork);
            enumRange = microsNetwork.getLinkConfig().getRoomStatusEnumRange();
        } catch (Exception e) {
            CommonUtil.globalLog.log(Level.WARNING, "Fetching custom enum range for RS ", e);
        }
        if (null == enumRange) {
            return BMicrosRoomHousekeepingStatusEnum.DEFAULT.getRange();
        } else {
            return enumRange;
        }
    }

////////////////////////////////////////////////////////////////
// Action
////////////////////////////////////////////////////////////////

    public void doRestartLink() {
        network.log().info("Restarting link to update with Link Config changes");
        synchronized (rebootLock) {
            restartUtil.restartLink();
        }
    }

////////////////////////////////////////////////////////////////
// Invocation
////////////////////////////////////////////////////////////////

    public void restartBroker(Property requestingProperty) {
        network.log().fine(() -> "Link Restart Requested For: " + requestingProperty.getName() + "ticketIsExpired: " + ticket.isExpired());
        // cancel any previously scheduled restart ticket
        ticket.cancel();
        ticket = Clock.schedule(this, BRelTime.make(50L), restartLink, null);
    }

    public IFuture post(Action action, BValue argument, Context cx) {
        // sends the request into the Executor service
        getExecutorService().execute(new Invocation(this, action, argument, cx));
        return null;
    }

    /**
     * Class holder
     */
    private static ExecutorService getExecutorService() {
        return ExecutorServiceLazyHolder.INSTANCE;
    }

    private static final class ExecutorServiceLazyHolder {
        private static final ExecutorService INSTANCE = ExecutorUtil.newSingleThreadBackgroundScheduledExecutor("LinkConfig", 2L, TimeUnit.MINUTES);
    }

////////////////////////////////////////////////////////////////
// Misc
////////////////////////////////////////////////////////////////

    public boolean isParentLegal(BComponent parent)
    {
        return CommonUtil.isParentLegal(parent, this, BMicrosNetwork.TYPE);
    }

    public BIcon getIcon() { return ICON; }
    private static final BIcon ICON = BIcon.std("gears.png");
}
