/*
 * Steps one fade of the overlay's fader on each timer tick. Progress climbs by step past 300,
 * turns back and falls. Opacity follows progress only while progress is at most 100, so full
 * opacity holds through 100 to 300.
 */
package com.zalvevio.framework.general;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

class OverlayFadeAction extends AbstractAction
{

	private static final long serialVersionUID = 5758842771261710982L;
	int step;
    int opacity;
    boolean running;
    final boolean fadeIn;
    final int locX;
    final int locY;
    final int width;
    final int height;
    final ArrayList timers;
    final WorkspaceOverlay overlay;
    int progress;

    public void actionPerformed(ActionEvent actionevent)
    {
        boolean flag = ResolverRegistrator.initialized;
        if(!flag)
        {
            if(overlay.fader != null)
            {
                // Above 100 the fader is activated only on the first such tick. At or below 100 it
                // is activated on every tick.
                if(progress > 100)
                {
                    if(running)
                    {
                        overlay.fader.activate();
                        running = false;
                    }
                } else
                {
                    overlay.fader.activate();
                    running = false;
                }
                if(progress <= 100)
                    opacity = progress;
                overlay.fader.setOpacity((float)opacity / 100F);
            }
            progress += step;
        }
        Object timer = this;
        if(!flag)
        {
            // From 0, opacity runs 0 to 100 and progress reaches 310, so step becomes -10. The
            // fade ends at progress 100 if animators is non-empty, otherwise at -10.
            if(progress > 300)
                step = -1 * step;
            boolean continuing = progress > 100 || step >= 0 || overlay.animators.size() <= 0;
            if(progress >= 0 && continuing)
                return;
            SwingUtilities.invokeLater(new FadeFinisher(this));
            timer = timers.get(0);
        }
        ((Timer) timer).stop();
    }

    OverlayFadeAction(WorkspaceOverlay workspaceoverlay, boolean flag, int i, int j, int k, int l, ArrayList arraylist)
    {
        super();
        boolean initialized = ResolverRegistrator.initialized;
        overlay = workspaceoverlay;
        fadeIn = flag;
        locX = i;
        locY = j;
        width = k;
        height = l;
        timers = arraylist;
        // Unless initialized, a fade that is not fadeIn starts at 300, so its first tick goes
        // straight to full opacity and the descent.
        progress = initialized ? (fadeIn ? 1 : 0) : (fadeIn ? 0 : 300);
        step = 10;
        opacity = initialized ? (fadeIn ? 1 : 0) : (fadeIn ? 0 : 100);
        running = true;
    }
}
