// Stand-in for the Niagara host, written for this project: thrown inside a job that was canceled.
package javax.baja.job;

public class JobCancelException extends RuntimeException
{
  public JobCancelException(String msg) { super(msg); }
}
