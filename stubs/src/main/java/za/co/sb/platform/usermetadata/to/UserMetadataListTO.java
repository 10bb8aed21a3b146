/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.platform.usermetadata.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * A batch of recorded user actions.
 */
public class UserMetadataListTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private List<UserMetadataTO> list = new ArrayList<>();

    public List<UserMetadataTO> getList() {
        return list;
    }

    public void setList(List<UserMetadataTO> list) {
        this.list = list;
    }
}
