// Stand-in for the Niagara host, written for this project: a tag's name within its dictionary.
package javax.baja.tag;

public final class Id
{
  public Id(String dictionary, String name)
  {
    this.dictionary = dictionary;
    this.name = name;
  }

  /** dictionary:name */
  public String toString() { return dictionary + ':' + name; }

  private final String dictionary;
  private final String name;
}
