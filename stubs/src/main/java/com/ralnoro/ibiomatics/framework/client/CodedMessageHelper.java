/*
 * Stand-in for the platform's coded message helper (not in this repository).
 */
package com.ralnoro.ibiomatics.framework.client;

import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;

import java.awt.Component;

import javax.swing.JOptionPane;

public class CodedMessageHelper {

	/** The texts of the messages, joined by the separator. */
	public static String getMessages(CodedMessageReturnValue cmrv, String separator) {
		StringBuffer sb = new StringBuffer();
		CodedMessage[] messages = cmrv != null ? cmrv.getCodedMessages() : null;
		for (int i = 0; messages != null && i < messages.length; i++) {
			sb.append(i > 0 ? separator : "").append(messages[i].getText());
		}
		return sb.toString();
	}

	/** The highest type among the messages; 0 when there are none. */
	public static int getMostSeriousType(CodedMessage[] messages) {
		int most = 0;
		for (int i = 0; messages != null && i < messages.length; i++) {
			most = Math.max(most, messages[i].getType());
		}
		return most;
	}

	public static void showMessageDialog(Component parent, String title, CodedMessage[] messages) {
		int type = getMostSeriousType(messages);
		int messageType = type >= CodedMessage.ERROR ? JOptionPane.ERROR_MESSAGE
				: type >= CodedMessage.WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		JOptionPane.showMessageDialog(parent, getMessages(new CodedMessageReturnValue(messages, null), "\n"), title, messageType);
	}
}
