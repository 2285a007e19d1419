package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/***
 * Purpose:
 *   use a Button for display and user interaction with ClueTableView.java
 *   add a private var to identify which quadrant the button is on
 */
public class ClueTableButton extends Button {
    private String buttonName;
    private int quadrant;

    public ClueTableButton(Context context) {
        super(context);
    }
    public ClueTableButton (Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ClueTableButton (Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    /**
     * Name is column letter plus row, for example "B4". Columns A-C with rows 1-3 give quadrant 1,
     * D and later with rows 1-3 give 2, A-C with row 4 or more give 3, and the rest give 4. "D4"
     * gives 4.
     */
    public void setName(int rowNum, String col) {
        this.buttonName = col + rowNum;

        int x = col.charAt(0) - 'A';
        int y = rowNum - 1;

        if (x < 3 && y < 3)
            quadrant = 1;
        else if (x >= 3 && y < 3)
            quadrant = 2;
        else if (x < 3 && y >= 3)
            quadrant = 3;
        else
            quadrant = 4;
    }

    public int getQuadrant() {
        return quadrant;
    }

    public String getButtonName() {
        return buttonName;
    }
}
