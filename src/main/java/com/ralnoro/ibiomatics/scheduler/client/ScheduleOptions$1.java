package com.ralnoro.ibiomatics.scheduler.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the panel that matches the selected schedule type and retitles the border to suit.
 */
class ScheduleOptions$1 implements ItemListener
{
    private final ScheduleOptions.ScheduleEditPane editPane;

    ScheduleOptions$1(ScheduleOptions.ScheduleEditPane anEditPane)
    {
        super();
        editPane = anEditPane;
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        // The DESELECTED event for the previous item is ignored, so only the new selection drives
        // the layout.
        if (ie.getStateChange() == ItemEvent.SELECTED)
        { 
            // Items are String arrays whose element 0 holds the type code, compared below without
            // regard to case.
            String[] schedType = (String[]) editPane.scheduleOptions.cboScheduleType.getSelectedItem();
            
            // Each branch leaves exactly one of the four panels visible. An unrecognised code
            // changes nothing.
            if ("W".equalsIgnoreCase(schedType[0]))
            {
                editPane.scheduleOptions.weeklyPanel.setVisible(true);
                editPane.scheduleOptions.dailyPanel.setVisible(false);
                editPane.scheduleOptions.monthlyPanel.setVisible(false);
                editPane.scheduleOptions.oncePanel.setVisible(false);
                // The title joins the full key "scheduleJob.txt" and the type label looked up
                // under MAIN_RESOURCE_TAG, with a space between them.
                editPane.scheduleOptions.titleBorder.setTitle(RB.getStringResource("scheduleJob.txt") + " " + RB.getStringResource(ScheduleOptions.MAIN_RESOURCE_TAG, "weekly.txt"));
            }
            else if ("D".equalsIgnoreCase(schedType[0]))
            {
                editPane.scheduleOptions.dailyPanel.setVisible(true);
                editPane.scheduleOptions.weeklyPanel.setVisible(false);
                editPane.scheduleOptions.monthlyPanel.setVisible(false);
                editPane.scheduleOptions.oncePanel.setVisible(false);
                editPane.scheduleOptions.titleBorder.setTitle(RB.getStringResource("scheduleJob.txt") + " " + RB.getStringResource(ScheduleOptions.MAIN_RESOURCE_TAG, "daily.txt"));
            }
            else if ("M".equalsIgnoreCase(schedType[0]))
            {
                editPane.scheduleOptions.dailyPanel.setVisible(false);
                editPane.scheduleOptions.weeklyPanel.setVisible(false);
                editPane.scheduleOptions.oncePanel.setVisible(false);
                editPane.scheduleOptions.monthlyPanel.setVisible(true);
                editPane.scheduleOptions.titleBorder.setTitle(RB.getStringResource("scheduleJob.txt") + " " + RB.getStringResource(ScheduleOptions.MAIN_RESOURCE_TAG, "monthly.txt"));
            }
            else if ("O".equalsIgnoreCase(schedType[0]))
            {
                editPane.scheduleOptions.oncePanel.setVisible(true);
                editPane.scheduleOptions.monthlyPanel.setVisible(false);
                editPane.scheduleOptions.dailyPanel.setVisible(false);
                editPane.scheduleOptions.weeklyPanel.setVisible(false);
                editPane.scheduleOptions.titleBorder.setTitle(RB.getStringResource("scheduleJob.txt") + " " + RB.getStringResource(ScheduleOptions.MAIN_RESOURCE_TAG, "once.txt"));

            }
        }
    }
}
