// Stand-in for the Niagara host, written for this project: a named column of a table.
package javax.baja.collection;

public final class Column
{
  public Column(String name) { this.name = name; }

  public String getName() { return name; }

  private final String name;
}
