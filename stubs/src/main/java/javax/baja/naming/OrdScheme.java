// Stand-in for the Niagara host, written for this project: resolves one "scheme:body" part of an ord.
package javax.baja.naming;

import javax.baja.sys.BObject;

@FunctionalInterface
public interface OrdScheme
{
  BObject resolve(BObject base, String body) throws Exception;
}
