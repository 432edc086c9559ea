// Stand-in for CameraView's CameraLogger (served, but it needs the camera device, which can't run here): passes the camera's log lines to the registered loggers.
package com.otaliastudios.cameraview;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraLogger {

    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_ERROR = 3;

    public interface Logger {
        void log(int level, String tag, String message, Throwable throwable);
    }

    private static final List<Logger> sLoggers = new CopyOnWriteArrayList<>();

    public static void registerLogger(Logger logger) {
        sLoggers.add(logger);
    }

    static void log(int level, String tag, String message, Throwable throwable) {
        for (Logger logger : sLoggers) {
            logger.log(level, tag, message, throwable);
        }
    }
}
