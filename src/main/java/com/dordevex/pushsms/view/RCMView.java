/*
 * Shows a string turned a quarter turn clockwise, with each wrapped line becoming a column.
 * setText collapses double spaces, sets the font on the paint, wraps the text with wrapText and
 * asks for a redraw. onDraw then rotates the canvas, draws each line as a column and resizes the
 * view's layout params to fit them. wrapText needs the StringBuffer that setText creates just
 * before calling it, and it replaces text with the wrapped result.
 */
package com.dordevex.pushsms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dordevex.pushsms.util.DimenUtil;

public class RCMView extends View{
    /** Display attributes */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float textSize = 24;
    
    private int maxWidth = 135;
    
    private int paddingTopBottom = 10;
    private int paddingLeftRight = 10;
    
    /** text typeface RCM type */
    private Typeface typeface = Typeface.createFromAsset(super.getContext().getAssets(), "fonts/OrhonChaganTig.ttf");
    
    public RCMView(Context context) {
        super(context);
        
        
        // maxWidth and textSize start in dp and become pixels once per constructor; wrapText
        // compares measured widths against this pixel maxWidth.
        maxWidth = DimenUtil.dpToPx(context, maxWidth);
        textSize = DimenUtil.dpToPx(context, textSize);
        textPaint.setTextSize(textSize);
        
        // Display only: the view takes no clicks or focus.
        this.setClickable(false);
        this.setFocusable(false);
        this.setEnabled(false);
        this.setDrawingCacheEnabled(true);
    }
    
    public RCMView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	
        maxWidth = DimenUtil.dpToPx(context, maxWidth);
        textSize = DimenUtil.dpToPx(context, textSize);
        textPaint.setTextSize(textSize);
    	setClickable(false);
    	setFocusable(false);
    	setEnabled(false);
    	setDrawingCacheEnabled(true);
    }
    
    /**
     * Output buffer for wrapText; setText gives a fresh one before each wrap, so earlier text
     * never carries over.
     */
    StringBuffer wrappedText;
    private void wrapText(){
        String[] textArray = text.split("\n");
        for(int i = 0; i < textArray.length; i++){
            String eachText = textArray[i];
            int textLength = (int) textPaint.measureText(eachText);
            // A line that fits whole is kept as one line that ends in a newline.
            if(textLength <= maxWidth){
                wrappedText.append(eachText +"\n");
            }else{
                String[] eachWordArray = eachText.split(" ");
                if(eachWordArray != null && eachWordArray.length > 1){
                	// Turns the pixel limit into a character budget per line. For example, 40
                	// characters measuring 300 px with maxWidth 135 give fontCount 2 and a budget
                	// of 21 characters. fontCount is at least 1 here because textLength exceeds
                	// maxWidth.
                	int fontCount = textLength/maxWidth;
                	int eachLineWords = eachText.length()/fontCount + 1;
                	
                	String lineString = "";
                    for(int j=0;j<eachWordArray.length;j++){
                    	 // A word at least as long as the budget gets a line of its own and resets
                    	 // the running line.
                    	 if (eachWordArray[j].length()>= eachLineWords) {
                    		 
                    		 wrappedText.append(eachWordArray[j] +"\n");
                    		 lineString = "";
						}else {			
                    	
                    	 lineString+=eachWordArray[j]+" ";
                    	
                    	// The input line's last word ends it with a newline.
                    	String end = j == eachWordArray.length - 1 ? "\n" : " ";
                    	// Once the running line passes the budget, the word starts a new line and
                    	// also begins the next running line.
                    	if (lineString.length()>eachLineWords) {
                    		 wrappedText.append("\n" + eachWordArray[j] + end);
                    		 lineString = eachWordArray[j] + " ";
						}
                    	else {
                    		wrappedText.append(eachWordArray[j] + end);
						}
					}
                    }
                }else{
                    // An over-long line with no spaces is kept whole.
                    wrappedText.append(eachText + "\n");
                }
            }
        }
        // text now holds the wrapped form, which onDraw splits on newlines into columns.
        text = wrappedText.toString();
    }
    

    @Override
    protected void onDraw(Canvas canvas) {
        if(text != ""){
            //Rotate the canvas
            canvas.rotate(90);
            
            
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            textPaint.setTypeface(typeface);
            // Column spacing uses the textSize field from the constructor; setTextSize changes
            // only the paint.
            float textHeight = textSize;
            int height = 0;
            String[] textLines = text.split("\n");
            for(int i=0; i<textLines.length; i++){
                    String lineText = textLines[i];
                    // After the rotation a line's measured width is its height on screen, so the
                    // longest line sets the view's height.
                    int lineHeight = (int) textPaint.measureText(lineText);
                    if(lineHeight > height){
                        height = lineHeight;
                    }
                    
                    // With the canvas turned 90 degrees clockwise, drawing at y = -(padding +
                    // textHeight*i) puts line i in a column padding + textHeight*i pixels from the
                    // left, starting paddingTopBottom pixels down.
                    canvas.drawText(lineText, paddingTopBottom, -(paddingLeftRight+(textHeight*i)), textPaint);
            }
            
            // Example: 3 lines, textHeight 24, padding 10 give width 92. Height is the longest
            // line plus 20. Only a new size asks for a new layout, so the next draw settles.
            ViewGroup.LayoutParams params = getLayoutParams();
            int width = (int) ((2*paddingLeftRight)+(textLines.length*textHeight));
            if (params.height != height+(2*paddingTopBottom) || params.width != width) {
                params.height = height+(2*paddingTopBottom);
                params.width = width;
                setLayoutParams(params);
            }
            
            
        }
    }

    /**
     * The padding setters only redraw; onDraw then recomputes the view's size from the new
     * padding.
     */
    public void setPadding_left_right(int padding_left_right) {
        paddingLeftRight = padding_left_right;
        invalidate();
    }

    public void setPadding_top_bottom(int padding_top_bottom) {
        paddingTopBottom = padding_top_bottom;
        invalidate();
    }

    public void setText(String text){
        if(text != null){
            this.text = text;
            // Replaces each non-overlapping pair of spaces with one, so a run of three spaces
            // becomes two.
            this.text = this.text.replace("  ", " ");
            this.wrappedText = new StringBuffer();
            textPaint.setTypeface(typeface);   // wrap with the font that draws
            wrapText();
            invalidate();
        }
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }
    
    /**
     * Changes the paint only and asks for no redraw; text already wrapped keeps its old line
     * breaks.
     */
    public void setTextSize(float size){
        textPaint.setTextSize(size);
    }

}
