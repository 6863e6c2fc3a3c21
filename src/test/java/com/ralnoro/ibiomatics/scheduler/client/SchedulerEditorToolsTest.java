/*
 * Exercises the editor's job-log, password, message, pool, About and window commands through real
 * Swing dialogs driven by the Gui helpers. Results are checked against the jobs that the server
 * reads back. Several tests save jobs directly through a SchedulerController with setJob before
 * opening an editor on the same properties, so the editor loads what was saved. Dialog-opening
 * actions use clickLater, and each dialog is then found by its title; component changes go through
 * onEdt.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.pacman.client.JobLogViewer;
import com.ralnoro.ibiomatics.pacman.client.SASManagerClient;
import com.ralnoro.ibiomatics.pacman.sasmanager.client.SASPoolChooser;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;
import com.ralnoro.ibiomatics.selector.fileinfo.DestinationInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchedulerEditorToolsTest {

	@TempDir
	File dir;

	private static final Date FUTURE = new GregorianCalendar(2040, 0, 10, 10, 30).getTime();

	@AfterEach
	void stopBlockingExit() {
		Gui.blockExit = false;
	}

	@Test
	void jobLogOkSavesTheChosenNameAndFolderAndCancelChangesNothing() throws Exception {
		Hashtable props = Gui.props(dir);
		Gui.saved(props, "j", Gui.jobFile(dir, "j.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "j", FUTURE));
		File logs = new File(dir, "logs");
		logs.mkdirs();
		SchedulerEditor editor = Gui.editor(props);
		Gui.select(editor, 0, 0);
		// Job Log... opens a modal dialog titled Job log location for the selected job.
		Gui.clickLater(Gui.item(editor.getEditMenu(), "Job Log..."));
		Dialog dialog = Gui.dialog("Job log location");
		// The name field starts empty, so it is found by its empty text.
		Gui.onEdt(() -> { Gui.find(Gui.dialog("Job log location"), JTextField.class, "").setText("nightly"); return null; });
		// Browse... opens a chooser titled Open, and approving the logs folder makes it the
		// destination folder.
		Gui.press(dialog, "Browse...");
		final JFileChooser chooser = Gui.find(Gui.dialog("Open"), JFileChooser.class, null);
		Gui.onEdt(() -> { chooser.setSelectedFile(logs); chooser.approveSelection(); return null; });
		Gui.press(dialog, "OK");
		// OK saves straight to the server with the root name and folder chosen.
		DestinationInfo saved = Gui.serverJobs(props)[0].getJobLogDestination();
		assertEquals("nightly", saved.getDestinationRootName());
		assertEquals(logs.getPath(), saved.getDestinationFolder().getPath());

		Gui.select(editor, 0, 0);
		Gui.clickLater(Gui.item(editor.getEditMenu(), "Job Log..."));
		dialog = Gui.dialog("Job log location");
		// Reopening shows the saved values, so each field is found by the text it holds.
		assertTrue(Gui.find(dialog, JTextField.class, "nightly") != null);
		assertTrue(Gui.find(dialog, JTextField.class, logs.getPath()) != null);
		Gui.onEdt(() -> { Gui.find(Gui.dialog("Job log location"), JTextField.class, "nightly").setText("other"); return null; });
		// Cancel discards the edit to other, so the saved root name is unchanged.
		Gui.press(dialog, "Cancel");
		assertEquals("nightly", Gui.serverJobs(props)[0].getJobLogDestination().getDestinationRootName());
	}

	@Test
	void changePasswordAsksOncePerDomainAndSavesEveryJob() throws Exception {
		File repository = new File(dir, "repo");
		Hashtable props = Gui.props(dir, "repositoryRoot=" + repository);
		SchedulerController controller = new SchedulerController(props, null);
		// Both jobs share the SERVER domain with the same old password, so one sign-in can cover
		// both.
		for (int i = 0; i < 2; i++) {
			SDDJobDetail job = new SDDJobDetail("s" + i);
			job.setJobFile(controller.getSelectorController().toFileInfo(Gui.jobFile(repository, "s" + i + ".jobxml", "SERVER:" + repository + "/x.sas")));
			job.setJobTrigger(Gui.trigger(SDDJobTrigger.DAILY, "s" + i, FUTURE));
			Hashtable auth = new Hashtable();
			// Authentication maps a domain to label/value rows; row 1 holds the password, read
			// back later as [1][1].
			auth.put("SERVER", new String[][] { { "User ID", "alice" }, { "Password", "old" } });
			job.setJobAuthentication(auth);
			controller.setJob(job, false, false);
		}
		// The controller is closed before the editor opens on the same properties.
		controller.close();
		SchedulerEditor editor = Gui.editor(props);
		// Both rows are selected, and the action comes from the table's popup menu.
		Gui.select(editor, 0, 1);
		Gui.clickLater(Gui.popupItem(editor, "Change Password..."));
		Dialog signIn = Gui.dialog("Sign in to SERVER");
		Gui.onEdt(() -> { Gui.find(signIn, javax.swing.JPasswordField.class, null).setText("new"); return null; });
		Gui.press(signIn, "OK");
		Gui.settle();
		// One Sign in to SERVER prompt is enough for both jobs, and no further sign-in dialog
		// follows it.
		assertTrue(Gui.noDialog("Sign in"));
		SDDJobDetail[] jobs = Gui.serverJobs(props);
		for (int i = 0; i < jobs.length; i++) {
			assertEquals("new", ((String[][])jobs[i].getJobAuthentication().get("SERVER"))[1][1]);
		}

		Gui.select(editor, 0, 1);
		Gui.clickLater(Gui.popupItem(editor, "Change Password..."));
		Gui.press(Gui.dialog("Sign in to SERVER"), "Cancel");
		Gui.settle();
		// Cancel on the prompt keeps the password saved before.
		assertEquals("new", ((String[][])Gui.serverJobs(props)[0].getJobAuthentication().get("SERVER"))[1][1]);
	}

	@Test
	void showMessagesShowsTheServersWarningForAMissingJobFile() throws Exception {
		Hashtable props = Gui.props(dir);
		// The a- and b- prefixes fix the row order; deleting the first file after saving leaves a
		// saved job whose file no longer exists.
		File gone = Gui.jobFile(dir, "a-gone.jobxml");
		Gui.saved(props, "gone", gone, Gui.trigger(SDDJobTrigger.DAILY, "gone", FUTURE));
		Gui.saved(props, "here", Gui.jobFile(dir, "b-here.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "here", FUTURE));
		gone.delete();
		SchedulerEditor editor = Gui.editor(props);
		Gui.select(editor, 1, 1);
		// The job whose file still exists has no messages, so the item is disabled for it.
		assertFalse(Gui.popupItem(editor, "Show Messages...").isEnabled());
		Gui.select(editor, 0, 0);
		Gui.clickLater(Gui.popupItem(editor, "Show Messages..."));
		Dialog messages = Gui.dialog("Job messages");
		// The dialog shows the server's text naming the missing path.
		assertTrue(Gui.text(messages).contains(gone.getPath() + " no longer exists"));
		Gui.press(messages, "OK");

		java.util.List noDetail = new java.util.ArrayList();
		// A return value holding only an error message and no job detail is passed to
		// setJobsToSchedule and becomes row 2.
		noDetail.add(new CodedMessageReturnValue(new CodedMessage[] { new CodedMessage(CodedMessage.ERROR, "unreadable") }, null));
		editor.setJobsToSchedule(noDetail);
		Gui.select(editor, 0, 0);
		Gui.select(editor, 2, 2);
		// With no job detail behind row 2, Job Log... is disabled.
		assertFalse(Gui.item(editor.getEditMenu(), "Job Log...").isEnabled());
	}

	@Test
	void jobLogViewerListsTheJobsLogsAndShowsTheOneChosen() throws Exception {
		Hashtable props = Gui.props(dir);
		File logs = new File(dir, "logs");
		logs.mkdirs();
		// Only nightly-1.log begins with the root name nightly set below; other.log does not, and
		// it must stay out of the list.
		Files.write(new File(logs, "nightly-1.log").toPath(), "run one ok".getBytes());
		Files.write(new File(logs, "other.log").toPath(), "not this".getBytes());
		SchedulerController controller = new SchedulerController(props, null);
		SDDJobDetail job = new SDDJobDetail("n");
		job.setJobFile(new FileInfo(Gui.jobFile(dir, "n.jobxml").getPath(), "Item"));
		job.setJobTrigger(Gui.trigger(SDDJobTrigger.DAILY, "n", FUTURE));
		// The log destination is the logs folder with the root name nightly.
		job.setJobLogDestination(new DestinationInfo(new FileInfo(logs.getPath(), "Container"), "nightly"));
		controller.setJob(job, false, false);
		SchedulerEditor editor = Gui.editor(props);
		Gui.select(editor, 0, 0);
		// The viewer opens without a blocking dialog and is kept in the editor's jobLogViewer
		// field, so click is used.
		Gui.click(Gui.item(editor.getEditMenu(), "Job Log Viewer..."));
		JobLogViewer viewer = editor.jobLogViewer;
		assertTrue(viewer.isShowing());
		JList list = Gui.find(viewer, JList.class, null);
		assertEquals(1, list.getModel().getSize());
		// Choosing the one entry loads that log's content into the text area.
		Gui.onEdt(() -> { list.setSelectedIndex(0); return null; });
		assertEquals("run one ok", Gui.find(viewer, JTextArea.class, null).getText());
		viewer.dispose();
	}

	@Test
	void sasManagerListsThePoolsAndTheScheduleSavesThePoolChosen() throws Exception {
		// sasPools lists the pools in order, and the first is shown as the system default.
		Hashtable props = Gui.props(dir, "sasPools=A,B");
		Gui.saved(props, "p", Gui.jobFile(dir, "p.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "p", FUTURE));
		SchedulerEditor editor = Gui.editor(props);
		// Menu 2 of the editor's menu bar is Tools.
		assertEquals("Tools", editor.getMenuBar().getMenu(2).getText());
		Gui.click(Gui.item(editor.getMenuBar().getMenu(2), "SAS Manager..."));
		SASManagerClient client = editor.sasmanagerClient;
		JList pools = Gui.find(client, JList.class, null);
		assertEquals("A (system default)", pools.getModel().getElementAt(0));
		assertEquals("B", pools.getModel().getElementAt(1));

		Gui.select(editor, 0, 0);
		Gui.clickLater(Gui.item(editor.getEditMenu(), "Schedule..."));
		Dialog dialog = Gui.dialog("Schedule");
		// The pool combo sits inside the SASPoolChooser in the schedule dialog and holds both
		// pools.
		JComboBox poolCombo = Gui.find(Gui.find(dialog, SASPoolChooser.class, null), JComboBox.class, null);
		assertEquals(2, poolCombo.getItemCount());
		// Index 1 is B, which the saved trigger must then carry.
		Gui.onEdt(() -> { poolCombo.setSelectedIndex(1); return null; });
		Gui.press(dialog, "OK");
		assertEquals("B", Gui.serverJobs(props)[0].getJobTrigger().getPool());

		// Closing the editor also disposes the SAS manager window it opened.
		editor.close();
		assertFalse(client.isDisplayable());
	}

	@Test
	void aboutShowsTheTextAndADoubleClickTogglesAudit() throws Exception {
		SchedulerEditor editor = Gui.editor(Gui.props(dir));
		Gui.clickLater(Gui.item(editor.getHelpMenu(), "About..."));
		final Dialog about = Gui.dialog("About Scheduler");
		// The About text is held by the JOptionPane inside the dialog.
		JOptionPane pane = Gui.find(about, JOptionPane.class, null);
		assertTrue(pane.getMessage().toString().startsWith("Scheduler\nSchedules jobs"));
		// A click count of 2 makes this a double click.
		MouseEvent doubleClick = new MouseEvent(about, MouseEvent.MOUSE_CLICKED, 0L, 0, 5, 5, 2, false);
		Gui.onEdt(() -> { about.dispatchEvent(doubleClick); return null; });
		// The first double click turns audit on in the controller, appends Audit ON to the text
		// and resizes the dialog to its new preferred size.
		assertTrue(editor.schedulerController.getAudit());
		assertTrue(pane.getMessage().toString().endsWith("\nAudit ON\n"));
		assertEquals(about.getPreferredSize(), about.getSize());
		// A second double click turns audit off and removes the line.
		Gui.onEdt(() -> { about.dispatchEvent(doubleClick); return null; });
		assertFalse(pane.getMessage().toString().contains("Audit ON"));
		Gui.press(about, "OK");
	}

	@Test
	void showDialogOpensItsOwnWindowAndCloseReleasesTheConnections() throws Exception {
		Hashtable props = Gui.props(dir);
		Gui.saved(props, "w", Gui.jobFile(dir, "w.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "w", FUTURE));
		// The editor is built on a controller the test keeps, so the controller's state after
		// Close can be checked.
		SchedulerController controller = new SchedulerController(props, null);
		SchedulerEditor editor = new SchedulerEditor(props, controller);
		Gui.blockExit = true;
		// exitCalls is reset so that the final check counts only calls made during this test.
		Gui.exitCalls = 0;
		// showDialog builds the editor's own Scheduler frame, dlgMain, on the event thread.
		Gui.onEdt(() -> { editor.showDialog(); return null; });
		Frame frame = editor.dlgMain;
		assertEquals("Scheduler", frame.getTitle());
		assertEquals(1, Gui.find(frame, JTable.class, null).getRowCount());
		// Close is in menu 0 of the frame's own menu bar.
		Gui.click(Gui.item(editor.dlgMain.getJMenuBar().getMenu(0), "Close"));
		Gui.settle();
		assertFalse(frame.isDisplayable());
		// After Close the controller is released, so getJobs throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> controller.getJobs());
		assertEquals(0, Gui.exitCalls);
	}
}
