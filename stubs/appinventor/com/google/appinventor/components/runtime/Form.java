package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's Form: the Activity behind every screen.

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleProperty;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A screen: an Activity that is also the container, the component and the event delegate of
 * everything created on it.
 *
 * <ul>
 * <li>Start: onCreate makes this the active form ({@link #getActiveForm()}, also on resume), sets a
 * vertical LinearLayout as content view (visible components created with the form as container
 * go there through {@link #$add}), calls {@link #$define()} (a compiled screen overrides it to
 * create its components, bind its handlers and register its events), then raises Initialize.</li>
 * <li>Events: a component calls EventDispatcher.dispatchEvent(component, event, args), which calls
 * {@link #dispatchEvent} here once per component name registered for that event and then
 * {@link #dispatchGenericEvent}. A plain Form has no blocks, so it handles nothing; a compiled
 * screen (or a test playing the blocks) overrides both.</li>
 * <li>Screen events: the back key raises BackPressed and finishes when no handler took it; the
 * titlebar up button raises TitlebarBackButtonClicked; ErrorOccurred(component, function, number,
 * message) reports component errors (a Toast when no handler takes it); PermissionDenied reports
 * a refused permission (through ErrorOccurred when no handler takes it).</li>
 * <li>Screens: the start value is the text extra {@link #START_VALUE} of the starting Intent
 * ("" when absent); {@link #closeScreen()} finishes; {@link #openAnotherScreen(String)} starts the
 * Activity named by this form's package plus the screen name.</li>
 * <li>Names: {@link #lookupComponent(String)} gives the form for its own name (its class's simple
 * name) and otherwise the public field of that name, where a compiled screen keeps each
 * component.</li>
 * </ul>
 */
public class Form extends Activity implements Component, ComponentContainer, HandlesEventDispatching {

    /** Intent extra that carries a screen's start value. */
    public static final String START_VALUE = "startValue";
    /** ErrorOccurred number for a permission the user refused. */
    public static final int ERROR_PERMISSION_DENIED = 1;

    private static Form activeForm;

    private LinearLayout content;
    private final Map<Integer, PermissionResultHandler> permissionHandlers = new HashMap<>();
    private int nextPermissionRequest = 1;

    private int accentColor = 0xFFFF4081;
    private int backgroundColor = 0xFFFFFFFF;
    private int primaryColor = 0xFF3F51B5;
    private int primaryColorDark = 0xFF303F9F;
    private String appId = "";
    private String appName = "";
    private int minSdk = 7;
    private String receiveSharedText = "none";
    private boolean showListsAsJson = true;
    private boolean showOptionsMenu = false;
    private boolean splashEnabled = false;
    private boolean showTitlebarBackButton = false;

    /** The form most recently created or resumed. */
    public static Form getActiveForm() {
        return activeForm;
    }

    /** True when sizes are taken as pixels rather than dp; this stand-in always sizes in dp. */
    public static boolean getCompatibilityMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeForm = this;
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(backgroundColor);
        setContentView(content);
        $define();
        Initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeForm = this;
    }

    /**
     * Creates the screen's components and binds its blocks. A plain Form has none; a compiled
     * screen overrides this.
     */
    public void $define() {
    }

    @SimpleEvent
    public void Initialize() {
        EventDispatcher.dispatchEvent(this, "Initialize");
    }

    @Override
    public Activity $context() {
        return this;
    }

    @Override
    public Form $form() {
        return this;
    }

    @Override
    public void $add(AndroidViewComponent component) {
        component.applySize();
        content.addView(component.getView());
    }

    @Override
    public HandlesEventDispatching getDispatchDelegate() {
        return this;
    }

    /** A Form without blocks has no handler, so no event is handled. */
    @Override
    public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
        return false;
    }

    /** A Form without blocks has no any-component handler, so nothing runs. */
    @Override
    public void dispatchGenericEvent(Component component, String eventName, boolean notAlreadyHandled,
                                     Object[] args) {
    }

    /** The form's own name (its class's simple name) gives the form, else the public field of that name. */
    public Object lookupComponent(String name) {
        if (getClass().getSimpleName().equals(name)) {
            return this;
        }
        try {
            return getClass().getField(name).get(this);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Calls the component's public no-argument Initialize, when it has one. */
    public void callInitialize(Object component) {
        if (component == null) {
            return;
        }
        Method initialize;
        try {
            initialize = component.getClass().getMethod("Initialize");
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            initialize.invoke(component);
        } catch (InvocationTargetException e) {
            throw Form.<RuntimeException>sneaky(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Screen switching

    /** The text the starting Intent carries under START_VALUE, or "". */
    public String getStartValue() {
        Intent intent = getIntent();
        String value = intent == null ? null : intent.getStringExtra(START_VALUE);
        return value == null ? "" : value;
    }

    public void closeScreen() {
        finish();
    }

    /** Starts the screen (Activity) named by this form's package plus screenName. */
    public void openAnotherScreen(String screenName) {
        Intent intent = new Intent();
        intent.setClassName(this, getClass().getPackage().getName() + "." + screenName);
        startActivity(intent);
    }

    // Designer properties of the screen

    @SimpleProperty
    public int AccentColor() {
        return accentColor;
    }

    @SimpleProperty
    public void AccentColor(int argb) {
        accentColor = argb;
    }

    @SimpleProperty
    public int BackgroundColor() {
        return backgroundColor;
    }

    @SimpleProperty
    public void BackgroundColor(int argb) {
        backgroundColor = argb;
        if (content != null) {
            content.setBackgroundColor(argb);
        }
    }

    @SimpleProperty
    public int PrimaryColor() {
        return primaryColor;
    }

    @SimpleProperty
    public void PrimaryColor(int argb) {
        primaryColor = argb;
    }

    @SimpleProperty
    public void PrimaryColorDark(int argb) {
        primaryColorDark = argb;
    }

    @SimpleProperty
    public void AppId(String id) {
        appId = id;
    }

    @SimpleProperty
    public void AppName(String name) {
        appName = name;
    }

    @SimpleProperty
    public void MinSdk(int sdk) {
        minSdk = sdk;
    }

    @SimpleProperty
    public void ReceiveSharedText(String mode) {
        receiveSharedText = mode;
    }

    @SimpleProperty
    public void ShowListsAsJson(boolean json) {
        showListsAsJson = json;
    }

    @SimpleProperty
    public void ShowOptionsMenu(boolean show) {
        showOptionsMenu = show;
    }

    @SimpleProperty
    public void SplashEnabled(boolean enabled) {
        splashEnabled = enabled;
    }

    @SimpleProperty
    public void Title(String title) {
        setTitle(title);
    }

    /** Shows the action bar's up button, whose press raises TitlebarBackButtonClicked. */
    @SimpleProperty
    public void ShowTitlebarBackButton(boolean show) {
        showTitlebarBackButton = show;
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    /** This form has no support-library action bar. */
    public android.support.v7.app.ActionBar getSupportActionBar() {
        return null;
    }

    // Screen events

    @Override
    public void onBackPressed() {
        if (!BackPressed()) {
            super.onBackPressed();
        }
    }

    /** Raises BackPressed; true when a handler took it. */
    @SimpleEvent
    public boolean BackPressed() {
        return EventDispatcher.dispatchEvent(this, "BackPressed");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            TitlebarBackButtonClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SimpleEvent
    public void TitlebarBackButtonClicked() {
        EventDispatcher.dispatchEvent(this, "TitlebarBackButtonClicked");
    }

    /** Raises ErrorOccurred; a Toast shows the message when no handler takes it. */
    @SimpleEvent
    public void ErrorOccurred(Component component, String functionName, int errorNumber, String message) {
        if (!EventDispatcher.dispatchEvent(this, "ErrorOccurred", component, functionName, errorNumber, message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    // Permissions

    /** Raises PermissionDenied; ErrorOccurred reports it when no handler takes it. */
    @SimpleEvent
    public void PermissionDenied(Component component, String functionName, String permissionName) {
        if (!EventDispatcher.dispatchEvent(this, "PermissionDenied", component, functionName, permissionName)) {
            ErrorOccurred(component, functionName, ERROR_PERMISSION_DENIED,
                    "Permission " + permissionName + " was denied");
        }
    }

    /** Raises PermissionDenied on the main thread; a null component stands for the form. */
    public void dispatchPermissionDeniedEvent(final Component component, final String functionName,
                                              final String permissionName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionDenied(component == null ? Form.this : component, functionName, permissionName);
            }
        });
    }

    public boolean isDeniedPermission(String permission) {
        return checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user for the permission; the handler hears the reply. A permission already granted
     * is answered at once.
     */
    public void askPermission(String permission, PermissionResultHandler handler) {
        if (!isDeniedPermission(permission)) {
            handler.HandlePermissionResponse(permission, true);
            return;
        }
        int requestCode = nextPermissionRequest++;
        permissionHandlers.put(requestCode, handler);
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultHandler handler = permissionHandlers.remove(requestCode);
        if (handler != null && permissions.length > 0) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            handler.HandlePermissionResponse(permissions[0], granted);
        }
    }
}
