/*
 * A screen with one text field that returns what the user typed. The optional title, hint and text
 * extras set up the screen. Confirm hides the keyboard and finishes with RESULT_OK and the value
 * under "text_input_value". The home button cancels through the base class.
 */
package nl.galraren.android.bestellen.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.helpers.KeyboardUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_text_input)
public class TextInputActivity extends BaseActivity {
    @Extra
    protected String hint;
    @Extra
    protected String title;
    @Extra
    protected String text;

    @ViewById(R.id.text_input_field)
    protected EditText input;

    @Override
    @AfterViews
    protected void afterViews() {
        super.afterViews();

        displayHomeButton();

        // Each extra is applied only when non-empty, so a missing title keeps the default label.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }

        if (!TextUtils.isEmpty(text)) {
            input.setText(text);
        }
    }

    @Click(R.id.confirm_text_input)
    protected void confirmClicked() {
        KeyboardUtils.hide(this);

        // prepare extra data
        final Bundle resultData = new Bundle();
        // Gives an empty string when nothing was typed.
        resultData.putString("text_input_value", input.getText().toString());

        // Reuses the launching intent, and replaceExtras drops the incoming title, hint and text,
        // so the result carries only the value.
        final Intent resultIntent = getIntent();
        resultIntent.replaceExtras(resultData);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void homeClicked() {
        // super sets RESULT_CANCELED and goes back, and the keyboard is then hidden.
        super.homeClicked();

        KeyboardUtils.hide(this);
    }
}
