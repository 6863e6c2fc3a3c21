/*
 * Checks SDDJobTrigger's range validation, the expression it builds and the next run time it
 * derives. The expression fields are seconds, minutes, hours, day of month, month, day of week and
 * an optional year. Every trigger starts from Tuesday 10 January 2040 at 10:30.
 */
package com.ralnoro.ibiomatics.scheduler.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class SDDJobTriggerTest {

	/** Tuesday 10 January 2040, 10:30. */
	private static final Date START = at(2040, 1, 10, 10, 30);

	/**
	 * Takes a 1-based month and subtracts 1, because GregorianCalendar counts months from 0.
	 */
	private static Date at(int year, int month, int day, int hour, int minute) {
		return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
	}

	/**
	 * Builds a trigger of the given type for a job named job, starting at START.
	 */
	private static SDDJobTrigger trigger(String typeName) {
		SDDJobTrigger trigger = new SDDJobTrigger(typeName, "job");
		trigger.setStartTime(START);
		return trigger;
	}

	@Test
	void settersRejectValuesOutOfRangeAndEmptyLists() throws Exception {
		SDDJobTrigger trigger = trigger("Monthly");
		// Days of the week run 1 to 7 as in Calendar, days of the month 1 to 31 and months 1 to
		// 12; empty lists are refused.
		assertThrows(ValidationException.class, () -> trigger.setDaysOfWeek(new int[0]));
		assertThrows(ValidationException.class, () -> trigger.setDayOfWeek(8));
		assertThrows(ValidationException.class, () -> trigger.setDayOfMonth(0));
		assertThrows(ValidationException.class, () -> trigger.setDayOfMonth(32));
		assertThrows(ValidationException.class, () -> trigger.setMonths(new int[] { 12, 13 }));
		assertThrows(ValidationException.class, () -> trigger.setMonths(new int[0]));
		// setFirstSecondLast takes a text or a number; 5, empty text and -1 are all refused.
		assertThrows(ValidationException.class, () -> trigger.setFirstSecondLast("5"));
		assertThrows(ValidationException.class, () -> trigger.setFirstSecondLast(""));
		assertThrows(ValidationException.class, () -> trigger.setFirstSecondLast(-1));
		trigger.setDayOfMonth(31);
		// Months given as 12,1 come out sorted as 1,12 in the expression.
		trigger.setMonths(new int[] { 12, 1 });
		assertEquals("0 30 10 31 1,12 ?", trigger.getExpression());
	}

	@Test
	void onceDailyAndWeeklyRunFromTheStartTime() throws Exception {
		assertEquals(START, trigger("Once").getNextRunTime());
		// Once adds the year field, so the trigger fires a single time.
		assertEquals("0 30 10 10 1 ? 2040", trigger("Once").getExpression());
		SDDJobTrigger past = new SDDJobTrigger(SDDJobTrigger.ONCE, "old");
		past.setStartTime(at(2000, 1, 1, 0, 0));
		// A one-time start in 2000 has already passed, so there is no next run.
		assertNull(past.getNextRunTime());

		assertEquals(START, trigger("Daily").getNextRunTime());
		SDDJobTrigger weekly = trigger("Weekly");
		// Days 2 and 6 are Monday and Friday, so from Tuesday the 10th the next run is Friday the
		// 13th.
		weekly.setDaysOfWeek(new int[] { 6, 2 });
		assertEquals("0 30 10 ? * 2,6", weekly.getExpression());
		assertEquals(at(2040, 1, 13, 10, 30), weekly.getNextRunTime());
	}

	@Test
	void monthlyRunsOnTheDayOrTheNthOrLastWeekdayOfTheMonthsGiven() throws Exception {
		SDDJobTrigger day = trigger("Monthly");
		// 0 selects a day of the month rather than a weekday.
		day.setFirstSecondLast(0);
		day.setDayOfMonth(5);
		day.setMonths(new int[] { 2, 3 });
		// January is not among months 2 and 3, so the first run is 5 February.
		assertEquals(at(2040, 2, 5, 10, 30), day.getNextRunTime());

		SDDJobTrigger second = trigger("Monthly");
		second.setFirstSecondLast("2");
		second.setDayOfWeek(Calendar.TUESDAY);
		// 3#2 is the second Tuesday; January 2040's Tuesdays fall on 3, 10 and 17, so the second
		// is START itself and the third is the 17th.
		assertEquals("0 30 10 ? * 3#2", second.getExpression());
		assertEquals(START, second.getNextRunTime());
		second.setFirstSecondLast("3");
		assertEquals(at(2040, 1, 17, 10, 30), second.getNextRunTime());

		SDDJobTrigger last = trigger("Monthly");
		// Lowercase l is accepted and read back as L, meaning the last such weekday.
		last.setFirstSecondLast("l");
		last.setDayOfWeek(Calendar.FRIDAY);
		last.setMonths(new int[] { 1, 2, 3 });
		assertEquals("L", last.getFirstSecondLastName());
		assertEquals("0 30 10 ? 1,2,3 6L", last.getExpression());
		// Fridays in January 2040 fall on 6, 13, 20 and 27, so the last is the 27th.
		assertEquals(at(2040, 1, 27, 10, 30), last.getNextRunTime());
	}
}
