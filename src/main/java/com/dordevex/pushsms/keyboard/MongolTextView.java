package com.dordevex.pushsms.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.dordevex.pushsms.util.DimenUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws characters one by one in vertical columns. A new column starts at a newline, at the height
 * limit, or before a word that would not fit.
 */
public class MongolTextView extends TextView{

	// Set by setText, which TextView's constructor calls before field initializers run.
	private String text;

	private int maxLength = 700;

	// Layout width, layout height
	private int viewWidth;
	private int viewHeight;

	// Private paint
	private Paint strokePaint = new Paint();

	private boolean pending=false;


	private float cursorX,cursorAscent,cursorBaseline,cursorBottom;

	KeyboardIndexListener cursorListener;

	// Where onDraw put each character: its column and the middle of its height
	private float[] charX = new float[0];
	private float[] charY = new float[0];

	//can change font
	private Typeface typeface;

	//check if chars are chinese
	private Pattern chinesePattern = Pattern.compile("[\\u4E00-\\u9FA5]");



	public MongolTextView(Context context) {
		this(context, null);
	}

	public MongolTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public MongolTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	//information about text

	private TextPaint textPaint;
	private boolean initialized;

	private void init() {

		typeface = Typeface.createFromAsset(super.getContext().getAssets(), "fonts/OrhonChaganTig.ttf");

		this.setTypeface(typeface);

		initialized = true;

		strokePaint.setStrokeWidth(2);
		strokePaint.setColor(Color.BLACK);



	}
	@Override
	public void onDraw(Canvas canvas) {

		float textLength = getPaint().measureText(text);
		Log.i("measureText: ",textLength+"");

		Log.i("TAG", "onDraw");


		textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();
		int columnCount = 1;

		float fontHeight = textPaint.getFontSpacing();
		float columnX = 0;
		float textY = 0;
		// The loop reads indexes 1 to text.length(); the leading space fills index 0, which split
		// no longer gives as an empty string.
		String[] textSplit = (" " + text).split("");
		charX = new float[text.length()];
		charY = new float[text.length()];
		for(int i = 1, num = text.length(); i<=num; i++){
			float textH = textPaint.measureText(textSplit[i]);
			charX[i - 1] = columnX;
			charY[i - 1] = textY + textH / 2;

			Matcher m = chinesePattern.matcher(textSplit[i]);

			if(m.find()){
				Log.i("中文: ", textSplit[i]);
				// textPaint is the view's own paint, so its size is put back after this character.
				float textSize = DimenUtil.toSp(getContext(), 16);
				float viewTextSize = textPaint.getTextSize();
				Log.i("中文size: ",textSize+"");
				textPaint.setTextSize(textSize);
				canvas.drawText(textSplit[i], columnX, textY, textPaint);
				textPaint.setTextSize(viewTextSize);
			}else{

				canvas.save();

				// Every character turns about its own position.
				if("。，【】{}《》、“’‘”~！@#￥%……&*（）——+？|——……".contains(textSplit[i])){
					Log.i("标点符号：", textSplit[i]);
					canvas.rotate(90, columnX, textY);
				}else{
					canvas.rotate(90, columnX, textY);
				}
				canvas.drawText(textSplit[i], columnX, textY, textPaint);
				canvas.restore();
			}


			boolean newColumn = false;
			// The column limit is the smaller of maxLength and the laid-out height, in pixels.
			if(textY+fontHeight>Math.min(maxLength, viewHeight)){
				newColumn = true;
			}
			else if(textSplit[i].equals("\n")) {
				newColumn = true;
			}
			else if(!newColumn&&textSplit[i].equals(" ")){
				// Measures the word after this space. Example: textY 600, fontHeight 30 and a word
				// of 80 exceed a limit of 700, so the column breaks first.
				String[] wordsAfter = text.substring(i).split(" ");
				String nextWord = wordsAfter[0];
				float nextWordH = 0;
				String[] nextWordChars = (" " + nextWord).split("");
				for (int e = 1, len = nextWord.length(); e<=len; e++) {
					if (nextWordChars[e] != null) {
						nextWordH+= textPaint.measureText(nextWordChars[e]);
					}
				}
				if (textY+fontHeight+nextWordH>Math.min(maxLength, viewHeight)) {
					newColumn = true;
				}	
			}
			if(newColumn){
				columnCount++;
				columnX += fontHeight;
				textY=0;
			}else{
				// Characters are rotated, so each one advances by its measured width.
				textY += textH;
			}
		}
		Log.i("end", "结束");

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = getWidth();
		viewHeight = getHeight();
		Log.i("Width: ", viewWidth+ ", Height: "+viewHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Swaps the axes and doubles the width. Example: 100x40 measured becomes 80 wide and 100
		// tall.
		setMeasuredDimension(getMeasuredHeight()*2, getMeasuredWidth());
	}

	public void setCursorLocation(int offset) {
		// getLayout() is null until the view has been laid out, so call this only after layout.
		Layout layout = getLayout();

		int line = layout.getLineForOffset(offset);
		cursorX = layout.getPrimaryHorizontal(offset);
		cursorBaseline = layout.getLineBaseline(line);
		cursorBottom = layout.getLineBottom(line);		
		cursorAscent = layout.getLineAscent(line);
		invalidate();	
	}

	/**
	 * The offset in the shown text for a touch: in the column at x, before the first character
	 * whose middle lies below y, else after the column's last character.
	 */
	public int getOffsetAt(float x, float y) {
		float column = charX.length > 0 ? charX[0] : 0;
		for (float cx : charX)
			if (cx <= x && cx > column) column = cx;
		int offset = 0;
		for (int i = 0; i < charX.length; i++)
			if (charX[i] == column) {
				if (charY[i] > y) return i;
				offset = i + 1;
			}
		return offset;
	}

	public void setCursorTouchLocationListener(KeyboardIndexListener cl) {

		cursorListener = cl;
	}
	
	
	@Override
	public void setText(CharSequence text,
			android.widget.TextView.BufferType type) {
		super.setText(text, type);
		// Keeps a plain copy for onDraw. Null text is empty, as TextView makes it.
		setTexts(text == null ? "" : text.toString());
	}
	//Text
	public void setTexts(String mText) {
		Log.i("Vtext: ", mText);
		this.text = mText;
	}
}
