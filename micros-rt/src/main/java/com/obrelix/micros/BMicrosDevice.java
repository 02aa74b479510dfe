package com.obrelix.micros;

import com.tridium.ndriver.BNDevice;
import com.obrelix.micros.comm.protocol.LinkPingUtil;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.datatype.BMicrosIpAddress;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.point.BMicrosPointDeviceExt;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BMicrosDevice is the device model for MICROS Integration.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
            name = "address",
            type = "micros:MicrosIpAddress",
            defaultValue = "BMicrosIpAddress.DEFAULT",
            flags = 328
    ),
    @NiagaraProperty(
            name = "versionPMS",
            type = "baja:String",
            defaultValue = "BString.make(MicrosDictionary.LINK_CONFIG_FIELD.UNKNOWN_VERSION)",
            flags = 65603
    ),
    @NiagaraProperty(
            name = "versionIFC",
            type = "baja:String",
            defaultValue = "BString.make(MicrosDictionary.LINK_CONFIG_FIELD.UNKNOWN_VERSION)",
            flags = 65603
    ),
    @NiagaraProperty(
            name = "hotelID",
            type = "baja:String",
            defaultValue = "BString.make(MicrosDictionary.LINK_CONFIG_FIELD.UNKNOWN_VERSION)",
            flags = 65603
    ),
    @NiagaraProperty(
            name = "points",
            type = "micros:MicrosPointDeviceExt",
            defaultValue = "new BMicrosPointDeviceExt()"
    ),
    @NiagaraProperty(
            name = "enabled",
            type = "boolean",
            defaultValue = "true",
            override = true,
            flags = Flags.READONLY | Flags.HIDDEN
    )
})
public final class BMicrosDevice
        extends BNDevice {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Generated
  public BMicrosIpAddress getAddress() { return (BMicrosIpAddress)get(address); }
  @Generated
  public void setAddress(BMicrosIpAddress v) { set(address,v,null); }
  @Generated
  public static final Property address = newProperty(328, BMicrosIpAddress.DEFAULT, null);

  @Generated
  public String getVersionPMS() { return getString(versionPMS); }
  @Generated
  public void setVersionPMS(String v) { setString(versionPMS,v,null); }
  @Generated
  public static final Property versionPMS = newProperty(65603, BString.make(MicrosDictionary.LINK_CONFIG_FIELD.UNKNOWN_VERSION), null);

  @Generated
  public String getVersionIFC() { return getString(versionIFC); }
  @Generated
  public void setVersionIFC(String v) { setString(versionIFC,v,null); }
  @Generated
  public static final Property versionIFC = newProperty(65603, BString.make(MicrosDictionary.LINK_CONFIG_FIELD.UNKNOWN_VERSION), null);

  @Generated
  public String getHotelID() { return getString(hotelID); }
  @Generated
  public void setHotelID(String v) { setString(hotelID,v,null); }
  @Generated
  public static final Property hotelID = newProperty(65603, BString.make(MicrosDictionary.LINK_CONFIG_FIELD.UNKNOWN_VERSION), null);

  @Generated
  public BMicrosPointDeviceExt getPoints() { return (BMicrosPointDeviceExt)get(points); }
  @Generated
  public void setPoints(BMicrosPointDeviceExt v) { set(points,v,null); }
  @Generated
  public static final Property points = newProperty(0, new BMicrosPointDeviceExt(), null);

  @Generated
  public static final Property enabled = newProperty(Flags.READONLY | Flags.HIDDEN, true, null);

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BMicrosDevice.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public BMicrosDevice() { }

  @Override
  public void started() {
    network = (BMicrosNetwork) getNetwork();
    pingUtil = new LinkPingUtil(network);
  }
  /**
   * Causes socket handshake configuration to be updated with any changed parameters.
   */
  @Override
  public void changed(Property prop, Context cx) {
    super.changed(prop, cx);
    if (!isRunning()) {
      return;
    }
    if (prop.equals(status)) {
      network.getTcpConfig().statusUpdate();
    } else if (prop.equals(address) && (currentAddress != null && !getAddress().isEqualAddress(currentAddress))) {
      network.log().fine(() -> "MicrosDevice:changed:IpAddress: " + currentAddress + "->" + getAddress());
      makeVersionPropsAppearStale();
      network.getLinkConfig().restartBroker(prop);// restart the link if IP address is changed.
    }
  }

  public BMicrosIpAddress getCurrentAddress() {
    if (currentAddress == null) {
      network.log().info("Using device address.");
      return getAddress();
    }
    return currentAddress;
  }

  public void setCurrentAddress(BMicrosIpAddress newAddress) {
    currentAddress = newAddress == null ? null : (BMicrosIpAddress) newAddress.newCopy();
  }

  public void doPing() {
    pingUtil.ping();
  }
  
  @Override  // generates a ping-ok status
  public void pingOk() {
    super.pingOk();
    network.log().fine("MicrosDevice: pingOk");
    setFaultCause("");

    network.pingOk();
    network.setFaultCause("");
    if (network.getSocketUtil().isCommInhibitFlag()) {
      network.getSocketUtil().lowerCommInhibitFlag();
      network.getSocketUtil().cancelCommInhibitTimer();
    }
    synchronized (pingUtil.getPingLock()) { // fabricate a read operation ok indication
      pingUtil.setReadOk(true);
      pingUtil.getPingLock().notifyAll();
    }
  }
  
  @Override  // generates a ping-failure status
  public void pingFail(String cause) {
    super.pingFail(cause);
    network.pingFail(cause);
  }

  @Override
  public Type getNetworkType() {
    return BMicrosNetwork.TYPE;
  }

  @Override
  public boolean isParentLegal(BComponent parent) {
    return CommonUtil.isParentLegal(parent, this, BMicrosNetwork.TYPE);
  }
  
  @Override
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) {
    //enforce one and only MicrosPointDeviceExt
    if (value.getType().is(BMicrosPointDeviceExt.TYPE)) {
      throw new LocalizableRuntimeException("micros", "microsDevice.thereCanBeOnlyOnePointDeviceExt");
    }
  }

  @Override
  public void spy(SpyWriter out)
          throws Exception {
    spyDataAdditions(out);
    super.spy(out);
  }
  
  void spyDataAdditions(SpyWriter out) {
    out.startProps("Device");
    out.prop("Address", getAddress());
    out.endProps();

    out.startProps("Link Configuration Data Received");
    for (String p : VERSION_PROPS) {
      out.prop(p, get(p));
    }
    out.endProps();
  }

  private void makeVersionPropsAppearStale() {
    for (String p : VERSION_PROPS) {
      String curVal = get(p).toString();
      //Only append staleness if exists, and not already been made stale
      if ((!curVal.equals(MicrosDictionary.LINK_CONFIG_FIELD.UNKNOWN_VERSION)) && (!curVal.endsWith(STALE))) {
        set(p, BString.make(curVal.concat(STALE)));
      }
    }
  }
  
  public void resetVersionProps() {
    String UNKNOWN = MicrosDictionary.LINK_CONFIG_FIELD.UNKNOWN_VERSION;
    setVersionIFC(UNKNOWN);
    setVersionPMS(UNKNOWN);
    setHotelID(UNKNOWN);
  }

  public LinkPingUtil getPingUtil() {
    return pingUtil;
  }

  public BIcon getIcon() {
    return ICON;
  }
  private BMicrosNetwork network;
  private LinkPingUtil pingUtil;
  private static final BIcon ICON = BIcon.std("door.png");
  private BMicrosIpAddress currentAddress;
  private static final String STALE = " {" + Lexicon.make("baja").get("Status.stale") + '}';
  private static final String[] VERSION_PROPS = {
    versionIFC.getName(),
    versionPMS.getName(),
    hotelID.getName(),
  };

}
