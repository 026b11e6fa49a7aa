package com.drarolor.witchland;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MagicBubble under Robolectric, with logcat on stdout, then plays the game's side: each line
 * of the file named by -Dgame ("methodName {json}") goes through the bridge, as the game's C++ code sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicBubbleLauncher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MagicBubble.class).setup();
        String game = System.getProperty("game");
        if (game == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(game))) {
            if (line.isBlank()) {
                continue;
            }
            String[] call = line.trim().split("\\s+", 2);
            System.out.println("game> " + line);
            AndroidNDKHelper.receiveCppMessage(call[0], call.length > 1 ? call[1] : "{}");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
