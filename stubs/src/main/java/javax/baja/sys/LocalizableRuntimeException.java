// Stand-in for the Niagara host, written for this project: a failure whose text comes from a module's lexicon.
package javax.baja.sys;

import javax.baja.util.Lexicon;

public class LocalizableRuntimeException extends BajaRuntimeException
{
  public LocalizableRuntimeException(String module, String key) { this(module, key, null); }

  public LocalizableRuntimeException(String module, String key, Object[] args)
  {
    super(Lexicon.make(module).getText(key, args == null ? new Object[0] : args));
  }
}
