// Stand-in for the Niagara host, written for this project: a failure whose text comes from a module's lexicon.
package javax.baja.sys;

import javax.baja.util.Lexicon;

public class LocalizableRuntimeException extends BajaRuntimeException
{
  public LocalizableRuntimeException(String module, String key) { this(module, key, null); }

  public LocalizableRuntimeException(String module, String key, Object[] args)
  {
    super(Lexicon.make(module).getText(key, args == null ? new Object[0] : args));
    this.module = module;
    this.key = key;
  }

  public String getLexiconModule() { return module; }

  public String getLexiconKey() { return key; }

  private final String module;
  private final String key;
}
