package com.obrelix.micros.comm;

import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NComm;
import com.tridium.ndriver.comm.NLinkMessageFactory;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.datatypes.BTcpCommConfig;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.MicrosMessageFactory;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.UnitDatabase;

/**
 * Node Type for overriding the Tcp comms for communication with the Micros Fidelio
 *
 */
@NiagaraType
@NiagaraProperties
({
  @NiagaraProperty
  (
    name     = "address",
    type     = "BIpAddress",
    defaultValue     = "new BIpAddress(\"local\",0)",
    override = true,
    flags    = Flags.READONLY | Flags.HIDDEN
  ),
  @NiagaraProperty
  (
    name     = "sendSocketTO",
    type     = "int",
    defaultValue     = "20",
    override = true,
    facets   = {@Facet("BFacets.makeInt(UnitDatabase.getUnit(\"second\"))")},
    flags    = Flags.READONLY | Flags.HIDDEN
  ),
  @NiagaraProperty
  (
    name     = "serverSocketTO",
    type     = "int",
    defaultValue     = "0",
    override = true,
    facets   = {@Facet("BFacets.makeInt(UnitDatabase.getUnit(\"second\"))")},
    flags    = Flags.READONLY
  )
})
public final class BMicrosTcpCommConfig
  extends BTcpCommConfig
{

  @Generated
  public static final Property address = newProperty(Flags.READONLY | Flags.HIDDEN, new BIpAddress("local", 0), null);

  @Generated
  public static final Property sendSocketTO = newProperty(Flags.READONLY | Flags.HIDDEN, 20, BFacets.makeInt(UnitDatabase.getUnit("second")));

  @Generated
  public static final Property serverSocketTO = newProperty(Flags.READONLY, 0, BFacets.makeInt(UnitDatabase.getUnit("second")));

  @Override
  @Generated
  public Type getType()
  {
    return TYPE;
  }

  @Generated
  public static final Type TYPE = Sys.loadType(BMicrosTcpCommConfig.class);


  private BMicrosNetwork network;


  public NComm tcomm()
  {
    return (NComm)comm();
  }


  @Override
  public void ccStarted()
  {
    network = (BMicrosNetwork)getParent();
  }


  @Override
  public int getMaxOutstandingTransactions()
  {
    return 1;
  }


  @Override
  protected NLinkMessageFactory makeLinkMessageFactory()
  {
    return new NLinkMessageFactory(MicrosLinkMessage.LM_MAX_LENGTH)
    {
      @Override
      protected LinkMessage createLinkMessage()
      {
        return new MicrosLinkMessage();
      }
    };
  }


  @Override
  protected IMessageFactory makeMessageFactory()
  {
    return new MicrosMessageFactory((BMicrosNetwork)getParent());
  }


  /**
   * For any given message part of this method is to report back 'being busy' if a database sync is
   * being run. Also to apply the link and retry setting from the network config to the message.
   *
   * @param msg the message to check and format
   */
  public void checkAndFormatMsg(MicrosMessage msg)
  {
    if (network.getDsUtil().isCachedJobAlive())
    {
      throw new IllegalStateException("Database Sync Currently Active");
    }

    msg.setResponseTimeOut((int)network.getLinkConfig().getMsgResponseTimeout().getMillis());
    msg.setRetryCount(network.getLinkConfig().getMsgRetryCount());
  }


  /**
   * Only allows this component to be installed in a MicrosNetwork
   */
  @Override
  public boolean isParentLegal(BComponent parent)
  {
    return CommonUtil.isParentLegal(parent, this, BMicrosNetwork.TYPE);
  }


}
