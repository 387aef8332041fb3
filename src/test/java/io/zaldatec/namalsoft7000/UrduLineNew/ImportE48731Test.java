/*
 * Drives the Login screen activity through Robolectric, covering its built layout, the Google
 * account login flow, back navigation, and how dispatchEvent, dispatchGenericEvent and handler
 * failures are routed through the form's bindings. Each test starts a fresh instance with start(),
 * which passes "Home" as the start value. Handlers are ProcedureN objects built by handler(),
 * which add each argument array to a list owned by the test, so the test can count calls and
 * compare arguments afterwards. The last test checks that FormUtils finds a procedure both in this
 * compiled screen's globals and in a companion ReplForm.
 */
package io.zaldatec.namalsoft7000.UrduLineNew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.errors.PermissionException;

import gnu.mapping.ProcedureN;
import gnu.mapping.SimpleSymbol;
import gnu.math.IntNum;

import io.soltezo.recyclerview.utils.FormUtils;

import java.util.ArrayList;
import java.util.List;

import kawa.lib.misc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Login screen run as an Activity on the App Inventor stand-in: its jobs, then the dispatch
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportE48731Test {

    private static ImportE48731 start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportE48731.class)
                .putExtra(Form.START_VALUE, "Home");
        // setup() runs the create, start and resume steps, so the screen's components exist before
        // a test touches them; "Home" is the screen the login test later expects to be opened.
        return Robolectric.buildActivity(ImportE48731.class, intent).setup().get();
    }

    /** A handler that records its arguments and then throws the given exception, if any. */
    private static ProcedureN handler(List<Object[]> calls, RuntimeException failure) {
        return new ProcedureN() {
            @Override
            public Object applyN(Object[] args) {
                // The arguments are recorded before the throw, so a failing handler still counts
                // as a call.
                calls.add(args);
                if (failure != null) {
                    throw failure;
                }
                return null;
            }
        };
    }

    private static SimpleSymbol symbol(String name) {
        // Kawa's string->symbol interns the name, so two calls with the same text give the same
        // symbol object.
        return misc.string$To$Symbol(name);
    }

    @Test
    public void startBuildsTheScreenAndInitializeShowsTheBackButton() {
        ImportE48731 form = start();
        // assertSame checks identity: the static field must point at this started instance, not
        // just an equal one.
        assertSame(form, ImportE48731.ImportE48731);
        assertEquals("Login with Google ", form.getTitle().toString());
        assertEquals("Login with Google Account", form.Button1.Text());
        assertEquals(0xC80B935D, form.PrimaryColor());
        assertEquals("UserData", form.Tiny_DB1.Namespace());
        ViewGroup arrangement = (ViewGroup) form.Vertical_Arrangement1.getView();
        // Button1 sits one level down: the arrangement's first child is itself a ViewGroup, and
        // the button's view is that group's first child.
        assertSame(form.Button1.getView(), ((ViewGroup) arrangement.getChildAt(0)).getChildAt(0));
        // Masking with DISPLAY_HOME_AS_UP tests only that bit, whatever other display options are
        // set.
        assertTrue((form.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void loginStoresTheAccountClosesAndOpensTheStartValueScreen() {
        ImportE48731 form = start();
        // Robolectric's shadow AccountManager starts with no accounts, so this adds the one Google
        // account the click can pick.
        shadowOf(AccountManager.get(form)).addAccount(new Account("ann@example.com", "com.google"));
        form.Button1.getView().performClick();
        // The stored value carries its own quotes, so the email is expected in quoted form, not as
        // bare text.
        assertEquals("\"ann@example.com\"", form.getSharedPreferences("UserData", 0).getString("Email", null));
        assertTrue(form.isFinishing());
        // The next activity's class is the screen's own package plus the start value passed in
        // start().
        assertEquals(ImportE48731.class.getPackage().getName() + ".Home",
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAccountRaisesErrorOccurredWhichAlertsNoInternet() {
        ImportE48731 form = start();
        // No account is added here, so the click ends in a toast, the screen stays open and
        // nothing is stored.
        form.Button1.getView().performClick();
        assertEquals("No internet...", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(form.getSharedPreferences("UserData", 0).getString("Email", null));
    }

    @Test
    public void backAndTitlebarBackCloseTheScreen() {
        ImportE48731 form = start();
        form.onBackPressed();
        assertTrue(form.isFinishing());
        // A second screen is needed because the first is already finishing after onBackPressed.
        ImportE48731 other = start();
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }

    @Test
    public void dispatchEventUnregistersUnboundNamesAndIgnoresOtherComponents() {
        ImportE48731 form = start();
        List<Object[]> calls = new ArrayList<>();
        form.addToFormEnvironment(symbol("Button1$Click"), handler(calls, null));
        // Bound to another object: ignored, and Button1 stays registered.
        assertFalse(form.dispatchEvent(form.Tiny_DB1, "Button1", "Click", new Object[0]));
        assertEquals(0, calls.size());
        // Not bound at all: unregistered, so binding it later brings no event.
        EventDispatcher.registerEventForDelegation(form, "Ghost", "Click");
        assertFalse(form.dispatchEvent(form.Button1, "Ghost", "Click", new Object[0]));
        form.addToFormEnvironment(symbol("Ghost"), form.Button1);
        List<Object[]> ghost = new ArrayList<>();
        form.addToFormEnvironment(symbol("Ghost$Click"), handler(ghost, null));
        // This static dispatch reaches the Button1$Click handler bound at the start of the test,
        // which is why calls grows to one while ghost stays empty.
        assertTrue(EventDispatcher.dispatchEvent(form.Button1, "Click"));
        assertEquals(1, calls.size());
        assertEquals(0, ghost.size());
    }

    @Test
    public void dispatchGenericEventRunsTheAnyComponentHandler() {
        ImportE48731 form = start();
        List<Object[]> calls = new ArrayList<>();
        form.addToFormEnvironment(symbol("any$Button$Click"), handler(calls, null));
        form.dispatchGenericEvent(form.Button1, "Click", true, new Object[]{"x"});
        // The handler receives the component first, then the boolean flag, then the event's own
        // arguments in order.
        assertArrayEquals(new Object[]{form.Button1, Boolean.TRUE, "x"}, calls.get(0));
    }

    @Test
    public void handlerFailuresReachPermissionDeniedOrTheErrorAlert() {
        ImportE48731 form = start();
        List<Object[]> denied = new ArrayList<>();
        // Registers the screen's own PermissionDenied event, so the permission failure below has a
        // handler to reach.
        EventDispatcher.registerEventForDelegation(form, "ImportE48731", "PermissionDenied");
        form.addToFormEnvironment(symbol("ImportE48731$PermissionDenied"), handler(denied, null));
        form.addToFormEnvironment(symbol("Button1$Click"),
                handler(new ArrayList<>(), new PermissionException("android.permission.CAMERA")));
        // A throwing handler makes dispatchEvent return false; the denied handler gets the
        // component, the event name and the permission name.
        assertFalse(form.dispatchEvent(form.Button1, "Button1", "Click", new Object[0]));
        assertArrayEquals(new Object[]{form.Button1, "Click", "android.permission.CAMERA"}, denied.get(0));

        // Binding the same symbol again replaces the earlier handler, so this click throws a plain
        // runtime exception instead.
        form.addToFormEnvironment(symbol("Button1$Click"), handler(new ArrayList<>(), new IllegalStateException("boom")));
        assertFalse(form.dispatchEvent(form.Button1, "Button1", "Click", new Object[0]));
        // Any other exception ends in an alert titled Runtime Error whose message is the
        // exception's message.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("boom", shadowOf(alert).getMessage().toString());
        assertEquals("Runtime Error", shadowOf(alert).getTitle().toString());
    }

    @Test
    public void formUtilsFindsProceduresInACompiledScreenAndInTheCompanion() throws Throwable {
        ProcedureN twice = new ProcedureN() {
            @Override
            public Object applyN(Object[] args) {
                return IntNum.make(2 * ((Number) args[0]).intValue());
            }
        };
        ImportE48731 form = start();
        // The global p$double holds a zero-argument procedure that returns twice; assertSame shows
        // getProcedure calls it and returns its result, not the wrapper.
        form.addToGlobalVars(symbol("p$double"), new ProcedureN() {
            @Override
            public Object applyN(Object[] args) {
                return twice;
            }
        });
        assertSame(twice, FormUtils.getProcedure("double", form));

        ReplForm repl = Robolectric.buildActivity(ReplForm.class).setup().get();
        // In the companion the global holds the procedure itself, and an unknown name gives null
        // rather than an exception.
        repl.setGlobalVar("p$double", twice);
        assertSame(twice, FormUtils.getProcedure("double", repl));
        assertNull(FormUtils.getProcedure("missing", repl));
    }
}
