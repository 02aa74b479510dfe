// Stand-in for the Niagara host, written for this project: the bajaux Widget base (AMD module
// 'bajaux/Widget') that the browser views extend. A widget is initialized into a DOM element,
// then loaded with a value; a field editor reads its value back. Subclasses fill in
// doInitialize(dom), doLoad(value) and doRead(); each may return a value or a Promise.
define([], function () {
  'use strict';

  function Widget() {
    this.$dom = null;
    this.$value = null;
  }

  Widget.prototype.initialize = function (dom) {
    var that = this;
    return Promise.resolve()
      .then(function () { return that.doInitialize(dom); })
      .then(function () { that.$dom = dom; });
  };

  Widget.prototype.load = function (value) {
    var that = this;
    if (!that.$dom) {
      return Promise.reject(new Error('load called before initialize'));
    }
    return Promise.resolve()
      .then(function () { return that.doLoad(value); })
      .then(function () { that.$value = value; });
  };

  Widget.prototype.read = function () {
    var that = this;
    return Promise.resolve().then(function () { return that.doRead(); });
  };

  Widget.prototype.value = function () { return this.$value; };

  Widget.prototype.doInitialize = function () {};

  Widget.prototype.doLoad = function () {};

  Widget.prototype.doRead = function () { return this.$value; };

  return Widget;
});
