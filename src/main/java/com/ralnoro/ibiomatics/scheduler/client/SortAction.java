/*
 * Sorts the controller's job list in place with a two-key comparator and then tells the table
 * model its data changed. The table reorders without a reload from the server.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.AbstractAction;

/**
 * Orders the job list by owner, then by job file name, ignoring case, and redraws the table.
 */
class SortAction extends AbstractAction {

	private final SchedulerEditor editor;

	SortAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		Collections.sort(editor.schedulerController.getJobList(), new Comparator() {
			public int compare(Object o1, Object o2) {
				SDDJobDetail job1 = (SDDJobDetail)((CodedMessageReturnValue)o1).getReturnValues();
				SDDJobDetail job2 = (SDDJobDetail)((CodedMessageReturnValue)o2).getReturnValues();
				int ret = sortKey(job1.getOwner()).compareTo(sortKey(job2.getOwner()));
				if (ret == 0) {
					// Compared only on an owner tie. For example, owners "ops" and "OPS" tie, so
					// files "b.jobxml" and "A.jobxml" sort A before b.
					ret = sortKey(job1.getJobFile().getName()).compareTo(sortKey(job2.getJobFile().getName()));
				}
				return ret;
			}
		});
		editor.jobTableModel.fireTableDataChanged();
	}

	private static String sortKey(String value) {
		// A null owner or name sorts as the empty string, ahead of any non-empty value.
		return value == null ? "" : value.toUpperCase();
	}
}
