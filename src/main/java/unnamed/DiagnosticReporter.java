/*
 * Provides static printers of decoded strings, along with instance helpers. The helpers raise
 * wrapped exceptions, return fresh Date objects, compare clock readings or spin through short
 * loops. No method reads or writes shared state or calls another, so they can run in any order and
 * on any instance. Results differ only in the time-dependent branches and in the dates returned.
 */
package unnamed;

import java.util.Date;

/**
 * 无实例字段的工具类：打印或抛出解码后的字符串、返回当前时间，或执行空循环。
 */
public class DiagnosticReporter {

    /**
     * args is ignored; only the decoded string chosen by this method reaches stdout.
     */
    public static void printBuildInfo(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printDeviceInfo(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printTrace(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printMetrics(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printRetries(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printCacheInfo(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printTimings(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printStatsSummary(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    /**
     * The checked Exception is caught at once and rethrown as a RuntimeException with it as the
     * cause. This method therefore never returns normally, and callers need no checked-exception
     * handling.
     */
    public void raiseSignalError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 比较两次读取的系统时间：后退、相等或前进
    public void verifyTickOne() {
        // accumulatedMs holds only the first clock reading. The equality branch compares it with a
        // third reading, so the message printed depends on whether the clock moved between the
        // later two reads. Example: readings 500, 500, 501 print the third message.
        long accumulatedMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < accumulatedMs) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == accumulatedMs) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public void raiseRetryError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void verifyTickTwo() {
        // Same three-read comparison as verifyTickOne. If the system clock is set backwards
        // between the first two reads, the first branch prints.
        long epochStart = System.currentTimeMillis();
        if (System.currentTimeMillis() < epochStart) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == epochStart) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    /**
     * Returns the current time rather than any stored value. getAppStartTime, getSessionTime and
     * the other Date getters in this class behave identically.
     */
    public Date getDeviceTime() {
        return new Date();
    }

    public void verifyTickThree() {
        long marker = System.currentTimeMillis();
        if (System.currentTimeMillis() < marker) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == marker) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public Date getAppStartTime() {
        return new Date();
    }

    public void verifyTickFour() {
        long labelMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < labelMs) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == labelMs) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public Date getSessionTime() {
        return new Date();
    }

    public void verifyTickFive() {
        long stampMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < stampMs) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == stampMs) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    /**
     * raiseSocketError, raiseHostError, raisePortError and raiseCertError differ only in the
     * decoded message carried by the wrapped Exception.
     */
    public void raiseSocketError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseHostError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raisePortError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseCertError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getLaunchTime() {
        return new Date();
    }

    public void verifyTickSix() {
        long checkpointMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < checkpointMs) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == checkpointMs) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public Date getResumeTime() {
        return new Date();
    }

    public void raiseHandshakeError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getPauseTime() {
        return new Date();
    }

    public Date getBootTime() {
        return new Date();
    }

    public void raiseTokenError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void verifyTickSeven() {
        long benchmarkMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < benchmarkMs) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == benchmarkMs) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public void verifyTickEight() {
        long marker = System.currentTimeMillis();
        if (System.currentTimeMillis() < marker) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == marker) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public Date getWakeTime() {
        return new Date();
    }

    /**
     * Each of the eight busyWait methods counts a local variable from 0 to 10 and discards it.
     * None returns a value or has a side effect, so removing a call changes no output.
     */
    public void busyWaitOne() {
        for (int i = 0; i < 10; ) { i++; }
    }

    public void busyWaitTwo() {
        for (int i = 0; i < 10; ) { i++; }
    }

    public void busyWaitThree() {
        for (int i = 0; i < 10; ) { i++; }
    }

    public void busyWaitFour() {
        for (int i = 0; i < 10; ) { i++; }
    }

    public void busyWaitFive() {
        for (int i = 0; i < 10; ) { i++; }
    }

    public void busyWaitSix() {
        for (int i = 0; i < 10; ) { i++; }
    }

    public void busyWaitSeven() {
        for (int i = 0; i < 10; ) { i++; }
    }

    public void busyWaitEight() {
        for (int i = 0; i < 10; ) { i++; }
    }
}
