package com.ralnoro.ibiomatics.scheduler.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.Point;
import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.prefs.Preferences;

import javax.swing.JMenuBar;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchedulerAppLoaderTest {

	@TempDir
	File dir;

	@AfterEach
	void stopBlockingExit() {
		Gui.blockExit = false;
	}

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

		loader = new SchedulerAppLoader(args(), null);
		assertEquals(3, loader.getJMenuBar().getMenuCount());
		loader.dispose();
	}

	@Test
	void exitStoresSizeAndPlaceAndClosesTheConnections() throws Exception {
		SchedulerAppLoader loader = new SchedulerAppLoader(args(), null);
		Gui.onEdt(() -> { loader.setBounds(40, 50, 640, 480); return null; });
		Gui.blockExit = true;
		Gui.exitCalls = 0;
		Gui.click(Gui.item(loader.getJMenuBar().getMenu(0), "Exit"));
		assertEquals(1, Gui.exitCalls);
		Preferences prefs = Preferences.userNodeForPackage(SchedulerAppLoader.class).node("SchedulerAppLoader.");
		assertEquals("640,480", prefs.get("MAIN_FRAME_SIZE", null));
		assertEquals("40,50", prefs.get("MAIN_FRAME_LOCATION", null));
		assertThrows(IllegalStateException.class, () -> loader.schedulerController.getJobs());
		loader.dispose();

		SchedulerAppLoader next = new SchedulerAppLoader(args(), null);
		assertEquals(640, next.getWidth());
		assertEquals(new Point(40, 50), next.getLocation());
		next.dispose();
	}
}
