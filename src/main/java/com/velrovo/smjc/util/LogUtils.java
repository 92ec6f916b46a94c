/*
 * Logging methods whose bodies are empty, so calls to d and e print nothing; getLogDetail builds a
 * caller-tagged message from the current stack.
 */
package com.velrovo.smjc.util;

public class LogUtils {

    private static final boolean IS_DEBUG = false;

    public static void d(String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void e(String message) {
    }

    public static void e(String tag, String message) {
    }


    private static String getLogDetail(String message) {
        if (message == null) return "";

        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        for (StackTraceElement stack : stacks) {
            // Skips native frames, Thread.getStackTrace itself and LogUtils frames, so the first
            // match is the caller, giving a prefix like [(Foo.java:42)bar] ->.
            if (!stack.isNativeMethod() && !stack.getClassName().equals(Thread.class.getName()) && !stack.getClassName().equals(LogUtils.class.getName())) {
                String invokeInfo = "[(" + stack.getFileName() + ":" + stack.getLineNumber() + ")" + stack.getMethodName() + "] ->";
                message = invokeInfo + message;
                break;
            }
        }

        return message;
    }
}
