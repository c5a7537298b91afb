package app.worker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
    // The exit dialog's countdown: hours, minutes and seconds; the unit words between them are hidden strings (empty here)
    @Test
    public void durationSplitsIntoHoursMinutesAndSeconds() {
        assertEquals("0059", TimeFormatter.formatDuration(59));
        assertEquals("0125", TimeFormatter.formatDuration(85));
        assertEquals("100", TimeFormatter.formatDuration(3600));
        assertEquals("1059", TimeFormatter.formatDuration(3659));
        assertEquals("110", TimeFormatter.formatDuration(3660));
        assertEquals("225", TimeFormatter.formatDuration(7325));
    }
}
