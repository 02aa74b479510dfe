// Stand-in for the Niagara host, written for this project: a history held in memory, its records
// kept in timestamp order. As a table it has the columns timestamp, trendFlags, status, value.
package javax.baja.history;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.BListTable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHistory extends BObject implements BIHistory, BITable
{
  BHistory(BHistoryConfig config) { this.config = config; }

  public BHistoryConfig getConfig() { return config; }

  /** Host side: appends a record (kept in timestamp order). */
  public synchronized void append(BAbsTime timestamp, double value, BStatus status, BTrendFlags flags)
  {
    int i = records.size();
    while (i > 0 && records.get(i - 1).millis > timestamp.getMillis()) i--;
    records.add(i, new Record(timestamp, value, status, flags));
  }

  public ColumnList getColumns() { return COLUMNS; }

  public TableCursor cursor() { return query(Long.MIN_VALUE, Long.MAX_VALUE, false).cursor(); }

  /**
   * The records stamped from start to end, both inclusive (epoch ms). With delta each record's
   * value is its difference from the record before it in the history; the history's first record
   * has none and is left out.
   */
  public synchronized BListTable query(long start, long end, boolean delta)
  {
    List<BObject[]> rows = new ArrayList<>();
    for (int i = 0; i < records.size(); i++)
    {
      Record r = records.get(i);
      if (r.millis < start || r.millis > end) continue;
      if (delta && i == 0) continue;
      double v = delta ? r.value - records.get(i - 1).value : r.value;
      rows.add(new BObject[] { r.timestamp, r.flags, r.status, BDouble.make(v) });
    }
    return new BListTable(COLUMNS, rows);
  }

  public String toString() { return "history:/" + config.getId(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistory.class);

  private static final ColumnList COLUMNS = new ColumnList(
    new Column("timestamp"), new Column("trendFlags"), new Column("status"), new Column("value"));

  private static final class Record
  {
    Record(BAbsTime timestamp, double value, BStatus status, BTrendFlags flags)
    {
      this.timestamp = timestamp;
      this.millis = timestamp.getMillis();
      this.value = value;
      this.status = status;
      this.flags = flags;
    }
    final BAbsTime timestamp;
    final long millis;
    final double value;
    final BStatus status;
    final BTrendFlags flags;
  }

  private final BHistoryConfig config;
  private final List<Record> records = new ArrayList<>();
}
