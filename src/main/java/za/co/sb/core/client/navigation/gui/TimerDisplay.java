/*
 * Keeps the status bar clock. It adds a label to the given panel on the event thread. It then
 * loops forever, and about once a second, while DateObtainer allows the time to be shown, it
 * formats the current date in the user's time zone and posts it to the label.
 */
package za.co.sb.core.client.navigation.gui;

import java.util.Date;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.utils.date.DateObtainer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

class TimerDisplay implements Runnable
{
	SBPanel timerPanel = null;
	
	public TimerDisplay(SBPanel aTimerPanel)
	{
		timerPanel = aTimerPanel;
	}

	@Override
	public void run ()
	{
		SBLabel label = new SBLabel();
		
		// The panel and the label belong to the event thread; this thread only keeps the time.
		SwingUtilities.invokeLater(() -> timerPanel.add(label));

		while (true)
		{
			// The panel's monitor is held because wait may only be called by the owner of that
			// monitor.
			synchronized (timerPanel)
			{
				if(DateObtainer.getInstance().canShowTime())
				{
					String dateStr = DateConverter2.renderDateAsString(new Date(), SBDateFormats.LONG, SBDateFormats.LONG, SBTimeZones.USER);
					// Each pass captures its own formatted string, and the label update and
					// repaint run on the event thread.
					SwingUtilities.invokeLater(() -> {
						label.setText(dateStr);
						timerPanel.repaint();
					});
				}

                try
                {
                	// The one-second timeout is the clock's tick. An interrupt is swallowed and
                	// the loop carries on.
                	timerPanel.wait(1000);
                }
                catch (InterruptedException ex)
                {}
			}
		}
	}
}
