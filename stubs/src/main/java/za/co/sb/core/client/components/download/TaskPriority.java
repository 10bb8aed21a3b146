/* Stand-in for the maker's download library enum of the same name. */
package za.co.sb.core.client.components.download;

/**
 * The order in which queued downloads run: HIGH first.
 */
public enum TaskPriority {
    HIGH, NORMAL, LOW;

    /** The priority for a configured number: 0 or less is HIGH, 1 (the default) NORMAL, 2 or more LOW. */
    public static TaskPriority determine(int priority) {
        return values()[Math.max(0, Math.min(priority, values().length - 1))];
    }
}
