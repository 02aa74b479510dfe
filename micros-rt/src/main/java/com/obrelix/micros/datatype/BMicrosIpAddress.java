package com.obrelix.micros.datatype;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.comm.exception.MicrosInvalidIpAddressException;
import com.obrelix.micros.comm.exception.MicrosInvalidPortException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@SuppressWarnings("UnusedDeclaration")
public final class BMicrosIpAddress 
        extends BIpAddress 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  /*@ $com.obrelix.micros.datatype.BMicrosIpAddress(2779096485)1.0$ @*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

@Override
@Generated
public Type getType() { return TYPE; }

@Generated
public static final Type TYPE = Sys.loadType(BMicrosIpAddress.class);
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  
  ///////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////
  
 

  public BMicrosIpAddress()
  { 
  }

  public BMicrosIpAddress(String address, int port)
  {
    super(address, port);
  }

  ///////////////////////////////////////////////////////////////////
  // Utility Methods
  ///////////////////////////////////////////////////////////////////
  
  public boolean isEqualAddress(BMicrosIpAddress compareTo) {
    boolean ipEqual = getIpAddress().equalsIgnoreCase(compareTo.getIpAddress());
    boolean portEqual = getPort() == compareTo.getPort();
    
    return ipEqual & portEqual;
  }
  
  /**
   * Throws an exception if the ip address is erroneous.  Uses standard static method provided on InetAddress.
   * @param log (nullable) - an optional logger that if present will catch and log the thrown exceptions at level warning
   */
  public void verify(Logger log) throws UnknownHostException
  {
    try
    {
      checkPort();
      checkIpAddressIsNotEmpty();
      InetAddress.getByName(getIpAddress());
    }
    catch (UnknownHostException | MicrosInvalidIpAddressException | MicrosInvalidPortException e)
    {
      if (log != null)
        log.log(Level.WARNING, "Not attempting connection to host: " + this, e);
      
      throw e;
    }

  }
  
  private void checkPort()
  {
    if ((getPort() < 1) || (getPort() > 65535))
    {
      throw new MicrosInvalidPortException(Double.toString(getPort()));
    }
  }
  
  
  private void checkIpAddressIsNotEmpty()
  {
    if (getIpAddress().isEmpty())
    {
      throw new MicrosInvalidIpAddressException("Empty Address Field");
    }
  }

 
  @Override
  public BIcon getIcon()
  {
    return BIcon.std("gears.png");
  }
    
  @Override
  public String toString(Context cx)
  {
    StringBuilder sb = new StringBuilder();
    sb.append( getIpAddress() ).append( ':' ).append( getPort() );

    sb.append("{").append(getSessionId()).append("}");
     
    return sb.toString(); 
  }
  
  
  
  ///////////////////////////////////////////////////////////////////
  // Constants
  ///////////////////////////////////////////////////////////////////
  
  public static final BMicrosIpAddress DEFAULT = new BMicrosIpAddress( "127.0.0.1", 5001 );
  

}
