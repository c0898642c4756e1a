package com.IxmeLor;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps the first columns of a grid visible while the grid scrolls sideways. Those columns are moved
 * out of the grid placed in the Scroll Pane into a second table, which shares the grid's model and
 * selection, and which is shown as the Scroll Pane's row header.
 */
public class FixedColumnTable {

	private SingletonLocalLog goLog = null;
	private JTable goMainTable = null;
	private JTable goFixedTable = null;

	public FixedColumnTable(int fnInFixedColumnsQty, JScrollPane foInScrollPane) {
		goLog = SingletonLocalLog.getInstance();
		goLog.fWriteToLog(1, "FixedColumnTable.FixedColumnTable");

		// The scroll pane's view must already be a JTable.
		goMainTable = (JTable) foInScrollPane.getViewport().getView();

		// The fixed table uses the same model and selection model, so a row chosen in either part is the
		// same row. Its columns are never rebuilt from the model: only the moved columns are shown.
		goFixedTable = new JTable();
		goFixedTable.setAutoCreateColumnsFromModel(false);
		goFixedTable.setModel(goMainTable.getModel());
		goFixedTable.setSelectionModel(goMainTable.getSelectionModel());
		goFixedTable.setFocusable(false);

		// Move the first columns from the main grid to the fixed table.
		TableColumnModel foMainColumns = goMainTable.getColumnModel();
		for (int fnCtr = 0; fnCtr < fnInFixedColumnsQty; fnCtr++) {
			// Always column 0: each removal shifts the rest left, so a quantity of 2 moves columns
			// 0 and 1. The quantity must not exceed the column count.
			TableColumn foColumn = foMainColumns.getColumn(0);
			foMainColumns.removeColumn(foColumn);
			goFixedTable.getColumnModel().addColumn(foColumn);
		}

		// The fixed table is the row header, as wide as its columns, with its header in the upper-left corner.
		goFixedTable.setPreferredScrollableViewportSize(goFixedTable.getPreferredSize());
		foInScrollPane.setRowHeaderView(goFixedTable);
		foInScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, goFixedTable.getTableHeader());

		// The row header scrolls up and down with the main grid.
		foInScrollPane.getRowHeader().addChangeListener(foEvent -> {
			JViewport foViewport = (JViewport) foEvent.getSource();
			// Setting the scroll bar moves the main viewport, so both parts show the same rows.
			foInScrollPane.getVerticalScrollBar().setValue(foViewport.getViewPosition().y);
		});
	}

	public JTable getFixedTable() {
		return goFixedTable;
	}
}
