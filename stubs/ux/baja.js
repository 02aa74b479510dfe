// Stand-in for the Niagara host, written for this project: the little of the browser component
// API (AMD module 'baja') that the browser views call, and decode(), which turns the JSON a test
// or the runner gives into those values. JSON form of a value: a string, number or boolean is a
// simple value shown as itself; {"type": "baja:Ord", "value": "..."} is an ORD; any other
// {"type": "module:Name", "display": "...", "slots": {name: value, ...}} is a complex value
// (component or struct) whose slots keep their JSON order.
define([], function () {
  'use strict';

  function Type(spec) { this.$spec = spec; }
  Type.prototype.is = function (spec) { return this.$spec === spec; };
  Type.prototype.toString = function () { return this.$spec; };

  function Ord(body) { this.$body = body; }
  Ord.make = function (body) { return new Ord(String(body)); };
  Ord.prototype.toString = function () { return this.$body; };
  Ord.prototype.getDisplay = Ord.prototype.toString;
  // The address the web UI serves the ORD's target at.
  Ord.prototype.toUri = function () { return '/ord?' + encodeURI(this.$body); };

  function Component(name, type, display, slots) {
    this.$name = name;
    this.$type = new Type(type);
    this.$display = display;
    this.$slots = slots;
  }
  Component.prototype.getName = function () { return this.$name; };
  Component.prototype.getType = function () { return this.$type; };
  Component.prototype.get = function (name) { return this.$slots[name]; };
  // With a slot name, the display text of that slot's value; without, this value's own.
  Component.prototype.getDisplay = function (name) {
    if (name === undefined) {
      return this.$display === undefined ? String(this.$type) : this.$display;
    }
    var v = this.$slots[name];
    if (v === undefined) { throw new Error('no slot ' + name + ' on ' + this.$type); }
    return (v instanceof Component || v instanceof Ord) ? v.getDisplay() : String(v);
  };
  // The complex values among the slots, in slot order.
  Component.prototype.getChildren = function () {
    var slots = this.$slots;
    return Object.keys(slots)
      .map(function (k) { return slots[k]; })
      .filter(function (v) { return v instanceof Component; });
  };

  function decode(json, name) {
    if (json === null || typeof json !== 'object') { return json; }
    if (json.type === 'baja:Ord') { return Ord.make(json.value); }
    if (typeof json.type !== 'string') { throw new Error('value without a type: ' + JSON.stringify(json)); }
    var slots = {};
    Object.keys(json.slots || {}).forEach(function (k) { slots[k] = decode(json.slots[k], k); });
    return new Component(name === undefined ? json.name : name, json.type, json.display, slots);
  }

  return { Type: Type, Ord: Ord, Component: Component, decode: decode };
});
