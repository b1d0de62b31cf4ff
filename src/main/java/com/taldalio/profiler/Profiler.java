/*
 * Samples the process's total PSS memory and the battery percentage every 100 ms on a background
 * thread, caching both in static fields that the getters return. run takes one battery reading
 * before starting the thread; pss stays 0 until the first pass.
 */
package com.taldalio.profiler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;

import com.unity3d.player.UnityPlayer;

public class Profiler
{
    /**
     * Reused for each sample, since getMemoryInfo fills it in place.
     */
    private static Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
    
    private static int pss = 0;

    /**
     * Holds 100 until run takes its first reading.
     */
    private static float batteryLevel = 100;

    public static int getMemory()
    {
        Debug.getMemoryInfo(memoryInfo);
        // Total PSS in kilobytes, as Debug.MemoryInfo reports it.
        return memoryInfo.getTotalPss();
    }

    public static void run()
    {
        batteryLevel = GetAndroidBatteryLevel();

        new Thread(new Runnable()
        {
            public void run()
            {
                // Loops for the life of the process; an interrupt is only printed and sampling
                // continues.
                while (true)
                {
                    try
                    {
                        pss = getMemory();
                        batteryLevel = GetAndroidBatteryLevel();
    
                        Thread.sleep(100);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public static float GetAndroidBatteryLevel()
    {
        Activity context = UnityPlayer.currentActivity;

        Context applicationContext = context.getApplicationContext();

        // A null receiver just returns the last sticky battery broadcast
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = applicationContext.registerReceiver(null, ifilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
        // Scales the raw level to a percentage: level 45 of scale 50 gives 90.0.
        return level * 100.0F / scale;
    }
    
    public static float GetBattleryLevel()
    {
        return batteryLevel;
    }

    public static int GetPassValue()
    {
        return pss;
    }
}
