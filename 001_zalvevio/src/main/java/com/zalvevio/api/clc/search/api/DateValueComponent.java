/*
 * Date-chooser search value whose text form goes through the default-locale, default-style date
 * format in both directions.
 */
package com.zalvevio.api.clc.search.api;

import com.toedter.calendar.JDateChooser;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;

public class DateValueComponent implements ValueComponent {

    private final JDateChooser jCalendar = new JDateChooser();
    
    private final DateFormat dateFormat = DateFormat.getDateInstance();

    public DateValueComponent() {
    }

    @Override
    public JComponent getComponent() {
        return jCalendar;
    }

    @Override
    public String getValue() {
        final Date date = jCalendar.getDate();
        if (date != null) {
            return dateFormat.format(date);
        }
        // When no date is chosen, the result is an empty string, not null.
        return "";
    }

    @Override
    public void setValue(final String value) {
        // Text the format cannot parse, including null, is ignored and leaves the current date
        // unchanged.
        try {
            final Date date = dateFormat.parse(value);
            jCalendar.setDate(date);
        } catch (Exception e) {
            // ignore.
        }
    }
}
