// Web UI stand-in for the Niagara host, written for this project: makes a module's JS build.
// Bundles every script under the module's rc folder (as AMD ids nmodule/<module>/rc/...) with the
// requirejs optimizer (r.js) into one minified file; the host's own modules stay out of it.
//   node build.js <module> <rc source folder> <bundle file>
'use strict';
const fs = require('fs');
const path = require('path');
const requirejs = require('requirejs');

const [moduleName, rcDir, out] = process.argv.slice(2);
if (!out) {
  console.error('usage: node build.js <module> <rc source folder> <bundle file>');
  process.exit(2);
}

function scripts(dir) {
  return fs.readdirSync(dir, { withFileTypes: true }).flatMap((e) => {
    const p = path.join(dir, e.name);
    if (e.isDirectory()) { return scripts(p); }
    return e.name.endsWith('.js') && !e.name.endsWith('.built.min.js') ? [p] : [];
  });
}

const prefix = 'nmodule/' + moduleName + '/rc';
const ids = scripts(rcDir).map((f) =>
  prefix + '/' + path.relative(rcDir, f).split(path.sep).join('/').replace(/\.js$/, ''));

requirejs.optimize({
  baseUrl: rcDir,
  paths: { [prefix]: '.', bajaux: 'empty:', baja: 'empty:' },
  include: ids,
  out: out,
  optimize: 'uglify',
  logLevel: 4
}, () => {}, (err) => {
  console.error(String(err));
  process.exit(1);
});
