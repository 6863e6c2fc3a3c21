package com.ralnoro.ibiomatics.scheduler.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScheduleOptions$5 implements ItemListener
{
    private final ScheduleOptions.ScheduleOptionsPane optionsPane;

    ScheduleOptions$5(ScheduleOptions.ScheduleOptionsPane anOptionsPane)
    {
        super();
        optionsPane = anOptionsPane;
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        // Same rule as the other email checkbox: the address field is editable while at least one
        // of the two boxes is checked.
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
