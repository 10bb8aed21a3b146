/*
 * Status strip for the main window, in three bevelled sections: the download icon and an optional
 * message on the left, a clock kept by a TimerDisplay thread in the centre, and a progress bar on
 * the right driven by startIntermediateTask and stopIntermediateTask. The sections come from lazy
 * getters, but the constructor calls them all, so every field is set once construction ends. The
 * download icon's tooltip is built on demand from the flow controller's download manager, and
 * activateDownload and deactivateDownload switch the icon on the event thread.
 */
package za.co.sb.core.client.navigation.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.download.DownloadManagerInfo;
import za.co.sb.core.client.components.download.entity.DownloadEntity;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.progressbar.SBCustomProgressBar;
import za.co.sb.core.client.internationalizer.Internationalizer;

public class StatusBar extends SBPanel
{
	private static final long serialVersionUID = 8714998431914583128L;
    private SBPanel initPanel;
    private JLabel downloadIcon;
    private SBPanel middlePanel;
    private SBPanel progressPanel;
    private SBCustomProgressBar progressBar;

    public StatusBar()
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createLoweredBevelBorder());
        // Preferred sizes: the bar asks for 1000 wide and the sections for 200, 600 and 125.
        // BorderLayout gives the centre whatever width the two sides leave.
        setPreferredSize(new Dimension(1000, 25));

        add(getInitPanel(),BorderLayout.WEST);
        add(getMiddleStatusPanel(),BorderLayout.CENTER);
        add(getProgressPanel(),BorderLayout.EAST);

        // middlePanel is set only because getMiddleStatusPanel ran above. Building the timer
        // before that would hand it null. The thread is a daemon, so it does not keep the JVM
        // alive on exit.
        TimerDisplay timerDisplay = new TimerDisplay(middlePanel);
        Thread thread = new Thread(timerDisplay);
        thread.setDaemon(true);
        thread.setName("TimerDisplayThread");
        thread.start();
    }

    private SBPanel getInitPanel()
    {
        if (initPanel == null)
        {
        	initPanel = new SBPanel();
        	initPanel.setLayout(new BorderLayout());
        	initPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        	initPanel.setPreferredSize(new Dimension(200, 25));
        	initPanel.add(getDownloadIcon(), BorderLayout.WEST);
        }

        return initPanel;
    }

    @SuppressWarnings("serial")
	private JLabel getDownloadIcon()
    {
        if (downloadIcon == null)
        {
            // The active and disabled images are looked up at the root of the context class
            // loader's resources.
            downloadIcon = new JLabel(new ImageIcon(Thread.currentThread().getContextClassLoader().getResource("download_active.png"))) {

                // One builder serves every tooltip request and is cleared at the start of each.
                private StringBuilder builder = new StringBuilder();
                private boolean firstCall = true;
                // Label texts are looked up once, when the icon is created, not on each tooltip.
                private final String IN_PROGRESS = Internationalizer.getInstance().retrieveValue("gINIinProgress");
                private final String PERCENTAGE_COMPLETE = Internationalizer.getInstance().retrieveValue("gINIpercentageComplete");
                private final String QUEUED = Internationalizer.getInstance().retrieveValue("gINIqueued");
                private final String COMPLETED = Internationalizer.getInstance().retrieveValue("gINIcompleted");
                private final String FAILED = Internationalizer.getInstance().retrieveValue("gINIfailed");

				@Override
				public String getToolTipText()
				{
					// The first tooltip request returns null, so no tooltip shows on that first
					// call; every later call rebuilds the text.
					if(firstCall)
					{
						firstCall = false;
						return null;
					}

					builder.setLength(0);

					builder.append("<html>");
					DownloadManagerInfo info = FlowFactory.getInstance().getFlowController().getDownloadManagerInfo();
					DownloadEntity entity = info.getDownloadingEntity();
					if(entity != null)
					{
						// Progress is a fraction scaled and truncated by the int cast: 0.427 gives
						// 42, shown as 42% followed by the localised label.
						builder.append("<b>").append(IN_PROGRESS).append(":</b> ").append(entity.getTask().getDisplayValue())
								.append(" (").append((int)(entity.getProgress() * 100.0)).append("% ").append(PERCENTAGE_COMPLETE).append(")<br>");
					}

					// The queued, completed and failed counts always show, even when nothing is
					// downloading.
					builder.append("<b>").append(QUEUED).append(":</b> ").append(info.getQueueSize());

					builder.append("<br><b>").append(COMPLETED).append(":</b> ").append(info.getDownloadedCount());
					builder.append("<br><b>").append(FAILED).append(":</b> ").append(info.getFailedCount());

					builder.append("</html>");
					return builder.toString();
				}
			};

            downloadIcon.setDisabledIcon(new ImageIcon(Thread.currentThread().getContextClassLoader().getResource("download_inactive.png")));

            // Any non-null text registers the label with Swing's ToolTipManager. This text is
            // never shown, because getToolTipText is overridden.
            downloadIcon.setToolTipText("Register component for tool tip");
            // Hidden until activateDownload. Deactivating later leaves it visible but disabled, so
            // the disabled image shows.
            downloadIcon.setVisible(false);

        }
        return downloadIcon;
    }
    
    private SBPanel getMiddleStatusPanel()
    {
        if (middlePanel == null)
        {
        	middlePanel = new SBPanel();
        	middlePanel.setLayout(new BorderLayout());
        	middlePanel.setBorder(BorderFactory.createRaisedBevelBorder());
        	middlePanel.setPreferredSize(new Dimension(600, 25));
        }
        
        return middlePanel;   
    }    
    
    private SBPanel getProgressPanel()
    {
        if (progressPanel == null)
        {
            progressPanel = new SBPanel();
            progressPanel.setLayout(new BorderLayout());
            progressPanel.setBorder(BorderFactory.createRaisedBevelBorder());
            progressPanel.setPreferredSize(new Dimension(125, 25));
            progressPanel.add(getProgressBar(), BorderLayout.CENTER);
        }
        return progressPanel;
    }

    private SBCustomProgressBar getProgressBar()
    {
        if (progressBar == null)
        {
            progressBar = new SBCustomProgressBar();
            progressBar.setPreferredSize(new Dimension(125, 25));
            progressBar.setVisible(true);
        }
        return progressBar;
    }
    
    /**
     * Adds a String value to the status bar.
     * 
     * @param aMessage
     */
    public void setMessage (String aMessage)
    {
        // Relies on initPanel, which the constructor has already built.
        initPanel.add(new JLabel(aMessage),BorderLayout.CENTER);
    }
    
    /**
     * Removes the message from the status bar, keeping only the download icon.
     */
    public void resetMessage ()
    {
        // removeAll also takes off the download icon, which is why it is added back before the
        // panel is laid out again.
        initPanel.removeAll();
        initPanel.add(getDownloadIcon(), BorderLayout.WEST);
        initPanel.repaint();
        initPanel.validate();        
    }
    
    public void startIntermediateTask()
    {
    	getProgressBar().startAnimation();
    }
    
	public void stopIntermediateTask()
    {
    	getProgressBar().stopAnimation();
    }
	
	public void activateDownload()
	{
		// Posted to the event thread, so callers on any thread may switch the icon.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getDownloadIcon().setVisible(true);
				getDownloadIcon().setEnabled(true);
			}
		});
	}

	public void deactivateDownload()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getDownloadIcon().setEnabled(false);
			}
		});
	}
}
