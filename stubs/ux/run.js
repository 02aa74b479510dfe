// Web UI stand-in for the Niagara host, written for this project: the ux runner. It asks the host
// stand-in (javax.baja.web.js.JsViewLookup, on the build's class folders) which browser view the
// web UI opens for a value and which files it loads, loads that widget through its build's bundle
// with RequireJS, loads it with the value a JSON file gives (see baja.js for the form) and prints
// the HTML it renders.
//   node stubs/ux/run.js [--view <view type spec>] [--bd <build folder>] <value.json>
// Without --view the view is the first browser view the agent registry offers on the value's type.
// The class folders are <build folder>/*/classes (default: each part's target/<artifact>).
'use strict';
const fs = require('fs');
const path = require('path');
const { execFileSync } = require('child_process');
const { fileURLToPath } = require('url');
const { load, render } = require('./harness.js');

function args(argv) {
  const opts = { view: null, bd: null, value: null };
  for (let i = 0; i < argv.length; i++) {
    if (argv[i] === '--view' || argv[i] === '--bd') { opts[argv[i].slice(2)] = argv[++i]; }
    else { opts.value = argv[i]; }
  }
  if (!opts.value) {
    console.error('usage: node run.js [--view <view type spec>] [--bd <build folder>] <value.json>');
    process.exit(2);
  }
  return opts;
}

function classFolders(bd) {
  const root = path.join(__dirname, '..', '..');
  const builds = bd ? [path.resolve(bd)] : fs.readdirSync(root)
    .map((d) => path.join(root, d, 'target'))
    .filter((t) => fs.existsSync(t));
  const folders = builds.flatMap((b) => fs.readdirSync(b).map((a) => path.join(b, a, 'classes')))
    .filter((c) => fs.existsSync(c));
  if (!folders.length) { throw new Error('no class folders; build first (mvn -q verify)'); }
  return folders;
}

function lookup(spec, folders) {
  let out;
  try {
    out = execFileSync('java', ['-cp', folders.join(path.delimiter), 'javax.baja.web.js.JsViewLookup', spec],
      { encoding: 'utf8', stdio: ['ignore', 'pipe', 'pipe'] });
  } catch (err) {
    throw new Error((err.stderr || err.message).trim());
  }
  const found = { js: null, builds: [], bundles: [] };
  out.trim().split('\n').forEach((line) => {
    const [kind, ord, url] = line.split(' ');
    if (kind === 'view') { found.view = ord; return; }
    if (kind === 'load') { found.builds.push(ord); return; }
    const file = { ord: ord, file: fileURLToPath(url) };
    if (kind === 'js') { found.js = file; } else { found.bundles.push(file); }
  });
  return found;
}

async function main() {
  const opts = args(process.argv.slice(2));
  const json = JSON.parse(fs.readFileSync(opts.value, 'utf8'));
  let found;
  try {
    found = lookup(opts.view || json.type, classFolders(opts.bd));
  } catch (err) {
    throw opts.view ? err : new Error(err.message + '; name the view with --view <view type spec>');
  }
  const { Widget, baja } = await load(found.js, found.bundles);
  const { html } = await render(Widget, baja, json);
  console.log('<!-- ' + found.view + ': ' + found.js.ord + ', builds ' + found.builds.join(', ') +
    (found.bundles.length ? ', files ' + found.bundles.map((b) => b.ord).join(', ') : '') + ' -->');
  console.log(html);
}

main().catch((err) => {
  console.error(err.message || String(err));
  process.exit(1);
});
