package com.obrelix.micros.message;

import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.io.TypedInputStream;
import com.obrelix.micros.BMicrosNetwork;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.nre.util.Array;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.util.Lexicon;

/**
 * Fields are kept in the order they were added, and that order is the wire order. The first
 * field's type identifies the record.
 */
public abstract class MicrosMessage extends NMessage
{  
  
  /**
   * Empty parameter constructor 
   */
  protected MicrosMessage()
  {
  }
  
  /** 
   * Constructor which takes an IP address
   */
  protected MicrosMessage( BIpAddress address )
  {
    super( address );
  }
  
  
  /**
   * Adds a field to message with no payload.
   * 
   * @param fieldType The type of field to be added.
   */
  protected final void add( String fieldType )
  {
    fieldArray.add( MicrosMessageField.make( fieldType ) );
  }
  
  /**
   * Adds a field with payload to message.
   * 
   * @param fieldType The type of field to be added.
   * @param data The paylod/data to add.
   */
  public final void add( String fieldType, Object data )
  {
    fieldArray.add( MicrosMessageField.make( fieldType, data ) );
  }
  
  /**
   * Adds an absolute timestamp field to this message.
   */
  protected final void addTimestamp()
  {
    // Date and time come from one clock read so both fields describe the same instant. Two
    // separate reads could disagree across midnight.
    BAbsTime date = Clock.time( MicrosDictionary.CLOCK_TOLERANCE_MS );
    add( MicrosDictionary.DATE, date );
    add( MicrosDictionary.TIME, BTime.make( date ) );
  }
  
  /**
   * The unique nature of this message. Get by reading the type of the first field.
   * 
   * @return If message is empty returns an empty String
   */
  public final String getRecordID()
  {
    // An empty message yields "", never null.
    String id = "";
    if ( !fieldArray.isEmpty() )
    {
      MicrosMessageField field = fieldArray.get( 0 );
      id = field.getFieldType();
    }
    
    return id;
  
  }
  
  
  /**
   * The mechanism by which to check if a field is present and capture it for use directly from a MicrosMessage subclass.
   * 
   * @param fieldType The field type for which to hunt.
   * @return Whether or not the fieldType is in this message.
   */
  public final boolean isAvailable( String fieldType )
  {
    // The first matching field wins when a type repeats. A match is also cached, so a following
    // get with the same type skips the scan.
    for( MicrosMessageField microsMessageField : getFields() )
    {
      if ( microsMessageField.getFieldType().equals( fieldType ) )
      {
        this.cachedIsAvailableField = microsMessageField;
        return true;
      }
      
    }
    return false;
  }
  
  /**
   * The Micros Message Field array.
   */
  final MicrosMessageField[] getFields()
  {
    // Every call builds the array through trim(), so callers take it once per loop.
    return fieldArray.trim();
  }
  
 
  /**
   * Retrieve a MicrosMessageField for direct access to use the payload/data of a field.
   * 
   * If using this method for a field, it is best to precede with isAvailable(...).
   * 
   * @param fieldType The field type for which to hunt.
   * @return The field, if found (should be preceded by a isAvailable call).
   * @throws IllegalArgumentException If you executed directly without a preceding hunt/check with isAvailable and the field wasn't in the message.
   */
  public final MicrosMessageField get( String fieldType )
  {
    // This is so we don't requery the field yet again for a get() when a fieldType field was just cached
    // after calling isAvailable( ... ).
    if( cachedIsAvailableField == null || !cachedIsAvailableField.getFieldType().equals( fieldType ) )
    {
      MicrosMessageField f = null;
      
      // Input was not from a preceding successful isAvailable call.
      for( MicrosMessageField microsMessageField : getFields() )
      {
        if ( microsMessageField.getFieldType().equals( fieldType ) )
        {
          // Found the element.
          f = microsMessageField;
          break;
        }
      }
        
      if( f == null )
      {
        // Thrown when the type is absent and was not cached by isAvailable.
        throw new IllegalArgumentException( COULD_NOT_FIND_FIELD + fieldType );
      }
        
      return f;
    }
    else
    {
      // Give back the Field which was found in a preceding isAvailable( ... ) call.
      MicrosMessageField retVal = cachedIsAvailableField;
      // The cache serves one get only, and the next get for the same type scans again. A get for a
      // different type leaves the cache untouched.
      cachedIsAvailableField = null; // Clear the cache.
      return retVal;
    }
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder( 32 );
    
    for( MicrosMessageField microsMessageField : getFields() )
    {
      // The separator also follows the last field, for example "RN101|LA|".
      sb.append( microsMessageField.toString() )
        .append( MicrosDictionary.FIELD_SEPARATOR );
    }
    
    sb.trimToSize();
    
    if( sb.length() > 0 )
    {
      return sb.toString();
    }
    else
    {
      return "MicrosMessage could not summarize fields";
    }
  }
  
  public String toTraceString()
  {
    // Messages made with the no-argument constructor may have no address, which shows as
    // "Unknown".
    return new StringBuilder( 32 ).append( this )
                                       .append( " [" )
                                       .append( getAddress() != null ? getAddress().toString( Context.NULL ) : "Unknown" )
                                       .append( ']' )
                                       .toString();
  }
  
  
  @Override
  public final boolean toOutputStream( OutputStream out ) throws IOException
  {
    // Only the separated fields are written here; FRAME_START and FRAME_END are not added by this
    // method.
    out.write( MicrosMessageBuilder.build( this ) );
    return false; 
  }

  public final void fromInputStream( InputStream in )
  {
    // The stream must be a TypedInputStream or the cast fails. Parsed fields are appended after
    // any fields already present.
    MicrosMessageParser.parse( this, (TypedInputStream)in );
  }
  
  private final Array<MicrosMessageField> fieldArray = new Array<MicrosMessageField>( MicrosMessageField.class );
  
  /** The Lexicon for this invention. */
  protected static final Lexicon lex = Lexicon.make( BMicrosNetwork.class );
  
  private static final String COULD_NOT_FIND_FIELD = "Could not find field type: ";
  
  /** The field retrieved from a preceding isAvailable( ... ). 
   * This way if isAvailable returned true we don't query again. This coincides with caller, usage convention. */
  private MicrosMessageField cachedIsAvailableField;
}
