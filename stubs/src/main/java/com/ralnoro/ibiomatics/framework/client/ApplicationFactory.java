/*
 * Stand-in for the platform's application factory (not in this repository). It creates the named
 * server class (constructor taking the settings Map) for a connection in this process, and
 * releases it again. With the "sessionTimeout" setting (seconds) it tells its listeners when
 * "sessionTimeoutWarning" seconds (default 60) are left, and again when the time is up.
 */
package com.ralnoro.ibiomatics.framework.client;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class ApplicationFactory {

	private final Map props;
	private final List listeners = new ArrayList();

	public ApplicationFactory(Map props) {
		this.props = props;
		if (props.get("sessionTimeout") != null) {
			final int timeout = Integer.parseInt((String)props.get("sessionTimeout"));
			String warningSetting = (String)props.get("sessionTimeoutWarning");
			final int warning = Math.min(timeout, warningSetting != null ? Integer.parseInt(warningSetting) : 60);
			startTimer(timeout - warning, new ApplicationTimeoutShutdownEvent(this, new int[] { warning, timeout }), false);
			startTimer(timeout, new ApplicationTimeoutShutdownEvent(this, new int[] { 0, timeout }), true);
		}
	}

	private void startTimer(int seconds, final ApplicationTimeoutShutdownEvent event, final boolean shutdown) {
		Timer timer = new Timer(seconds * 1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ApplicationTimeoutShutdownListener[] all = (ApplicationTimeoutShutdownListener[])listeners.toArray(new ApplicationTimeoutShutdownListener[0]);
				for (int i = 0; i < all.length; i++) {
					if (shutdown) {
						all[i].timeoutShutdown(event);
					} else {
						all[i].timeoutShutdownWarning(event);
					}
				}
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	public void addApplicationTimeoutShutdownListener(ApplicationTimeoutShutdownListener listener) {
		listeners.add(listener);
	}

	/** Creates the server class for the connection. */
	public Object createApplication(String className, String connectionID) throws Exception {
		return Class.forName(className).getConstructor(new Class[] { Map.class }).newInstance(new Object[] { props });
	}

	/** Ends the connection; a server that can be closed is closed. */
	public void releaseApplication(Object application, String className, String connectionID) throws Exception {
		if (application instanceof Closeable) {
			((Closeable)application).close();
		}
	}

	/** Shows, without waiting for it, a warning that the session is about to end. */
	public void handleTimeoutWarning(Component parent, int secondsLeft, int timeout) {
		JOptionPane pane = new JOptionPane("The session times out after " + timeout + " seconds.\nThis program closes in "
				+ secondsLeft + " seconds.", JOptionPane.WARNING_MESSAGE);
		JDialog dialog = pane.createDialog(parent, "Session timeout");
		dialog.setModal(false);
		dialog.setVisible(true);
	}
}
