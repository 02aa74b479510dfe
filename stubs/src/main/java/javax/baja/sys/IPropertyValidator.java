// Stand-in for the Niagara host, written for this project: checks a proposed change before it is made.
package javax.baja.sys;

@FunctionalInterface
public interface IPropertyValidator
{
  void validate(Validatable validatable, Context cx);
}
