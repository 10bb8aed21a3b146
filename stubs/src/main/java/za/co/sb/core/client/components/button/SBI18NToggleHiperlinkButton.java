/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.button;

import java.util.List;

/** A module toggle button that also carries the web link it stands for and the FAPs it requires. */
public class SBI18NToggleHiperlinkButton extends SBI18NToggleButton {

    private String link;
    private List<String> fap;

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setFap(List<String> fap) {
        this.fap = fap;
    }
}
