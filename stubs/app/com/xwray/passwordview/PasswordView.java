/*
 * Stand-in for com.xwray:passwordview, which no registry here serves: an EditText that hides what
 * is typed, with the constructor that layout inflation uses. Built with the app.
 */
package com.xwray.passwordview;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordView extends EditText {

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
