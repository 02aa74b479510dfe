// Stand-in for the Niagara host, written for this project: a table of rows under named columns.
package javax.baja.collection;

public interface BITable
{
  ColumnList getColumns();

  TableCursor cursor();
}
