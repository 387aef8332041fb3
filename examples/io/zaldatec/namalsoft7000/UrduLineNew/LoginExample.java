/*
 * Starts the screen class ImportE48731 under Robolectric with one Google-type account on the
 * device and the start value "Home". It prints the title, the button text and whether the action
 * bar shows the up arrow. It then taps Button1 and prints the stored UserData Email, whether the
 * screen is finishing and which activity, if any, was started.
 */
package io.zaldatec.namalsoft7000.UrduLineNew;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.content.Intent;

import com.google.appinventor.components.runtime.Form;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Login screen as a device runs it: a Google account on the device, the screen started with
 * the start value "Home", a tap on its button, and what came of it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

    @Test
    public void loginWithGoogle() {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // The account is added before the activity is built, so it is present when the screen
        // starts.
        shadowOf(accounts).addAccount(new Account("ann@example.com", "com.google"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportE48731.class)
                .putExtra(Form.START_VALUE, "Home");
        ImportE48731 screen = Robolectric.buildActivity(ImportE48731.class, intent).setup().get();

        System.out.println("Title: \"" + screen.getTitle() + "\"");
        System.out.println("Button: \"" + screen.Button1.Text() + "\"");
        System.out.println("Back button shown: "
                + ((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0));

        System.out.println("Tap \"" + screen.Button1.Text() + "\"");
        screen.Button1.getView().performClick();
        // Prints null when no Email was stored.
        System.out.println("UserData/Email: " + screen.getSharedPreferences("UserData", 0).getString("Email", null));
        System.out.println("Screen finished: " + screen.isFinishing());
        // Robolectric returns null when no activity was started, which is the "nothing" case.
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("Opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
