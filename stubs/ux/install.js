// Web UI stand-in tools, written for this project: runs `npm ci` here (stubs/ux) when
// node_modules is missing or older than package-lock.json, so a build installs the JS tools once.
'use strict';
const fs = require('fs');
const path = require('path');
const { execFileSync } = require('child_process');

const mtime = (f) => (fs.existsSync(f) ? fs.statSync(f).mtimeMs : -1);
const marker = path.join(__dirname, 'node_modules', '.package-lock.json');
if (mtime(marker) < mtime(path.join(__dirname, 'package-lock.json'))) {
  execFileSync('npm', ['ci', '--no-audit', '--no-fund', '--loglevel=error'], { cwd: __dirname, stdio: 'inherit' });
}
