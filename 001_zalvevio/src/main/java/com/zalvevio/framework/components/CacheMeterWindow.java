/*
 * Adds a listener to the given session when built and removes it once the window is disposed, so
 * the session can stop its timer when no other listener remains. Each sample sets the bar fill and
 * a text of used and maximum megabytes.
 */
package com.zalvevio.framework.components;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * A small window showing how much of its memory the program uses, as sampled by
 * the session; a debug aid.
 */
public class CacheMeterWindow extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Bytes per megabyte, for the text on the bar.
     */
    private static final long MB = 1024L * 1024L;

    /**
     * Range 0 to 1000, so the fill is in tenths of a percent.
     */
    private final JProgressBar bar = new JProgressBar(0, 1000);

    public CacheMeterWindow(final ConstantValueTrackSession session) {
        super("");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        bar.setStringPainted(true);
        bar.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(bar, BorderLayout.CENTER);
        final ConstantValueTrackSession.SampleListener listener = new ConstantValueTrackSession.SampleListener() {
            public void sampled(long used, long max) {
                // Computed in long before the cast: 256 MB used of 1024 MB gives 250. A maximum of
                // zero or less shows 0 instead of dividing by zero.
                bar.setValue(max <= 0 ? 0 : (int) (used * 1000 / max));
                // Integer division truncates, so 1.9 MB shows as 1.
                bar.setString(used / MB + "" + max / MB + "");
            }
        };
        session.addListener(listener);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // windowClosed follows the dispose that DISPOSE_ON_CLOSE does when the user closes
                // the window.
                session.removeListener(listener);
            }
        });
        setSize(260, 70);
    }
}
