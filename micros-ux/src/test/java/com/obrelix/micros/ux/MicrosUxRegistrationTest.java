/*
 * Checks both micros UX managers, BMicrosDeviceUxManager and BMicrosPointUxManager. For each,
 * every type named in its @NiagaraType agent declarations must list the manager among its registry
 * agents. Its JS info must point to a file shipped in its own module's part and must name
 * BMicrosJsBuild as its build. Every file that BMicrosJsBuild lists must be shipped as well.
 */
package com.obrelix.micros.ux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;
import org.junit.jupiter.api.Test;

/** The host offers each micros view on the types it names, and the part ships the files it names. */
class MicrosUxRegistrationTest
{
  @Test
  void registryOffersEachViewAndThePartShipsItsScriptsAndBundle() throws Exception
  {
    for (Type ux : new Type[] { BMicrosDeviceUxManager.TYPE, BMicrosPointUxManager.TYPE })
    {
      // Each AgentOn can name several type specs, and each spec is checked on its own; the message
      // names the manager and the spec.
      for (AgentOn on : ux.getTypeClass().getAnnotation(NiagaraType.class).agent())
        for (String spec : on.types())
          assertTrue(Arrays.asList(Sys.getRegistry().getAgents(declared(spec))).contains(ux), ux + " on " + spec);

      // getJsInfo is called with null on a fresh instance of the manager's type.
      JsInfo info = ((BIJavaScript)ux.getInstance()).getJsInfo(null);
      assertShipped(ux, info.getJsOrd());
      assertEquals(BMicrosJsBuild.TYPE, info.getBuildType());
    }
    for (BOrd file : BMicrosJsBuild.INSTANCE.getFiles()) assertShipped(BMicrosJsBuild.TYPE, file);
  }

  /**
   * Resolves a type spec string to its Type by scanning every class name Sys declares.
   */
  private static Type declared(String spec) throws ClassNotFoundException
  {
    for (String name : Sys.getDeclaredClassNames())
    {
      // Class.forName is called with initialize set to false, and the class is handed to
      // Sys.loadType.
      Type t = Sys.loadType(Class.forName(name, false, MicrosUxRegistrationTest.class.getClassLoader()));
      if (t.getTypeSpec().equals(spec)) return t;
    }
    // Fails the test when no declared class has the spec.
    throw new AssertionError("no module declares " + spec);
  }

  /** The ORD is module://<the type's module>/<path> and <path> is a file of the type's part. */
  private static void assertShipped(Type type, BOrd ord) throws Exception
  {
    String prefix = "module://" + type.getModule().getModuleName() + "/";
    assertTrue(ord.toString().startsWith(prefix), ord + " is not in " + prefix);
    // The part is the code source location of the type's class.
    Path part = Paths.get(type.getTypeClass().getProtectionDomain().getCodeSource().getLocation().toURI());
    assertTrue(Files.isRegularFile(part.resolve(ord.toString().substring(prefix.length()))), ord + " is not in " + part);
  }
}
