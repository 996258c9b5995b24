package com.ralrabex.irc;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
	The model for the user, room and file transfer tables: a Vector of Object[] rows.
 */
final class RowTableModel extends AbstractTableModel {
	String[] columnNames;
	Class[] columnClasses;
	Vector rows;
	/**
	 * One event object is reused for every row notification. setRange changes it in place, so
	 * listeners must not keep it after handling.
	 */
	RowChangeEvent rowEvent = new RowChangeEvent(this, this);
	SortHeaderListener sortListener;

	/**
		Adds listeners for the sortable column model.
	 */
	public void addSorting(JTable table) {
		sortListener = new SortHeaderListener(this, table);

		// it knows when a column is clicked
		table.getTableHeader().addMouseListener(sortListener);
	}

	/**
		Helper function for the table renderer.
	 */
	public Class getColumnClass(int index) {
		// columnClasses must be at least as long as columnNames, since the column count comes from
		// the names.
		return columnClasses[index];
	}

	/**
		The table model count of columns.
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
		Returns the name of a column.
	 */
	public String getColumnName(int index) {
		return columnNames[index];
	}

	/**
		Pulls out the array for a row.
	 */
	Object[] getRow(int index) {
		// rows is the Vector from the owning panel, stored as given. Changes there show up here
		// directly.
		return (Object[]) rows.elementAt(index);
	}

	/**
		Called from the table model.
	 */
	public int getRowCount() {
		return rows.size();
	}

	/**
		Called from the table model.
	 */
	public Object getValueAt(int row, int column) {
		return getRow(row)[column];
	}

	/**
		Makes every cell non-editable.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
		Constructor.
	 */
	RowTableModel(String[] columnNamesarg, Vector rowsarg,
		Class[] columnClassesarg) {

		columnNames = columnNamesarg;
		// The vector is kept by reference, not copied.
		rows = rowsarg;
		columnClasses = columnClassesarg;
	}

	/**
		Calls into the listener in such a way as to just resort the table.
	 */
	public void resort() {
		// Does nothing until addSorting has been called.
		if (sortListener == null) { return; }
		sortListener.applySort();
	}

	/**
		Notifies listeners that a row was inserted.
	 */
	void rowInserted(int position) {
		// The second argument marks an insert (+1), a removal (-1) or an update (0) of one row.
		rowEvent.setRange(position, +1);
		fireTableChanged(rowEvent);
	}

	/**
		Notifies listeners that a row was removed.
	 */
	void rowRemoved(int position) {
		rowEvent.setRange(position, -1);
		fireTableChanged(rowEvent);
	}

	/**
		Notifies listeners that a row was updated.
	 */
	void rowUpdated(int position) {
		rowEvent.setRange(position, 0);
		fireTableChanged(rowEvent);
	}

	/**
		Called from the table model.
	 */
	public void setValueAt(Object aValue, int row, int column) {
		// These are read-only tables.
	}

	/**
		Fires the event changed.
	 */
	void fireEvent(TableModelEvent event) {
		fireTableChanged(event);
	}

}
