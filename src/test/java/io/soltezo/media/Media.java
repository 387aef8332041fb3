package io.soltezo.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Media test helpers: waiting for background loads, and a GIF made in code. */
public final class Media {

    private Media() {
    }

    /**
     * Loaders decode on their own threads and post to the main looper: lets them run, idles the
     * main looper (and its clock), until done holds (at most ~10 s).
     */
    public static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Writes a w x h GIF (red and blue pixels in turn) to file and returns its file:// address.
     * Each pixel is a 3-bit LZW code after a clear code, so the code width never grows.
     */
    public static String gif(File file, int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("GIF89a".getBytes());
        out.write(new byte[]{(byte) w, 0, (byte) h, 0, (byte) 0x80, 0, 0, (byte) 255, 0, 0, 0, 0, (byte) 255});
        out.write(new byte[]{0x2c, 0, 0, 0, 0, (byte) w, 0, (byte) h, 0, 0, 2});
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        long bits = 0;
        int count = 0;
        for (int i = 0; i <= 2 * w * h; i++) {
            int code = i == 2 * w * h ? 5 : i % 2 == 0 ? 4 : (i / 2) % 2;
            bits |= (long) code << count;
            for (count += 3; count >= 8; count -= 8, bits >>= 8) {
                data.write((int) bits & 0xff);
            }
        }
        if (count > 0) {
            data.write((int) bits & 0xff);
        }
        for (byte[] block = data.toByteArray(), rest; block.length > 0; block = rest) {
            int n = Math.min(255, block.length);
            out.write(n);
            out.write(block, 0, n);
            rest = java.util.Arrays.copyOfRange(block, n, block.length);
        }
        out.write(new byte[]{0, 0x3b});
        try (FileOutputStream f = new FileOutputStream(file)) {
            out.writeTo(f);
        }
        return "file://" + file.getAbsolutePath();
    }
}
