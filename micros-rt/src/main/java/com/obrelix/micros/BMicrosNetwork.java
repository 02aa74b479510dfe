package com.obrelix.micros;

import com.tridium.ndriver.BNNetwork;
import com.tridium.ndriver.datatypes.BTcpCommConfig;
import com.obrelix.micros.comm.BMicrosListener;
import com.obrelix.micros.comm.BMicrosTcpCommConfig;
import com.obrelix.micros.comm.protocol.DatabaseSyncUtil;
import com.obrelix.micros.comm.protocol.LinkActivationUtil;
import com.obrelix.micros.comm.protocol.LinkShutdownUtil;
import com.obrelix.micros.comm.protocol.SocketHandshakeUtil;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.datatype.config.BMicrosLinkConfig;
import com.obrelix.micros.enums.BMicrosLinkStatusEnum;
import com.obrelix.micros.job.BMicrosDatabaseSyncJob;
import com.obrelix.micros.message.MicrosMessage;

import javax.baja.driver.BDriverContainer;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.license.Feature;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.nre.util.Array;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIService;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.IPropertyValidator;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;
import javax.baja.util.Lexicon;

/**
 * supports the NDriver environment.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
            name = "tuningPolicies",
            override = true,
            flags = Flags.HIDDEN,
            type = "BTuningPolicyMap",
            defaultValue = "new BTuningPolicyMap()"
    ),
    @NiagaraProperty(
            name = "tcpConfig",
            type = "micros:MicrosTcpCommConfig",
            defaultValue = "new BMicrosTcpCommConfig()",
            flags = Flags.HIDDEN
    ),
    @NiagaraProperty(
            name = "linkConfig",
            type = "micros:MicrosLinkConfig",
            defaultValue = "new BMicrosLinkConfig()"
    ),
    @NiagaraProperty(
            name = "linkStatus",
            type = "micros:MicrosLinkStatusEnum",
            defaultValue = "BMicrosLinkStatusEnum.notActive",
            flags = 65611
    ),
    @NiagaraProperty(
            name = "lastLinkActivationTime",
            type = "baja:AbsTime",
            defaultValue = "BAbsTime.NULL",
            flags = 65603
    ),
    @NiagaraProperty(
            name = "eventListener",
            type = "micros:MicrosListener",
            defaultValue = "new BMicrosListener()",
            flags = Flags.HIDDEN
    ),
    @NiagaraProperty(
            name = "databaseSyncJobOrd",
            type = "baja:Ord",
            defaultValue = "BOrd.DEFAULT",
            flags = 65603
    ),
    @NiagaraProperty(
            name = "device",
            type = "micros:MicrosDevice",
            defaultValue = "new BMicrosDevice()"
    )
})
@NiagaraActions({
  @NiagaraAction(
            name = "pingDevice",
            flags = Flags.ASYNC
    ),
    @NiagaraAction(
            name = "ping",
            override = true,
            flags = Flags.HIDDEN | Flags.ASYNC
    ),
    @NiagaraAction(
            name = "databaseSync",
            flags = 144
    ),
    @NiagaraAction(
            name = "databaseSyncEvaluateTimeout",
            flags = 2053
    ),
    @NiagaraAction(
            name = "lowerCommInhibitFlag",
            flags = 2053
    )
})
public final class BMicrosNetwork
        extends BNNetwork implements BIService {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Generated
  public static final Property tuningPolicies = newProperty(Flags.HIDDEN, new BTuningPolicyMap(), null);

  @Generated
  public static final Action ping = newAction(Flags.HIDDEN | Flags.ASYNC, null);

  @Generated
  public BMicrosTcpCommConfig getTcpConfig() { return (BMicrosTcpCommConfig)get(tcpConfig); }
  @Generated
  public void setTcpConfig(BMicrosTcpCommConfig v) { set(tcpConfig,v,null); }
  @Generated
  public static final Property tcpConfig = newProperty(Flags.HIDDEN, new BMicrosTcpCommConfig(), null);

  @Generated
  public BMicrosLinkConfig getLinkConfig() { return (BMicrosLinkConfig)get(linkConfig); }
  @Generated
  public void setLinkConfig(BMicrosLinkConfig v) { set(linkConfig,v,null); }
  @Generated
  public static final Property linkConfig = newProperty(0, new BMicrosLinkConfig(), null);

  @Generated
  public BMicrosLinkStatusEnum getLinkStatus() { return (BMicrosLinkStatusEnum)get(linkStatus); }
  @Generated
  public void setLinkStatus(BMicrosLinkStatusEnum v) { set(linkStatus,v,null); }
  @Generated
  public static final Property linkStatus = newProperty(65611, BMicrosLinkStatusEnum.notActive, null);

  @Generated
  public BAbsTime getLastLinkActivationTime() { return (BAbsTime)get(lastLinkActivationTime); }
  @Generated
  public void setLastLinkActivationTime(BAbsTime v) { set(lastLinkActivationTime,v,null); }
  @Generated
  public static final Property lastLinkActivationTime = newProperty(65603, BAbsTime.NULL, null);

  @Generated
  public BMicrosListener getEventListener() { return (BMicrosListener)get(eventListener); }
  @Generated
  public void setEventListener(BMicrosListener v) { set(eventListener,v,null); }
  @Generated
  public static final Property eventListener = newProperty(Flags.HIDDEN, new BMicrosListener(), null);

  @Generated
  public BOrd getDatabaseSyncJobOrd() { return (BOrd)get(databaseSyncJobOrd); }
  @Generated
  public void setDatabaseSyncJobOrd(BOrd v) { set(databaseSyncJobOrd,v,null); }
  @Generated
  public static final Property databaseSyncJobOrd = newProperty(65603, BOrd.DEFAULT, null);

  @Generated
  public BMicrosDevice getDevice() { return (BMicrosDevice)get(device); }
  @Generated
  public void setDevice(BMicrosDevice v) { set(device,v,null); }
  @Generated
  public static final Property device = newProperty(0, new BMicrosDevice(), null);

  @Generated
  public void pingDevice() { invoke(pingDevice, null, null); }
  @Generated
  public static final Action pingDevice = newAction(Flags.ASYNC, null);

  @Generated
  public void databaseSync() { invoke(databaseSync, null, null); }
  @Generated
  public static final Action databaseSync = newAction(144, null);

  @Generated
  public void databaseSyncEvaluateTimeout() { invoke(databaseSyncEvaluateTimeout, null, null); }
  @Generated
  public static final Action databaseSyncEvaluateTimeout = newAction(2053, null);

  @Generated
  public void lowerCommInhibitFlag() { invoke(lowerCommInhibitFlag, null, null); }
  @Generated
  public static final Action lowerCommInhibitFlag = newAction(2053, null);

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BMicrosNetwork.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BMicrosNetwork() { }

  private LinkActivationUtil activationUtil;
  private LinkShutdownUtil shutdownUtil;
  private SocketHandshakeUtil sockUtil;
  private DatabaseSyncUtil dsUtil;
  private static final Lexicon lex = Lexicon.make(BMicrosNetwork.class);
  private static final String DEFAULT_START_STATE_TXT = lex.getText("network.defaultState");

  @Override
  public void started() throws Exception {
    super.started();

    activationUtil = new LinkActivationUtil(this);
    shutdownUtil = new LinkShutdownUtil(this);
    sockUtil = new SocketHandshakeUtil(this);
    dsUtil = new DatabaseSyncUtil(this);

    getTuningPolicies().stopped();
    getHealth().setLastFailCause(DEFAULT_START_STATE_TXT);
  }

  @Override
  public void stopped() throws Exception {

    shutdownUtil.sendLinkEndToConnectedServer();
    shutdownUtil.commonLinkDownSteps(lex.getText("le.shutdown"));

    getDevice().getPoints().removeAllProxyExt();
    super.stopped();
  }

  /**
   * Records the link activation time (optionally starting a database sync) when the
   * link becomes active, and re-registers the listener when the network is enabled.
   */
  @Override
  public void changed(Property prop, Context cx) {
    super.changed(prop, cx);
    if (isRunning()) {
      if (prop.equals(linkStatus)) {

        if (getLinkStatus().isLinkActive()) {
          setLastLinkActivationTime(BAbsTime.now());
          if (getLinkConfig().getDatabaseSyncConfig().getSyncOnLinkActive()) {
            log().warning(ADVISE_AGAINST_SYNC_ON_ACTIVE);
            databaseSync();
          }
        }

      } else if (prop.equals(enabled) && getEnabled()) {
        /*
        wire up listener when enabled. Ping up again.
         */
        getEventListener().registerForSocketEvents();
        if (!getMonitor().getPingEnabled()) {
          pingDevice();  // need to ping to get things going, even if no event inputs
        }
      }
    }
  }

  /**
   * Shortcut ping & Database Sync actions. Direct to Async worker.
   */
  @Override
  public IFuture post(Action action, BValue arg, Context cx) {
    if (!isRunning()) {
      throw new BajaRuntimeException("Not Running");
    }
    if (!action.equals(ping) && !action.equals(databaseSync)) {
      return super.post(action, arg, cx);
    }

    getAsync().post(new Invocation(this, action, arg, cx));
    return null;
  }

  public final void doPingDevice(Context cx) {

    if (!isRunning() || isFatalFault()) {
      return;
    }

    if (cx != null && cx.getUser() != null) {
      log().fine(() -> "pingDevice by " + cx.getUser());
    }

    getDevice().ping();
  }

  public void doLowerCommInhibitFlag() {
    log().fine(() -> "doLowerCommInhibitFlag (commInhibit was: " + sockUtil.isCommInhibitFlag() + ")");
    sockUtil.lowerCommInhibitFlag();
  }
  
  public void sendAsync(MicrosMessage msg) throws Exception {
    getTcpConfig().checkAndFormatMsg(msg);
    getTcpConfig().tcomm().sendMessage(msg);
  }
  
  public void doDatabaseSync(Context cx) {
    // run a database sync job
    new BMicrosDatabaseSyncJob(this, BMicrosDatabaseSyncJob.SOURCE.LOCAL, cx);
  }

  public void doDatabaseSyncEvaluateTimeout() {
    dsUtil.checkJobTimeout();
  }

  @Override
  public final Feature getLicenseFeature() {
    return Sys.getLicenseManager().getFeature("tridium", "microsFidelio");
  }

  @Override
  public Type getDeviceFolderType() {
    return BMicrosDeviceFolder.TYPE;
  }

  @Override
  public Type getDeviceType() {
    return BMicrosDevice.TYPE;
  }

  @Override
  public BINavNode[] getNavChildren() {
    Array<BINavNode> navChildren = new Array<>(super.getNavChildren());
    navChildren.add(getDevice());
    return navChildren.trim();
  }

  public Type[] getServiceTypes() {
    return new Type[]{TYPE};
  }
  
  @Override
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) {
      //enforce one and only microsDevice/tcpConfig
      if (value.getType().is(BMicrosDevice.TYPE) || value.getType().is(BTcpCommConfig.TYPE)) {
          throw new LocalizableRuntimeException("micros","microsNetwork.thereCanBeOnlyOne");
      }
  }
  
  @Override
  public boolean isParentLegal(BComponent parent) {
      return CommonUtil.isParentLegal(parent, this, BDriverContainer.TYPE);
  }

  public IPropertyValidator getPropertyValidator(Property property, Context context) {
    if (property.equals(enabled)) {
      return (validatable, cx) -> {
        if (validatable.getProposedValue(enabled) != null) {
          boolean isTransitionToDisabled = !((BIBoolean) validatable.getProposedValue(enabled)).getBoolean();
          if (isTransitionToDisabled) {
            BMicrosNetwork network = (BMicrosNetwork) validatable.getExistingComplex();
            log().fine(() -> "validator: Enabled is being switched to false, considering LinkEnd with server");
            network.getLinkShutdownUtil().sendLinkEndToConnectedServer();
            network.getLinkShutdownUtil().commonLinkDownSteps(lex.getText("network.disabled"));
          }
        }
      };
    }
    return null;
  }

  public String getNetworkName() {
    String networkName = getName();
    if (networkName == null) {
      networkName = "microsNetwork";
    }
    if (!networkName.isEmpty() && Character.isUpperCase(networkName.charAt(0))) {
      networkName = networkName.substring(0, 1).toLowerCase() + networkName.substring(1);
    }
    return networkName;
  }

  private static final String ADVISE_AGAINST_SYNC_ON_ACTIVE = "syncOnLinkActive = true. You should check this is not locking out other hotel systems (eg. phone, reception, EFT) when used. Recent Fidelio systems will return no records for the first minute of connection to discourage this behaviour.";

  @Override
  public void spy(SpyWriter out)
          throws Exception {

    String BEGIN_AHREF = "<li><a href='" + out.getPath().getBody();
    String END_AHREF = "</a></li>";
    String workerLink = BEGIN_AHREF + "/async'>Async Worker" + END_AHREF;
    String commLink = BEGIN_AHREF + "/tcpConfig'>tcpConfig Stats" + END_AHREF;

    out.write("<ul>");
    out.write(workerLink);
    out.write(commLink);
    out.write("</ul>");

    out.startProps("Network Info");
    out.prop("iAm", this.getClass().getName());
    out.prop("version", (this.getType().getModule().getVendorVersion(RuntimeProfile.rt)));
    out.prop("currentSession", this.getDevice().getAddress().getSessionId());
    out.prop("socketHandshakeRequired", sockUtil.isSocketHandshakeRequired());
    out.prop("commInhibitFlag", sockUtil.isCommInhibitFlag());
    out.endProps();

    if (getEventListener() != null) {
      getEventListener().spyDataAdditions(out);
    }
    getDevice().spyDataAdditions(out);
    super.spy(out);
    
  }

  public LinkActivationUtil getActivationUtil() {
    return activationUtil;
  }

  public LinkShutdownUtil getLinkShutdownUtil() {
    return shutdownUtil;
  }

  public SocketHandshakeUtil getSocketUtil() {
    return sockUtil;
  }

  public DatabaseSyncUtil getDsUtil() {
    return dsUtil;
  }

}
