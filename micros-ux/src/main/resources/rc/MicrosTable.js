// Table shared by the micros managers: one header row from the column titles, then one row per
// row value with each column's text for it.
define([], function () {
  'use strict';

  function cell(doc, tag, text) {
    var el = doc.createElement(tag);
    el.textContent = text;
    return el;
  }

  // columns: [{ title: String, text: function (row) -> String }]
  function render(table, columns, rows) {
    var doc = table.ownerDocument,
        head = doc.createElement('tr'),
        body = doc.createElement('tbody'),
        thead = doc.createElement('thead');

    columns.forEach(function (c) { head.appendChild(cell(doc, 'th', c.title)); });
    thead.appendChild(head);
    rows.forEach(function (row) {
      var tr = doc.createElement('tr');
      columns.forEach(function (c) { tr.appendChild(cell(doc, 'td', c.text(row))); });
      body.appendChild(tr);
    });
    table.textContent = '';
    table.appendChild(thead);
    table.appendChild(body);
  }

  return { render: render };
});
