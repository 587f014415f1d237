/*
 * Contains small standalone methods: printers that output a fixed decoded string, three-way clock
 * comparisons, throwers that wrap a checked exception, Date factories and ten-step empty loops.
 * The class has no fields, so no method depends on another and the calls can happen in any order.
 */
package unnamed;

import java.util.Date;

public class TimingProbe {
    /**
     * Prints one decoded string and ignores args. Every printProbe method below has this same form
     * and differs only in its name.
     */
    public static void printProbeA(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }
    public static void printProbeB(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }
    public static void printProbeD(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }
    public static void printProbeI(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }
    public static void printProbeSmallA(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }
    public static void printProbeH(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }
    public static void printProbeK(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }
    public static void printProbeP(String[] args) {
        System.out.println(ConfigStrings.decode(""));
    }

    /**
     * Takes one clock reading, then a fresh reading for each comparison, and prints one of three
     * messages: earlier than the first reading, equal to it, or later. The equality test uses its
     * own new reading, so time that passes between the two comparisons can select the later branch
     * even though the first test did not see an earlier time.
     */
    public void checkClockOrderOne() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            if (System.currentTimeMillis() == t1) {
                System.out.println(ConfigStrings.decode(""));
            } else {
                System.out.println(ConfigStrings.decode(""));
            }
        }
    }

    /**
     * Always throws. The checked Exception is caught at once and rethrown as its RuntimeException
     * cause, so callers need no throws clause.
     */
    public void throwWrappedOne() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same three-way clock comparison as checkClockOrderOne, with the same readings and branches.
     */
    public void checkClockOrderTwo() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            if (System.currentTimeMillis() == t1) {
                System.out.println(ConfigStrings.decode(""));
            } else {
                System.out.println(ConfigStrings.decode(""));
            }
        }
    }

    /**
     * Returns a new Date set to the current time at the moment of the call; each call gives a
     * distinct object.
     */
    public Date createDateOne() {
        return new Date();
    }

    /**
     * Same wrap-and-rethrow as throwWrappedOne; it never returns normally.
     */
    public void throwWrappedTwo() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedThree() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same three-way clock comparison as checkClockOrderOne.
     */
    public void checkClockOrderThree() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            if (System.currentTimeMillis() == t1) {
                System.out.println(ConfigStrings.decode(""));
            } else {
                System.out.println(ConfigStrings.decode(""));
            }
        }
    }

    public Date createDateTwo() {
        return new Date();
    }

    public void throwWrappedFour() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date createDateThree() {
        return new Date();
    }

    /**
     * Same three-way clock comparison as checkClockOrderOne.
     */
    public void checkClockOrderFour() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            if (System.currentTimeMillis() == t1) {
                System.out.println(ConfigStrings.decode(""));
            } else {
                System.out.println(ConfigStrings.decode(""));
            }
        }
    }

    public void throwWrappedFive() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedSix() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date createDateFour() {
        return new Date();
    }

    /**
     * Same wrap-and-rethrow as throwWrappedOne.
     */
    public void throwWrappedSeven() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockOrderFive() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            if (System.currentTimeMillis() == t1) {
                System.out.println(ConfigStrings.decode(""));
            } else {
                System.out.println(ConfigStrings.decode(""));
            }
        }
    }

    public void checkClockOrderSix() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            if (System.currentTimeMillis() == t1) {
                System.out.println(ConfigStrings.decode(""));
            } else {
                System.out.println(ConfigStrings.decode(""));
            }
        }
    }

    public void checkClockOrderSeven() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            if (System.currentTimeMillis() == t1) {
                System.out.println(ConfigStrings.decode(""));
            } else {
                System.out.println(ConfigStrings.decode(""));
            }
        }
    }

    /**
     * Same three-way clock comparison as checkClockOrderOne.
     */
    public void checkClockOrderEight() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println(ConfigStrings.decode(""));
        } else {
            if (System.currentTimeMillis() == t1) {
                System.out.println(ConfigStrings.decode(""));
            } else {
                System.out.println(ConfigStrings.decode(""));
            }
        }
    }

    public Date createDateFive() {
        return new Date();
    }

    public Date createDateSix() {
        return new Date();
    }

    public Date createDateSeven() {
        return new Date();
    }

    public Date createDateEight() {
        return new Date();
    }

    public void throwWrappedEight() {
        try {
            throw new Exception(ConfigStrings.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts i from 0 to 9 with an empty body, so it reads and changes no state and returns
     * nothing.
     */
    public void idleLoopOne() {
        for (int i = 0; i < 10; i++) {
            // no-op
        }
    }

    public void idleLoopTwo() {
        for (int i = 0; i < 10; i++) {
            // no-op
        }
    }

    public void idleLoopThree() {
        for (int i = 0; i < 10; i++) {
            // no-op
        }
    }

    public void idleLoopFour() {
        for (int i = 0; i < 10; i++) {
            // no-op
        }
    }

    public void idleLoopFive() {
        for (int i = 0; i < 10; i++) {
            // no-op
        }
    }

    public void idleLoopSix() {
        for (int i = 0; i < 10; i++) {
            // no-op
        }
    }

    public void idleLoopSeven() {
        for (int i = 0; i < 10; i++) {
            // no-op
        }
    }

    /**
     * Same ten-step empty loop as idleLoopOne.
     */
    public void idleLoopEight() {
        for (int i = 0; i < 10; i++) {
            // no-op
        }
    }
}
