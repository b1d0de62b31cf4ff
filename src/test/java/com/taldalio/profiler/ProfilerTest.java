/*
 * Tests Profiler's battery and memory readings under Robolectric. A shadowed Debug supplies fixed
 * memory figures, and sticky battery broadcasts on the activity set before each test supply the
 * battery state.
 */
package com.taldalio.profiler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Debug;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfilerTest.DeviceDebug.class)
public class ProfilerTest
{
    // Stands in for the device: Robolectric reports no memory.
    @Implements(Debug.class)
    public static class DeviceDebug
    {
        @Implementation
        protected static void getMemoryInfo(Debug.MemoryInfo info)
        {
            // Together with the native figure these make 1000 + 234 = 1234, the sum the memory
            // assertion expects.
            info.dalvikPss = 1000;
            info.nativePss = 234;
        }
    }

    @Before
    public void startGame()
    {
        // The battery broadcasts are sent through this activity, so it must be set before any test
        // sends one.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
    }

    private static void battery(int level, int scale)
    {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // A level of zero or below sends the intent with no level or scale extras.
        if (level > 0)
        {
            intent.putExtra("level", level).putExtra("scale", scale);
        }
        UnityPlayer.currentActivity.sendStickyBroadcast(intent);
    }

    @Test
    public void batteryPercentage()
    {
        battery(45, 50);
        // 45 of 50 gives 90 percent.
        assertEquals(90, Profiler.GetAndroidBatteryLevel(), 0);
        battery(0, 0);
        // With no extras in the intent, 100 is the expected result.
        assertEquals(100, Profiler.GetAndroidBatteryLevel(), 0);
    }

    @Test
    public void runSamplesBatteryAndMemory() throws Exception
    {
        // Before run is called, the level reads 100.
        assertEquals(100, Profiler.GetBattleryLevel(), 0);
        battery(30, 100);
        Profiler.run();
        assertEquals(30, Profiler.GetBattleryLevel(), 0);
        Thread.sleep(200);
        battery(60, 100);
        // Waits after run so that the 60 sent between the sleeps shows in the next reading.
        Thread.sleep(500);
        assertEquals(60, Profiler.GetBattleryLevel(), 0);
        assertEquals(1234, Profiler.GetPassValue());
    }
}
