// Field editor for a badge design's ORD: loads an ORD into a text field and reads the field back
// as an ORD.
define(['bajaux/Widget', 'baja'], function (Widget, baja) {
  'use strict';

  function BadgeDesignEditor() {
    Widget.apply(this, arguments);
  }
  BadgeDesignEditor.prototype = Object.create(Widget.prototype);
  BadgeDesignEditor.prototype.constructor = BadgeDesignEditor;

  BadgeDesignEditor.prototype.doInitialize = function (dom) {
    this.$input = dom.ownerDocument.createElement('input');
    this.$input.type = 'text';
    this.$input.className = 'badge-design-editor';
    dom.appendChild(this.$input);
  };

  BadgeDesignEditor.prototype.doLoad = function (ord) {
    this.$input.setAttribute('value', String(ord));
    this.$input.value = String(ord);
  };

  BadgeDesignEditor.prototype.doRead = function () {
    return baja.Ord.make(this.$input.value.trim());
  };

  return BadgeDesignEditor;
});
