// The micros managers, each loaded through the micros build's bundle (UX_CLASSES: the part's
// build output, where the build wrote rc/micros.built.min.js).
'use strict';
const test = require('node:test');
const assert = require('node:assert/strict');
const path = require('path');
const { load, render } = require('../../../../stubs/ux/harness.js');

const classes = process.env.UX_CLASSES || path.join(__dirname, '../../../target/micros-ux/classes');
const bundle = { ord: 'module://micros/rc/micros.built.min.js', file: path.join(classes, 'rc/micros.built.min.js') };

async function show(script, json) {
  const { Widget, baja } = await load({ ord: 'module://micros/rc/' + script + '.js' }, [bundle]);
  return render(Widget, baja, json);
}

function cells(dom) {
  return [...dom.querySelectorAll('tr')].map((tr) => [...tr.children].map((td) => td.textContent));
}

const device = (hotel) => ({
  type: 'micros:MicrosDevice',
  slots: {
    status: '{ok}', address: { type: 'micros:MicrosIpAddress', display: '127.0.0.1:5010' },
    versionPMS: '8.14.2', versionIFC: '8.14', hotelID: hotel
  }
});

const point = (room, guest, extType) => ({
  type: 'control:BooleanPoint',
  slots: {
    out: { type: 'baja:StatusBoolean', display: 'true {ok}' }, status: '{ok}',
    proxyExt: {
      type: extType || 'micros:MicrosProxyExt',
      slots: {
        roomNumber: room, guestReservationNumber: guest,
        preArrival: { type: 'baja:StatusEnum', display: 're_cs_1 {ok}' },
        doNotDisturb: { type: 'baja:StatusBoolean', display: 'false {ok}' },
        lastSentRoomStatus: 'clean_occupied'
      }
    }
  }
});

test('MicrosDeviceManager lists the devices of a network', async () => {
  const { dom } = await show('MicrosDeviceManager', {
    type: 'micros:MicrosNetwork',
    slots: {
      linkConfig: { type: 'micros:MicrosLinkConfig', slots: {} },
      device: device('H042'),
      Wing: { type: 'micros:MicrosDeviceFolder', slots: { device: device('H043') } }
    }
  });
  assert.deepEqual(cells(dom), [
    ['Name', 'Status', 'Address', 'PMS Version', 'IFC Version', 'Hotel ID'],
    ['device', '{ok}', '127.0.0.1:5010', '8.14.2', '8.14', 'H042']
  ]);
});

test('MicrosPointManager lists the micros proxy points of a point folder', async () => {
  const { dom } = await show('MicrosPointManager', {
    type: 'micros:MicrosPointFolder',
    slots: {
      Room101: point('101', 52341),
      Other: point('102', 7, 'driver:ProxyExt'),
      Floor2: { type: 'micros:MicrosPointFolder', slots: { Room201: point('201', 1) } }
    }
  });
  assert.deepEqual(cells(dom), [
    ['Name', 'Out', 'Room Number', 'Guest Number', 'Pre-Arrival', 'Do Not Disturb', 'Last Sent Room Status', 'Status'],
    ['Room101', 'true {ok}', '101', '52341', 're_cs_1 {ok}', 'false {ok}', 'clean_occupied', '{ok}']
  ]);
});

test('a manager refuses a value of another type', async () => {
  const { Widget, baja } = await load({ ord: 'module://micros/rc/MicrosPointManager.js' }, [bundle]);
  await assert.rejects(render(Widget, baja, { type: 'micros:MicrosNetwork', slots: {} }),
    /MicrosPointManager shows a MicrosPointDeviceExt or MicrosPointFolder, not micros:MicrosNetwork/);
});
