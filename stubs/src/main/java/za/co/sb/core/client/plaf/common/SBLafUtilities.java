/* Stand-in for the maker's look-and-feel library class of the same name. */
package za.co.sb.core.client.plaf.common;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/** Look-and-feel helpers. */
public final class SBLafUtilities {

    private SBLafUtilities() {
    }

    /** Loads an image resource, resolved like Class.getResource from the component's class; null if absent. */
    public static Image loadImage(Component component, String path) {
        URL url = component.getClass().getResource(path);
        return url == null ? null : new ImageIcon(url).getImage();
    }
}
