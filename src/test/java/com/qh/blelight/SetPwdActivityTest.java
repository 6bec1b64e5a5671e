/*
 * Builds SetPwdActivity through Robolectric from a data bundle and checks its screen without any
 * network. It covers the title and button texts in register and reset mode. It also covers how
 * typing into the two password fields shows the check boxes, enables the submit button and lets
 * each box switch its field between masked and plain text.
 */
package com.qh.blelight;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovik.hlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetPwdActivityTest {

    /**
     * Shared with AccountCallsTest: num carries the e-mail, isf picks reset mode, and setup runs
     * create, start and resume so the views are ready.
     */
    static SetPwdActivity open(String num, boolean isf) {
        Bundle data = new Bundle();
        data.putString("type", "email");
        data.putString("num", num);
        data.putString("code", "4711");
        data.putBoolean("isf", isf);
        // The extras go in one Bundle under the key data, not as separate extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPwdActivity.class).putExtra("data", data);
        return Robolectric.buildActivity(SetPwdActivity.class, intent).setup().get();
    }

    private static String text(SetPwdActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registerScreenShowsItsLayout() {
        SetPwdActivity activity = open("ann@example.com", false);

        assertTrue(activity.getApplication() instanceof MyApplication);
        // The mask test passes whatever other window flags are set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertEquals("Register", text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ed_pwd1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ed_pwd2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.checkbox_inspect).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.checkbox_inspect1).getVisibility());
        // With both fields empty, the submit button starts disabled.
        assertFalse(activity.findViewById(R.id.btn_getCode).isEnabled());
    }

    @Test
    public void resetScreenShowsResetTexts() {
        SetPwdActivity activity = open("ann@example.com", true);

        assertEquals("Reset password", text(activity, R.id.tv_title));
        // In reset mode, the title and tvRegist show the same text.
        assertEquals("Reset password", text(activity, R.id.tvRegist));
        assertEquals("Finish", text(activity, R.id.btn_getCode));
    }

    @Test
    public void typingShowsBoxesEnablesButtonAndBoxesShowText() {
        SetPwdActivity activity = open("ann@example.com", false);
        EditText pwd1 = activity.findViewById(R.id.ed_pwd1);
        EditText pwd2 = activity.findViewById(R.id.ed_pwd2);
        CheckBox box1 = activity.findViewById(R.id.checkbox_inspect);
        CheckBox box2 = activity.findViewById(R.id.checkbox_inspect1);
        View button = activity.findViewById(R.id.btn_getCode);

        pwd1.setText("secret1");
        assertEquals(View.VISIBLE, box1.getVisibility());
        // Each box follows only its own field, and the button stays disabled until both fields
        // have text.
        assertEquals(View.GONE, box2.getVisibility());
        assertFalse(button.isEnabled());
        pwd2.setText("secret1");
        assertEquals(View.VISIBLE, box2.getVisibility());
        assertTrue(button.isEnabled());

        box1.setChecked(true);
        // Checking a box unmasks only its own field; the other stays masked.
        assertTrue(pwd1.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(pwd2.getTransformationMethod() instanceof PasswordTransformationMethod);
        box2.setChecked(true);
        assertTrue(pwd2.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        box1.setChecked(false);
        assertTrue(pwd1.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Emptying a field hides its box again and disables the button.
        pwd2.setText("");
        assertEquals(View.GONE, box2.getVisibility());
        assertFalse(button.isEnabled());
    }
}
