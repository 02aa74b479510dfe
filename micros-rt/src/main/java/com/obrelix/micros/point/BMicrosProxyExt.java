package com.obrelix.micros.point;

import com.tridium.ndriver.point.BNProxyExt;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.exception.MicrosInvalidConfigurationException;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.datatype.BMicrosGuestData;
import com.obrelix.micros.datatype.BMicrosIpAddress;
import com.obrelix.micros.datatype.config.BMicrosLinkConfig;
import com.obrelix.micros.enums.BMicrosRoomEquipmentServiceEnum;
import com.obrelix.micros.enums.BMicrosRoomHousekeepingStatusEnum;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.roomguest.MicrosSendRoomStatusMsg;

import java.util.Optional;
import java.util.logging.Level;
import java.util.stream.IntStream;

import javax.baja.control.BBooleanPoint;
import javax.baja.driver.point.BDefaultProxyConversion;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.fox.BFoxProxySession;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

@NiagaraType
@NiagaraProperties
(
    {
        @NiagaraProperty(
            name = "roomNumber",
            type = "baja:String",
            defaultValue = "BString.make(MicrosDictionary.UNSET_ROOM_NUMBER)"
        ),
        @NiagaraProperty(
            name = "guestReservationNumber",
            type = "int",
            defaultValue = "MicrosDictionary.UNSET_GUEST_NUMBER",
            flags = 65
        ),
        @NiagaraProperty(
            name = "preArrival",
            type = "baja:StatusEnum",
            defaultValue = "new BStatusEnum(BMicrosRoomEquipmentServiceEnum.DEFAULT, BStatus.stale)",
            flags = 65603
        ),
        @NiagaraProperty(
            name = "doNotDisturb",
            type = "BStatusBoolean",
            defaultValue = "new BStatusBoolean(false, BStatus.stale)",
            flags = 65603
        ),
        @NiagaraProperty(
            name = "lastSentRoomStatus",
            type = "BEnum",
            defaultValue = "BDynamicEnum.make(0, BEnumRange.make(BMicrosRoomHousekeepingStatusEnum.TYPE))",
            flags = 65603
        ),
        /*Slots overriden*/
        @NiagaraProperty(
                name = "readValue",
                override = true,
                type = "baja:StatusValue",
                defaultValue = "new BStatusString(\"-\", BStatus.stale)",
                flags = Flags.READONLY
        ),

        @NiagaraProperty(
                name = "enabled",
                override = true,
                type = "boolean",
                defaultValue = "true",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "deviceFacets",
                override = true,
                type = "Facets",
                defaultValue = "BFacets.NULL",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "conversion",
                override = true,
                type = "ProxyConversion",
                defaultValue = "BDefaultProxyConversion.DEFAULT",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "writeValue",
                override = true,
                type = "StatusValue",
                defaultValue = "new BStatusString(\"-\")",
                flags = Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "tuningPolicyName",
                override = true,
                type = "String",
                defaultValue = "defaultPolicy",
                flags = Flags.HIDDEN
        )
    }
)
@NiagaraAction
(
        name="sendRoomStatus",
        parameterType="BDynamicEnum",
        defaultValue = "BDynamicEnum.make(BEnumRange.make(BMicrosRoomHousekeepingStatusEnum.TYPE))"
)
public final class BMicrosProxyExt extends BNProxyExt {

    //region Properties

    public String getRoomNumber()                                               { return getString(roomNumber); }
    public void setRoomNumber(String v)                                         { setString(roomNumber, v, null); }
    /** Slot for the {@code roomNumber} property. Room Number */
    @Generated public static final Property roomNumber = newProperty(0, BString.make(MicrosDictionary.UNSET_ROOM_NUMBER), null);

    public int getGuestReservationNumber()                                      { return getInt(guestReservationNumber); }
    public void setGuestReservationNumber(int v)                                { setInt(guestReservationNumber, v, null); }
    /** Slot for the {@code guestReservationNumber} property. */
    @Generated public static final Property guestReservationNumber = newProperty(65, MicrosDictionary.UNSET_GUEST_NUMBER.intValue(), null);

    public BStatusEnum getPreArrival()                                          { return (BStatusEnum)get(preArrival); }
    public void setPreArrival(BStatusEnum v)                                    { set(preArrival, v, null); }
    /** Slot for the {@code preArrival} property. StatusEnum for Room Equipment Service*/
    @Generated public static final Property preArrival = newProperty(65603, new BStatusEnum(BMicrosRoomEquipmentServiceEnum.DEFAULT, BStatus.stale), null);

    public BStatusBoolean getDoNotDisturb()                                     { return (BStatusBoolean)get(doNotDisturb); }
    public void setDoNotDisturb(BStatusBoolean v)                               { set(doNotDisturb, v, null); }
    /** Slot for the {@code doNotDisturb} property. */
    @Generated public static final Property doNotDisturb = newProperty(65603, new BStatusBoolean(false, BStatus.stale), null);

    public BEnum getLastSentRoomStatus()                                        { return (BEnum) get(lastSentRoomStatus); }
    public void setLastSentRoomStatus(BEnum v)                                  { set(lastSentRoomStatus, v, null); }
    /** Slot for the {@code lastSentRoomStatus} property. */
    @Generated public static final Property lastSentRoomStatus = newProperty(65603, BDynamicEnum.make(0, BEnumRange.make(BMicrosRoomHousekeepingStatusEnum.TYPE)), null);

/*OVERRIDDEN PROPS*/

    @Generated public static final Property readValue = newProperty(Flags.READONLY, new BStatusString("-", BStatus.stale), null);

    @Generated public static final Property enabled = newProperty(Flags.HIDDEN, true, null);

    @Generated public static final Property deviceFacets = newProperty(Flags.HIDDEN, BFacets.NULL, null);

    @Generated public static final Property conversion = newProperty(Flags.HIDDEN, BDefaultProxyConversion.DEFAULT, null);

    @Generated public static final Property writeValue = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN, new BStatusString("-"), null);

    @Generated public static final Property tuningPolicyName = newProperty(Flags.HIDDEN, "defaultPolicy", null);


    //endregion Properties


    //region FrameWork

    @Generated
    public void sendRoomStatus(BDynamicEnum parameter) { invoke(sendRoomStatus, parameter, null); }
    /** Slot for the {@code sendRoomStatus} action. */
    @Generated public static final Action sendRoomStatus = newAction(0,  BDynamicEnum.make(BEnumRange.make(BMicrosRoomHousekeepingStatusEnum.TYPE)), null);

    @Override @Generated
    public Type getType() { return TYPE; }
    @Generated
    public static final Type TYPE = Sys.loadType(BMicrosProxyExt.class);

    /**
     * Supplies the room status enum range configured in the link config as the default
     * parameter of the {@code sendRoomStatus} action.
     * @param action the action for which the default parameter value is requested
     */
    @Override
    public BValue getActionParameterDefault(Action action)
    {
        if (action.equals(sendRoomStatus))
        {
            CommonUtil.globalLog.fine(()->"running getActionParameterDefault: "+ isRunning());
            if (!isRunning()){
                return useRpcToFetchEnumFromStation(action);
            }

            BMicrosNetwork localNetwork = (BMicrosNetwork) Sys.getService(BMicrosNetwork.TYPE);
            if (localNetwork != null)
            {
                BEnumRange enumRange = localNetwork.getLinkConfig().getRoomStatusEnumRange();
                if (null != enumRange) return BDynamicEnum.make(enumRange);
            }

            CommonUtil.globalLog.warning(() -> "getActionParameterDefault: network not found");
        }

        return super.getActionParameterDefault(action);
    }

    /**
     * Should only be used if proxyExt is not running
     * @param action the action for which the default parameter value is requested
     */
    private BValue useRpcToFetchEnumFromStation(Action action){
        //noinspection DataFlowIssue
        BFoxProxySession session = (BFoxProxySession)getSession();

        try{
            Optional<String> response = session.rpc(BOrd.make("type:micros:MicrosLinkConfig"), "getCustomRange" , new Object[0]);
            CommonUtil.globalLog.fine(()->"Running getActionParameterDefault: response: " + response.isPresent());

            if (response.isPresent()){
                return BDynamicEnum.make((BEnumRange)BEnumRange.DEFAULT.decodeFromString(response.get()));
            }
        }catch (Exception e){
            CommonUtil.globalLog.log(Level.WARNING, "running getActionParameterDefault: ", e);
        }
        return super.getActionParameterDefault(action);
    }

    private BMicrosNetwork getMicrosNetwork(){ return ((BMicrosNetwork) getNetwork()); }

    @Override
    public void readSubscribed(Context cx){ }

    @Override
    public void readUnsubscribed(Context cx){ }

    @Override
    public boolean write(Context cx){ throw new UnsupportedOperationException(); }

    @Override
    public Type getDeviceExtType(){ return BMicrosPointDeviceExt.TYPE; }

    @Override
    public BReadWriteMode getMode(){ return BReadWriteMode.readonly; }

    //endregion Framework

    //region Niagara API

    @Override
    public void started() throws Exception
    {
        super.started();
        readReset();

        if(!isRunning()) return;
        network = getMicrosNetwork();
        if(network == null)
        {
            CommonUtil.globalLog.warning(getParent().getName() +" cannot find network");
            return;
        }
        checkForDuplicateRoomNumber();
        network.getDevice().getPoints().registerProxyExt(this);
        oldRoomNumber = getRoomNumber();
        updateRoomEquipmentStatus();
    }

    @Override
    public void changed(Property prop, Context cx){
        super.changed(prop, cx);

        if(!isRunning()) return;

        if(prop.equals(roomNumber))
        {
            checkForDuplicateRoomNumber();
            if(!isUnsetRoomNumber() && oldRoomNumber != null){
                network.getDevice().getPoints().updateProxyExt(oldRoomNumber, this);
                oldRoomNumber = getRoomNumber();
            }
        }
    }

    @Override
    public void stopped() throws Exception
    {
        if (network == null)
        {
            // started() found no network, so nothing was registered
        }
        else if (!isFault())
        {
            try{
                network.getDevice().getPoints().unregisterProxyExt(this);
            }catch (RuntimeException e){
                network.log().log(Level.INFO, STOP_ERR_MSG, e);
            }
        }else{
            network.log().log(Level.INFO, "Point not removed from proxyExtMap due to config error: "+ getName()+':'+getRoomNumber());
        }
        super.stopped();
    }

    private void checkForDuplicateRoomNumber()
    {
        network.log().fine(()->"checkForDuplicateRoomNumber:"+getRoomNumber());
        String causeOfFault = "";
        if(isUnsetRoomNumber())
        {
            causeOfFault = INVALID_ROOM_NUMBER;//Config error
            readReset();//ensure points stale
            network.log().finest(() -> "BMicrosProxyExt: existing unset room number "+ getSlotPathOrd()+':'+ getRoomNumber() + ' ' + getStatus());
        }else {
            BMicrosProxyExt dup = network.getDevice().getPoints().lookupProxyExt(getRoomNumber());
            if (dup != null && dup != this)
            {
                String msg = new StringBuilder(DUPLICATE_ROOM_NUMBER).append(" [").append(getParent().getName()).append(": ").append(getRoomNumber()).append(']').toString();
                setRoomNumber(MicrosDictionary.UNSET_ROOM_NUMBER);
                network.log().info(msg);
                causeOfFault = msg;
            }
        }
        //put in fault configuration
        if(!causeOfFault.isEmpty()){
            configFatal(causeOfFault);
        }else{
            setFaultCause(causeOfFault);
            setStatus(BStatus.makeFault(getStatus(), false));
            executePoint();
        }
    }

    boolean isUnsetRoomNumber(){ return getRoomNumber().equals(MicrosDictionary.UNSET_ROOM_NUMBER); }

    //endregion NiagaraAPI



    //region MicrosMethods

    public void setRoomEquipmentValueRecieved(Integer cs){
        int currentBits = getPreArrival().getStatus().getBits();

        if(!BMicrosRoomEquipmentServiceEnum.DEFAULT.getRange().isOrdinal(cs)){

            StringBuilder fault = new StringBuilder(RE_CS_OUT_OF_RANGE);
                          fault.append(cs).append(RE_CS_OUT_OF_RANGE_P2).append(getRoomNumber());

            getMicrosNetwork().log().warning(fault.toString());
            super.setFaultCause(fault.toString());

            if(!getPreArrival().getStatus().isFault()) {
                updateRoomEquipmentStatus( (currentBits | BStatus.FAULT) );
            }
        }
        // If it gets past the if, cs is in range
        else{
            getPreArrival().setValue(BMicrosRoomEquipmentServiceEnum.make(cs) );
            super.setFaultCause("");

            if (getPreArrival().getStatus().isStale()){
                updateRoomEquipmentStatus( (currentBits ^ BStatus.STALE ));
            }
            if (getPreArrival().getStatus().isFault()){
                updateRoomEquipmentStatus( (getPreArrival().getStatus().getBits() ^ BStatus.FAULT ));
            }
        }

    }

    public void updateRoomEquipmentStatus(){
        int oldBits = getPreArrival().getStatus().getBits(),
            newBits;

        if (network.getLinkConfig().getPreArrivalConfig().getEnablePreArrival()){
            newBits =  oldBits & ~ BStatus.DISABLED;
            newBits |= BStatus.STALE;
        }else {
            newBits =  oldBits | BStatus.DISABLED;
        }
        updateRoomEquipmentStatus(newBits);
    }

    private void updateRoomEquipmentStatus(int newBits){
        getPreArrival().setStatus(BStatus.make(getPreArrival().getStatus(), newBits));
    }

    /**
     *  Gets the current slot for the proxyExt using currentData's {@link BStruct#getType()}
     *  then calls {@link BStruct#copyFrom(BValue)} from the data passed as a parameter
     *  @param newData struct {@link BMicrosGuestData} coming in as a parameter
     * */
    public void updateData(BStruct newData){
        BStruct currentData = (BStruct)getMixIn(newData.getType());
        if (currentData != null) currentData.copyFrom(newData);
        else    network.log().warning(getSlotPathOrd() + " Could not find slot to update for " + newData);
    }

    public boolean isParentLegal(BComponent parent) {
        return CommonUtil.isParentLegal(parent, this, BBooleanPoint.TYPE);
    }

    public void checkIn(Integer guestNumber){
        readOk(new BStatusBoolean(true));
        if(guestNumber != null){
            setGuestReservationNumber(guestNumber);
        }
    }

    public void checkOut(){
        BMicrosLinkConfig linkConfig = network.getLinkConfig();

        readOk(new BStatusBoolean(false));
        setGuestReservationNumber(MicrosDictionary.UNSET_GUEST_NUMBER);
        //Resets guest data
        if (linkConfig.getEnableGuestData()) updateData(new BMicrosGuestData());
    }

    public void doSendRoomStatus(BDynamicEnum rsEnum, Context cx) {
        if(!isRunning()) return;
        BMicrosLinkConfig     linkConfig = network.getLinkConfig();

        if(!linkConfig.getEnableRoomStatusWrite()){
            throw new MicrosInvalidConfigurationException("Micros Room Status Write is Disabled in Link Config. RN:" + getRoomNumber());
        }

        if (network.isDisabled() || network.isDown()){
            throw new MicrosInvalidConfigurationException("Cannot send Room Status while network is: " + network.getStatus());
        }

        int selected = rsEnum.getOrdinal();
        BEnumRange range = linkConfig.getRoomStatusEnumRange();
        int[] ordinals = range.getOrdinals();

        boolean contains = IntStream.of(ordinals).anyMatch(x -> x == selected);
        if (!contains){
            throw new MicrosInvalidConfigurationException("Ordinal entered '" + selected + "' is outside the enum range specified in linkConfig.");
        }

        network.postAsync(getRoomStatusWriteRunnable(rsEnum));
    }

    private Runnable getRoomStatusWriteRunnable(BDynamicEnum rsEnum){
        final int rs = rsEnum.getOrdinal();
        return () ->{
            //== Send the room status message to the device ==//
            BMicrosIpAddress addr = network.getDevice().getAddress();
            MicrosSendRoomStatusMsg RSmsg = new MicrosSendRoomStatusMsg(addr,  getRoomNumber(), rs);
            try{
                this.network.sendAsync(RSmsg);
            }catch (Exception e){
                throw new BajaRuntimeException("Error sending Room Status: "+ rs, e);
            }
            setLastSentRoomStatus(rsEnum);
        };
    }
    //endregion MicrosMethods


    ////////////////////
    //  FIELD VARS   //
    //////////////////
    //region FieldVars

    private String oldRoomNumber = MicrosDictionary.UNSET_ROOM_NUMBER;
    private BMicrosNetwork network;

    //endregion FieldVars

    //region Statics

    private static final Lexicon    lex =                   Lexicon.make(BMicrosProxyExt.class);

    private static final String     RE_CS_OUT_OF_RANGE =    "MicrosProxyExt: RoomEquipment Enum out of range @ '",
                                    RE_CS_OUT_OF_RANGE_P2 = "' for room: ";

    private static final String     STOP_ERR_MSG = "MicrosProxyExt: Could not unregister proxy ext in stopped()",
                                    DUPLICATE_ROOM_NUMBER = lex.getText("microsProxyExt.duplicate.room.number"),
                                    INVALID_ROOM_NUMBER =   lex.getText("microsProxyExt.invalid.room.number");

    //endregion Statics
}
