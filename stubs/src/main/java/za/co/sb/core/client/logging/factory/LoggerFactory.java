/* Stand-in for the maker's logging library class of the same name. */
package za.co.sb.core.client.logging.factory;

import java.util.logging.Logger;

/**
 * Hands out java.util.logging loggers.
 */
public class LoggerFactory {

    private static final LoggerFactory COMPONENT = new LoggerFactory();

    public static LoggerFactory getLoggerComponent() {
        return COMPONENT;
    }

    public Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
