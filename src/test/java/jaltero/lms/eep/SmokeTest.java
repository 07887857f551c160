package jaltero.lms.eep;

import static org.junit.Assert.*;

import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.fragments.CoursesTabFragment;

import org.junit.Test;

public class SmokeTest extends AppTestBase {
    @Test
    public void starts() {
        MainActivity a = signInAndLaunch("ACME", "ayse", "Ayse.2026");
        assertEquals("activityTab", a.tabHost.getCurrentTabTag());
        assertTrue(currentPage(a) instanceof CoursesTabFragment);
    }
}
