package com.ralnoro.ibiomatics.scheduler.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScheduleOptions$4 implements ItemListener
{
    private final ScheduleOptions.ScheduleOptionsPane optionsPane;

    ScheduleOptions$4(ScheduleOptions.ScheduleOptionsPane anOptionsPane)
    {
        super();
        optionsPane = anOptionsPane;
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        // After a deselection the address stays editable only while either email checkbox is still
        // selected. Any selection makes it editable.
        if(ie.getStateChange() == ItemEvent.DESELECTED)
        {
            if(optionsPane.scheduleOptions.chbEmailSuccessful.isSelected() || optionsPane.scheduleOptions.chbEmailFailure.isSelected())
            {
                optionsPane.scheduleOptions.txtEmailAddress.setEditable(true);
            }  
            else
            {
                optionsPane.scheduleOptions.txtEmailAddress.setEditable(false);
            } 
        }
        else if(ie.getStateChange() == ItemEvent.SELECTED)
        {
            optionsPane.scheduleOptions.txtEmailAddress.setEditable(true);
        }
    }
}
