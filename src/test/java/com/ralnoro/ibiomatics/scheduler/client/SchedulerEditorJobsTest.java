/*
 * Drives the scheduler editor's job table and Edit menu end to end, checking both the table cells
 * and the jobs that Gui.serverJobs reads back. Each test first saves jobs with Gui.saved under a
 * set of properties built on the temporary folder. It then opens an editor on those properties and
 * acts through menu items, table cells or the schedule dialog. Actions that open a modal dialog
 * use clickLater, so the test can then find that dialog by title and press its buttons; other
 * actions use click. Component changes go through onEdt, and Gui.settle is called after a dialog
 * closes and before the assertions that depend on it.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchedulerEditorJobsTest {

	/**
	 * JUnit gives each test a fresh folder, so job files and the properties built on it do not
	 * carry over between tests.
	 */
	@TempDir
	File dir;

	/**
	 * Keeps recurring triggers live, so their jobs stay scheduled throughout the test.
	 */
	private static final Date FUTURE = new GregorianCalendar(2040, 0, 10, 10, 30).getTime();
	/**
	 * Gives a one-time trigger that has already fired, which the remove-inactive test expects to
	 * be treated as finished.
	 */
	private static final Date PAST = new GregorianCalendar(2000, 0, 1, 0, 0).getTime();

	/**
	 * Reads the model rather than the table view, so the indices are model columns: 1 is the job
	 * file name, 3 the owner, 4 the schedule expression, 5 the next run time and 7 the pause
	 * state.
	 */
	private static Object cell(SchedulerEditor editor, int row, int column) {
		return editor.jobTableModel.getValueAt(row, column);
	}

	private JMenu edit(SchedulerEditor editor) {
		return editor.getEditMenu();
	}

	@Test
	void listsTheServersJobsSortedByNameWithOwnersForAdministratorsOnly() throws Exception {
		// alice is named as administrator, while bob's properties only set the user name, so bob
		// owns the job saved under them.
		Hashtable alice = Gui.props(dir, "schedulerAdmins=alice");
		Hashtable bob = Gui.props(dir, "username=bob");
		// Jobs are saved out of name order, as b, c, A, so the expected A, b, c row order can only
		// come from sorting by file name.
		Gui.saved(bob, "b", Gui.jobFile(dir, "b.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "b", FUTURE));
		Gui.saved(alice, "c", Gui.jobFile(dir, "c.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "c", FUTURE));
		Gui.saved(alice, "a", Gui.jobFile(dir, "A.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "a", FUTURE));

		SchedulerEditor admin = Gui.editor(alice);
		assertEquals(3, admin.jobTable.getRowCount());
		assertEquals("A.jobxml b.jobxml c.jobxml", cell(admin, 0, 1) + " " + cell(admin, 1, 1) + " " + cell(admin, 2, 1));
		// Administrators get one more column than users, the owner column read at index 3.
		assertEquals(9, admin.jobTable.getColumnCount());
		assertEquals("bob", cell(admin, 1, 3));

		// bob is not an administrator and sees only the job he saved.
		SchedulerEditor user = Gui.editor(bob);
		assertEquals(1, user.jobTable.getRowCount());
		assertEquals(8, user.jobTable.getColumnCount());

		// A job saved after the editor opened appears only once Refresh reloads the list from the
		// server.
		Gui.saved(bob, "d", Gui.jobFile(dir, "d.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "d", FUTURE));
		Gui.click(Gui.item(edit(user), "Refresh"));
		assertEquals(2, user.jobTable.getRowCount());
	}

	@Test
	void addJobsShowsTheChosenFilesUnscheduled() throws Exception {
		File one = Gui.jobFile(dir, "one.jobxml");
		File two = Gui.jobFile(dir, "two.jobxml");
		SchedulerEditor editor = Gui.editor(Gui.props(dir));
		// Add Jobs... opens a file chooser titled Open; clickLater returns while it is still
		// showing, so the test can drive it.
		Gui.clickLater(Gui.item(edit(editor), "Add Jobs..."));
		final JFileChooser chooser = Gui.find(Gui.dialog("Open"), JFileChooser.class, null);
		// approveSelection closes the chooser as if Open were pressed, with both files selected.
		Gui.onEdt(() -> { chooser.setSelectedFiles(new File[] { one, two }); chooser.approveSelection(); return null; });
		Gui.settle();
		assertEquals(2, editor.jobTable.getRowCount());
		assertEquals("one.jobxml", cell(editor, 0, 1));
		// Adding only lists the files: the schedule cell stays empty and no job reaches the server
		// until it is scheduled.
		assertEquals("", cell(editor, 0, 4));
		assertEquals(0, Gui.serverJobs(Gui.props(dir)).length);
	}

	/** Opens the schedule dialog on row 0 and leaves it showing. */
	private ScheduleOptions openSchedule(SchedulerEditor editor) throws Exception {
		// Schedule... acts on the selected row, so row 0 is selected first.
		Gui.select(editor, 0, 0);
		Gui.clickLater(Gui.item(edit(editor), "Schedule..."));
		return Gui.find(Gui.dialog("Schedule"), ScheduleOptions.class, null);
	}

	@Test
	void scheduleSavesTheDialogsTriggerAndReschedulingOverwritesIt() throws Exception {
		File jobFile = Gui.jobFile(dir, "nightly.jobxml", dir + "/a.sas");
		// The fileID0 entries give the editor its single starting row, nightly.jobxml, before any
		// job is saved.
		Hashtable props = Gui.props(dir, "fileID0source=" + dir, "fileID0id=nightly.jobxml", "fileID0system=LOCAL");
		SchedulerEditor editor = Gui.editor(props);
		final ScheduleOptions options = openSchedule(editor);
		Gui.onEdt(() -> {
			// Index 0 picks the daily schedule; the next run expected below uses only the time of
			// day from the spinner, not its 1 January date.
			options.cboScheduleType.setSelectedIndex(0);
			options.startDateEditor.setDate(FUTURE);
			options.dailySpnTime.setValue(new GregorianCalendar(2040, 0, 1, 21, 15).getTime());
			return null;
		});
		Gui.press(Gui.dialog("Schedule"), "OK");
		// Saving a first schedule brings up a Warning, which the test dismisses before it settles.
		Gui.press(Gui.dialog("Warning"), "OK");
		Gui.settle();
		assertEquals(1, editor.jobTable.getRowCount());
		// The fields are seconds, minutes, hours, day of month, month and day of week, so 21:15
		// every day gives 0 15 21 * * ?, and the next run joins the 10 January start date to
		// 21:15.
		assertEquals("0 15 21 * * ?", cell(editor, 0, 4));
		assertEquals(new GregorianCalendar(2040, 0, 10, 21, 15).getTime(), cell(editor, 0, 5));
		SDDJobDetail saved = Gui.serverJobs(props)[0];
		// The saved job points at the same file the row listed.
		assertEquals(jobFile.getPath(), saved.getJobFile().getPath());

		final ScheduleOptions again = openSchedule(editor);
		// Index 1 switches to the weekly schedule, and ticking Friday adds 6 to the day-of-week
		// field.
		Gui.onEdt(() -> { again.cboScheduleType.setSelectedIndex(1); again.chbFri.setSelected(true); return null; });
		Gui.press(Gui.dialog("Schedule"), "OK");
		Gui.settle();
		SDDJobDetail[] jobs = Gui.serverJobs(props);
		// Rescheduling replaces the saved job under its old name instead of adding a second job.
		assertEquals(1, jobs.length);
		assertEquals(saved.getName(), jobs[0].getName());
		assertEquals("0 15 21 ? * 2,6", jobs[0].getJobTrigger().getExpression());
	}

	@Test
	void scheduleDialogWarnsOfATakenNameAndOfAMissingAddress() throws Exception {
		Hashtable props = Gui.props(dir);
		Gui.saved(props, "taken", Gui.jobFile(dir, "t.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "taken", FUTURE));
		SchedulerEditor editor = Gui.editor(props);
		// The dialog is built directly on the editor's controller, so the name check can be driven
		// without a table row.
		final ScheduleOptions options = new ScheduleOptions(editor, false, editor.schedulerController);
		SDDJobDetail job = new SDDJobDetail("taken");
		options.setValues(job);
		final int[] rc = { -1 };
		// showDialog blocks until the dialog closes, so it runs on its own thread and stores its
		// return code in rc for the last check.
		Thread shown = new Thread(() -> rc[0] = options.showDialog(editor));
		shown.start();
		// The name taken is already saved, so OK is refused with a warning and the dialog stays
		// open.
		Gui.press(Gui.dialog("Schedule"), "OK");
		assertTrue(Gui.text(Gui.dialog("Warning")).contains("already exists"));
		Gui.press(Gui.dialog("Warning"), "OK");

		// The name is changed on the same job object that setValues received, so the next OK
		// passes the name check and reaches the e-mail check.
		job.setName("free");
		// A blank address counts as missing when e-mail on failure is ticked.
		Gui.onEdt(() -> { options.chbEmailFailure.setSelected(true); options.txtEmailAddress.setText(" "); return null; });
		Gui.press(Gui.dialog("Schedule"), "OK");
		assertTrue(Gui.text(Gui.dialog("Warning")).contains("e-mail address"));
		Gui.press(Gui.dialog("Warning"), "OK");
		// After the warning, the dialog's tabbed pane is switched to index 1.
		assertEquals(1, options.tabbedpane.getSelectedIndex());
		final Dialog schedule = Gui.dialog("Schedule");
		// Closing the window, rather than pressing Cancel, still makes showDialog return
		// CANCEL_OPTION; join waits at most ten seconds for it.
		Gui.onEdt(() -> { schedule.dispatchEvent(new WindowEvent(schedule, WindowEvent.WINDOW_CLOSING)); return null; });
		shown.join(10000);
		assertEquals(JOptionPane.CANCEL_OPTION, rc[0]);
	}

	@Test
	void aServerJobFileAsksForCredentialsAndCancellingSavesNothing() throws Exception {
		File repository = new File(dir, "repo");
		// The job file's program is on SERVER, so scheduling it leads to a sign-in for that
		// domain.
		Gui.jobFile(repository, "remote.jobxml", "SERVER:" + repository + "/r.sas");
		Hashtable props = Gui.props(dir, "repositoryRoot=" + repository);
		SchedulerEditor editor = Gui.editor(props);
		editor.addJobFiles(new com.ralnoro.ibiomatics.selector.fileinfo.FileInfo[] {
				editor.selectorController.toFileInfo(new File(repository, "remote.jobxml")) });
		openSchedule(editor);
		Gui.press(Gui.dialog("Schedule"), "OK");
		// An Information dialog comes before the sign-in prompt and must be dismissed first.
		Gui.press(Gui.dialog("Information"), "OK");
		Gui.press(Gui.dialog("Sign in to SERVER"), "Cancel");
		Gui.settle();
		// Cancelling the sign-in abandons the schedule: nothing is saved and the row stays
		// unscheduled.
		assertEquals(0, Gui.serverJobs(props).length);
		assertEquals("", cell(editor, 0, 4));
	}

	@Test
	void pauseTickPausesAndUntickResumesTheJob() throws Exception {
		Hashtable props = Gui.props(dir);
		Gui.saved(props, "p", Gui.jobFile(dir, "p.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "p", FUTURE));
		SchedulerEditor editor = Gui.editor(props);
		// Writing TRUE into column 7 pauses the job on the server at once, before any refresh.
		Gui.onEdt(() -> { editor.jobTable.setValueAt(Boolean.TRUE, 0, 7); return null; });
		assertTrue(Gui.serverJobs(props)[0].isPaused());
		Gui.click(Gui.item(edit(editor), "Refresh"));
		// After Refresh the cell shows the state as text, Paused or Normal, rather than the
		// Boolean that was written.
		assertEquals("Paused", cell(editor, 0, 7));
		Gui.onEdt(() -> { editor.jobTable.setValueAt(Boolean.FALSE, 0, 7); return null; });
		Gui.click(Gui.item(edit(editor), "Refresh"));
		assertEquals("Normal", cell(editor, 0, 7));
		assertFalse(Gui.serverJobs(props)[0].isPaused());
	}

	@Test
	void removeDeletesSavedAndAddedJobsAndRemoveInactiveOnlyFinishedOnes() throws Exception {
		Hashtable props = Gui.props(dir);
		// done has a one-time trigger in the past and live a daily one in the future; the a- and
		// b- prefixes fix their row order.
		Gui.saved(props, "done", Gui.jobFile(dir, "a-done.jobxml"), Gui.trigger(SDDJobTrigger.ONCE, "done", PAST));
		Gui.saved(props, "live", Gui.jobFile(dir, "b-live.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "live", FUTURE));
		SchedulerEditor editor = Gui.editor(props);
		// Both rows are selected, yet Remove Inactive Jobs deletes only the finished job.
		Gui.select(editor, 0, 1);
		Gui.click(Gui.item(edit(editor), "Remove Inactive Jobs"));
		SDDJobDetail[] jobs = Gui.serverJobs(props);
		assertEquals(1, jobs.length);
		assertEquals("live", jobs[0].getName());
		assertEquals(1, editor.jobTable.getRowCount());

		// c.jobxml is listed but never scheduled, so removing it affects only the table.
		editor.addJobFiles(new com.ralnoro.ibiomatics.selector.fileinfo.FileInfo[] {
				new com.ralnoro.ibiomatics.selector.fileinfo.FileInfo(Gui.jobFile(dir, "c.jobxml").getPath(), "Item") });
		Gui.select(editor, 0, 1);
		Gui.click(Gui.item(edit(editor), "Remove"));
		assertEquals(0, editor.jobTable.getRowCount());
		// With the table empty, Remove is disabled.
		assertFalse(Gui.item(edit(editor), "Remove").isEnabled());
		assertEquals(0, Gui.serverJobs(props).length);
		// Refresh stays empty, which shows that live was deleted on the server and that c was
		// never saved there.
		Gui.click(Gui.item(edit(editor), "Refresh"));
		assertEquals(0, editor.jobTable.getRowCount());
	}

	@Test
	void runNowSavesAOneTimeCopyAndLeavesTheJobsSchedule() throws Exception {
		Hashtable props = Gui.props(dir);
		SDDJobTrigger daily = Gui.trigger(SDDJobTrigger.DAILY, "daily", FUTURE);
		// The pool and e-mail address are set so that the run-now copy can be checked to carry
		// them.
		daily.setPool("B");
		daily.setEmailAddress("ops@example.com");
		Gui.saved(props, "daily", Gui.jobFile(dir, "d.jobxml"), daily);
		SchedulerEditor editor = Gui.editor(props);
		Gui.select(editor, 0, 0);
		// Taken before Run Now to give a lower bound for the copy's start time.
		long before = System.currentTimeMillis();
		Gui.click(Gui.item(edit(editor), "Run Now"));
		SDDJobDetail[] jobs = Gui.serverJobs(props);
		assertEquals(2, jobs.length);
		// The server's order is not relied on; the copy is whichever job is not named daily.
		SDDJobDetail copy = "daily".equals(jobs[0].getName()) ? jobs[1] : jobs[0];
		SDDJobDetail original = copy == jobs[0] ? jobs[1] : jobs[0];
		assertNotEquals("daily", copy.getName());
		assertEquals("Once", copy.getJobTrigger().getTypeName());
		// The second of slack lets a start time held at whole-second precision still pass.
		assertTrue(copy.getJobTrigger().getStartTime().getTime() >= before - 1000);
		assertEquals(original.getJobFile().getPath(), copy.getJobFile().getPath());
		assertEquals("B", copy.getJobTrigger().getPool());
		assertEquals("ops@example.com", copy.getJobTrigger().getEmailAddress());
		assertEquals("Daily", original.getJobTrigger().getTypeName());
		// The copy shows as a second row beside the original.
		assertEquals(2, editor.jobTable.getRowCount());
	}

	@Test
	void sortOrdersTheTableByOwnerForAdministrators() throws Exception {
		Hashtable alice = Gui.props(dir, "schedulerAdmins=alice");
		// The owners alice, bob and aaron, for files a, b and c, are out of name order, so sorting
		// by owner must reorder the rows.
		Gui.saved(alice, "a", Gui.jobFile(dir, "a.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "a", FUTURE));
		Gui.saved(Gui.props(dir, "username=bob"), "b", Gui.jobFile(dir, "b.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "b", FUTURE));
		Gui.saved(Gui.props(dir, "username=aaron"), "c", Gui.jobFile(dir, "c.jobxml"), Gui.trigger(SDDJobTrigger.DAILY, "c", FUTURE));
		SchedulerEditor editor = Gui.editor(alice);
		Gui.click(Gui.item(edit(editor), "Sort by Owner"));
		assertEquals("aaron alice bob", cell(editor, 0, 3) + " " + cell(editor, 1, 3) + " " + cell(editor, 2, 3));

		// A non-administrator's Edit menu has no Sort by Owner item at all.
		SchedulerEditor user = Gui.editor(Gui.props(dir, "username=bob"));
		for (int i = 0; i < edit(user).getItemCount(); i++) {
			assertNotEquals("Sort by Owner", edit(user).getItem(i).getText());
		}
	}

	@Test
	void administratorsAreReadAndChangedThroughTheController() throws Exception {
		Hashtable props = Gui.props(dir);
		SchedulerController controller = new SchedulerController(props, null);
		// Default properties hold no administrator list, so their user is not an administrator.
		assertFalse(controller.isAdmin());
		// setAdmin takes a comma list, and getAdmin returns it in the same order with the space
		// after the comma removed.
		controller.setAdmin("bob, alice");
		assertTrue(controller.isAdmin());
		assertEquals("bob,alice", controller.getAdmin());
		// A new controller on the same properties is still an administrator, so the list was
		// stored; carol is not on it and is refused.
		controller.close();
		assertTrue(new SchedulerController(props, null).isAdmin());
		assertFalse(new SchedulerController(Gui.props(dir, "username=carol"), null).isAdmin());
	}
}
