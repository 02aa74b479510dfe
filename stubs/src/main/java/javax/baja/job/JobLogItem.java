// Stand-in for the Niagara host, written for this project: one line of a job's log.
package javax.baja.job;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Clock;

public final class JobLogItem
{
  public static final int MESSAGE = 0;
  public static final int START = 1;
  public static final int FAILED = 2;
  public static final int SUCCESS = 3;

  public JobLogItem(int id, String message) { this(id, message, null); }

  public JobLogItem(int id, String message, String details)
  {
    this.id = id;
    this.message = message;
    this.details = details;
    this.timestamp = Clock.time();
  }

  /** MESSAGE, START, FAILED or SUCCESS. */
  public int getId() { return id; }

  public String getMessage() { return message; }

  public String getDetails() { return details; }

  public BAbsTime getTimestamp() { return timestamp; }

  public String toString() { return details == null ? message : message + " " + details; }

  private final int id;
  private final String message;
  private final String details;
  private final BAbsTime timestamp;
}
