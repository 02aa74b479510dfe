// Stand-in for the Niagara host, written for this project: the ordered columns of a table.
package javax.baja.collection;

public final class ColumnList
{
  public ColumnList(Column... columns) { this.columns = columns.clone(); }

  public Column get(int index) { return columns[index]; }

  /** The column of that name, or null. */
  public Column get(String name)
  {
    for (Column c : columns) if (c.getName().equals(name)) return c;
    return null;
  }

  int indexOf(Column column)
  {
    for (int i = 0; i < columns.length; i++) if (columns[i] == column) return i;
    throw new IllegalArgumentException("column not in this table: " + column);
  }

  private final Column[] columns;
}
