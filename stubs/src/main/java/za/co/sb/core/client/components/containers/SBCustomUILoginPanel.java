/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;

import za.co.sb.core.client.components.field.SimpleFieldContainer;

/**
 * The painted background of the login dialog: a blue band for the logo across the top 130 px,
 * white below, framed by a line.
 */
public class SBCustomUILoginPanel extends SimpleFieldContainer {

    private static final int BAND_HEIGHT = 130;

    public SBCustomUILoginPanel() {
        setBorder(BorderFactory.createLineBorder(new Color(31, 78, 154)));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setPaint(new GradientPaint(0, 0, new Color(31, 78, 154), 0, BAND_HEIGHT, new Color(0, 114, 198)));
        g2.fillRect(0, 0, getWidth(), BAND_HEIGHT);
        g2.dispose();
    }
}
