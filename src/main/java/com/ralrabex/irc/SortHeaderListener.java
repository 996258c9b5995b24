/*
 * Re-sorts a RowTableModel's rows when a header column is clicked once, switching that column
 * between a forward and a reversed order. For each column whose class has a comparator in
 * ComparatorRegistry, the constructor pairs an IndexedComparator with its ReverseComparator. The
 * first such column's forward comparator becomes the starting sort. applySort sorts model.rows
 * with the active comparator and fires a change event covering rows 0 to the row count.
 */
package com.ralrabex.irc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

final class SortHeaderListener extends MouseAdapter {

  ObjectComparator[][] sortKeys;
  int[] sortDirections;
  ObjectComparator activeSort;
  final RowTableModel model;
  JTable table;

  SortHeaderListener(RowTableModel model, JTable table) {
    this.model = model;
    model.getClass();
    this.table = table;

    int count = model.getColumnCount();

    sortKeys = new ObjectComparator[count][2];
    sortDirections = new int[count];

    for (int i = 0; i < count; i++) {
      sortDirections[i] = 0;
      Class clazz = model.getColumnClass(i);
      ComparatorRegistry registry = ComparatorRegistry.getInstance();
      ObjectComparator comparator = registry.getComparator(clazz);
      if (comparator != null) {
        IndexedComparator indexed = new IndexedComparator(comparator, i);
        sortKeys[i][0] = new ReverseComparator(indexed);
        sortKeys[i][1] = indexed;
        if (activeSort == null)
          activeSort = sortKeys[i][1];
      }
    }
  }

  void applySort() {
    if (activeSort == null)
      return;
    ComparatorRegistry.getInstance();
    ComparatorRegistry.sort(this.model.rows, activeSort);
    model.fireEvent(new TableModelEvent(model, 0, model.getRowCount()));
  }

  public void mouseClicked(MouseEvent event) {
    if (event.getClickCount() != 1)
      return;
    TableColumnModel columnModel = table.getColumnModel();
    int index = columnModel.getColumnIndexAtX(event.getX());
    if (index == -1)
      return;
    if (sortKeys[index][0] == null)
      return;
    // Directions start at 0, so the first click on a column picks index 1, the forward comparator,
    // and the next click picks index 0, the reversed one; clicks on columns without a comparator
    // are ignored above.
    if (sortDirections[index] == 0)
      sortDirections[index] = 1;
    else
      sortDirections[index] = 0;
    activeSort = sortKeys[index][sortDirections[index]];
    applySort();
  }
}
