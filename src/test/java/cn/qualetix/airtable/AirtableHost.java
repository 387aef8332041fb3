package cn.qualetix.airtable;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.qualetix.airtable.standin.AirtableStandIn;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

import org.robolectric.Robolectric;

/**
 * The host's part for the Airtable client under Robolectric: OkHttp as the JVM's URL handler (as on
 * Android, so PATCH works), the loopback stand-in, a Form that records the events as blocks receive
 * them, and the real component pointed at the stand-in.
 */
final class AirtableHost implements AutoCloseable {

    static final String KEY = "keyHostSecret1";
    static final String BASE = "appHostBase1";
    static final String TABLE = "People";
    static final String[] EVENTS =
            {"SelectFinished", "InsertFinished", "UpdateFinished", "DeleteFinished", "ErrorOccurred"};

    final AirtableStandIn server;
    final RecordingForm form;
    final QualetixAirtable airtable;

    AirtableHost() throws IOException {
        installOkHttp();
        server = new AirtableStandIn(KEY);
        server.addTable(BASE, TABLE);
        form = Robolectric.buildActivity(RecordingForm.class).setup().get();
        airtable = form.Airtable1;
        airtable.baseUrl = server.url();
        airtable.TableName(TABLE);
        airtable.BaseID(BASE);
        airtable.ApiKey(KEY);
    }

    /** Installs OkHttp's URL handler once per JVM; a later call (another sandbox) finds it set. */
    static void installOkHttp() {
        try {
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        } catch (Error alreadySet) {
            // the factory can be set only once per JVM
        }
    }

    /** Idles the main looper until the worker's next event arrives; returns [eventName, args...]. */
    List<Object> next() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (form.events.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no event within 15 s");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return form.events.remove(0);
    }

    @Override
    public void close() {
        server.close();
    }

    /** A screen holding Airtable1, whose blocks record each of its events with the arguments. */
    public static class RecordingForm extends Form {
        public QualetixAirtable Airtable1;
        final List<List<Object>> events = new ArrayList<>();

        @Override
        public void $define() {
            Airtable1 = new QualetixAirtable(this);
            for (String event : EVENTS) {
                EventDispatcher.registerEventForDelegation(this, "Airtable1", event);
            }
        }

        @Override
        public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
            if (lookupComponent(componentName) != component) {
                return false;
            }
            List<Object> event = new ArrayList<>();
            event.add(eventName);
            event.addAll(Arrays.asList(args));
            events.add(event);
            return true;
        }
    }
}
