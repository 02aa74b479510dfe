/*
 * Holds one field of a Micros message as a type code plus optional data, and renders it as the
 * code followed by the data's text. Date and time fields are formatted through
 * MicrosMessageBuilder, so their data must be a BAbsTime or a BTime respectively. Any other data
 * type under those codes makes toString throw a ClassCastException.
 */
package com.obrelix.micros.message;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BTime;

public final class MicrosMessageField
{
  private MicrosMessageField()
  {
  }

  /**
   * Constructor.
   *
   * @param   fieldType - id
   */
  public static MicrosMessageField make(String fieldType)
  {
    return make(fieldType, null);
  }

  /**
   * Constructor.
   *
   * @param   fieldType - id
   * @param   data - data about the field
   */
  public static MicrosMessageField make(String fieldType, Object data)
  {
    MicrosMessageField f = new MicrosMessageField();
    f.fieldType = fieldType;
    // Null data leaves the field's default of null, so make(fieldType) and make(fieldType, null)
    // build the same field.
    if (data != null)
      f.data = data;

    return f;
  }

  /**
   * Gets field id.
   */
  String getFieldType()
  {
    return fieldType;
  }

  /**
   * Gets data.
   */
  public Object getData()
  {
    return data;
  }

  /**
   * String representation of this object.
   */
  @Override
  public String toString()
  {
    boolean hasFieldType = (fieldType != null);

    // A field without data renders as its bare code, or as an empty string when the code is null
    // too.
    if (data == null)
      return (hasFieldType ? fieldType : "");

    // Without a code, only the data's own text is returned.
    if (!hasFieldType)
      return data.toString();

    switch(fieldType)
    {
      case MicrosDictionary.DATE:
        return fieldType.concat(MicrosMessageBuilder.buildDate((BAbsTime) data));

      case MicrosDictionary.TIME:
        return fieldType.concat(MicrosMessageBuilder.buildTime((BTime) data));

      default:
        return fieldType.concat(data.toString());
    }

  }

  /// PRIVATE FIELDS

  private String fieldType = null;
  private Object data = null;

}
