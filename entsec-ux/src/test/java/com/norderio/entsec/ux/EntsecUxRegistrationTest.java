/*
 * Checks that each badge view is registered as an agent on every type spec its NiagaraType
 * annotation lists, and that the script each view names and every file of the build type exist
 * where the owning module was loaded from. The test method loops over the views, resolves each
 * spec through declared and checks each ORD with assertShipped.
 */
package com.norderio.entsec.ux;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.entsec.ux.badgeDesign.badgeDesignWidgets.BUxBadgeDataOrdEditor;
import com.norderio.entsec.ux.badgeDesign.badgeDesignWidgets.BUxBadgeDesignEditor;
import com.norderio.entsec.ux.badgeDesign.badgeDesignWidgets.BUxBadgeDesignPane;
import com.norderio.entsec.ux.badgeDesign.badgeDesignWidgets.BUxBadgeLabel;
import com.norderio.entsec.ux.badgeDesign.badgeDesignWidgets.BUxBadgePicture;
import com.norderio.entsec.ux.jsBuild.BEntSecUxJsBuild;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;
import org.junit.jupiter.api.Test;

/**
 * The host offers each badge widget on the types it names, and the part ships the script of each
 * view and the files of its own build. The entsec component types are not in this repository:
 * the empty components below stand for them (declared in the test module.xml).
 */
class EntsecUxRegistrationTest
{
  @Test
  void registryOffersEachWidgetAndThePartShipsItsScriptsAndBundle() throws Exception
  {
    Type[] views = { BUxBadgeDesignPane.TYPE, BUxBadgeLabel.TYPE, BUxBadgePicture.TYPE,
                     BUxBadgeDataOrdEditor.TYPE, BUxBadgeDesignEditor.TYPE };
    for (Type ux : views)
    {
      // A view may carry several AgentOn entries, each naming several specs, and every pairing
      // must show up among the registry's agents for that type.
      for (AgentOn on : ux.getTypeClass().getAnnotation(NiagaraType.class).agent())
        for (String spec : on.types())
          assertTrue(Arrays.asList(Sys.getRegistry().getAgents(declared(spec))).contains(ux), ux + " on " + spec);

      // The view is built through its Type and asked for its script info with a null context.
      JsInfo info = ((BIJavaScript)ux.getInstance()).getJsInfo(null);
      assertShipped(ux, info.getJsOrd());
    }
    for (BOrd file : BEntSecUxJsBuild.INSTANCE.getFiles()) assertShipped(BEntSecUxJsBuild.TYPE, file);
  }

  private static Type declared(String spec) throws ClassNotFoundException
  {
    for (String name : Sys.getDeclaredClassNames())
    {
      // Classes are loaded without running their initializers; every declared class is scanned per
      // spec and the first matching one wins.
      Type t = Sys.loadType(Class.forName(name, false, EntsecUxRegistrationTest.class.getClassLoader()));
      if (t.getTypeSpec().equals(spec)) return t;
    }
    // Reaching here means no declared class carries the spec, so the test fails instead of looking
    // up agents on nothing.
    throw new AssertionError("no module declares " + spec);
  }

  /** The ORD is module://<the type's module>/<path> and <path> is a file of the type's part. */
  private static void assertShipped(Type type, BOrd ord) throws Exception
  {
    String prefix = "module://" + type.getModule().getModuleName() + "/";
    assertTrue(ord.toString().startsWith(prefix), ord + " is not in " + prefix);
    Path part = Paths.get(type.getTypeClass().getProtectionDomain().getCodeSource().getLocation().toURI());
    assertTrue(Files.isRegularFile(part.resolve(ord.toString().substring(prefix.length()))), ord + " is not in " + part);
  }

  public static class BBadgeDesignPane extends BComponent
  {
    public Type getType() { return TYPE; }
    /**
     * getType returns this Type, so the registry can resolve the component by its spec.
     */
    public static final Type TYPE = Sys.loadType(BBadgeDesignPane.class);
  }

  public static class BBadgeLabel extends BComponent
  {
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BBadgeLabel.class);
  }

  public static class BBadgePicture extends BComponent
  {
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BBadgePicture.class);
  }
}
