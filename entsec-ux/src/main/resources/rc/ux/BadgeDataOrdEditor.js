// Field editor for a badge's data ORD: loads an ORD into a text field and reads the field back
// as an ORD.
define(['bajaux/Widget', 'baja'], function (Widget, baja) {
  'use strict';

  function BadgeDataOrdEditor() {
    Widget.apply(this, arguments);
  }
  BadgeDataOrdEditor.prototype = Object.create(Widget.prototype);
  BadgeDataOrdEditor.prototype.constructor = BadgeDataOrdEditor;

  BadgeDataOrdEditor.prototype.doInitialize = function (dom) {
    this.$input = dom.ownerDocument.createElement('input');
    this.$input.type = 'text';
    this.$input.className = 'badge-data-ord-editor';
    dom.appendChild(this.$input);
  };

  BadgeDataOrdEditor.prototype.doLoad = function (ord) {
    this.$input.setAttribute('value', String(ord));
    this.$input.value = String(ord);
  };

  BadgeDataOrdEditor.prototype.doRead = function () {
    return baja.Ord.make(this.$input.value.trim());
  };

  return BadgeDataOrdEditor;
});
