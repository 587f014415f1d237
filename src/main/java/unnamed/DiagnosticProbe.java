/*
 * Holds independent helpers that share no state and need no call order. Static printers each write
 * one decoded string to stdout. raise methods can only end by throwing an unchecked exception.
 * Date getters report the moment of the call. Clock checks print one of three messages depending
 * on successive readings. Counting loops leave nothing behind. Any instance behaves the same as
 * any other, and the static methods need none.
 */
package unnamed;

import java.util.Date;

/**
 * 无实例字段的工具类：打印或抛出解码后的字符串、返回当前时间，或执行空循环。
 */
public class DiagnosticProbe {

    /**
     * args is not read, so null or an empty array works the same. Each printer differs from the
     * others only in which decoded string it writes.
     */
    public static void printVersion(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printStatus(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printHeader(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printFooter(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printWarning(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printSummary(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printDetails(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printCounters(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    public static void printErrors(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    /**
     * Throwing and immediately catching a checked Exception means the method needs no throws
     * clause. The caller receives a RuntimeException whose cause holds the decoded message, so
     * getCause().getMessage() recovers it.
     */
    public void raiseConnectError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseParseError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each Date getter creates a new Date at the moment of the call, and the method name does not
     * change the value. Two getters called one after the other differ only by the milliseconds
     * elapsed between the calls.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    public Date getStartTime() {
        return new Date();
    }

    /**
     * Same wrap-and-rethrow pattern as raiseConnectError; only the decoded message differs.
     */
    public void raiseTimeoutError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getLastUpdateTime() {
        return new Date();
    }

    // 比较两次读取的系统时间：后退、相等或前进
    public void verifyClockDrift() {
        long instant = System.currentTimeMillis();
        // Each comparison reads the clock again, so there are three readings. Example: instant is
        // 1000, the second read is 1000 and fails the less-than test, then the third read is 1001
        // and fails the equality test. Execution lands in the else branch even though the first
        // two readings matched.
        if (System.currentTimeMillis() < instant) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == instant) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public Date getCreatedAt() {
        return new Date();
    }

    public void verifyClockSkew() {
        // Same three-reading comparison as verifyClockDrift, against origin. A clock set backwards
        // between the first two reads selects the first message.
        long origin = System.currentTimeMillis();
        if (System.currentTimeMillis() < origin) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == origin) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public Date getFetchedAt() {
        return new Date();
    }

    public void raiseAuthError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void verifyClockJump() {
        long origin = System.currentTimeMillis();
        if (System.currentTimeMillis() < origin) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == origin) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public void raiseIoError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getExpiryTime() {
        return new Date();
    }

    public void verifyClockOrder() {
        long anchorTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < anchorTime) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == anchorTime) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public void verifyClockStep() {
        long capturedTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < capturedTime) {
            System.out.println(ConfigStrings.decode(""));
        } else if (System.currentTimeMillis() == capturedTime) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            System.out.println(ConfigStrings.decode(""));
        }
    }

    public void raiseStateError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getPollTime() {
        return new Date();
    }

    public void raiseConfigError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getQueuedAt() {
        return new Date();
    }

    public void raiseNetworkError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseDecodeError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getSentAt() {
        return new Date();
    }

    public void raiseSyncError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseQuotaError() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Increments a local counter from 0 to 10, ten steps, then returns. Nothing outside the loop
     * is touched, so a call has no observable result.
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
}
