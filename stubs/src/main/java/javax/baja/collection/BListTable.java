// Stand-in for the Niagara host, written for this project: a table held as a list of rows
// (the result of history queries and bql selects).
package javax.baja.collection;

import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BListTable extends BObject implements BITable
{
  public BListTable(ColumnList columns, List<BObject[]> rows)
  {
    this.columns = columns;
    this.rows = rows;
  }

  public ColumnList getColumns() { return columns; }

  public TableCursor cursor()
  {
    return new TableCursor()
    {
      public boolean next() { return ++index < rows.size(); }
      public BObject cell(Column column)
      {
        if (index < 0 || index >= rows.size()) throw new IllegalStateException("no current row");
        return rows.get(index)[columns.indexOf(column)];
      }
      public void close() { index = rows.size(); }
      private int index = -1;
    };
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListTable.class);

  private final ColumnList columns;
  private final List<BObject[]> rows;
}
