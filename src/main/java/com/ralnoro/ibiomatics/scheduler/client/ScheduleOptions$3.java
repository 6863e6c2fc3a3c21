package com.ralnoro.ibiomatics.scheduler.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScheduleOptions$3 implements ItemListener
{
    private final ScheduleOptions.ScheduleEditPane editPane;

    ScheduleOptions$3(ScheduleOptions.ScheduleEditPane anEditPane)
    {
        super();
        editPane = anEditPane;
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        // On selection, the day combos are enabled, rdoNumDay is cleared and the spinner is
        // disabled. On deselection, the spinner is enabled again.
        if (ie.getStateChange() == ItemEvent.SELECTED)
        {
            editPane.scheduleOptions.cboWhichDay.setEnabled(true);
            editPane.scheduleOptions.cboDayWeek.setEnabled(true);
            editPane.scheduleOptions.rdoNumDay.setSelected(false);
            
            editPane.scheduleOptions.spnMonthly.setEnabled(false);
        }
        else
        {
            editPane.scheduleOptions.spnMonthly.setEnabled(true);
        }

    }
}
