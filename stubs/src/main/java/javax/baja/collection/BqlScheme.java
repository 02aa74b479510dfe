// Stand-in for the Niagara host, written for this project: the "bql" ord scheme, reduced to the
// "select col, col, ..." a caller sends after a table ord (no where, no order by).
package javax.baja.collection;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.OrdScheme;
import javax.baja.sys.BObject;

public final class BqlScheme implements OrdScheme
{
  public BObject resolve(BObject base, String body) throws Exception
  {
    if (!(base instanceof BITable)) throw new IllegalArgumentException("bql needs a table to select from, not " + base);
    String q = body.trim();
    if (!q.regionMatches(true, 0, "select ", 0, 7)) throw new IllegalArgumentException("bql: only select is supported: " + body);
    BITable table = (BITable)base;
    ColumnList from = table.getColumns();
    String[] names = q.substring(7).split(",");
    Column[] picked = new Column[names.length];
    Column[] out = new Column[names.length];
    for (int i = 0; i < names.length; i++)
    {
      String name = names[i].trim();
      picked[i] = from.get(name);
      if (picked[i] == null) throw new IllegalArgumentException("bql: no column " + name);
      out[i] = new Column(name);
    }
    List<BObject[]> rows = new ArrayList<>();
    try (TableCursor c = table.cursor())
    {
      while (c.next())
      {
        BObject[] row = new BObject[picked.length];
        for (int i = 0; i < picked.length; i++) row[i] = c.cell(picked[i]);
        rows.add(row);
      }
    }
    return new BListTable(new ColumnList(out), rows);
  }
}
