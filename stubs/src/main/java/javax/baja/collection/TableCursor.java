// Stand-in for the Niagara host, written for this project: walks the rows of a table.
package javax.baja.collection;

import javax.baja.sys.BObject;

public interface TableCursor extends AutoCloseable
{
  /** Moves to the next row; false when there is none. */
  boolean next();

  /** The current row's value in that column. */
  BObject cell(Column column);

  void close();
}
