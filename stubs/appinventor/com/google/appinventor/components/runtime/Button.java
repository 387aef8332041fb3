/*
 * Taps raise Click; unlike App Inventor's Button, this stub offers only Text, without LongClick,
 * Image or Shape.
 */
package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's Button.

import android.view.View;

import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleProperty;

/**
 * A push button with a text; a tap raises Click.
 */
public class Button extends AndroidViewComponent {

    private final android.widget.Button view;

    public Button(ComponentContainer container) {
        super(container);
        view = new android.widget.Button(container.$context());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Click();
            }
        });
        container.$add(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @SimpleProperty
    public String Text() {
        return view.getText().toString();
    }

    @SimpleProperty
    public void Text(String text) {
        view.setText(text);
    }

    @SimpleEvent
    public void Click() {
        EventDispatcher.dispatchEvent(this, "Click");
    }
}
