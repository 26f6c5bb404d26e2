/*
 * Checks that TaskRunnerImpl keeps separate queues on one Handler. A task on queue 6 due in 100 ms
 * and one on queue 8 due in 50 ms make those two queues busy, while queue 7 stays idle. After 60
 * ms only queue 8's task has run, and only that queue is idle; 50 ms more runs queue 6's task. A
 * queue number the runner does not accept, such as 5, throws.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskRunnerImplTest {

    @Test
    public void queuesShareOneHandlerAndAreIdleEachOnTheirOwn() {
        TaskRunner runner = new TaskRunnerImpl(new Handler(Looper.getMainLooper()));
        List<String> ran = new ArrayList<>();
        runner.postDelayed(6, () -> ran.add("high"), 100);
        runner.postDelayed(8, () -> ran.add("low"), 50);

        assertFalse(runner.isIdle(6));
        assertTrue(runner.isIdle(7));
        assertFalse(runner.isIdle(8));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(List.of("low"), ran);
        assertTrue(runner.isIdle(8));
        assertFalse(runner.isIdle(6));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("low", "high"), ran);
        assertTrue(runner.isIdle(6));
    }

    @Test(expected = RuntimeException.class)
    public void otherModesAreRefused() {
        new TaskRunnerImpl(new Handler(Looper.getMainLooper())).postDelayed(5, () -> { }, 0);
    }
}
