package com.ralnoro.ibiomatics.scheduler.server;

/**
 * Thrown by SDDJobTrigger when a day, month or first/second/last value is out of range, or a list
 * of them is empty.
 */
public class ValidationException extends Exception {

	public ValidationException(String message) {
		super(message);
	}
}
