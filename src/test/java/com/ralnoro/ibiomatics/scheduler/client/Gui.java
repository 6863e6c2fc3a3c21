package com.ralnoro.ibiomatics.scheduler.client;

import static org.junit.jupiter.api.Assertions.fail;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.Permission;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the client's windows from a test: actions that open modal dialogs run on the event
 * thread while the test finds the dialog and presses its buttons.
 */
class Gui {

	/** While set, System.exit throws instead of ending the test's JVM, and is counted. */
	static volatile boolean blockExit = false;
	static volatile int exitCalls = 0;

	static {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				if (blockExit) {
					exitCalls++;
					throw new SecurityException("System.exit(" + status + ") stopped by the test");
				}
			}
		});
	}

	/** Settings for a run as user "alice" with a store in dir, plus name=value pairs. */
	static Hashtable props(File dir, String... pairs) {
		Hashtable props = new Hashtable();
		props.put("username", "alice");
		props.put("schedulerStore", new File(dir, "store.ser").getPath());
		for (int i = 0; i < pairs.length; i++) {
			props.put(pairs[i].substring(0, pairs[i].indexOf('=')), pairs[i].substring(pairs[i].indexOf('=') + 1));
		}
		return props;
	}

	static SchedulerEditor editor(Hashtable props) throws Exception {
		return new SchedulerEditor(props, new SchedulerController(props, null));
	}

	/** A job file listing the given process files, each in the LOCAL domain unless "SERVER:" leads. */
	static File jobFile(File dir, String name, String... processPaths) throws Exception {
		Properties job = new Properties();
		for (int n = 0; n < processPaths.length; n++) {
			boolean server = processPaths[n].startsWith("SERVER:");
			job.setProperty("task." + n + ".path", server ? processPaths[n].substring(7) : processPaths[n]);
			job.setProperty("task." + n + ".system", server ? "SERVER" : "LOCAL");
		}
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		job.storeToXML(out, null);
		out.close();
		return file;
	}

	/** Saves a job for the file through a controller of its own, as the settings' user. */
	static void saved(Hashtable props, String name, File jobFile, SDDJobTrigger trigger) throws Exception {
		SchedulerController controller = new SchedulerController(props, null);
		SDDJobDetail job = new SDDJobDetail(name);
		job.setJobFile(new FileInfo(jobFile.getPath(), "Item"));
		job.setJobTrigger(trigger);
		controller.setJob(job, false, false);
		controller.close();
	}

	static SDDJobTrigger trigger(int type, String name, Date start) {
		SDDJobTrigger trigger = new SDDJobTrigger(type, name);
		trigger.setStartTime(start);
		return trigger;
	}

	/** The server's jobs as a new session of the same user reads them. */
	static SDDJobDetail[] serverJobs(Hashtable props) throws Exception {
		SchedulerController controller = new SchedulerController(props, null);
		CodedMessageReturnValue[] cmrvs = controller.getJobs();
		controller.close();
		SDDJobDetail[] jobs = new SDDJobDetail[cmrvs.length];
		for (int i = 0; i < jobs.length; i++) {
			jobs[i] = (SDDJobDetail)cmrvs[i].getReturnValues();
		}
		return jobs;
	}

	static void select(final SchedulerEditor editor, final int first, final int last) throws Exception {
		onEdt(() -> { editor.jobTable.setRowSelectionInterval(first, last); return null; });
	}

	/** Opens the job table's popup menu, in a window of its own, and returns its item. */
	static JMenuItem popupItem(final SchedulerEditor editor, String text) throws Exception {
		if (!editor.isShowing()) {
			onEdt(() -> { JFrame frame = new JFrame(); frame.getContentPane().add(editor); frame.setSize(600, 300); frame.setVisible(true); return null; });
		}
		onEdt(() -> {
			editor.jobTable.dispatchEvent(new MouseEvent(editor.jobTable, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, true));
			return null;
		});
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			JMenuItem item = windows[i].isShowing() ? find(windows[i], JMenuItem.class, text) : null;
			if (item != null) {
				return item;
			}
		}
		fail("No popup item " + text);
		return null;
	}

	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Clicks on the event thread without waiting, for actions that open modal dialogs. */
	static void clickLater(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick(0);
			}
		});
	}

	static void click(final AbstractButton button) throws Exception {
		onEdt(() -> { button.doClick(0); return null; });
	}

	/** Waits until every event queued so far has been handled. */
	static void settle() throws Exception {
		onEdt(() -> null);
	}

	static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		fail("No menu item " + text + " in " + menu.getText());
		return null;
	}

	/** The showing dialog whose title contains the text, waited for up to ten seconds. */
	static Dialog dialog(String title) throws Exception {
		for (int wait = 0; wait < 200; wait++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof Dialog && windows[i].isShowing() && ((Dialog)windows[i]).getTitle().contains(title)) {
					return (Dialog)windows[i];
				}
			}
			Thread.sleep(50);
		}
		fail("No dialog titled " + title);
		return null;
	}

	static boolean noDialog(String title) {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof Dialog && windows[i].isShowing() && ((Dialog)windows[i]).getTitle().contains(title)) {
				return false;
			}
		}
		return true;
	}

	/** Presses the button with that text in the dialog. */
	static void press(Container container, String text) throws Exception {
		AbstractButton button = find(container, AbstractButton.class, text);
		if (button == null) {
			fail("No button " + text);
		}
		clickLater(button);
		settle();
	}

	/** The first component of that class (and, for buttons and text fields, that text, when given). */
	static <T> T find(Container container, Class<T> type, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]) && (text == null
					|| (children[i] instanceof AbstractButton && text.equals(((AbstractButton)children[i]).getText()))
					|| (children[i] instanceof JTextComponent && text.equals(((JTextComponent)children[i]).getText())))) {
				return type.cast(children[i]);
			}
			if (children[i] instanceof Container) {
				T found = find((Container)children[i], type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of all the dialog's labels and option pane messages. */
	static String text(Container container) {
		StringBuffer sb = new StringBuffer();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof javax.swing.JLabel) {
				sb.append(((javax.swing.JLabel)children[i]).getText()).append('\n');
			} else if (children[i] instanceof javax.swing.JOptionPane) {
				sb.append(((javax.swing.JOptionPane)children[i]).getMessage()).append('\n');
			}
			if (children[i] instanceof Container) {
				sb.append(text((Container)children[i]));
			}
		}
		return sb.toString();
	}
}
