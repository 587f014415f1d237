/*
 * Collects standalone diagnostic helpers that share no state. They are static printers,
 * clock-order checks, methods that always throw, Date factories and empty loops. No method calls
 * another or touches a field, so any of them can run in any order and on any instance.
 */
package unnamed;

import java.util.Date;

public class Diagnostics {
    /**
     * Ignores args and prints one decoded string; the six printMessage methods all have this same
     * shape.
     */
    public static void printMessageF(String[] args) {
        System.out.println(StringDecoder.decode(""));
    }

    public static void printMessageJ(String[] args) {
        System.out.println(StringDecoder.decode(""));
    }

    public static void printMessageL(String[] args) {
        System.out.println(StringDecoder.decode(""));
    }

    public static void printMessageM(String[] args) {
        System.out.println(StringDecoder.decode(""));
    }

    public static void printMessageP(String[] args) {
        System.out.println(StringDecoder.decode(""));
    }

    public static void printMessageY(String[] args) {
        System.out.println(StringDecoder.decode(""));
    }

    /**
     * Each comparison reads the clock again, so the first test compares a second reading with
     * time1 and the else-if compares a third reading. The first branch is reached only if the wall
     * clock steps backwards between reads, which currentTimeMillis allows because it follows
     * system time changes.
     */
    public void checkClockB() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println(StringDecoder.decode(""));
        } else if (System.currentTimeMillis() == time1) {
            System.out.println(StringDecoder.decode(""));
        } else {
            System.out.println(StringDecoder.decode(""));
        }
    }

    /**
     * Same three-way clock check as checkClockB; its printed texts come from their own decode
     * calls.
     */
    public void checkClockD() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println(StringDecoder.decode(""));
        } else if (System.currentTimeMillis() == time1) {
            System.out.println(StringDecoder.decode(""));
        } else {
            System.out.println(StringDecoder.decode(""));
        }
    }

    /**
     * Always throws. The checked Exception is caught at once and rethrown as an unchecked
     * RuntimeException with it as the cause, so callers need no throws clause and reach the
     * decoded message through getCause.
     */
    public void throwWrappedE() {
        try {
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new mutable Date holding the current time on each call, so two callers never share
     * one object.
     */
    public Date currentDateK() {
        return new Date();
    }

    public Date currentDateL() {
        return new Date();
    }

    public void throwWrappedM() {
        try {
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedN() {
        try {
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedB() {
        try {
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockC() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println(StringDecoder.decode(""));
        } else if (System.currentTimeMillis() == time1) {
            System.out.println(StringDecoder.decode(""));
        } else {
            System.out.println(StringDecoder.decode(""));
        }
    }

    /**
     * time1 is a local variable, so concurrent calls on one instance do not affect each other's
     * comparison.
     */
    public void checkClockE() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println(StringDecoder.decode(""));
        } else if (System.currentTimeMillis() == time1) {
            System.out.println(StringDecoder.decode(""));
        } else {
            System.out.println(StringDecoder.decode(""));
        }
    }

    public void checkClockG() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println(StringDecoder.decode(""));
        } else if (System.currentTimeMillis() == time1) {
            System.out.println(StringDecoder.decode(""));
        } else {
            System.out.println(StringDecoder.decode(""));
        }
    }

    public Date currentDateH() {
        return new Date();
    }

    public void throwWrappedJ() {
        try {
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The resulting stack trace shows both the wrapper and its cause, each created inside this
     * method.
     */
    public void throwWrappedNn() {
        try {
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockO() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println(StringDecoder.decode(""));
        } else if (System.currentTimeMillis() == time1) {
            System.out.println(StringDecoder.decode(""));
        } else {
            System.out.println(StringDecoder.decode(""));
        }
    }

    /**
     * The Date stores only milliseconds since the epoch; a time zone is applied only when it is
     * formatted.
     */
    public Date currentDateR() {
        return new Date();
    }

    public void throwWrappedS() {
        try {
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockT() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println(StringDecoder.decode(""));
        } else if (System.currentTimeMillis() == time1) {
            System.out.println(StringDecoder.decode(""));
        } else {
            System.out.println(StringDecoder.decode(""));
        }
    }

    public void throwWrappedU() {
        try {
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentDateV() {
        return new Date();
    }

    public Date currentDateW() {
        return new Date();
    }

    public Date currentDateX() {
        return new Date();
    }

    /**
     * The loop body is empty and i is never read, so the call has no observable effect, and the
     * JIT may drop the loop entirely.
     */
    public void spinA() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinC() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinG() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinH() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinI() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinAa() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinD() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinF() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinI2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinK() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinQ() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Ten iterations on every call regardless of state; nothing is returned or stored.
     */
    public void spinZ() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
