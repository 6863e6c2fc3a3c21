package com.ralnoro.ibiomatics.scheduler.server;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronExpression;

/**
 * When a job runs: once, daily, weekly on some days, or monthly on a day of the month or on the
 * first, second, third, fourth or last given weekday. The schedule is turned into a Quartz cron
 * expression, from which the next run time is worked out.
 */
public class SDDJobTrigger implements Serializable {

	private static final Log logger = LogFactory.getLog(SDDJobTrigger.class.getName());

	public static final int ONCE = 1;
	public static final int DAILY = 2;
	public static final int WEEKLY = 3;
	public static final int MONTHLY = 4;
	/** The first/second/last code for the last weekday of the month. */
	public static final int LAST = 5;

	/** Quartz 1 trigger states. */
	public static final int STATE_NONE = -1;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_PAUSED = 1;
	public static final int STATE_COMPLETE = 2;
	public static final int STATE_ERROR = 3;
	public static final int STATE_BLOCKED = 4;

	/** Indexed by type code; the labels are those of SchedulerController.getScheduleTypes. */
	private static final String[] TYPE_NAMES = { null, "Once", "Daily", "Weekly", "Monthly" };
	private static final String[] STATUS_TEXTS = { "None", "Normal", "Paused", "Complete", "Error", "Blocked" };

	private String name;
	private int type = 0;
	private Date startTime = null;
	private TimeZone timeZone = null;
	private int[] daysOfWeek = new int[0];
	private int[] daysOfMonth = { 1 };
	private int firstSecondLast = 0;
	private int[] months = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	private String emailAddress = null;
	private boolean notifyOnSuccess = false;
	private boolean notifyOnFailure = false;
	private String pool = null;
	private int status = STATE_NONE;
	/** Recorded by the server that runs the job. */
	private Date lastRunTime = null;

	public SDDJobTrigger(String name) {
		this.name = name;
	}

	/**
	 * @param typeName "Once", "Daily", "Weekly" or "Monthly", in any case; any other name gives a
	 * trigger with no type
	 */
	public SDDJobTrigger(String typeName, String name) {
		this(name);
		for (int i = 1; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equalsIgnoreCase(typeName)) {
				type = i;
			}
		}
	}

	public SDDJobTrigger(int type, String name) {
		this(name);
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return (type > 0 && type < TYPE_NAMES.length) ? TYPE_NAMES[type] : null;
	}

	public boolean isWeekly() {
		return type == WEEKLY;
	}

	public boolean isMonthly() {
		return type == MONTHLY;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public TimeZone getTimeZone() {
		return timeZone != null ? timeZone : TimeZone.getDefault();
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	/** Days run 1 = Sunday to 7 = Saturday. */
	public int[] getDaysOfWeek() {
		return daysOfWeek;
	}

	public void setDaysOfWeek(int[] days) throws ValidationException {
		daysOfWeek = checkList(days, 1, 7, "day of the week");
	}

	public void setDayOfWeek(int day) throws ValidationException {
		setDaysOfWeek(new int[] { day });
	}

	public int[] getDaysOfMonth() {
		return daysOfMonth;
	}

	public void setDayOfMonth(int day) throws ValidationException {
		daysOfMonth = checkList(new int[] { day }, 1, 31, "day of the month");
	}

	public int[] getMonths() {
		return months;
	}

	public void setMonths(int[] newMonths) throws ValidationException {
		months = checkList(newMonths, 1, 12, "month");
	}

	/** 0 for the day-of-month form, 1 to 4 for the first to fourth weekday, LAST for the last. */
	public int getFirstSecondLast() {
		return firstSecondLast;
	}

	/** "1" to "4" or "L"; null for the day-of-month form. */
	public String getFirstSecondLastName() {
		if (firstSecondLast == 0) {
			return null;
		}
		return firstSecondLast == LAST ? "L" : String.valueOf(firstSecondLast);
	}

	public void setFirstSecondLast(int which) throws ValidationException {
		if (which < 0 || which > LAST) {
			throw new ValidationException("Not a first, second, third, fourth or last code: " + which);
		}
		firstSecondLast = which;
	}

	public void setFirstSecondLast(String which) throws ValidationException {
		if ("L".equalsIgnoreCase(which)) {
			firstSecondLast = LAST;
		} else if (which != null && which.matches("[1-4]")) {
			firstSecondLast = Integer.parseInt(which);
		} else {
			throw new ValidationException("Not a first, second, third, fourth or last code: " + which);
		}
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public boolean notifyOnSuccess() {
		return notifyOnSuccess;
	}

	public void setNotifyOnSuccess(boolean notify) {
		notifyOnSuccess = notify;
	}

	public boolean notifyOnFailure() {
		return notifyOnFailure;
	}

	public void setNotifyOnFailure(boolean notify) {
		notifyOnFailure = notify;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusText() {
		return (status >= STATE_NONE && status <= STATE_BLOCKED) ? STATUS_TEXTS[status + 1] : String.valueOf(status);
	}

	public Date getLastRunTime() {
		return lastRunTime;
	}

	/**
	 * The Quartz cron expression (seconds, minutes, hours, day of month, month, day of week and,
	 * for a one-time run, year) that this schedule makes, at the start time's time of day in the
	 * trigger's time zone. Null for a trigger with no type.
	 */
	public String getExpression() {
		if (type < ONCE || type > MONTHLY) {
			return null;
		}
		Calendar cal = Calendar.getInstance(getTimeZone());
		cal.setTime(startTime != null ? startTime : new Date());
		String time = cal.get(Calendar.SECOND) + " " + cal.get(Calendar.MINUTE) + " " + cal.get(Calendar.HOUR_OF_DAY) + " ";
		switch (type) {
		case ONCE:
			return time + cal.get(Calendar.DAY_OF_MONTH) + " " + (cal.get(Calendar.MONTH) + 1) + " ? " + cal.get(Calendar.YEAR);
		case DAILY:
			return time + "* * ?";
		case WEEKLY:
			// With no day set, the start date's weekday is taken.
			return time + "? * " + (daysOfWeek.length == 0 ? String.valueOf(cal.get(Calendar.DAY_OF_WEEK)) : join(daysOfWeek));
		default:
			String monthList = months.length == 12 ? "*" : join(months);
			if (firstSecondLast == 0) {
				return time + join(daysOfMonth) + " " + monthList + " ?";
			}
			String day = String.valueOf(daysOfWeek.length == 0 ? cal.get(Calendar.DAY_OF_WEEK) : daysOfWeek[0]);
			return time + "? " + monthList + " " + day + (firstSecondLast == LAST ? "L" : "#" + firstSecondLast);
		}
	}

	/**
	 * The first time the expression fires that is neither in the past nor before the start time;
	 * null when it will not fire again.
	 */
	public Date getNextRunTime() {
		String expression = getExpression();
		if (expression == null || startTime == null) {
			return null;
		}
		try {
			CronExpression cron = new CronExpression(expression);
			cron.setTimeZone(getTimeZone());
			// getTimeAfter looks from the next whole second on, so a second is taken off to let the
			// start time itself count.
			long from = startTime.getTime() / 1000 * 1000 - 1000;
			return cron.getTimeAfter(new Date(Math.max(from, System.currentTimeMillis())));
		} catch (ParseException ex) {
			logger.error("Invalid cron expression " + expression, ex);
			return null;
		}
	}

	private static int[] checkList(int[] values, int min, int max, String what) throws ValidationException {
		if (values == null || values.length == 0) {
			throw new ValidationException("No " + what + " given.");
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i] < min || values[i] > max) {
				throw new ValidationException("Not a " + what + ": " + values[i]);
			}
		}
		int[] sorted = values.clone();
		Arrays.sort(sorted);
		return sorted;
	}

	private static String join(int[] values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			sb.append(i > 0 ? "," : "").append(values[i]);
		}
		return sb.toString();
	}

	public String toString() {
		return name + " (" + getExpression() + ")";
	}
}
