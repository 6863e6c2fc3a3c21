/*
 * Stand-in for the selector's chooser field (not in this repository): a label, a path field and a
 * Browse button that opens the selector's dialog.
 */
package com.ralnoro.ibiomatics.selector.client;

import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SelectorChooserField extends JPanel {

	private final SelectorController selectorController;
	private final JTextField pathField = new JTextField();
	private FileInfo fileInfo = null;

	public SelectorChooserField(final Map props, String label, SelectorController selectorController) {
		super(new BorderLayout(4, 4));
		this.selectorController = selectorController;
		JButton browse = new JButton("Browse...");
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileInfo[] chosen = SelectorChooserField.this.selectorController.showDialog(SelectorChooserField.this, props);
				if (chosen != null && chosen.length > 0) {
					setFileInfo(chosen[0]);
				}
			}
		});
		add(new JLabel(label), BorderLayout.WEST);
		add(pathField, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
		pathField.setText(fileInfo != null ? fileInfo.getPath() : "");
	}

	/** The file chosen, or the one whose path was typed in; null when the field is empty. */
	public FileInfo getFileInfo() {
		String path = pathField.getText().trim();
		if (path.length() == 0) {
			return null;
		}
		if (fileInfo != null && fileInfo.getPath().equals(path)) {
			return fileInfo;
		}
		return selectorController.toFileInfo(new File(path));
	}
}
