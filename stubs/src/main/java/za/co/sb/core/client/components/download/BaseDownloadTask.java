/* Stand-in for the maker's download library class of the same name. */
package za.co.sb.core.client.components.download;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.to.TransferObject;

/**
 * Fetches a file through a model and writes it to a local path. The model is asked
 * {@code getTransferObject(request)}; the reply transfer object is written to the file with Java
 * serialization (there is no file transfer object here, so the whole reply is the file's content).
 */
public class BaseDownloadTask implements DownloadTask {

    private final Model model;
    private final TransferObject request;
    private final String filePath;
    private final Object display;
    private final TaskPriority priority;

    public BaseDownloadTask(Model model, TransferObject request, String filePath, Object display, TaskPriority priority) {
        this.model = model;
        this.request = request;
        this.filePath = filePath;
        this.display = display;
        this.priority = priority;
    }

    @Override
    public String getDisplayValue() {
        return String.valueOf(display);
    }

    @Override
    public TaskPriority getPriority() {
        return priority;
    }

    @Override
    public void execute() throws Exception {
        TransferObject reply = model.getTransferObject(request);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath))) {
            out.writeObject(reply);
        }
    }
}
