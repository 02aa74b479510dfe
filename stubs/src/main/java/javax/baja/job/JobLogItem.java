// Stand-in for the Niagara host, written for this project: one line of a job's log.
package javax.baja.job;

public final class JobLogItem
{
  public static final int START = 1;
  public static final int FAILED = 2;
  public static final int SUCCESS = 3;

  public JobLogItem(int id, String message) { this(id, message, null); }

  public JobLogItem(int id, String message, String details)
  {
    this.message = message;
    this.details = details;
  }

  public String toString() { return details == null ? message : message + " " + details; }

  private final String message;
  private final String details;
}
