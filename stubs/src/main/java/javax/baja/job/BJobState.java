// Stand-in for the Niagara host, written for this project: where a job is in its life.
package javax.baja.job;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(range = {
  @Range("unknown"), @Range("running"), @Range("canceling"), @Range("canceled"), @Range("success"), @Range("failed")
}, defaultValue = "unknown")
public final class BJobState extends BFrozenEnum
{
  public static final BJobState unknown = new BJobState(0);
  public static final BJobState running = new BJobState(1);
  public static final BJobState canceling = new BJobState(2);
  public static final BJobState canceled = new BJobState(3);
  public static final BJobState success = new BJobState(4);
  public static final BJobState failed = new BJobState(5);

  public static final BJobState DEFAULT = unknown;

  /** Canceled, success or failed: the job has ended. */
  public boolean isComplete() { return this == canceled || this == success || this == failed; }

  private BJobState(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJobState.class);
}
