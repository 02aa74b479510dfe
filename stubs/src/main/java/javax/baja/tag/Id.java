// Stand-in for the Niagara host, written for this project: a tag's name within its dictionary.
package javax.baja.tag;

import java.util.Objects;

public final class Id
{
  public Id(String dictionary, String name)
  {
    this.dictionary = dictionary;
    this.name = name;
  }

  public String getDictionary() { return dictionary; }

  public String getName() { return name; }

  /** dictionary:name */
  public String getQName() { return dictionary + ':' + name; }

  public boolean equals(Object o) { return o instanceof Id && ((Id)o).getQName().equals(getQName()); }

  public int hashCode() { return Objects.hash(dictionary, name); }

  public String toString() { return getQName(); }

  private final String dictionary;
  private final String name;
}
