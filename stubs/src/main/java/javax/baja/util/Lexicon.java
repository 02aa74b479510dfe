// Stand-in for the Niagara host, written for this project: a module's texts, read from the
// resource /<module>.lexicon (properties format).
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;

public final class Lexicon
{
  public static Lexicon make(Class<?> cls) { return make(Sys.loadType(cls).getModule().getModuleName()); }

  public static Lexicon make(String module) { return lexicons.computeIfAbsent(module, Lexicon::new); }

  private Lexicon(String module)
  {
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream(module + ".lexicon"))
    {
      if (in != null) props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (java.io.IOException e)
    {
      throw new BajaRuntimeException("cannot read lexicon " + module, e);
    }
  }

  /** The text of the key, or null when the lexicon lacks it. */
  public String get(String key) { return props.getProperty(key); }

  public String get(String key, String def) { return props.getProperty(key, def); }

  /** The text of the key (the key itself when missing), with {0}.. filled from the arguments. */
  public String getText(String key, Object... args)
  {
    String text = props.getProperty(key, key);
    return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
  }

  private final Properties props = new Properties();
  private static final Map<String, Lexicon> lexicons = new ConcurrentHashMap<>();
}
