// Badge label widget: loaded with an entsec:BadgeLabel, it shows the label's text.
define(['bajaux/Widget'], function (Widget) {
  'use strict';

  function BadgeLabel() {
    Widget.apply(this, arguments);
  }
  BadgeLabel.prototype = Object.create(Widget.prototype);
  BadgeLabel.prototype.constructor = BadgeLabel;

  BadgeLabel.prototype.doInitialize = function (dom) {
    this.$span = dom.ownerDocument.createElement('span');
    this.$span.className = 'badge-label';
    dom.appendChild(this.$span);
  };

  BadgeLabel.prototype.doLoad = function (label) {
    this.$span.textContent = label.getDisplay('text');
  };

  return BadgeLabel;
});
