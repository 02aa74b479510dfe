// Stand-in for the Niagara host, written for this project: types from the module descriptors,
// the running station, its services and the licence manager.
package javax.baja.sys;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.license.LicenseManager;
import javax.baja.registry.Registry;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Sys
{
  private Sys() {}

  /** Every META-INF/module.xml on the class path names a module and the classes it declares. */
  public static Type loadType(Class<?> cls)
  {
    return types.computeIfAbsent(cls, c -> {
      String[] decl = declarations().get(c.getName());
      if (decl == null) return new Type(c, module("baja", "4.0"), c.getSimpleName().replaceFirst("^B(?=[A-Z])", ""));
      return new Type(c, modules.get(decl[0]), decl[1]);
    });
  }

  /** The class names of every declared type, in descriptor order. */
  public static synchronized List<String> getDeclaredClassNames() { return new ArrayList<>(declarations().keySet()); }

  private static synchronized Map<String, String[]> declarations()
  {
    if (declared != null) return declared;
    declared = new java.util.LinkedHashMap<>();
    try
    {
      ClassLoader cl = Sys.class.getClassLoader();
      Enumeration<URL> urls = cl.getResources("META-INF/module.xml");
      while (urls.hasMoreElements())
      {
        try (InputStream in = urls.nextElement().openStream())
        {
          Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          String name = root.getAttribute("name");
          module(name, root.getAttribute("vendorVersion"));
          NodeList list = root.getElementsByTagName("type");
          for (int i = 0; i < list.getLength(); i++)
          {
            Element t = (Element)list.item(i);
            declared.put(t.getAttribute("class"), new String[] { name, t.getAttribute("name") });
          }
        }
      }
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("cannot read module descriptors", e);
    }
    return declared;
  }

  private static ModuleInfo module(String name, String version)
  {
    return modules.computeIfAbsent(name, n -> new ModuleInfo(n, version));
  }

  public static BStation getStation() { return station; }

  public static boolean atSteadyState() { return steadyState; }

  /** The first running component that serves the type as a service. */
  public static BComponent getService(Type type)
  {
    // When no running component serves the type, this stub gives null, unlike Niagara's
    // Sys.getService, which throws ServiceNotFoundException.
    BStation s = station;
    if (s == null || !s.isRunning()) return null;
    return findService(s, type);
  }

  private static BComponent findService(BComponent c, Type type)
  {
    if (c instanceof BIService)
    {
      for (Type t : ((BIService)c).getServiceTypes())
        if (t.is(type)) return c;
    }
    for (BComponent kid : c.getChildComponents())
    {
      BComponent found = findService(kid, type);
      if (found != null) return found;
    }
    return null;
  }

  public static LicenseManager getLicenseManager() { return LicenseManager.INSTANCE; }

  public static javax.baja.security.Auditor getAuditor() { return javax.baja.security.Auditor.INSTANCE; }

  public static Registry getRegistry() { return Registry.INSTANCE; }

  static void stationStarting(BStation s) { station = s; steadyState = false; }

  static void stationSteady(BStation s) { if (station == s) steadyState = true; }

  static void stationStopped(BStation s) { if (station == s) steadyState = false; }

  private static final Map<Class<?>, Type> types = new ConcurrentHashMap<>();
  private static final Map<String, ModuleInfo> modules = new HashMap<>();
  private static Map<String, String[]> declared;
  private static volatile BStation station;
  private static volatile boolean steadyState;
}
