/*
 * Checks, by capturing standard output, that six diagnostic print and clock-check calls together
 * write nothing but six line separators. It then checks that raiseConnectError throws a
 * RuntimeException wrapping a plain Exception with an empty message, and that getDeviceTime
 * returns a date between two clock readings taken around the call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.junit.Test;

public class DiagnosticsTest {

    @Test
    public void printsChecksTheClockRaisesWrappedErrorsAndGivesTheDate() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, and the finally block puts the
        // real stdout back even if a call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Diagnostics.printMessageF(new String[0]);
            DiagnosticProbe.printVersion(new String[0]);
            DiagnosticReporter.printBuildInfo(new String[0]);
            TimingProbe.printProbeA(new String[0]);
            new Diagnostics().checkClockB();
            new TimingProbe().checkClockOrderOne();
        } finally {
            System.setOut(out);
        }
        String lineSeparator = System.lineSeparator();
        // The output must be exactly six platform separators in total, so any extra text or a
        // missing newline fails the check.
        assertEquals(lineSeparator.repeat(6), printed.toString());

        try {
            new DiagnosticProbe().raiseConnectError();
            fail();
        } catch (RuntimeException e) {
            assertEquals(Exception.class, e.getCause().getClass());
            assertEquals("", e.getCause().getMessage());
        }

        long before = System.currentTimeMillis();
        Date date = new DiagnosticReporter().getDeviceTime();
        // Together with the next assertion this brackets the returned time between the readings
        // taken before and after the call.
        assertFalse(date.getTime() < before);
        assertTrue(date.getTime() <= System.currentTimeMillis());
    }
}
