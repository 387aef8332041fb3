/*
 * These tests cover ZLottie widgets in list rows, using the JSON asset dot.json. The first sets
 * speed and a frame range through properties, then drives the blocks on a synced row and waits for
 * the Animation events. The second feeds the source through a named pipe that is written in two
 * parts. The third checks that a missing source leaves the view empty and the blocks with nothing
 * to act on.
 */
package io.soltezo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieDrawable;

import gnu.math.DFloNum;
import gnu.math.IntNum;

import io.soltezo.ListHost;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.widgets.ZLinear;
import io.soltezo.widgets.ZLottie;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** ZLottie rows: a one-shape-layer JSON asset (30 frames at 30 fps) played by the blocks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZLottieTest {

    private ListHost h;

    /**
     * row is the row index and i the child index within it.
     */
    private ImageView view(int row, int i) {
        return (ImageView) ((ViewGroup) h.row(row)).getChildAt(i);
    }

    private List<Object> event(String name, int i) {
        return Arrays.asList(h.events(name).get(i));
    }

    @Test
    public void playsWithItsPropertiesBlocksAndEvents() {
        h = new ListHost();
        ZLinear linear = new ZLinear(h.form);
        ZLottie lottie = new ZLottie(h.form);
        h.list.Sync();
        linear.New("row", h.list.GetRootName(), linear.BuildProps());
        // Source is set again before the second New, and "loop" does not set speed or frames.
        lottie.Source("dot.json");
        // Blocks hand numbers as Kawa's DFloNum and IntNum.
        lottie.AnimationSpeed(DFloNum.make(1.5));
        lottie.StartFrame(IntNum.make(6)); // the property; StartFrame(int) is the block
        lottie.EndFrame(IntNum.make(20));
        lottie.New("once", "row", lottie.BuildProps());
        lottie.Source("dot.json");
        lottie.LoopAnimation(true);
        lottie.New("loop", "row", lottie.BuildProps());
        // Rows are 0-based while positions are 1-based, so row 1 is bound at position 2.
        h.build("a", "b");
        Media.await("composition", () -> view(1, 0).getDrawable() != null && view(1, 1).getDrawable() != null);
        LottieDrawable once = (LottieDrawable) view(1, 0).getDrawable();
        assertEquals(1.5f, once.getSpeed(), 0f);

        // Lottie times frames by the wall clock: the blocks wait for events, not for a time.
        ListAdapter.ListHolder holder = h.list.GetGroupForPosition(2);
        // Syncing "once" to position 2 makes the blocks below act on that row's drawable.
        h.list.SyncWidget("once", holder);
        // The frame count is end minus start: 20 - 6 = 14.
        assertEquals(14f, lottie.GetFrameCount(), 0f);
        lottie.StartAnimation();
        assertTrue(lottie.IsAnimating());
        // Each animation event carries the widget name, the holder and the position.
        assertEquals(Arrays.asList("once", holder, 2), event("AnimationStart", 0));
        lottie.PauseAnimation();
        assertFalse(lottie.IsAnimating());
        // The frame is set while paused so that it can be read back exactly.
        lottie.SetCurrentFrame(10);
        assertEquals(10, lottie.GetCurrentFrame());
        // SetSpeed changes the speed of the drawable already shown.
        lottie.SetSpeed(3f);
        assertEquals(3f, ((LottieDrawable) view(1, 0).getDrawable()).getSpeed(), 0f);
        lottie.ResumeAnimation();
        assertTrue(lottie.IsAnimating());
        Media.await("end", () -> h.events("AnimationEnd").size() == 1);
        assertFalse(lottie.IsAnimating());
        // After the end, the current frame sits at the end frame, 20.
        assertEquals(20, lottie.GetCurrentFrame());
        assertEquals(Arrays.asList("once", holder, 2), event("AnimationEnd", 0));

        h.list.SyncWidget("loop", holder);
        // The blocks change the range of the synced "loop" row: 20 - 2 gives 18 frames.
        lottie.StartFrame(2);
        lottie.EndFrame(20);
        assertEquals(18f, lottie.GetFrameCount(), 0f);
        lottie.StartAnimation();
        Media.await("repeat", () -> h.events("AnimationRepeat").size() == 1);
        assertEquals(Arrays.asList("loop", holder, 2), event("AnimationRepeat", 0));
        lottie.PauseAnimation();
        assertFalse(lottie.IsAnimating());
    }

    @Test
    public void readsAJsonSourceThatArrivesInParts() throws Exception {
        h = new ListHost();
        File pipe = new File(h.form.getCacheDir(), "parts.json");
        // mkfifo needs a Unix host, and exit code 0 means the pipe was created. Opening the pipe
        // blocks until both ends are open.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        byte[] json = Files.readAllBytes(Paths.get("src/test/resources/assets/dot.json"));
        Thread writer = new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(pipe)) {
                // The first 10 bytes, then a 200 ms pause, then the rest, so the reader meets a
                // partial read before the remainder arrives.
                out.write(json, 0, 10);
                Thread.sleep(200);
                out.write(json, 10, json.length - 10);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // As a daemon, a writer left blocked on the pipe cannot keep the JVM running.
        writer.setDaemon(true);
        writer.start();
        ZLinear linear = new ZLinear(h.form);
        ZLottie lottie = new ZLottie(h.form);
        h.list.Sync();
        linear.New("row", h.list.GetRootName(), linear.BuildProps());
        lottie.Source(pipe.getPath());
        lottie.New("anim", "row", lottie.BuildProps());
        h.build("a");
        // A composition appears only if the reader collects both parts.
        Media.await("composition", () -> view(0, 0).getDrawable() != null);
    }

    @Test
    public void unreadableJsonLeavesTheViewEmpty() {
        h = new ListHost();
        ZLinear linear = new ZLinear(h.form);
        ZLottie lottie = new ZLottie(h.form);
        h.list.Sync();
        linear.New("row", h.list.GetRootName(), linear.BuildProps());
        lottie.Source("missing.json");
        lottie.New("anim", "row", lottie.BuildProps());
        h.build("a");
        long tried = System.currentTimeMillis() + 300; // the failed read is reported off the main thread
        // await serves only as a 300 ms wait here, since no drawable is ever expected.
        Media.await("no composition", () -> System.currentTimeMillis() > tried);
        assertNull(view(0, 0).getDrawable());
        // Syncing "anim" to position 1 makes the blocks act on the empty view.
        h.list.SyncWidget("anim", h.list.GetGroupForPosition(1));
        lottie.StartAnimation();
        assertFalse(lottie.IsAnimating());
        // With no composition, there are zero frames and no AnimationStart event.
        assertEquals(0f, lottie.GetFrameCount(), 0f);
        assertTrue(h.events("AnimationStart").isEmpty());
    }
}
