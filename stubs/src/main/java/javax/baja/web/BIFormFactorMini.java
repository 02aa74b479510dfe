// Stand-in for the Niagara host, written for this project: marks a browser view that fits a small space, such as a field editor in a property sheet.
package javax.baja.web;

public interface BIFormFactorMini
{
}
