// Stand-in for the Niagara host, written for this project: a job's log, ended by one success or
// failure item.
package javax.baja.job;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import javax.baja.util.Lexicon;

public final class JobLog
{
  public synchronized void add(JobLogItem item) { items.add(item); }

  public void start(String msg) { add(new JobLogItem(JobLogItem.START, msg)); }

  /** Ends the log in success with the text of the key in the module's lexicon. */
  public void success(String module, String key)
  {
    add(new JobLogItem(JobLogItem.SUCCESS, Lexicon.make(module).get(key, key)));
    ended = true;
  }

  public void failed(String msg) { failed(msg, null); }

  /** A failure, with the exception's trace as details. */
  public void failed(String msg, Throwable t)
  {
    String details = null;
    if (t != null)
    {
      StringWriter sw = new StringWriter();
      t.printStackTrace(new PrintWriter(sw));
      details = sw.toString();
    }
    add(new JobLogItem(JobLogItem.FAILED, msg, details));
    ended = true;
  }

  /** Ends the log in failure. */
  public void endFailed(String msg) { failed(msg, null); }

  public synchronized JobLogItem[] getItems() { return items.toArray(new JobLogItem[0]); }

  /** True once a success or failure item ended the log. */
  public boolean isEnded() { return ended; }

  private final List<JobLogItem> items = new ArrayList<>();
  private volatile boolean ended;
}
