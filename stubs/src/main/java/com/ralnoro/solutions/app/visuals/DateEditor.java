/*
 * Stand-in for a visuals library's date editor (not in this repository): a date field.
 */
package com.ralnoro.solutions.app.visuals;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Shows one date in a spinner that steps by day and uses the default locale's medium date pattern.
 */
public class DateEditor extends JPanel {

	private final JSpinner spinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH));

	public DateEditor(DefaultIconMap iconMap) {
		super(new BorderLayout());
		spinner.setEditor(new JSpinner.DateEditor(spinner, ((SimpleDateFormat)SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM)).toPattern()));
		add(spinner, BorderLayout.CENTER);
	}

	public void setDate(Date date) {
		spinner.setValue(date);
	}

	public Date getDate() {
		return (Date)spinner.getValue();
	}
}
