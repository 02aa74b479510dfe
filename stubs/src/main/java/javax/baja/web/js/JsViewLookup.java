// Stand-in for the Niagara host's web UI, written for this project: the Java half of the ux runner
// (stubs/ux/run.js). Given a type spec, it picks the browser view the web UI would open (the type
// itself when it is a BIJavaScript, else the first BIJavaScript agent the registry offers on it)
// and prints, one a line, "view <spec>", "js <ord> <url>" and, in load order, for the view's JS
// build and the builds it depends on, "load <build id>" then "build <ord> <url>" for each file.
package javax.baja.web.js;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.xml.parsers.DocumentBuilderFactory;

public final class JsViewLookup
{
  private JsViewLookup() {}

  public static void main(String[] args) throws Exception
  {
    if (args.length != 1)
    {
      System.err.println("usage: JsViewLookup <type spec of a value or of its view>");
      System.exit(2);
    }
    Type view;
    try
    {
      view = view(type(args[0]));
    }
    catch (IllegalArgumentException e)
    {
      System.err.println(e.getMessage());
      System.exit(1);
      return;
    }
    JsInfo info = ((BIJavaScript)view.getInstance()).getJsInfo(null);
    System.out.println("view " + view.getTypeSpec());
    System.out.println("js " + info.getJsOrd() + ' ' + resolve(info.getJsOrd()));
    for (BJsBuild build : info.getBuild().getLoadOrder())
    {
      System.out.println("load " + build.getId());
      for (BOrd file : build.getFiles())
        System.out.println("build " + file + ' ' + resolve(file));
    }
  }

  static Type type(String spec) throws ClassNotFoundException
  {
    for (String name : Sys.getDeclaredClassNames())
    {
      Type t = Sys.loadType(Class.forName(name, false, JsViewLookup.class.getClassLoader()));
      if (t.getTypeSpec().equals(spec)) return t;
    }
    throw new IllegalArgumentException("no module declares the type " + spec);
  }

  static Type view(Type type)
  {
    if (BIJavaScript.class.isAssignableFrom(type.getTypeClass())) return type;
    for (Type agent : Sys.getRegistry().getAgents(type))
      if (BIJavaScript.class.isAssignableFrom(agent.getTypeClass())) return agent;
    throw new IllegalArgumentException("no browser view is an agent on " + type.getTypeSpec());
  }

  /** The class path resource a module ORD names, from a root whose descriptor names that module. */
  static URL resolve(BOrd ord) throws Exception
  {
    Matcher m = MODULE_ORD.matcher(ord.toString());
    if (!m.matches()) throw new IllegalArgumentException("not a module ORD: " + ord);
    Enumeration<URL> urls = JsViewLookup.class.getClassLoader().getResources(m.group(2));
    while (urls.hasMoreElements())
    {
      URL url = urls.nextElement();
      String s = url.toString();
      URL descriptor = new URL(s.substring(0, s.length() - m.group(2).length()) + "META-INF/module.xml");
      try (InputStream in = descriptor.openStream())
      {
        String name = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getAttribute("name");
        if (name.equals(m.group(1))) return url;
      }
      catch (java.io.IOException noDescriptor) { }
    }
    throw new IllegalArgumentException("no module " + m.group(1) + " ships " + m.group(2));
  }

  private static final Pattern MODULE_ORD = Pattern.compile("module://([^/]+)/(.+)");
}
