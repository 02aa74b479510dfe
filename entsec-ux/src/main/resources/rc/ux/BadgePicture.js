// Badge picture widget: loaded with an entsec:BadgePicture, it shows the image its `image` ORD
// names, at the picture's width and height.
define(['bajaux/Widget'], function (Widget) {
  'use strict';

  function BadgePicture() {
    Widget.apply(this, arguments);
  }
  BadgePicture.prototype = Object.create(Widget.prototype);
  BadgePicture.prototype.constructor = BadgePicture;

  BadgePicture.prototype.doInitialize = function (dom) {
    this.$img = dom.ownerDocument.createElement('img');
    this.$img.className = 'badge-picture';
    dom.appendChild(this.$img);
  };

  BadgePicture.prototype.doLoad = function (picture) {
    var img = this.$img;
    img.setAttribute('src', picture.get('image').toUri());
    img.setAttribute('alt', picture.getName());
    img.setAttribute('width', picture.getDisplay('width'));
    img.setAttribute('height', picture.getDisplay('height'));
  };

  return BadgePicture;
});
