/*
 * Checks whether a parent type may hold a given child type, accepting the expected type, an
 * optional alternative type or any subtype of them. When neither matches, it picks a lexicon key
 * and message arguments, logs them at FINE on the shared logger and throws IllegalParentException.
 */
package com.obrelix.micros.common;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BComplex;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.Type;

public class CommonUtil
{

    private CommonUtil(){}



    /**
     * Never returns false: a match returns true, a mismatch throws. Alternative alone may be null.
     */
    public static boolean isParentLegal(
        final Type parent, final Type child, final Type expected,
        final Type alternative) throws IllegalParentException, NullPointerException
   {
      // If any of the required types are null, throw a NPE
      Objects.requireNonNull(child);
      Objects.requireNonNull(parent);
      Objects.requireNonNull(expected);

      // If not same type or subtype, throw a IllegalParentException
      if (parent.is(expected))
      {
         return true;
      }
      if (alternative != null && parent.is(alternative))
      {
         return true;
      }

      // If we get here, we have to throw a IllegalParentException
      String key;
      final Object[] expectedParentLexiconMsgArgs;
      // Without an alternative the arguments are child, expected and parent; with one, the
      // alternative sits before the parent.
      if( alternative == null ) {
          key = "mustBeParentedBy";
          expectedParentLexiconMsgArgs = new Object[]{child.getTypeName(), expected.getTypeName(), parent.getTypeName()};
      }
      else {
          key = "mustBeParentedByOr";
          expectedParentLexiconMsgArgs = new Object[]{child.getTypeName(), expected.getTypeName(), alternative.getTypeName(), parent.getTypeName()
          };
      }

      // Only builds the message when FINE logging is enabled.
      if(globalLog.isLoggable(Level.FINE) ) {
          StringBuilder message = new StringBuilder();
          message.append(child.getModule().getModuleName()).append(" ").append(key).append(" ");
          for( Object arg : expectedParentLexiconMsgArgs) {
              message.append(arg.toString()).append(",");
          }
          globalLog.fine(message.toString());
      }
      // The child's module name is passed with the key and arguments.
      throw new IllegalParentException(child.getModule().getModuleName(), key, expectedParentLexiconMsgArgs);
   }


    /**
     * Parent and child must be non-null, since getType is called on both.
     */
    public static boolean isParentLegal(final BComplex parent, final BComplex child, final Type expected) throws
            IllegalParentException, NullPointerException
    {
        return isParentLegal(parent.getType(), child.getType(), expected, null);
    }


    public static final Logger globalLog = Logger.getLogger("Micros");

}
