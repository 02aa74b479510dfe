package com.obrelix.micros.message;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.enums.BMicrosMinibarRightsEnum;
import com.obrelix.micros.enums.BMicrosPayTvRightsEnum;

import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.util.Lexicon;

/**
 * Dictionary of Micros field types and data values.
 */
public final class MicrosDictionary
{
  /**
   * Holder for constants only; the nested classes group field codes by record.
   */
  private MicrosDictionary()
  {
  }
  
  public static final class LINK_MANAGEMENT_RECORD
  {
    private LINK_MANAGEMENT_RECORD() {}
    
    public static final String LINK_START  = "LS";
    public static final String LINK_ACTIVE = "LA";
    public static final String LINK_END    = "LE";
  }
  
  public final static class DATABASE_RECORD
  {
    private DATABASE_RECORD() {}
    
    public static final String REQUEST = "DR";
    public static final String START   = "DS";
    public static final String END     = "DE";
  }
  
  public static final class LINK_DESCRIPTION_FIELD
  {
    private LINK_DESCRIPTION_FIELD() {}
    
    // --- Link Description ---
    public final static String LD_REQUEST_TYPE = "RT";
    /**
     * 52 is 32 + 16 + 4, so zero-based bits 5, 4 and 2 are set.
     */
    public static final int RT_REQUEST_BITS_VALUE = 52;  // binary 110100
  
    /** Link Description Field:       Version No 'V#' */
    public final static String VERSION = "V#";
    
    /** Link Description Field:       The vendor version of this module */
    public final static String MODULE_VERSION_VALUE = BMicrosNetwork.TYPE.getModule().getVendorVersion(RuntimeProfile.rt).toString();
    
    /** Link Description Field:       Interface Family 'IF' */
    public final static String INTERFACE_FAMILY = "IF";
    
    /** Link Description Field:       Interface Family Micros, to indicate we are using the Micros-Fidelio Interface */
    public final static String INTERFACE_FAMILY_VALUE = "EM";     // EM == Micros
  }
  
  public final static class LINK_RECORD_FIELD
  {
    private LINK_RECORD_FIELD() {}
    
    public final static String RECORD_INDICATOR = "RI"; 
    public final static String FIELD_LIST = "FL"; 
  }
  
  public final static class LINK_CONFIG_FIELD
  {
    private LINK_CONFIG_FIELD() {}
    
    /** Lc indicator: Pms hotel id */
    public final static String HOTEL_ID = "PH"; 

    /** Lc indicator: Pms version number */
    public final static String PMS_VERSION = "A1"; 
    /** Lc indicator: Ifc driver version number */
    public final static String IFC_DRIVER_VERSION = "A3"; 
    /** Lc indicator: Ifc version number */
    public final static String IFC_VERSION = "A2"; 
    
    public final static String UNKNOWN_VERSION = "?";
  }
  
  public static final class GUEST_RECORD
  {
    private GUEST_RECORD() {}
    
    public static final String CHECK_IN = "GI";
    public static final String CHECK_OUT = "GO";
    public static final String CHANGE = "GC";
  }
  
  public static final class GUEST_FIELD
  {
    private GUEST_FIELD() {}
    
    public static final String OLD_ROOM_NUMBER = "RO";
    public static final String RESERVATION_NUMBER = "G#";
    public static final String TITLE              = "GT";
    public static final String FORENAME           = "GF";
    public static final String NAME               = "GN";
    public static final String LANG               = "GL";
    public static final String VIP                = "GV";
  }
  
  public final static String ROOM_NUMBER = "RN"; 
  
  public final static String LINK_DESCRIPTION = "LD";
  
  public final static String LINK_RECORD = "LR";

  public final static String LINK_CONFIG = "LC";
  
  public final static String ROOM_EQUIPMENT = "RE";
  
  public static final String CLASS_OF_SERVICE = "CS";
  
  public final static String ROOM_STATUS = "RS";
  public final static String DO_NOT_DISTURB = "DN";
  
  public final static String YES = "Y";

  public final static String NO = "N";
      
  /**
   * Matching is exact and case-sensitive, so "y" or "n" throw IllegalArgumentException like any
   * other value. A null argument throws NullPointerException from the first equals call.
   */
  public static boolean isTrue( String str )
  {
    if( str.equals( YES ) )
      return true;
    
    if( str.equals( NO ) )
      return false;
    
    throw new IllegalArgumentException( "Value is neither Y/N:" + str ); 
  }
  
  /**
   * The parser turns DA into a BAbsTime and TI into a BTime. The builder writes each back as six
   * digits, YYMMDD and HHMMSS.
   */
  public final static String DATE = "DA";
  public final static String TIME = "TI";

  public final static String SWAP_FLAG = "SF";
  
  public final static String MINIBAR_RIGHTS_RECORD = "MR";
  /**
   * Each constant carries its Niagara ordinal explicitly, so declaration order does not matter. MU
   * maps to 2, MN to 1 and ML to 0, which is the reverse of the order listed.
   */
  public enum MINIBAR_RIGHTS
  {
    MU ( 2 ),
    MN ( 1 ),
    ML ( 0 );

    /**
     * @return The Minibar record identifier
     */
    public static String getRecord()
    {
      return MINIBAR_RIGHTS_RECORD;
    }
    
    /**
     * Get the Niagara representation for use in a Niagara Status Boolean.
     * 
     * @return Niagara equivalent enum.
     */
    public BMicrosMinibarRightsEnum getNiagaraEnum()
    {
      return BMicrosMinibarRightsEnum.make( niagaraEnum );
    }

    
    private MINIBAR_RIGHTS( int niagaraEnum )
    {
      this.niagaraEnum = niagaraEnum;
    }
    
    private final int niagaraEnum;
  }
  
  public final static String TV_RIGHTS_RECORD = "TV";
  /**
   * The TV ordinals are explicit and not in declaration order: TM is 1 and TX is 2. Reordering the
   * constants keeps the mapping, but changing the numbers changes the Niagara state.
   */
  public enum TV_RIGHTS
  {
    TU ( 3 ),
    TM ( 1 ),
    TX ( 2 ),
    TN ( 0 );
    
    public static String getRecord()
    {
      return TV_RIGHTS_RECORD;
    }
    
    /**
     * Get the Niagara representation for use in a Niagara Status Boolean.
     * 
     * @return Niagara equivalent enum.
     */
    public BMicrosPayTvRightsEnum getNiagaraEnum()
    {
      return BMicrosPayTvRightsEnum.make( niagaraEnum );
    }

    private TV_RIGHTS( int niagaraEnum )
    {
      this.niagaraEnum = niagaraEnum;
    }
    
    private final int niagaraEnum;
  }

  /** Character constant for the start of a frame */
  public static final byte FRAME_START = 0x02; 
  /** Character constant for the end of a frame */
  public static final byte FRAME_END   = 0x03;
  
  /** The NULL character **/
  public static final char NULL_CHAR = 0x00;

  /** The number of characters in a Field Type */
  public static final int MICROS_FIELD_LENGTH = 2;

  /**
   * The builder writes this after every field, including the last one. The parser splits on it, so
   * no payload may contain it.
   */
  public static final char FIELD_SEPARATOR  = '|';

  /** The Lexicon for this invention. */
  private static final Lexicon lex = Lexicon.make( BMicrosNetwork.class );

  // --- Variables ---
  public static final String UNSET_ROOM_NUMBER  = lex.getText("unset.room.number");
  
  /**
   * Reads the unset guest number from the lexicon as an int.
   * 
   * If this fails to get populated, you will get a -1 and no problems
   */
  private static Integer attemptFetchingGuestNumber()
  {
    // Only a NumberFormatException from the lexicon text is absorbed, falling back to -1. Any
    // other failure propagates out of class initialisation.
    try
    {
      return Integer.parseInt( lex.getText("unset.guest.number" ) );
    }
    catch( NumberFormatException oops )
    {
      CommonUtil.globalLog.warning( "Micros unset.guest.number in lexicon could not be converted to int" );
      return -1; 
    }
  }
  
  /**
   * Static fields initialise in source order, so this must stay below lex. Moving it above would
   * run attemptFetchingGuestNumber while lex is still null.
   */
  public static final Integer   UNSET_GUEST_NUMBER = attemptFetchingGuestNumber();

  /**
   * Tolerance passed to Clock.time when an outgoing message is timestamped.
   */
  public final static int CLOCK_TOLERANCE_MS = 1000;

  public static final String DRIVER_NAME = "micros";
}
