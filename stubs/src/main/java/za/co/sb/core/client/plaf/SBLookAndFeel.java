/* Stand-in for the maker's look-and-feel library class of the same name. */
package za.co.sb.core.client.plaf;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;

/** The client's UI defaults, put on top of the installed look and feel. */
public final class SBLookAndFeel {

    private static final String[] FONT_KEYS = {"Label.font", "Button.font", "ToggleButton.font", "TextField.font",
        "PasswordField.font", "Menu.font", "MenuItem.font", "TitledBorder.font"};

    private SBLookAndFeel() {
    }

    /** Gives the client's labels, buttons, inputs and menus one plain font. */
    public static void populateUIDefaults(UIDefaults defaults) {
        FontUIResource font = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);
        for (String key : FONT_KEYS) {
            defaults.put(key, font);
        }
    }
}
