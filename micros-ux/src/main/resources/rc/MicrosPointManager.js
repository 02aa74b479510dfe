// Point manager of the micros driver: loaded with a MicrosPointDeviceExt or MicrosPointFolder,
// it shows a table of the proxy points directly under it (the points whose proxy extension is a
// MicrosProxyExt).
define(['bajaux/Widget', './MicrosTable'], function (Widget, MicrosTable) {
  'use strict';

  function ext(name) {
    return function (point) { return point.get('proxyExt').getDisplay(name); };
  }

  var COLUMNS = [
    { title: 'Name', text: function (point) { return point.getName(); } },
    { title: 'Out', text: function (point) { return point.getDisplay('out'); } },
    { title: 'Room Number', text: ext('roomNumber') },
    { title: 'Guest Number', text: ext('guestReservationNumber') },
    { title: 'Pre-Arrival', text: ext('preArrival') },
    { title: 'Do Not Disturb', text: ext('doNotDisturb') },
    { title: 'Last Sent Room Status', text: ext('lastSentRoomStatus') },
    { title: 'Status', text: function (point) { return point.getDisplay('status'); } }
  ];

  function isProxyPoint(c) {
    var proxyExt = c.get('proxyExt');
    return proxyExt !== undefined && proxyExt.getType().is('micros:MicrosProxyExt');
  }

  function MicrosPointManager() {
    Widget.apply(this, arguments);
  }
  MicrosPointManager.prototype = Object.create(Widget.prototype);
  MicrosPointManager.prototype.constructor = MicrosPointManager;

  MicrosPointManager.prototype.doInitialize = function (dom) {
    this.$table = dom.ownerDocument.createElement('table');
    this.$table.className = 'micros-point-manager';
    dom.appendChild(this.$table);
  };

  MicrosPointManager.prototype.doLoad = function (comp) {
    var type = comp.getType();
    if (!type.is('micros:MicrosPointDeviceExt') && !type.is('micros:MicrosPointFolder')) {
      throw new Error('MicrosPointManager shows a MicrosPointDeviceExt or MicrosPointFolder, not ' + type);
    }
    MicrosTable.render(this.$table, COLUMNS, comp.getChildren().filter(isProxyPoint));
  };

  return MicrosPointManager;
});
