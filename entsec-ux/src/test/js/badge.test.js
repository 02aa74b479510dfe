// The entsec badge widgets, each loaded the way its JsInfo names it: the entsec build's bundle
// (UX_CLASSES: the part's build output, where the build wrote rc/entsec.built.min.js), or, for
// BadgeDesignEditor, whose build is the host's webEditors build, its own script file.
'use strict';
const test = require('node:test');
const assert = require('node:assert/strict');
const path = require('path');
const { load, render } = require('../../../../stubs/ux/harness.js');

const classes = process.env.UX_CLASSES || path.join(__dirname, '../../../target/entsec-ux/classes');
const bundle = { ord: 'module://entsec/rc/entsec.built.min.js', file: path.join(classes, 'rc/entsec.built.min.js') };

async function show(script, json) {
  const { Widget, baja } = await load({ ord: 'module://entsec/rc/ux/' + script + '.js' }, [bundle]);
  return render(Widget, baja, json);
}

const label = (x, y, text) => ({ type: 'entsec:BadgeLabel', slots: { x: x, y: y, text: text } });
const picture = {
  type: 'entsec:BadgePicture',
  slots: { x: 210, y: 40, width: 96, height: 128, image: { type: 'baja:Ord', value: 'file:^badges/photo 1.png' } }
};

test('BadgeDesignPane places its label and picture children and skips the rest', async () => {
  const { dom } = await show('BadgeDesignPane', {
    type: 'entsec:BadgeDesignPane',
    slots: { width: 320, height: 200, Title: label(10, 12, 'VISITOR'), Photo: picture, Notes: { type: 'baja:Folder', slots: {} } }
  });
  const pane = dom.querySelector('.badge-design-pane');
  assert.equal(pane.style.width, '320px');
  assert.equal(pane.style.height, '200px');
  const spots = [...pane.children].map((s) => [s.style.left, s.style.top, s.firstChild.className]);
  assert.deepEqual(spots, [['10px', '12px', 'badge-label'], ['210px', '40px', 'badge-picture']]);
});

test('BadgeLabel shows its text', async () => {
  const { html } = await show('BadgeLabel', label(0, 0, 'Ada <Lovelace>'));
  assert.equal(html, '<span class="badge-label">Ada &lt;Lovelace&gt;</span>');
});

test('BadgePicture shows the image its ORD names at its size', async () => {
  const { dom } = await show('BadgePicture', picture);
  const img = dom.querySelector('img.badge-picture');
  assert.deepEqual([img.getAttribute('src'), img.getAttribute('width'), img.getAttribute('height')],
    ['/ord?file:%5Ebadges/photo%201.png', '96', '128']);
});

async function roundTrip(js, bundles) {
  const { Widget, baja } = await load(js, bundles);
  const { widget, dom } = await render(Widget, baja, { type: 'baja:Ord', value: 'station:|slot:/Badges/Ada' });
  const input = dom.querySelector('input');
  assert.equal(input.value, 'station:|slot:/Badges/Ada');
  input.value = ' station:|slot:/Badges/Grace ';
  const ord = await widget.read();
  assert.ok(ord instanceof baja.Ord);
  assert.equal(String(ord), 'station:|slot:/Badges/Grace');
}

test('BadgeDataOrdEditor loads, shows and reads back an ORD', () =>
  roundTrip({ ord: 'module://entsec/rc/ux/BadgeDataOrdEditor.js' }, [bundle]));

test('BadgeDesignEditor loads, shows and reads back an ORD', () =>
  roundTrip({ ord: 'module://entsec/rc/ux/BadgeDesignEditor.js', file: path.join(classes, 'rc/ux/BadgeDesignEditor.js') }, []));
