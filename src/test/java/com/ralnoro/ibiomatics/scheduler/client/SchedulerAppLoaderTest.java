/*
 * Starts the whole scheduler client against a temporary store and checks what each start leaves
 * behind: the window and menus, jobs on the server, job files written beside the inputs, stored
 * window preferences, and System.exit calls caught through Gui. Starts that open modal dialogs run
 * on a thread of their own while the test answers the dialogs.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.Dialog;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchedulerAppLoaderTest {

	/**
	 * A new directory for each test, so each start sees its own empty store.
	 */
	@TempDir
	File dir;

	@AfterEach
	void stopBlockingExit() {
		// Without the reset, exits in later tests would still be stopped and counted.
		Gui.blockExit = false;
	}

	/**
	 * Puts the two arguments every start needs first, the user and the store file in the test's
	 * directory, followed by the extra name=value pairs or file paths.
	 */
	private String[] args(String... more) {
		String[] args = new String[more.length + 2];
		args[0] = "username=alice";
		args[1] = "schedulerStore=" + new File(dir, "store.ser").getPath();
		System.arraycopy(more, 0, args, 2, more.length);
		return args;
	}

	@Test
	void startOpensTheMainWindowWithTheServersJobs() throws Exception {
		Hashtable props = Gui.props(dir);
		// Seeds the server through a separate controller, closed before the program starts, so the
		// start must load the job itself.
		SchedulerController seed = new SchedulerController(props, null);
		SDDJobDetail job = new SDDJobDetail("nightly");
		job.setJobFile(new FileInfo(Gui.jobFile(dir, "nightly.jobxml", "/data/a.sas").getPath(), "Item"));
		job.setJobTrigger(new SDDJobTrigger(SDDJobTrigger.DAILY, "nightly"));
		job.getJobTrigger().setStartTime(new Date());
		seed.setJob(job, false, false);
		seed.close();

		SchedulerAppLoader loader = new SchedulerAppLoader(args("sasPools=A,B"), null);
		assertEquals("Scheduler", loader.getTitle());
		JMenuBar bar = loader.getJMenuBar();
		assertEquals("File Edit Tools Help", bar.getMenu(0).getText() + " " + bar.getMenu(1).getText() + " "
				+ bar.getMenu(2).getText() + " " + bar.getMenu(3).getText());
		JTable table = Gui.find(loader.getContentPane(), JTable.class, null);
		assertEquals(1, table.getRowCount());
		assertEquals("nightly.jobxml", table.getValueAt(0, 1));
		loader.dispose();

		// Without a sasPools argument the menu bar has one menu fewer.
		loader = new SchedulerAppLoader(args(), null);
		assertEquals(3, loader.getJMenuBar().getMenuCount());
		loader.dispose();
	}

	@Test
	void exitStoresSizeAndPlaceAndClosesTheConnections() throws Exception {
		SchedulerAppLoader loader = new SchedulerAppLoader(args(), null);
		// The X server may report the place the frame opened at after it has been moved: move it
		// until the move holds.
		for (int wait = 0; wait < 40 && !new Point(40, 50).equals(loader.getLocation()); wait++) {
			Gui.onEdt(() -> { loader.setBounds(40, 50, 640, 480); return null; });
			Thread.sleep(50);
		}
		// Exit must call System.exit exactly once; the security manager turns that call into an
		// exception, so the test goes on.
		Gui.blockExit = true;
		Gui.exitCalls = 0;
		Gui.click(Gui.item(loader.getJMenuBar().getMenu(0), "Exit"));
		assertEquals(1, Gui.exitCalls);
		Preferences prefs = Preferences.userNodeForPackage(SchedulerAppLoader.class).node("SchedulerAppLoader.");
		assertEquals("640,480", prefs.get("MAIN_FRAME_SIZE", null));
		assertEquals("40,50", prefs.get("MAIN_FRAME_LOCATION", null));
		// A closed controller refuses further calls, which shows that Exit closed the connection.
		assertThrows(IllegalStateException.class, () -> loader.schedulerController.getJobs());
		loader.dispose();

		SchedulerAppLoader next = new SchedulerAppLoader(args(), null);
		assertEquals(640, next.getWidth());
		assertEquals(new Point(40, 50), next.getLocation());
		next.dispose();
	}

	/** Starts the program on a thread of its own, for starts that open dialogs. */
	private FutureTask<SchedulerAppLoader> startLater(String... more) {
		final String[] args = args(more);
		// The constructor does not return until its dialogs are answered, so it runs off the test
		// thread and the future hands back the window.
		FutureTask<SchedulerAppLoader> start = new FutureTask<SchedulerAppLoader>(() -> new SchedulerAppLoader(args, null));
		new Thread(start).start();
		return start;
	}

	private static Object cell(SchedulerAppLoader loader, int row, int column) {
		// An empty job list gives null instead of reading the table model.
		return loader.schedulerController.getJobList().isEmpty() ? null
				: Gui.find(loader.getContentPane(), JTable.class, null).getModel().getValueAt(row, column);
	}

	@Test
	void aJobFileOnTheCommandLineIsAddedUnscheduled() throws Exception {
		File jobFile = Gui.jobFile(dir, "given.jobxml", dir + "/a.sas");
		SchedulerAppLoader loader = new SchedulerAppLoader(args(jobFile.getPath()), null);
		assertEquals("given.jobxml", cell(loader, 0, 1));
		// Column four is empty for a job with no schedule, and the server holds no job yet.
		assertEquals("", cell(loader, 0, 4));
		assertEquals(0, Gui.serverJobs(Gui.props(dir)).length);
		loader.dispose();
	}

	@Test
	void hiddenAutoScheduleSavesAOneTimeRunTwoMinutesAheadAndEnds() throws Exception {
		File jobFile = Gui.jobFile(dir, "auto.jobxml", dir + "/a.sas");
		Gui.blockExit = true;
		Gui.exitCalls = 0;
		// Taken before the start, so the two-minute lead is measured from no later than the
		// program's own clock reading. The ten seconds of slack cover the start itself.
		long before = System.currentTimeMillis();
		SchedulerAppLoader loader = startLater("hideResults=true", "emailAddress=ops@example.com",
				"jobLogLocation=nightly", jobFile.getPath()).get(20, TimeUnit.SECONDS);
		// With hideResults the window is never shown, and the program exits after it saves the
		// job.
		assertFalse(loader.isShowing());
		assertEquals(1, Gui.exitCalls);
		SDDJobDetail job = Gui.serverJobs(Gui.props(dir))[0];
		SDDJobTrigger trigger = job.getJobTrigger();
		assertEquals("Once", trigger.getTypeName());
		long ahead = trigger.getStartTime().getTime() - before;
		assertTrue(ahead >= 120000 && ahead < 130000, "starts " + ahead + " ms ahead");
		assertEquals("ops@example.com", trigger.getEmailAddress());
		assertTrue(trigger.notifyOnSuccess() && trigger.notifyOnFailure());
		assertEquals("nightly", job.getJobLogDestination().getDestinationRootName());
		assertEquals(System.getProperty("user.dir"), job.getJobLogDestination().getDestinationFolder().getPath());
	}

	@Test
	void processFilesBecomeOneJobWithAPromptPerTask() throws Exception {
		// Each process file declares one %let parameter. The first prompt's value is changed from
		// 2025 to 2026, and the second is accepted as read, with the case and spaces in %LET
		// ignored.
		Files.write(new File(dir, "a.sas").toPath(), "%let year=2025;\ndata x; run;\n".getBytes());
		Files.write(new File(dir, "b.sas").toPath(), "%LET region = north ;\n".getBytes());
		FutureTask<SchedulerAppLoader> start = startLater(dir + "/a.sas", dir + "/b.sas");
		Dialog first = Gui.dialog("Parameters: a.sas");
		Gui.onEdt(() -> { Gui.find(Gui.dialog("Parameters: a.sas"), JTextField.class, "2025").setText("2026"); return null; });
		Gui.press(first, "OK");
		Dialog second = Gui.dialog("Parameters: b.sas");
		assertTrue(Gui.find(second, JTextField.class, "north") != null);
		Gui.press(second, "OK");
		SchedulerAppLoader loader = start.get(20, TimeUnit.SECONDS);
		// The job file is named after the first process file and lists both files as tasks, in
		// order.
		assertEquals("a.jobxml", cell(loader, 0, 1));
		Properties job = new Properties();
		job.loadFromXML(new FileInputStream(new File(dir, "a.jobxml")));
		assertEquals("2026", job.getProperty("task.0.setting.year"));
		assertEquals(dir + "/b.sas", job.getProperty("task.1.path"));
		assertEquals("north", job.getProperty("task.1.setting.region"));
		loader.dispose();
		new File(dir, "a.jobxml").delete();

		// Cancelling the first prompt writes no job file, even though the second prompt is still
		// answered.
		start = startLater(dir + "/a.sas", dir + "/b.sas");
		Gui.press(Gui.dialog("Parameters: a.sas"), "Cancel");
		Gui.press(Gui.dialog("Parameters: b.sas"), "OK");
		start.get(20, TimeUnit.SECONDS).dispose();
		assertFalse(new File(dir, "a.jobxml").exists());

		// With runAsBatch no prompt opens and the declared values are written unchanged, so the
		// constructor can run on the test thread.
		loader = new SchedulerAppLoader(args("runAsBatch=true", dir + "/b.sas"), null);
		job.loadFromXML(new FileInputStream(new File(dir, "b.jobxml")));
		assertEquals("north", job.getProperty("task.0.setting.region"));
		assertEquals("b.jobxml", cell(loader, 0, 1));
		loader.dispose();
	}

	@Test
	void anUnknownFileTypeIsReportedAndTheNamedPoolIsUsed() throws Exception {
		File jobFile = Gui.jobFile(dir, "ok.jobxml", dir + "/a.sas");
		// A file of unknown type is reported in an error dialog and skipped, and the job file
		// after it is still added; sasPoolName picks B from the listed pools.
		FutureTask<SchedulerAppLoader> start = startLater("sasPools=A,B", "sasPoolName=B", dir + "/notes.txt", jobFile.getPath());
		Dialog error = Gui.dialog("Error");
		assertTrue(Gui.text(error).contains("notes.txt is not a recognized type"));
		Gui.press(error, "OK");
		SchedulerAppLoader loader = start.get(20, TimeUnit.SECONDS);
		assertEquals("ok.jobxml", cell(loader, 0, 1));
		assertEquals("B", loader.pacmanController.getPool());
		loader.dispose();
	}

	@Test
	void localFilesAreCopiedToTheRepositoryFirst() throws Exception {
		// The job file's task is in the LOCAL domain. With repositoryRoot set, the start asks for
		// SERVER credentials and copies the file there, and column two then shows the repository.
		File jobFile = Gui.jobFile(new File(dir, "in"), "copied.jobxml", dir + "/in/a.sas");
		File repository = new File(dir, "repo");
		FutureTask<SchedulerAppLoader> start = startLater("repositoryRoot=" + repository, jobFile.getPath());
		Gui.press(Gui.dialog("Sign in to SERVER"), "OK");
		SchedulerAppLoader loader = start.get(20, TimeUnit.SECONDS);
		assertTrue(new File(repository, "copied.jobxml").isFile());
		assertEquals(repository.getPath(), cell(loader, 0, 2));
		loader.dispose();
	}

	@Test
	void theSessionTimeoutWarnsThenClosesTheProgram() throws Exception {
		Gui.blockExit = true;
		Gui.exitCalls = 0;
		// With a timeout of 2 and a warning at 1, the warning dialog must be answered. The program
		// then exits by itself and still stores the window size.
		SchedulerAppLoader loader = new SchedulerAppLoader(args("sessionTimeout=2", "sessionTimeoutWarning=1"), null);
		Gui.onEdt(() -> { loader.setBounds(10, 20, 500, 300); return null; });
		Gui.press(Gui.dialog("Session timeout"), "OK");
		// Polls for up to five seconds for the timed exit.
		for (int wait = 0; wait < 100 && Gui.exitCalls == 0; wait++) {
			Thread.sleep(50);
		}
		assertEquals(1, Gui.exitCalls);
		assertEquals("500,300", Preferences.userNodeForPackage(SchedulerAppLoader.class).node("SchedulerAppLoader.").get("MAIN_FRAME_SIZE", null));
		loader.dispose();
	}
}
