/*
 * Stand-in for the platform's application frame (not in this repository). It stands for the
 * platform's start-up and sign-in: each name=value argument becomes a command-line setting, every
 * other argument a file (a LOCAL FileInfo, keys 0, 1, 2, ...), and "username" defaults to the
 * operating-system user. It shows a splash window while the program starts.
 */
package com.ralnoro.ibiomatics.framework.client;

import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class Application extends JFrame {

	protected Hashtable commandLineArguments = new Hashtable();
	protected Hashtable initialFileInfos = new Hashtable();
	protected SplashWindow splashWindow = null;

	/** File > Exit: closes the application. */
	protected Action actionFileExit = new AbstractAction("Exit") {
		public void actionPerformed(ActionEvent e) {
			close(false);
		}
	};

	public Application() {
	}

	public Application(String[] args) {
		commandLineArguments.put("username", System.getProperty("user.name"));
		int fileCount = 0;
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) {
				commandLineArguments.put(args[i].substring(0, eq), args[i].substring(eq + 1));
			} else {
				initialFileInfos.put(new Integer(fileCount++), new FileInfo(args[i], "Item"));
			}
		}
		splashWindow = new SplashWindow();
	}

	/** Ends the program. */
	public void close(boolean forceClose) {
		dispose();
		System.exit(0);
	}

	public static void setMainTitle(JFrame frame, String title) {
		frame.setTitle(title);
	}

	/** A small window with a line that says what the program is doing. */
	public static class SplashWindow extends JWindow {

		private final JLabel message = new JLabel(" ");

		SplashWindow() {
			message.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
			getContentPane().add(message, BorderLayout.CENTER);
			setSize(320, 80);
			setLocationRelativeTo(null);
			setVisible(true);
		}

		public void setMessage(String text) {
			message.setText(text);
		}

		public void close() {
			dispose();
		}
	}
}
