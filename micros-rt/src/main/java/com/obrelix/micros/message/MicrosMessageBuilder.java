package com.obrelix.micros.message;

import java.nio.charset.StandardCharsets;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BTime;

/**
 * Builds the frame of a Micros message from its fields, in the order they were added.
 */
final class MicrosMessageBuilder
{
  /** No Instantiation. */
  private MicrosMessageBuilder()
  {
  }  
  
  /**
   * Build the message frame.
   * 
   * @param msg The Micros Message to be built.
   * @return The complete Micros Message frame.
   */
  static byte[] build( final MicrosMessage msg )
  {    
    // Each field becomes its type, then any payload, then '|'. Fields "RN" with 101 and "LA" with
    // no data give "RN101|LA|".
    StringBuilder frameBuff = new StringBuilder(FRAME_BUFFER_STARTING_LENGTH); 
    for( MicrosMessageField microsMessageField : msg.getFields() )
    {
      frameBuff.append( microsMessageField.getFieldType() );
      Object data = microsMessageField.getData();
      if ( data != null )
      {
        String dataStr;
        // BAbsTime and BTime get fixed six-digit formats. Every other payload is written with
        // toString.
        if ( data instanceof BAbsTime )
        {
          dataStr = buildDate( (BAbsTime)data );
        }
        else 
        {
          if ( data instanceof BTime )
          {
            dataStr = buildTime( (BTime)data );
          }
          else
          {
            dataStr = data.toString();
          }
        }
    
        frameBuff.append( dataStr );
      }
      frameBuff.append( MicrosDictionary.FIELD_SEPARATOR );
    }
    // Encoded as UTF-8.
    return frameBuff.toString().getBytes( StandardCharsets.UTF_8 );
  }
  
  /**
   * Build the date payload data for a Micros Message. 
   * 
   * @param date The absolute time from which to construct the date.
   * @return A six digit, padded date which is in the form YYMMDD.
   */
  static String buildDate( BAbsTime date )
  {
    StringBuilder dateBuff = new StringBuilder(DATE_TIME_BUFFER_STARTING_LENGTH);

    // Keeps the last two digits and assumes a four-digit year, so 2031 becomes "31".
    dateBuff.append( String.valueOf( date.getYear() ), 2, 4 );
    
    // The month of year is 1-based here; the parser subtracts 1 to reverse this. March gives "03".
    leftPadZeroAppend( dateBuff, String.valueOf( date.getMonth().getMonthOfYear() ) );
    
    leftPadZeroAppend( dateBuff, String.valueOf( date.getDay() ) );
    
    return dateBuff.toString();
    
  }
  
  /**
   * Build the time payload data for a Micros Message. 
   * 
   * @param time The time from which to construct the payload.
   * @return A six digit, padded time which is in the form HHMMSS.
   */
  static String buildTime( BTime time )
  {
    StringBuilder timeBuff = new StringBuilder(DATE_TIME_BUFFER_STARTING_LENGTH);
    
    leftPadZeroAppend( timeBuff, String.valueOf( time.getHour() ) );

    
    leftPadZeroAppend( timeBuff, String.valueOf( time.getMinute() ) );
    
    leftPadZeroAppend( timeBuff, String.valueOf( time.getSecond() ) );
    
    return timeBuff.toString();
  }
  
  
  /**
   * Append the value to the builder, preceded by a '0' char if the value is a single character. 
   */
  private static void leftPadZeroAppend( StringBuilder builder, String value )
  {
    // Only single characters are padded, which covers every month, day, hour, minute and second; 7
    // becomes "07".
    if( value.length() == 1 )
    {
      builder.append( ZERO_CHAR );
    }
    builder.append( value );
  }
  
  private static final char  ZERO_CHAR                     = '0';
  
  /** This is simply a performance measure by estimating how may characters initialized with */
  private static final int FRAME_BUFFER_STARTING_LENGTH = 40;
  private static final int DATE_TIME_BUFFER_STARTING_LENGTH = 8;
}
