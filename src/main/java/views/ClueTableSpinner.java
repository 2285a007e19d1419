/*
 * A Spinner that carries a reference to one EditPassRuleActivity.PRStep, which code holding the
 * spinner can read back through getAssociatedStep.
 */
package views;

import activities.EditPassRuleActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Purpose: keep track of Spinners that are associated with a Pass Rule Step
 */

public class ClueTableSpinner extends Spinner{
    /**
     * Null until setAssociatedStep is called; none of the three constructors sets it.
     */
    private EditPassRuleActivity.PRStep associatedStep;

    public ClueTableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClueTableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClueTableSpinner(Context context) {
        super(context);
    }

    public void setAssociatedStep(EditPassRuleActivity.PRStep in){
        associatedStep = in;
    }
    public EditPassRuleActivity.PRStep getAssociatedStep() {
        return associatedStep;
    }
}
