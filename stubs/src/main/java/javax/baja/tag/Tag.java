// Stand-in for the Niagara host, written for this project: a named value put on an entity.
package javax.baja.tag;

import javax.baja.data.BIDataValue;

public final class Tag
{
  public Tag(Id id, BIDataValue value)
  {
    this.id = id;
    this.value = value;
  }

  public BIDataValue getValue() { return value; }

  public String toString() { return id + "=" + value; }

  private final Id id;
  private final BIDataValue value;
}
