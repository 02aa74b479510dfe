package com.obrelix.micros.message;

import com.tridium.ndriver.io.TypedInputStream;
import com.obrelix.micros.comm.exception.MicrosMessageParserException;
import com.obrelix.micros.common.CommonUtil;

import java.util.logging.Level;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.sys.BTime;
import javax.baja.sys.BajaRuntimeException;

/**
 * This is the parser for a Micros Message.
 */
final class MicrosMessageParser
{
  /** No Instantiation. */
  private MicrosMessageParser()
  {
  }  
  
  /**
   * Parse the contents of the input stream into the message.
   * 
   * @param msg The message to populate.
   * @param in The stream to read.
   */
  static void parse( MicrosMessage msg, TypedInputStream in )
  {
    // 1) Read the complete data string from the input stream.
    final String readStr = in.readString();
    
    // 2) Make sure there is some data in the frame.
    if ( readStr.length() <= 0 )
    {
      throw new BajaRuntimeException( NO_DATA_IN_FRAME );
    }
    
    // 3) Split up all the (field type + data) elements.
    final String[] dataArray = TextUtil.splitAndTrim( readStr, MicrosDictionary.FIELD_SEPARATOR );

    // 4) Going to try and munch through all the field types rather than throw an exception on the first one
    IllegalArgumentException intParseFailure = null;
    
    // 5) Parse the elements.
    for( String data : dataArray )
    {
      // 6) Check the minimum size - it needs 2 characters
      if( data.length() >= MicrosDictionary.MICROS_FIELD_LENGTH )
      {
        // 7) Pull out the first two characters, those are the Micros Field
        final String fieldType = data.substring( 0, MicrosDictionary.MICROS_FIELD_LENGTH );  
        
        // Fields with no payload keep null data, the same as a field added without data.
        Object newData = null;
        String dataStr = data.substring( MicrosDictionary.MICROS_FIELD_LENGTH );
        // 8) Parse date, time and integer fields.
        switch( fieldType )
        {
          case MicrosDictionary.DATE:
            // Date and time errors throw at once and end the parse. Fields before the bad one stay
            // in the message.
            newData = parseFieldDate( dataStr );
            break;
          case MicrosDictionary.TIME:
            newData = parseFieldTime( dataStr );
            break;
          case MicrosDictionary.GUEST_FIELD.RESERVATION_NUMBER:
          case MicrosDictionary.CLASS_OF_SERVICE: 
              try 
              {
               // Only G# and CS payloads become Integers; all other payloads remain Strings.
               newData = Integer.valueOf( dataStr );
              }
              catch( NumberFormatException nfe )
              {
                // The message summary covers only the fields parsed so far.
                String err = new StringBuilder( MicrosMessageParser.class.getName() )
                                    .append( UNABLE_TO_PARSE_INT )
                                    .append( fieldType )
                                    .append( ' ' )
                                    .append( dataStr )
                                    .append( " (" ).append( msg.toString() ).append( ')' )
                                    .toString();
                CommonUtil.globalLog.log( Level.WARNING, err, nfe );
                // Integer failures are deferred: the field is still added with null data and
                // parsing continues. Only the last failure is rethrown, once every field has been
                // added.
                intParseFailure = nfe;
              }
              break;
          default:
            if ( !dataStr.isEmpty() )
            {
              newData = dataStr;
            }
            break;
        }

        // 9) Add field to the message.
        msg.add( fieldType, newData );
      }

    }

    if( intParseFailure != null )
    {
      throw intParseFailure;
    }
  }  
  
  /**
   * Parse the field date data to an absTime object.
   * 
   * @param dateData The date data to be parsed.
   * @return The parsed date.
   */
  private static BAbsTime parseFieldDate( String dateData )
  {
    // The payload must be exactly six characters that parse as a number.
    if ( dateData.length() != SIX ||
         !isNumeric( dateData ) )
    {
      throw new MicrosMessageParserException( DATE_PARSE_ERR + dateData );
    }

    int year  = Integer.parseInt( dateData.substring( ZERO, TWO ) );
    // "03" gives 3 - 1 = 2, the zero-based ordinal BMonth.make expects.
    BMonth month   = BMonth.make( Integer.parseInt( dateData.substring( TWO,  FOUR ) ) - REMOVE_A_MONTH_FOR_ZERO_BASED_ORDINAL );
    int day   = Integer.parseInt( dateData.substring( FOUR, SIX  ) );

    // A two-digit year only maps into 2000 to 2099, so "31" becomes 2031.
    return BAbsTime.make( year + OFFSET_BY_2000_YEARS, month, day );
  }
  
  /**
   * Parse the field time data to a BTime object.
   * 
   * @param timeData The time data to be parsed.
   * @return The parsed time.
   */
  private static BTime parseFieldTime( String timeData )
  {
    if ( timeData.length() != SIX ||
         !isNumeric( timeData ) )
    {
      throw new MicrosMessageParserException( TIME_PARSE_ERR + timeData );
    }
    
    // HHMMSS, so "093005" gives 9, 30 and 5.
    int hour   = Integer.parseInt( timeData.substring( ZERO, TWO  ) );
    int minute = Integer.parseInt( timeData.substring( TWO,  FOUR ) );
    int second = Integer.parseInt( timeData.substring( FOUR, SIX  ) );

    return BTime.make( hour, minute, second );
  }
  
  /**
   * Check if a string is "numeric". The string should be able to be represented as a double.
   * @param str The sequence of strings which will be tested to check if they are numbers.
   * @return Whether or not string is representable as double.
   */
  private static boolean isNumeric( String str )
  {
    try
    {
      Double.parseDouble( str );
      return true;
    }
    catch( NumberFormatException nfe )
    {
      return false;
    }
  }
  
  private static final String NO_DATA_IN_FRAME = "No data in frame!";
  private static final String UNABLE_TO_PARSE_INT = ": Unable to parse Integer: ";
  private static final String DATE_PARSE_ERR = "Could not parse field date: ";
  private static final String TIME_PARSE_ERR = "Could not parse field time: ";
  
  /** In Micros, the year is represented with just two digits, so it is offset by 2000 years to get the actual year. */
  private static final short OFFSET_BY_2000_YEARS = 2000;
  
  private static final byte REMOVE_A_MONTH_FOR_ZERO_BASED_ORDINAL = 1;

  private static final byte ZERO = 0;
  private static final byte TWO  = 2;
  private static final byte FOUR = 4;
  private static final byte SIX  = 6;
  
}
