// Stand-in for the Niagara host, written for this project: a tag a dictionary offers. Its id is the
// tag info's module and slot name; its validity says on which entities it applies.
package javax.baja.tagdictionary;

import com.tridium.tagdictionary.condition.BIsTypeCondition;
import javax.baja.data.BIDataValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;

public abstract class BTagInfo extends BComponent
{
  public static final Property validity = newProperty(Flags.READONLY, new BIsTypeCondition(BComponent.TYPE), null);
  public BIsTypeCondition getValidity() { return (BIsTypeCondition)get(validity); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTagInfo.class);

  /** The tag this info puts on the entity, or null when it puts none. */
  public abstract Tag getTag(Entity entity);

  public abstract BIDataValue getDefaultValue();

  /** module:name, the name being the tag info's slot name (its type name while unmounted). */
  public Id getTagId()
  {
    String name = getName();
    if (name == null)
    {
      String t = getType().getTypeName();
      name = Character.toLowerCase(t.charAt(0)) + t.substring(1);
    }
    return new Id(getType().getModule().getModuleName(), name);
  }

  /** Whether the validity condition admits the entity. */
  public boolean isValidFor(Entity entity) { return getValidity().test(entity); }
}
