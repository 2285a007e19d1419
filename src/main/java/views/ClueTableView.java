/*
 * Draws a square grid of numbered cells, centred in the view and scaled to its shorter side. Each
 * constructor fills currentClueTable with the same default values, and resetClueTable replaces the
 * array and requests a redraw. onDraw recomputes the square's size and offsets from the current
 * view dimensions and asks Utilities for each cell's background colour by quadrant. For each
 * non-transparent cell it paints the fill, a number taken from currentClueTable in drawing order,
 * and a black border.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import utils.Constants;
import utils.Utilities;

/**
 * Purpose:
 *   Draw and display the grid showing the clue table
 */
public class ClueTableView extends View {
	/**
	 * imageSize and the two offsets are written only by onDraw, so getSize returns 0 until the
	 * first draw and otherwise reflects the last layout drawn.
	 */
	private int imageSize;
	private int offsetFromTop;
	private int offsetFromLeft;
	private final int marginSize = 5;
	private final int cellRetraction = 1;
    /**
     * onDraw reads values in order from index 0, one per non-transparent cell, so the array needs
     * at least as many entries as there are such cells.
     */
    private int[] currentClueTable = new int[37];

	/**
	 * Indices 0, 10, 20 and 30 are never assigned and keep the int default 0, so with these
	 * defaults the first non-transparent cell displays 0.
	 */
	public ClueTableView(Context context) {
		super(context);

        //set up an atypical default CluetableConfig
        this.currentClueTable[1]  = 1;
        this.currentClueTable[2]  = 2;
        this.currentClueTable[3]  = 3;
        this.currentClueTable[4]  = 4;
        this.currentClueTable[5]  = 5;
        this.currentClueTable[6]  = 6;
        this.currentClueTable[7]  = 7;
        this.currentClueTable[8]  = 8;
        this.currentClueTable[9]  = 9;
        this.currentClueTable[11] = 1;
        this.currentClueTable[12] = 2;
        this.currentClueTable[13] = 3;
        this.currentClueTable[14] = 4;
        this.currentClueTable[15] = 5;
        this.currentClueTable[16] = 6;
        this.currentClueTable[17] = 7;
        this.currentClueTable[18] = 8;
        this.currentClueTable[19] = 9;
        this.currentClueTable[21] = 1;
        this.currentClueTable[22] = 2;
        this.currentClueTable[23] = 3;
        this.currentClueTable[24] = 4;
        this.currentClueTable[25] = 5;
        this.currentClueTable[26] = 6;
        this.currentClueTable[27] = 7;
        this.currentClueTable[28] = 8;
        this.currentClueTable[29] = 9;
        this.currentClueTable[31] = 1;
        this.currentClueTable[32] = 2;
        this.currentClueTable[33] = 3;
        this.currentClueTable[34] = 4;
        this.currentClueTable[35] = 5;
        this.currentClueTable[36] = 6;
	}

    /**
     * Sets the same defaults as the one-argument constructor. Android calls this form when
     * inflating the view from an XML layout, so any change to the defaults must be made in all
     * three constructors.
     */
    public ClueTableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //set up an atypical default CluetableConfig
        this.currentClueTable[1]  = 1;
        this.currentClueTable[2]  = 2;
        this.currentClueTable[3]  = 3;
        this.currentClueTable[4]  = 4;
        this.currentClueTable[5]  = 5;
        this.currentClueTable[6]  = 6;
        this.currentClueTable[7]  = 7;
        this.currentClueTable[8]  = 8;
        this.currentClueTable[9]  = 9;
        this.currentClueTable[11] = 1;
        this.currentClueTable[12] = 2;
        this.currentClueTable[13] = 3;
        this.currentClueTable[14] = 4;
        this.currentClueTable[15] = 5;
        this.currentClueTable[16] = 6;
        this.currentClueTable[17] = 7;
        this.currentClueTable[18] = 8;
        this.currentClueTable[19] = 9;
        this.currentClueTable[21] = 1;
        this.currentClueTable[22] = 2;
        this.currentClueTable[23] = 3;
        this.currentClueTable[24] = 4;
        this.currentClueTable[25] = 5;
        this.currentClueTable[26] = 6;
        this.currentClueTable[27] = 7;
        this.currentClueTable[28] = 8;
        this.currentClueTable[29] = 9;
        this.currentClueTable[31] = 1;
        this.currentClueTable[32] = 2;
        this.currentClueTable[33] = 3;
        this.currentClueTable[34] = 4;
        this.currentClueTable[35] = 5;
        this.currentClueTable[36] = 6;
    }


    public ClueTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //set up an atypical default CluetableConfig
        this.currentClueTable[1]  = 1;
        this.currentClueTable[2]  = 2;
        this.currentClueTable[3]  = 3;
        this.currentClueTable[4]  = 4;
        this.currentClueTable[5]  = 5;
        this.currentClueTable[6]  = 6;
        this.currentClueTable[7]  = 7;
        this.currentClueTable[8]  = 8;
        this.currentClueTable[9]  = 9;
        this.currentClueTable[11] = 1;
        this.currentClueTable[12] = 2;
        this.currentClueTable[13] = 3;
        this.currentClueTable[14] = 4;
        this.currentClueTable[15] = 5;
        this.currentClueTable[16] = 6;
        this.currentClueTable[17] = 7;
        this.currentClueTable[18] = 8;
        this.currentClueTable[19] = 9;
        this.currentClueTable[21] = 1;
        this.currentClueTable[22] = 2;
        this.currentClueTable[23] = 3;
        this.currentClueTable[24] = 4;
        this.currentClueTable[25] = 5;
        this.currentClueTable[26] = 6;
        this.currentClueTable[27] = 7;
        this.currentClueTable[28] = 8;
        this.currentClueTable[29] = 9;
        this.currentClueTable[31] = 1;
        this.currentClueTable[32] = 2;
        this.currentClueTable[33] = 3;
        this.currentClueTable[34] = 4;
        this.currentClueTable[35] = 5;
        this.currentClueTable[36] = 6;
    }

    public void resetClueTable(int[] ClueTable){
        // The caller's array is stored by reference, so later changes to it appear on the next
        // draw. postInvalidate schedules that redraw and, unlike invalidate, may be called from a
        // non-UI thread.
        this.currentClueTable = ClueTable;
        this.postInvalidate();
    }

    public int getSize() {
        return imageSize;
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //determine size
        int height = super.getHeight();
        int width = super.getWidth();

        // For example, a 300 by 500 view gives imageSize 290, offsetFromTop (500 - 300) / 2 + 5 =
        // 105 and offsetFromLeft 5, centring the square vertically.
        if (height > width) {
            imageSize = width - marginSize * 2;
            offsetFromTop = (height - width) / 2 + marginSize;
            offsetFromLeft = marginSize;
        } else {
            imageSize = height - marginSize * 2;
            offsetFromTop = marginSize;
            offsetFromLeft = (width - height) / 2 + marginSize;
        }

        //draw clue table
        Paint myPaint = new Paint();
        int imageTop = offsetFromTop;
        int imageLeft = offsetFromLeft;

        // The row count is the truncated square root of the total cell count, and integer division
        // can leave a few pixels unused at the right and bottom. With 6 cells per row and
        // imageSize 290, cells are 48 pixels and 2 pixels remain.
        int clueTableRowCellCount = (int) Math.sqrt(Constants.CLUETABLE_CELL_COUNT);
        int clueTableCellSize = imageSize / clueTableRowCellCount;

        // iGridCell advances only when a cell is drawn, so transparent cells consume no entry from
        // currentClueTable.
        int iGridCell = 0; //keep track of current cell in grid

        for (int iCurrentRow = 0; iCurrentRow < clueTableRowCellCount; iCurrentRow++) {
            for (int iCurrentCol = 0; iCurrentCol < clueTableRowCellCount; iCurrentCol++) {
                //Get background color of grid cell
                int iBackgroundColor = Utilities.getClueTableCellBackGroundColor(
                        Utilities.getClueTableQuadrantByCoordinate(iCurrentCol,iCurrentRow));

                //if not transparent - draw something
                if( iBackgroundColor != Color.TRANSPARENT){

                    //Draw Background Cell Color
                    myPaint.setColor(iBackgroundColor);
                    int gridLeft = imageLeft + (iCurrentCol * clueTableCellSize);
                    int gridTop = imageTop + (iCurrentRow * clueTableCellSize);
                    // Insetting the rectangle by 1 pixel on each side leaves a 2 pixel gap between
                    // neighbouring cells, so their borders do not touch.
                    Rect cell = new Rect(gridLeft+1, gridTop+1, gridLeft + clueTableCellSize-1, gridTop + clueTableCellSize-1);
                    myPaint.setStyle(Paint.Style.FILL );
                    canvas.drawRect(cell, myPaint);

                    //Draw Text
                    myPaint.setColor(Color.BLACK);
                    // With STROKE style the number is drawn as outlined glyphs, and the same paint
                    // then draws the cell border as an outline rather than a fill.
                    myPaint.setStyle(Paint.Style.STROKE);
                    myPaint.setTextSize(clueTableCellSize * 0.67f);
                    // The text starts a third of the way across the cell, with its baseline at
                    // three quarters of the height. At cell size 48 that is 16 pixels in and 36
                    // pixels down, at a text size of about 32.
                    int iTextx = gridLeft + (clueTableCellSize / 3 );
                    int iTexty = gridTop + (int)(clueTableCellSize * 0.75f);
                    canvas.drawText("" + currentClueTable[iGridCell++],iTextx,iTexty,myPaint);

                    //Draw Grid Border
                    canvas.drawRect(cell, myPaint);
                }
            }
        }
	}
}
