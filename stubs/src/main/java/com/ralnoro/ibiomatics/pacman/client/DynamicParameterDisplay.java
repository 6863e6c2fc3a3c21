/*
 * Stand-in for the process manager's parameter display (not in this repository): a dialog with a
 * field for each setting of the controller's current task. OK stores the edited values in the
 * controller and reports return code 0; Cancel, or closing the dialog, reports 1.
 */
package com.ralnoro.ibiomatics.pacman.client;

import com.ralnoro.ibiomatics.nls.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DynamicParameterDisplay {

	private final JDialog dialog;
	private final PaCManController pacmanController;
	private final ProcessRunEventListener listener;
	private final List names;
	private final JTextField[] fields;
	private boolean answered = false;

	public DynamicParameterDisplay(Component parent, PaCManController pacmanController, boolean modal, boolean show,
			ShowDynamicUIStatus status, ProcessRunEventListener listener) {
		this.pacmanController = pacmanController;
		this.listener = listener;
		Hashtable settings = pacmanController.getSettings();
		names = new ArrayList(settings.keySet());
		Collections.sort(names);
		fields = new JTextField[names.size()];
		JPanel fieldPanel = new JPanel(new GridLayout(0, 2, 4, 4));
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JTextField((String)settings.get(names.get(i)), 20);
			fieldPanel.add(new JLabel((String)names.get(i)));
			fieldPanel.add(fields[i]);
		}
		JButton ok = new JButton(Utils.getCommonStringResource("Ok.txt"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Hashtable edited = new Hashtable();
				for (int i = 0; i < fields.length; i++) {
					edited.put(names.get(i), fields[i].getText());
				}
				DynamicParameterDisplay.this.pacmanController.setFields(edited, true, false);
				finish(0);
			}
		});
		JButton cancel = new JButton(Utils.getCommonStringResource("Cancel.txt"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finish(1);
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		dialog = new JDialog(JOptionPane.getFrameForComponent(parent), "Parameters: " + pacmanController.getTask().getProcessFile().getName(), modal);
		dialog.getContentPane().add(fieldPanel, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				finish(1);
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		if (status != null) {
			status.close();
		}
		if (show) {
			dialog.setVisible(true);
		}
	}

	private void finish(int returnCode) {
		if (answered) {
			return;
		}
		answered = true;
		dialog.dispose();
		listener.afterParameterResolution(new ProcessRunEvent(this, returnCode));
	}
}
