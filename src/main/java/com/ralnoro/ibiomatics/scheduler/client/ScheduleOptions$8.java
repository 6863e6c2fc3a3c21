package com.ralnoro.ibiomatics.scheduler.client;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows String[] items by their element at index 1, so element 0 never appears in the list.
 */
class ScheduleOptions$8 extends DefaultListCellRenderer
{
    private final ScheduleOptions scheduleOptions;

    ScheduleOptions$8(ScheduleOptions aScheduleOptions)
    {
        super();
        scheduleOptions = aScheduleOptions;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    { 
        // Values that are not String arrays go to the default renderer unchanged.
        Object ret = value;
        if(value instanceof String []) {
            ret = ((String[])value)[1];
        }
        return super.getListCellRendererComponent(list, ret, index, isSelected, cellHasFocus);
    }
}
