/*
 * Runs ZAnimator and ZScreenShot on a Robolectric activity with native graphics, so views are laid
 * out and drawn into real bitmaps. The Screen subclass stands in for the blocks: dispatchEvent
 * prints every delegated event and remembers the path of the last Save, which the test reads to
 * find the written file. The main looper is advanced by hand after each animation, since queued
 * work runs only when it is idled. The arrangement is then saved once per format, and the files
 * and folders are removed afterwards.
 */
package io.soltezo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.appinventor.components.runtime.Button;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.VerticalArrangement;

import io.soltezo.animations.ZAnimator;
import io.soltezo.capture.ZScreenShot;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * ZAnimator and ZScreenShot as a screen uses them: a Form with a VerticalArrangement holding a
 * Button; FadeOut plays on the button (its alpha printed before and after) and FadeIn brings it
 * back, then the arrangement is saved as PNG and JPEG into a temporary folder, with each Save
 * path, file size and first bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatorScreenShotExample {

    /** The screen's blocks: "when ZScreenShot1.Save" and "when ZScreenShot1.Error". */
    public static class Screen extends Form {
        /**
         * Holds the path from the latest Save event and is read right after each
         * SaveComponentImage call.
         */
        String lastSaved;

        @Override
        public boolean dispatchEvent(Component component, String name, String event, Object[] args) {
            System.out.println("  when " + name + "." + event + " " + Arrays.toString(args));
            // Save's first argument is the path that was written, while Error arguments are only
            // printed.
            if (event.equals("Save")) {
                lastSaved = (String) args[0];
            }
            // Returning true reports the event as handled.
            return true;
        }
    }

    @Test
    public void animateThenSave() throws IOException {
        Screen form = Robolectric.buildActivity(Screen.class).setup().get();
        // Permission is granted before any save, since the shots are written to storage.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VerticalArrangement arrangement = new VerticalArrangement(form);
        Button button = new Button(arrangement);
        button.Text("Fade me");
        ZAnimator animator = new ZAnimator(form);
        ZScreenShot screenShot = new ZScreenShot(form);
        // Registers both events under the name ZScreenShot1 so that EventDispatcher hands them to
        // Screen.dispatchEvent.
        EventDispatcher.registerEventForDelegation(form, "ZScreenShot1", "Save");
        EventDispatcher.registerEventForDelegation(form, "ZScreenShot1", "Error");
        // Runs pending main-looper work so the new views are attached and measured before any
        // animation starts.
        idle(0);

        System.out.println("> AnimateComponent(FadeOut, 500, 100, Button1)");
        System.out.println("  alpha before: " + button.getView().getAlpha());
        animator.AnimateComponent(animator.FadeOut(), 500, 100, button);
        // The looper clock moves only when idled, so 700 ms pass here before the alpha is read
        // again.
        idle(700);
        System.out.println("  alpha after 700 ms: " + button.getView().getAlpha());
        System.out.println("> AnimateComponent(FadeIn, 300, 0, Button1), so the shots show the button");
        animator.AnimateComponent(animator.FadeIn(), 300, 0, button);
        idle(400);
        System.out.println("  alpha after 400 ms: " + button.getView().getAlpha());

        File dir = Files.createTempDirectory("shots").toFile();
        System.out.println("> arrangement " + arrangement.getView().getWidth() + " x "
                + arrangement.getView().getHeight() + " px");
        for (String format : new String[]{"PNG", "JPEG"}) {
            // Both formats use the same base path, and the actual saved file comes back through
            // the Save event as lastSaved.
            String path = dir + "/shots/arrangement";
            System.out.println("> SaveComponentImage(VerticalArrangement1, \"" + path + "\", " + format + ", 90)");
            screenShot.SaveComponentImage(arrangement, path, screenShot.GetFormatFor(format), 90);
            File file = new File(form.lastSaved);
            System.out.println("  " + file.getName() + ": " + file.length() + " bytes, first bytes " + head(file));
            file.delete();
        }
        // File.delete removes only empty folders, so the files go first, then shots, then dir.
        new File(dir, "shots").delete();
        dir.delete();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first four bytes in hex and as text: 89 50 4E 47 ".PNG", FF D8 FF E0 "....". */
    private static String head(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            StringBuilder hex = new StringBuilder();
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                // read returns -1 past the end of a short file, which would print as FFFFFFFF.
                int b = in.read();
                hex.append(String.format("%02X ", b));
                text.append(b >= 32 && b < 127 ? (char) b : '.');
            }
            return hex + "\"" + text + "\"";
        }
    }
}
