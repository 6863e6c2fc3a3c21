/*
 * Stand-in for the process manager's job log viewer (not in this repository): lists the job log
 * files in a log destination's folder (those whose names start with its root name) and shows the
 * text of the one chosen.
 */
package com.ralnoro.ibiomatics.pacman.client;

import com.ralnoro.ibiomatics.selector.fileinfo.DestinationInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JobLogViewer extends JDialog {

	final JList logList;
	final JTextArea logText = new JTextArea();

	public JobLogViewer(Component parent, DestinationInfo destination) {
		super(JOptionPane.getFrameForComponent(parent), "Job logs" + (destination != null ? ": " + destination : ""), false);
		File[] logs = new File[0];
		if (destination != null && destination.getDestinationFolder() != null) {
			final String root = destination.getDestinationRootName() != null ? destination.getDestinationRootName() : "";
			File[] found = new File(destination.getDestinationFolder().getPath()).listFiles();
			if (found != null) {
				logs = Arrays.stream(found).filter(f -> f.isFile() && f.getName().startsWith(root)).sorted().toArray(File[]::new);
			}
		}
		logList = new JList(logs);
		logList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				File log = (File)logList.getSelectedValue();
				try {
					logText.setText(log != null ? new String(Files.readAllBytes(log.toPath())) : "");
				} catch (IOException ex) {
					logText.setText(ex.toString());
				}
				logText.setCaretPosition(0);
			}
		});
		logText.setEditable(false);
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(logList), new JScrollPane(logText)), BorderLayout.CENTER);
		setSize(700, 400);
		setLocationRelativeTo(parent);
	}
}
