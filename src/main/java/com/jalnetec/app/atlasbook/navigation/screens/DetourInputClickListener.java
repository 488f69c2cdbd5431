/*
 * Click handler that parses five text fields into numbers and hands them, plus a sixth value taken
 * from the defaults, to the nav screen's layer as its matrix.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.view.View;
import android.widget.EditText;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class DetourInputClickListener implements android.view.View.OnClickListener {
    final NavigationDialogs owner;
    final EditText firstText;
    final EditText secondText;
    final EditText thirdText;
    final EditText fourthText;
    final EditText fifthText;
    final float[] defaultValues;
    final NavigationMainActivity activity;

    DetourInputClickListener(NavigationDialogs owner, EditText firstText, EditText secondText,
                             EditText thirdText, EditText fourthText, EditText fifthText, float[] defaultValues,
                             NavigationMainActivity na) {
        this.owner = owner;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.defaultValues = defaultValues;
        this.activity = na;
    }

    @Override
    public void onClick(View view) {
        // Fields fill indexes 0 to 4 in order and index 5 comes from defaultValues, so that array
        // needs at least six entries; for fields "1" to "5" and defaultValues[5] of 0.5 the result
        // is {1, 2, 3, 4, 5, 0.5}. Empty or non-numeric text makes parseFloat throw
        // NumberFormatException, and setMatrix is then not reached.
        float[] matrix = {Float.parseFloat(firstText.getText().toString()), Float
                .parseFloat(secondText.getText().toString()), Float
                .parseFloat(thirdText.getText().toString()), Float
                .parseFloat(fourthText.getText().toString()), Float
                .parseFloat(fifthText.getText().toString()), defaultValues[5]};

        activity.getNavScreen().createNavLayer().setMatrix(matrix);
    }
}
