/*
 * Opens a file chooser at the user's home directory when its action fires, writes any approved
 * file's absolute path into the editor's row value column, then ends editing.
 */
package com.ibm.uma.applet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class BookmarkFileChooserListener implements ActionListener{
	final BookmarkProperties.ButtonEditor editor;

	BookmarkFileChooserListener(BookmarkProperties.ButtonEditor editor){
		this.editor=editor;
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
		int returnVal = chooser.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			editor._tableModel.setValueAt(chooser.getSelectedFile().getAbsolutePath(),editor._row, editor.bookmarkProperties.VALUE_COLUMN);
		}
		// Runs whether or not a file was approved, so a cancelled dialog still closes the cell
		// editor.
		editor.fireEditingStopped();
	}
}
