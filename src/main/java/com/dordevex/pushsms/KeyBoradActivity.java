/*
 * Hosts a Mongolian input screen: a MongolTextView for display and swappable keyboard fragments in
 * one container. Keys arrive through the KeyboardListener callbacks, which edit the logical
 * Unicode text in textBuilder at cursorPosition. Every edit ends in refreshText, which renders
 * glyphs, places the on-screen cursor and resizes the limit layout in landscape. textBuilder and
 * cursorPosition are the shared state for every method and are saved to and restored from the
 * instance bundle. The share methods show the rendered text and then post tasks that run after the
 * view updates.
 */
package com.dordevex.pushsms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dordevex.pushsms.keyboard.AeiouKeyboardFragment;
import com.dordevex.pushsms.keyboard.CursorTouchListener;
import com.dordevex.pushsms.keyboard.EnglishKeyboardFragment;
import com.dordevex.pushsms.keyboard.KeyboardListener;
import com.dordevex.pushsms.keyboard.LocationProvider;
import com.dordevex.pushsms.keyboard.MongolTextView;
import com.dordevex.pushsms.keyboard.MongolUnicodeRenderer;
import com.dordevex.pushsms.keyboard.QwertyKeyboardFragment;
import com.dordevex.pushsms.keyboard.TextViewTouchListener;

public class KeyBoradActivity extends FragmentActivity implements KeyboardListener, LocationProvider, CursorTouchListener {

    /**
     * Shows rendered glyph text only; the logical text lives in textBuilder.
     */
    MongolTextView inputView;
    Button okButton;
    RelativeLayout outlineLayout;   // 整个边框

    /**
     * Length of the text plus cursor marker at the previous refresh, used to tell growth from
     * shrinking.
     */
    int lastLength = 0;
    RelativeLayout limitLayout;
    int limitMinHeight;
    int limitMaxHeight;
    /**
     * Text-with-marker lengths at which the limit layout was shrunk. They stay -1 until the first
     * shrink, so the restore checks cannot pass before then.
     */
    int maxLengthMark = -1;
    int minLengthMark = -1;

    // 拼接输入的数据
    StringBuilder textBuilder = new StringBuilder();
    MongolUnicodeRenderer renderer = new MongolUnicodeRenderer();  // 蒙古unicode

    //光标开始的位置
    int cursorPosition = 0;

    //发送设置
    SharedPreferences preferences;
    boolean sendEnabled;

    //布局
    // Fragments for embedded form
    EnglishKeyboardFragment englishFragment;
    AeiouKeyboardFragment aeiouFragment;
    QwertyKeyboardFragment qwertyFragment;
    FragmentManager fragmentManager;
    //两个模式
    KeyboardLayout activeMode;
    /**
     * selectedMode is the chosen Mongolian layout. activeMode is what is showing, which can be
     * English after the alpha key.
     */
    KeyboardLayout selectedMode;
    boolean preferenceChanged = false; //参数改变

    /**
     * When true, returning from request codes 0 or 1 empties the text.
     */
    boolean clearOnReturn;

    /**
     * flag 0 gives a short toast and 1 a long one. Any other value leaves length at 0, the value
     * of Toast.LENGTH_SHORT.
     */
    private void showToast(final Context mContext, String content, final int flag) {
        int length = 0;
        switch (flag) {
            case 0:
                length = Toast.LENGTH_SHORT;
                break;
            case 1:
                length = Toast.LENGTH_LONG;
                break;
        }

        // 根据屏幕分辨率的不同，将dip转换为pix,适应屏幕大小
        final float scale = getResources().getDisplayMetrics().density;
        // 8 dp converted to pixels and rounded. At density 2.0 it is 8*2+0.5 = 16.5, which
        // truncates to 16.
        int padding = (int) (8.0F * scale + 0.5F);

        MongolTextView toastTxt = new MongolTextView(mContext);
        toastTxt.setText(content);
        toastTxt.setPadding(padding, padding, padding, padding);
        toastTxt.setTextColor(getResources().getColor(R.color.white));

        LinearLayout parentLayout = new LinearLayout(mContext);
        parentLayout.setBackgroundResource(R.color.black_c);
        parentLayout.addView(toastTxt);

        Toast toast = new Toast(mContext);
        toast.setView(parentLayout);
        toast.setDuration(length);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    // 转码
    public static String toUnicodeEscapes(String src) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < src.length(); i++)
            sb.append("\\u" + Integer.toHexString(src.charAt(i)));
        return sb.toString();
    }

    private void initViews() {
        inputView = (MongolTextView) findViewById(R.id.tvInputWindow);
        inputView.setOnTouchListener(new TextViewTouchListener(inputView));
        // Touches on the text report cursor locations back to this activity through
        // KeyboardCallback.
        inputView.setCursorTouchLocationListener(new KeyboardCallback(this));

        Intent intent = getIntent();
        // The launching intent must carry extras, or getExtras() returns null. A missing "start"
        // or "end" reads as 0.
        String text = intent.getExtras().getString("text");
        int start = intent.getExtras().getInt("start");
        int end = intent.getExtras().getInt("end");
        Log.i("带过来的：", (text + "," + start +", "+ end));

        okButton = (Button) findViewById(R.id.btn_ok);
        // The confirm button keeps the start and end passed in by the caller.
        okButton.setOnClickListener(new ConfirmClickListener(this, start, end));
    }

    /**
     * Inserts a U+FFFF marker, which no key types, at the cursor before rendering. The conversion to glyphs can change the
     * text length, so the marker's index after rendering is the on-screen cursor position. The
     * marker is removed only when found. Otherwise -1 is passed on. cursorPosition must lie in
     * 0..length or the insert throws.
     */
    private void refreshText() {
        StringBuilder textWithCursor = new StringBuilder();
        StringBuilder finalText = new StringBuilder();

        // 用 U+FFFF 标记光标位置
        textWithCursor.append(textBuilder.toString());
        textWithCursor.insert(cursorPosition, '\uffff');
        finalText.append(renderer.unicodeToGlyphs(textWithCursor.toString()));

        // If rendering dropped the marker, indexOf gives -1. The range check then skips the
        // delete.
        int cursorPositionScreen = finalText.indexOf(String.valueOf('\uffff'));
        if (0 <= cursorPositionScreen && cursorPositionScreen < finalText.length())
            finalText.deleteCharAt(cursorPositionScreen);    // 删除光标

        Log.i("text2Unicode: ",toUnicodeEscapes(finalText.toString()));
        Log.i("蒙科立: ", renderer.glyphsToMenksoft(finalText.toString()));

        inputView.setText(finalText);
        // Posted so the cursor is placed after the view has taken the new text.
        inputView.post(new CursorPositionTask(this, cursorPositionScreen));
        // The marker length is the text length plus one. Growing text in landscape (width >
        // height) steps the limit down one size: from min height to 0, or from max height to min.
        // Each step records the length at which it happened.
        if (textWithCursor.length() > lastLength) {
            if (outlineLayout.getWidth() > outlineLayout.getHeight()) {     // 横屏
                if (outlineLayout.getHeight() == limitMinHeight) {
                    ((RelativeLayout.LayoutParams) limitLayout.getLayoutParams()).height = 0;  // 放到最小
                    minLengthMark = textWithCursor.length();
                } else if (outlineLayout.getHeight() == limitMaxHeight) {
                    ((RelativeLayout.LayoutParams) limitLayout.getLayoutParams()).height = limitMinHeight;
                    maxLengthMark = textWithCursor.length();
                }
            }
        } else if (textWithCursor.length() < maxLengthMark && outlineLayout.getHeight() == limitMinHeight)
            ((RelativeLayout.LayoutParams) limitLayout.getLayoutParams()).height = limitMaxHeight;
        else if (textWithCursor.length() < minLengthMark && outlineLayout.getHeight() == 0)
            ((RelativeLayout.LayoutParams) limitLayout.getLayoutParams()).height = limitMinHeight;

        lastLength = textWithCursor.length();
    }

    private void deleteBeforeCursor() {
        if (cursorPosition > 0) {
            char charToDelete;
            // 删除的是控制字符时继续删除前一个字符
            do {
                charToDelete = textBuilder.charAt(cursorPosition - 1);
                textBuilder.deleteCharAt(cursorPosition - 1);
                --cursorPosition;
            } while (cursorPosition > 0 && (charToDelete == '\u200d' || charToDelete == '\u180b' || charToDelete == '\u180c' || charToDelete == '\u180d' || charToDelete == '\u180e'));
        }
    }

    @Override
    public MongolUnicodeRenderer.Location getCharLocation(int index) {
        MongolUnicodeRenderer.Location location = MongolUnicodeRenderer.Location.NOT_MONGOLIAN;
        // index is an offset from the cursor, so -1 is the character just before it.
        index += cursorPosition;    // 相对光标的位置
        if (0 <= index && index < textBuilder.length()) {
            // The position comes from whether the neighbours are Mongolian. Both neighbours gives
            // MEDIAL, only the next gives INITIAL, only the previous gives FINAL, neither gives
            // ISOLATE. Out-of-range offsets give NOT_MONGOLIAN.
            if (index < textBuilder.length() - 1 && renderer.isMongolian(textBuilder.charAt(index + 1))) {
                if (index > 0 && renderer.isMongolian(textBuilder.charAt(index - 1))) {
                    location = MongolUnicodeRenderer.Location.MEDIAL;
                } else
                    location = MongolUnicodeRenderer.Location.INITIAL;
            } else {        // 最后字符
                if (index > 0 && renderer.isMongolian(textBuilder.charAt(index - 1))) {
                    location = MongolUnicodeRenderer.Location.FINAL;
                } else
                    location = MongolUnicodeRenderer.Location.ISOLATE;
            }
        }
        return location;
    }

    @Override
    public void onKeyTouch(char input) {
        // A char of 0 means no key and is ignored without a redraw.
        if (input != 0) {
            Log.i("onKeyTouched: ", input + "");
            // U+232B is the erase-to-the-left symbol, used here as backspace.
            if (input == '\u232b') {
                deleteBeforeCursor();
            } else if (input == '\u202f') {    // &#x202f;
                char prevChar = getCharBeforeCursor();
                if (prevChar == ' ') {  // 空格
                    textBuilder.insert(cursorPosition, input);  // 代替空格
                    textBuilder.delete(cursorPosition - 1, cursorPosition);     // 删除空格
                } else if (prevChar != '\u202f') {
                    textBuilder.insert(cursorPosition, input);
                    cursorPosition++;
                }
            } else if (input == '\u180e') {  // &#x180e;
                String currentWord = getCurrentWord();  // 取得现在的字符块
                if (renderer.isMasculineWord(currentWord)) {
                    String wordToInsert = Character.toString(input) + '\u1820' + " ";
                    textBuilder.insert(cursorPosition, wordToInsert);
                    cursorPosition += 3;    // 插了3个字符
                } else if (renderer.isFeminineWord(currentWord)) {
                    String wordToInsert = Character.toString(input) + '\u1821' + " ";
                    textBuilder.insert(cursorPosition, wordToInsert);
                    cursorPosition += 3;    // 插了3个字符
                } else {
                    textBuilder.insert(cursorPosition, input);
                    cursorPosition++;
                }
            } else if (input == '᠂' || input == '᠃' || input == '?' || input == '!') {
                if (getCharBeforeCursor() == ' ') {
                    textBuilder.insert(cursorPosition - 1, input);  // 在前一个插入
                    cursorPosition++;
                } else {
                    String wordToInsert = Character.toString(input) + " ";
                    textBuilder.insert(cursorPosition, wordToInsert);
                    cursorPosition += 2;
                }
            } else if (input == '\u03B1') {     // 按下了 &#x03B1;
                englishFragment = (EnglishKeyboardFragment) fragmentManager.findFragmentByTag("english");
                if (englishFragment == null) {
                    englishFragment = new EnglishKeyboardFragment();

                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.keyboardContainer, englishFragment, "english")
                            .commit();
                }
                activeMode = KeyboardLayout.ENGLISH;
            } else if (input == '\u03B2') {     // 切换 &#x03B2; qwety / aeiou
                if (selectedMode == KeyboardLayout.MONGOLIAN_AEIOU) {
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.keyboardContainer, aeiouFragment, "mongol_aeiou")
                            .commit();
                    activeMode = KeyboardLayout.MONGOLIAN_AEIOU;
                } else {
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.keyboardContainer, qwertyFragment, "mongol_qwerty")
                            .commit();
                    activeMode = KeyboardLayout.MONGOLIAN_QWERTY;
                }
            } else {
                textBuilder.insert(cursorPosition, input);
                cursorPosition++;
            }
            // Runs after layout switches too, so the display and the marks are recomputed for
            // every non-zero key.
            refreshText();
        }
    }

    @Override
    public void replaceCurrentWord(String replacementWord) {
        int beginning = 0;
        // Walks back from the cursor to the first non-Mongolian character. If every character
        // before the cursor is Mongolian, beginning stays 0 and the whole prefix is replaced.
        for (int i = cursorPosition - 1; i >= 0; --i) {
            if (!renderer.isMongolian(textBuilder.charAt(i))) {
                beginning = i + 1;
                break;
            }
        }
        if (beginning < cursorPosition) {
            textBuilder.delete(beginning, cursorPosition);
            cursorPosition = beginning;
        }

        // A replacement starting with U+202F drops one preceding space or U+202F, so the suffix
        // joins the word before it. charAt(0) is only reached when cursorPosition > 0, and then
        // replacementWord must not be empty.
        if (cursorPosition > 0 && replacementWord.charAt(0) == '\u202f'
                && (textBuilder.charAt(cursorPosition - 1) == ' ' || textBuilder.charAt(cursorPosition - 1) == '\u202f')) {
            textBuilder.delete(cursorPosition - 1, cursorPosition);
            cursorPosition--;
        }

        String wordToInsert = replacementWord + " ";
        textBuilder.insert(cursorPosition, wordToInsert);
        // The cursor ends after the inserted word and its trailing space.
        cursorPosition = cursorPosition + replacementWord.length() + 1;
        refreshText();
    }

    @Override
    public String getPrecedingWord() {
        StringBuilder word = new StringBuilder();
        int end = 0;
        // Returns the word before the current one. Example: with Mongolian letters "AB CD " and
        // the cursor at 6, the trailing space moves the start to 4. The scan stops at the space at
        // 2, so end = 2, and B, A are collected to give "AB".
        int precedingStart = cursorPosition - 1;
        if (precedingStart >= 0) {
            char c = textBuilder.charAt(precedingStart);
            // Only one trailing separator is skipped, so the current word is found when the cursor
            // sits just past it.
            if (c == ' ' || c == '?' || c == '!' || c == '\n' || c == '\u1802' || c == '\u1803' || c == '\u202f')
                precedingStart -= 1;

            // 找到当前单词前面的空格
            for (int i = precedingStart; i >= 0; --i) {
                if (!renderer.isMongolian(textBuilder.charAt(i))) {
                    // The separator must lie before the start of the scan and be a space or
                    // U+202F. Otherwise end stays 0 and the result is empty.
                    if (i < precedingStart && (textBuilder.charAt(i) == ' ' || textBuilder.charAt(i) == '\u202f'))
                        end = i;
                    break;
                }
            }

            // A separator at index 0 or 1 also yields an empty result.
            if (end > 1)
                for (int i = end - 1; i >= 0; --i) {
                    // A U+202F is kept and ends the word, so a suffix comes back with its marker.
                    if (textBuilder.charAt(i) == '\u202f') {
                        word.insert(0, textBuilder.charAt(i));
                        break;
                    } else
                    if (renderer.isMongolian(textBuilder.charAt(i)))
                        word.insert(0, textBuilder.charAt(i));
                    else
                        break;
                }

            return word.toString();
        }
        return "";
    }

    // 取得现在的Unicode字符
    @Override
    public String getCurrentWord() {
        StringBuilder word = new StringBuilder();
        // Collects the Mongolian run ending at the cursor, after skipping one trailing separator.
        // A U+202F is included and stops the scan. The result is empty when the cursor is at 0.
        int precedingStart = cursorPosition - 1;
        if (precedingStart >= 0) {
            char c = textBuilder.charAt(precedingStart);

            // 移动到前一个字符
            if (c == ' ' || c == '?' || c == '!' || c == '\n' || c == '\u1802' || c == '\u1803' || c == '\u202f')
                precedingStart -= 1;

            // 取得word
            for (int i = precedingStart; i >= 0; --i) {
                if (textBuilder.charAt(i) == '\u202f') {
                    word.insert(0, textBuilder.charAt(i));
                    break;
                } else if (renderer.isMongolian(textBuilder.charAt(i)))
                    word.insert(0, textBuilder.charAt(i));
                else
                    break;
            }

            return word.toString();
        }
        return "";
    }

    /**
     * Returns 0 when nothing is before the cursor. Callers compare with ' ' and U+202F, so 0 matches neither.
     */
    @Override
    public char getCharBeforeCursor() {
        if (cursorPosition > 0) {
            return textBuilder.charAt(cursorPosition - 1);
        } else return 0;
    }

    @Override
    public boolean isSendEnabled() {
        return sendEnabled;
    }

    // SDCard是否已挂载
    protected boolean isExternalStorageWritable() {

        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts. A read-only mount is a different state and gives
        // false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 and 1 behave the same: they optionally clear the text, then redraw. Code 10 is
        // consumed without action, and other codes go to the superclass.
        switch (requestCode) {
            case 0:
                if (clearOnReturn) {
                    textBuilder.setLength(0);
                    cursorPosition = 0;
                }
                refreshText();
                break;
            case 1:
                if (clearOnReturn) {
                    textBuilder.setLength(0);
                    cursorPosition = 0;
                }
                refreshText();
                break;
            case 10:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_borad);
        initViews();

        //——————————————————————布局——————————————————————
        selectedMode = KeyboardLayout.MONGOLIAN_AEIOU;      //aeiouFragment
        fragmentManager = getSupportFragmentManager();
        if (selectedMode == KeyboardLayout.MONGOLIAN_AEIOU) {
            // Looks up by tag first, so a fragment the manager restored after recreation is reused
            // rather than added a second time.
            aeiouFragment = (AeiouKeyboardFragment) fragmentManager.findFragmentByTag("mongol_aeiou");
            if (aeiouFragment == null) {
                aeiouFragment = new AeiouKeyboardFragment();
                fragmentManager
                        .beginTransaction()
                        .add(R.id.keyboardContainer, aeiouFragment, "mongol_aeiou")
                        .commit();
            }
        } else {
            qwertyFragment = (QwertyKeyboardFragment) fragmentManager.findFragmentByTag("mongol_qwerty");
            if (qwertyFragment == null) {
                qwertyFragment = new QwertyKeyboardFragment();
                fragmentManager
                        .beginTransaction()
                        .add(R.id.keyboardContainer, qwertyFragment, "mongol_qwerty")
                        .commit();
            }
        }
        // First-start setup applies only on a fresh launch, not when the fragment was restored.
        if (savedInstanceState == null) {
            if (selectedMode == KeyboardLayout.MONGOLIAN_AEIOU) {
                aeiouFragment.setSendEnabled(sendEnabled);
                aeiouFragment.setFirstStart(true);
            } else {
                qwertyFragment.setSendEnabled(sendEnabled);
                qwertyFragment.setFirstStart(true);
            }
        }
        outlineLayout = (RelativeLayout) findViewById(R.id.rlMessageOutline);
        limitLayout = (RelativeLayout) findViewById(R.id.rlMessageLimit);
        //        默认初始化
        outlineLayout.post(new DimensionsTask(this));

        if (savedInstanceState != null) {
            // Restores the logical text and cursor under the keys written in onSaveInstanceState,
            // then re-renders.
            textBuilder.append(savedInstanceState.getString("unicodeSave"));
            cursorPosition = savedInstanceState.getInt("positionSave");
            if (textBuilder != null)
                refreshText();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Acts only when preferenceChanged is set. The "mongolKeyboard" preference, defaulting to
        // "aeiouKeyboard", chooses the layout, and the fragment is swapped only when it differs
        // from selectedMode.
        if (preferenceChanged) {
            KeyboardLayout newMode;
            if (preferences.getString("mongolKeyboard", "aeiouKeyboard").equals("aeiouKeyboard"))
                newMode = KeyboardLayout.MONGOLIAN_AEIOU;
            else
                newMode = KeyboardLayout.MONGOLIAN_QWERTY;
            if (newMode != selectedMode) {
                if (newMode == KeyboardLayout.MONGOLIAN_AEIOU) {
                    aeiouFragment = (AeiouKeyboardFragment) fragmentManager.findFragmentByTag("mongol_aeiou");
                    if (aeiouFragment == null) {
                        aeiouFragment = new AeiouKeyboardFragment();
                        fragmentManager
                                .beginTransaction()
                                .replace(R.id.keyboardContainer, aeiouFragment, "mongol_aeiou")
                                .commitAllowingStateLoss();
                    }
                    selectedMode = KeyboardLayout.MONGOLIAN_AEIOU;
                } else {
                    qwertyFragment = (QwertyKeyboardFragment) fragmentManager.findFragmentByTag("mongol_qwerty");
                    if (qwertyFragment == null) {
                        qwertyFragment = new QwertyKeyboardFragment();
                        fragmentManager
                                .beginTransaction()
                                .replace(R.id.keyboardContainer, qwertyFragment, "mongol_qwerty")
                                .commitAllowingStateLoss();
                    }
                    selectedMode = KeyboardLayout.MONGOLIAN_QWERTY;
                }
                activeMode = selectedMode;
            }
        }
        // Cleared on every resume, so the preference check runs once per change.
        preferenceChanged = false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {        // 保存
        // Saves the logical Unicode text, not glyphs, so refreshText can render it again after
        // restore.
        savedInstanceState.putString("unicodeSave", textBuilder.toString());
        savedInstanceState.putInt("positionSave", cursorPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void shareToSystemApps(View view) {
        //先判断路径是否存在
        if (!isExternalStorageWritable() ) {
            showToast(getApplicationContext(), getResources().getString(R.string.toast_no_sdcard_cant_send), 1);
        } else {
            // The view gets the rendered text without a cursor marker before the posted share task
            // runs.
            inputView.setText(renderer.unicodeToGlyphs(textBuilder.toString()));
            inputView.post(new ShareSystemRunnable(this));
        }
    }

    public void shareToWeChat(View view) {
        if (!isExternalStorageWritable()) {     //判断路径是否存在
            showToast(getApplicationContext(), getResources().getString(R.string.toast_no_sdcard_cant_send), 1);
        } else {
            // The rendered glyph string is also handed to the task along with the view update.
            String mongolianContent = renderer.unicodeToGlyphs(textBuilder.toString());
            inputView.setText(mongolianContent);
            inputView.post(new ShareImageTask(this, mongolianContent));
        }
    }
}
