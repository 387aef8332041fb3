package io.soltezo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.support.v7.recyclerview.extensions.AsyncListDiffer;
import android.support.v7.widget.RecyclerView;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.VerticalArrangement;
import com.google.appinventor.components.runtime.util.YailList;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.ProcedureN;
import gnu.mapping.SimpleSymbol;

import io.soltezo.recyclerview.RecyclerExtension;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Test host of a list (list, widget and media tests). new ListHost() starts a {@link Screen} (a
 * Form playing the blocks) with Robolectric: each event it gets is kept in {@link #events} as
 * {name, args} before its handler runs; {@link #on} installs an event's handler block
 * (OnBindingRequest gets position, item, holder, viewType); {@link #procedure} defines p$name
 * (in global$Mnvars$Mnto$Mncreate, or as a ReplForm global);
 * {@link #mode}: the running action mode. {@link #column}: a W x H VerticalArrangement;
 * {@link #list}: a RecyclerExtension. {@link #build} calls Build(column, items); {@link #data} runs
 * blocks giving new data and waits for AsyncListDiffer's background diff to land; both then
 * {@link #settle}: idle the main looper 600 ms, measure and lay the list out at W x H.
 * {@link #row}(i): the row view at 0-based position i, or null.
 */
public class ListHost {
    public static final int W = 300, H = 400;

    public interface Block {
        Object run(Object[] args) throws Throwable;
    }

    private static ListHost starting;
    public final Form form;
    public final VerticalArrangement column;
    public final RecyclerExtension list;
    public final List<Object[]> events = new ArrayList<>();
    private final Map<String, Block> handlers = new HashMap<>();
    public ActionMode mode;

    public static class Screen extends Form {
        public LList global$Mnvars$Mnto$Mncreate = LList.Empty;
        final ListHost host = starting;

        @Override
        public boolean dispatchEvent(Component c, String name, String event, Object[] args) {
            return host.handle(event, args);
        }

        @Override
        public void dispatchGenericEvent(Component c, String event, boolean unhandled, Object[] args) {
            if (unhandled) host.record(event, args);
        }

        @Override
        public void onActionModeStarted(ActionMode m) {
            host.mode = m;
        }

        @Override
        public void onActionModeFinished(ActionMode m) {
            host.mode = null;
        }
    }

    public ListHost() {
        this(Screen.class);
    }

    public ListHost(Class<? extends Form> screen) { // a ReplForm subclass plays the companion
        starting = this;
        form = Robolectric.buildActivity(screen).setup().get();
        column = new VerticalArrangement(form);
        column.Width(W);
        column.Height(H);
        list = new RecyclerExtension(form);
        settle();
    }

    private void record(String event, Object[] args) {
        events.add(new Object[]{event, args});
    }

    private boolean handle(String event, Object[] args) {
        record(event, args);
        try {
            handlers.get(event).run(args);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        return true;
    }

    public void on(String event, Block handler) {
        handlers.put(event, handler);
        EventDispatcher.registerEventForDelegation(form, "blocks", event);
    }

    public List<Object[]> events(String event) {
        List<Object[]> out = new ArrayList<>();
        for (Object[] e : events) if (e[0].equals(event)) out.add((Object[]) e[1]);
        return out;
    }

    public ProcedureN procedure(String name, Block body) {
        ProcedureN proc = proc(body);
        if (form instanceof ReplForm) {
            ((ReplForm) form).setGlobalVar("p$" + name, proc);
        } else {
            Screen s = (Screen) form;
            s.global$Mnvars$Mnto$Mncreate = new Pair(LList.list2(new SimpleSymbol("p$" + name),
                    proc(args -> proc)), s.global$Mnvars$Mnto$Mncreate);
        }
        return proc;
    }

    private static ProcedureN proc(Block body) {
        return new ProcedureN() {
            @Override
            public Object applyN(Object[] a) throws Throwable {
                return body.run(a);
            }
        };
    }

    public void build(Object... items) {
        list.Build(column, YailList.makeList(Arrays.asList(items)));
        settle();
    }

    public void data(Runnable blocks) {
        AsyncListDiffer<Object> differ = ((ListAdapter) list.recycler.getAdapter()).asyncListDiffer;
        List<Object> before = differ.getCurrentList();
        blocks.run();
        for (long end = System.nanoTime() + 5_000_000_000L; differ.getCurrentList() == before
                && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View r = list.recycler;
        int exactly = View.MeasureSpec.EXACTLY;
        r.measure(View.MeasureSpec.makeMeasureSpec(W, exactly), View.MeasureSpec.makeMeasureSpec(H, exactly));
        r.layout(r.getLeft(), r.getTop(), r.getLeft() + W, r.getTop() + H);
    }

    public View row(int position) {
        RecyclerView.ViewHolder h = list.recycler.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }
}
