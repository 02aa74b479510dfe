// Device manager of the micros driver: loaded with a MicrosNetwork or MicrosDeviceFolder, it
// shows a table of the devices directly under it.
define(['bajaux/Widget', './MicrosTable'], function (Widget, MicrosTable) {
  'use strict';

  function slot(name) {
    return function (device) { return device.getDisplay(name); };
  }

  var COLUMNS = [
    { title: 'Name', text: function (device) { return device.getName(); } },
    { title: 'Status', text: slot('status') },
    { title: 'Address', text: slot('address') },
    { title: 'PMS Version', text: slot('versionPMS') },
    { title: 'IFC Version', text: slot('versionIFC') },
    { title: 'Hotel ID', text: slot('hotelID') }
  ];

  function MicrosDeviceManager() {
    Widget.apply(this, arguments);
  }
  MicrosDeviceManager.prototype = Object.create(Widget.prototype);
  MicrosDeviceManager.prototype.constructor = MicrosDeviceManager;

  MicrosDeviceManager.prototype.doInitialize = function (dom) {
    this.$table = dom.ownerDocument.createElement('table');
    this.$table.className = 'micros-device-manager';
    dom.appendChild(this.$table);
  };

  MicrosDeviceManager.prototype.doLoad = function (comp) {
    var type = comp.getType();
    if (!type.is('micros:MicrosNetwork') && !type.is('micros:MicrosDeviceFolder')) {
      throw new Error('MicrosDeviceManager shows a MicrosNetwork or MicrosDeviceFolder, not ' + type);
    }
    var devices = comp.getChildren().filter(function (c) { return c.getType().is('micros:MicrosDevice'); });
    MicrosTable.render(this.$table, COLUMNS, devices);
  };

  return MicrosDeviceManager;
});
