/* Part of the stand-in business module "accounts": the popup that adds notes to the screen below it. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.PopupAddPanel;

/**
 * A note (output Note) handed to the screen below with Add (a popup-add action); the popup stays
 * open and shows how many notes that screen now holds.
 */
public class AddNoteView extends AccountsScreen implements PopupAddPanel {

    private final JTextField note = new JTextField(25);
    private final JLabel result = new JLabel(" ");

    public String getNote() {
        return note.getText();
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        note.setName("note");
        result.setName("result");
        add(line(new SBI18NLabel("INInote"), note), BorderLayout.NORTH);
        add(line(result), BorderLayout.CENTER);
        add(line(button("Add", "INIadd"), button("Close", "INIclose")), BorderLayout.SOUTH);
    }

    @Override
    public void processPopupAddResult(Object result) {
        this.result.setText(text("gMSGnoteAdded", result));
        note.setText("");
    }
}
