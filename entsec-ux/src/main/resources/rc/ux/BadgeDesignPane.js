// Badge design pane: loaded with an entsec:BadgeDesignPane, it draws a box of the pane's width
// and height and places each of its label and picture children at the child's x and y, shown by
// the BadgeLabel and BadgePicture widgets. Other children are not drawn.
define(['bajaux/Widget', './BadgeLabel', './BadgePicture'], function (Widget, BadgeLabel, BadgePicture) {
  'use strict';

  var WIDGETS = { 'entsec:BadgeLabel': BadgeLabel, 'entsec:BadgePicture': BadgePicture };

  function BadgeDesignPane() {
    Widget.apply(this, arguments);
  }
  BadgeDesignPane.prototype = Object.create(Widget.prototype);
  BadgeDesignPane.prototype.constructor = BadgeDesignPane;

  BadgeDesignPane.prototype.doInitialize = function (dom) {
    this.$pane = dom.ownerDocument.createElement('div');
    this.$pane.className = 'badge-design-pane';
    dom.appendChild(this.$pane);
  };

  BadgeDesignPane.prototype.doLoad = function (pane) {
    var box = this.$pane,
        doc = box.ownerDocument;
    box.textContent = '';
    box.style.position = 'relative';
    box.style.width = pane.getDisplay('width') + 'px';
    box.style.height = pane.getDisplay('height') + 'px';

    return Promise.all(pane.getChildren().map(function (child) {
      var Ctor = WIDGETS[String(child.getType())];
      if (!Ctor) { return null; }
      var spot = doc.createElement('div'),
          widget = new Ctor();
      spot.style.position = 'absolute';
      spot.style.left = child.getDisplay('x') + 'px';
      spot.style.top = child.getDisplay('y') + 'px';
      box.appendChild(spot);
      return widget.initialize(spot).then(function () { return widget.load(child); });
    }));
  };

  return BadgeDesignPane;
});
