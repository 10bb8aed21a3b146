/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Shows the time left as "m:ss" inside a ring. The first time set is the full ring; the ring
 * shrinks as later, smaller times are set. The ring is three lines of its font high and is not
 * squeezed below that; the panel is twice as wide, so a column it stands in is wide enough for
 * the wrapped text above it to take few lines.
 */
public class SBCircularCountDownTimerPanel extends JPanel {

    private int totalSeconds;
    private int secondsLeft;

    public SBCircularCountDownTimerPanel() {
        setOpaque(false);
    }

    public void setCountdown(int minutes, int seconds) {
        secondsLeft = minutes * 60 + seconds;
        totalSeconds = Math.max(totalSeconds, secondsLeft);
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        int size = getFontMetrics(getFont()).getHeight() * 3;
        return new Dimension(size * 2, size);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int size = Math.min(getWidth(), getHeight()) - 8;
        int x = (getWidth() - size) / 2;
        int y = (getHeight() - size) / 2;
        g2.setStroke(new BasicStroke(6));
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawOval(x, y, size, size);
        if (totalSeconds > 0) {
            g2.setColor(new Color(31, 78, 154));
            g2.drawArc(x, y, size, size, 90, 360 * secondsLeft / totalSeconds);
        }
        String text = String.format("%d:%02d", secondsLeft / 60, secondsLeft % 60);
        g2.setFont(getFont());
        FontMetrics metrics = g2.getFontMetrics();
        g2.setColor(getForeground());
        g2.drawString(text, (getWidth() - metrics.stringWidth(text)) / 2,
                (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
        g2.dispose();
    }
}
