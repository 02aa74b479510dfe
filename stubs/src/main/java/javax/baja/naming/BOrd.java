// Stand-in for the Niagara host, written for this project: an object resolution descriptor.
// "a|b" resolves a, then b against a's result. station:, slot: and module:// are resolved here;
// other parts of the host register their schemes with registerScheme.
package javax.baja.naming;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd extends BSimple
{
  public static BOrd make(String s) { return s == null || s.isEmpty() || s.equals("null") ? NULL : new BOrd(s); }

  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return s.equals("null"); }

  public static void registerScheme(String scheme, OrdScheme resolver) { schemes.put(scheme, resolver); }

  public OrdTarget resolve() { return resolve(null); }

  public OrdTarget resolve(BObject base)
  {
    if (isNull()) throw new BajaRuntimeException("cannot resolve a null ord");
    BObject current = base;
    for (String part : s.split("\\|"))
    {
      int colon = part.indexOf(':');
      if (colon < 0) throw new BajaRuntimeException("ord part without a scheme: " + part);
      String scheme = part.substring(0, colon).trim();
      String body = part.substring(colon + 1);
      try { current = resolvePart(scheme, body, current); }
      catch (RuntimeException e) { throw e; }
      catch (Exception e) { throw new BajaRuntimeException("cannot resolve " + this, e); }
    }
    return new OrdTarget(current);
  }

  private static BObject resolvePart(String scheme, String body, BObject base) throws Exception
  {
    switch (scheme)
    {
      // local: resolves straight to the station in this stub, unlike Niagara, where local: gives
      // the local host and station: is then resolved against it.
      case "local":
      case "station":
        return Sys.getStation();
      case "slot":
        BComplex c = body.startsWith("/") || !(base instanceof BComplex) ? Sys.getStation() : (BComplex)base;
        for (String name : new SlotPath(body).getNames())
        {
          if (c == null) break;
          BObject v = c.get(name);
          if (!(v instanceof BComplex)) { if (v == null) throw new BajaRuntimeException("unresolved slot " + name); return v; }
          c = (BComplex)v;
        }
        if (c == null) throw new BajaRuntimeException("no station");
        return c;
      case "module":
        // This stub drops the module name, looks the rest of the path up on the classpath and
        // gives its URL as a BString, whereas Niagara gives the file inside the named module.
        String path = body.replaceFirst("^//[^/]+/", "");
        URL url = BOrd.class.getClassLoader().getResource(path);
        if (url == null) throw new BajaRuntimeException("no module file " + body);
        return BString.make(url.toString());
      default:
        OrdScheme r = schemes.get(scheme);
        if (r == null) throw new BajaRuntimeException("unknown ord scheme " + scheme);
        return r.resolve(base, body);
    }
  }

  public String encodeToString() { return s; }

  public String toString() { return s; }

  public Type getType() { return TYPE; }

  private final String s;
  private static final Map<String, OrdScheme> schemes = new ConcurrentHashMap<>();

  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BOrd.class);
}
