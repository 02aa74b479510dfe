// Stand-in for the Niagara host, written for this project: a tag validity that holds for entities of a type.
package com.tridium.tagdictionary.condition;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;

public final class BIsTypeCondition extends BSimple
{
  public BIsTypeCondition(Type type) { this.type = type; }

  /** True for an entity of the type or a subtype. */
  public boolean test(Entity entity) { return entity instanceof BObject && ((BObject)entity).getType().is(type); }

  public String encodeToString() { return type.getTypeSpec(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIsTypeCondition.class);

  private final Type type;
}
