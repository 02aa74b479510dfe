// Web UI stand-in for the Niagara host, written for this project: loads a browser view the way
// the web UI does (its build's bundle files first, then the script its JsInfo names, both by
// module ORD, with RequireJS) and renders it into a jsdom page. Used by run.js and the JS tests.
'use strict';
const path = require('path');
const requirejs = require('requirejs');
const { JSDOM } = require('jsdom');

let contexts = 0;

// module://micros/rc/X.js -> { module: 'micros', path: 'rc/X.js', id: 'nmodule/micros/rc/X' }
function parseOrd(ord) {
  const m = /^module:\/\/([^/]+)\/(.+)\.js$/.exec(ord);
  if (!m) { throw new Error('not a module ORD of a script: ' + ord); }
  return { module: m[1], path: m[2] + '.js', id: 'nmodule/' + m[1] + '/' + m[2] };
}

// js: { ord, file? }; bundles: [{ ord, file }], in load order. A script with a file may also be
// fetched on its own (with its module's other scripts) when no bundle defines it.
function load(js, bundles) {
  const paths = { bajaux: path.join(__dirname, 'bajaux'), baja: path.join(__dirname, 'baja') };
  const noExt = (f) => f.replace(/\.js$/, '');
  bundles.forEach((b) => { paths[parseOrd(b.ord).id] = noExt(b.file); });
  const script = parseOrd(js.ord);
  if (js.file) {
    paths['nmodule/' + script.module] = noExt(js.file).slice(0, -noExt(script.path).length - 1);
  }
  const req = requirejs.config({ context: 'ux' + (++contexts), baseUrl: __dirname, paths: paths });
  const ask = (ids) => new Promise((resolve, reject) => req(ids, (...mods) => resolve(mods), reject));
  return ask(bundles.map((b) => parseOrd(b.ord).id))
    .then(() => ask([script.id, 'baja']))
    .then(([Widget, baja]) => ({ Widget, baja }));
}

// Makes the widget, initializes it into a div of a new page and loads it with the value the
// JSON gives; resolves to { widget, dom, html }.
function render(Widget, baja, json) {
  const page = new JSDOM('<!DOCTYPE html><body><div class="view"></div></body>');
  const dom = page.window.document.querySelector('.view');
  const widget = new Widget();
  return widget.initialize(dom)
    .then(() => widget.load(baja.decode(json)))
    .then(() => ({ widget, dom, html: dom.innerHTML }));
}

module.exports = { parseOrd, load, render };
