package com.ralnoro.ibiomatics.scheduler.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScheduleOptions$2 implements ItemListener
{
    private final ScheduleOptions.ScheduleEditPane editPane;

    ScheduleOptions$2(ScheduleOptions.ScheduleEditPane anEditPane)
    {
        super();
        editPane = anEditPane;
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        // On selection, rdoThePickDay is cleared and both day combos are disabled. On deselection,
        // the combos are enabled again.
        if (ie.getStateChange() == ItemEvent.SELECTED)
        {              
            editPane.scheduleOptions.rdoThePickDay.setSelected(false);
            editPane.scheduleOptions.cboWhichDay.setEnabled(false);
            editPane.scheduleOptions.cboDayWeek.setEnabled(false);
        }
        else
        {
            editPane.scheduleOptions.cboWhichDay.setEnabled(true);
            editPane.scheduleOptions.cboDayWeek.setEnabled(true);
        }
    }
}
