// Stand-in for the Niagara host, written for this project: a JS build, the bundle files the web UI
// loads (after the builds it depends on) before a script whose JsInfo names the build.
package javax.baja.web.js;

import java.util.ArrayList;
import java.util.List;
import javax.baja.naming.BOrd;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Type;

public abstract class BJsBuild
  extends BSingleton
{
  protected BJsBuild(String id, BOrd[] files)
  {
    this(id, files, new Type[0]);
  }

  protected BJsBuild(String id, BOrd[] files, Type[] dependencies)
  {
    this.id = id;
    this.files = files.clone();
    this.dependencies = dependencies.clone();
  }

  public String getId() { return id; }

  public BOrd[] getFiles() { return files.clone(); }

  /** This build and those it depends on, each once, in load order (dependencies first). */
  public List<BJsBuild> getLoadOrder()
  {
    List<BJsBuild> order = new ArrayList<>();
    addTo(order);
    return order;
  }

  private void addTo(List<BJsBuild> order)
  {
    if (order.contains(this)) return;
    for (Type t : dependencies) ((BJsBuild)t.getInstance()).addTo(order);
    order.add(this);
  }

  private final String id;
  private final BOrd[] files;
  private final Type[] dependencies;
}
