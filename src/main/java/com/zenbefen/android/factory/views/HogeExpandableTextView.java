/*
 * A TextView that keeps the full text but shows, when shrunk, only the first mMaxLinesOnShrink
 * lines, cut so that an ellipsis and a tappable expand hint fit at the end; when expanded it shows
 * the full text plus a tappable shrink hint. Each setText stores the original text and buffer
 * type, getNewTextByConfig builds the shown text from mOrigText, mCurrState and a layout width,
 * and setTextInternal hands it to TextView. Toggling comes from a whole-view click listener when
 * toggle is enabled, or from TouchableSpan on the hint, which LinkTouchMovementMethod marks
 * pressed so it can paint its pressed background. A one-shot global layout listener rebuilds the
 * text once a real width exists, and updateForRecyclerView supplies a width in advance for views
 * not yet measured.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;

import java.lang.reflect.Field;

/**
 * 可扩展、收缩的TextView;
 *
 */
public class HogeExpandableTextView extends TextView {

    // View和ListenerInfo的全类名
    private static final String CLASS_NAME_VIEW = "android.view.View";
    /**
     * Fully qualified names that getOnClickListenerV and getOnClickListenerV14 resolve by
     * reflection to read the click listener a View holds.
     */
    private static final String CLASS_NAME_LISTENER_INFO = "android.view.View$ListenerInfo";

    /** 展开省略提示间隔默认字符串 */
    private static final String GAP_TO_EXPAND_HINT = " ";
    /** 收缩省略提示间隔默认字符串 */
    private static final String GAP_TO_SHRINK_HINT = " ";
    /** 省略提示默认字符串 */
    private static final String ELLIPSIS_HINT = "..";
    /** 是否开启切换功能默认值 */
    private static final boolean TOGGLE_ENABLE = true;
    /** 是否显示展开省略提示默认值 */
    private static final boolean SHOW_TO_EXPAND_HINT = true;
    /** 是否显示收缩省略提示默认值 */
    private static final boolean SHOW_TO_SHRINK_HINT = true;
    /** 最大行数默认值 */
    private static final int MAX_LINES_ON_SHRINK = 2;
    /** 展开省略提示文字颜色默认值 */
    private static final int TO_EXPAND_HINT_COLOR = 0xFF3498DB;
    /** 收缩省略提示文字颜色默认值 */
    private static final int TO_SHRINK_HINT_COLOR = 0xFFE74C3C;
    /** 展开省略提示按下时背景色默认值 */
    private static final int TO_EXPAND_HINT_COLOR_BG_PRESSED = 0x55999999;
    /** 收缩省略提示按下时背景色默认值 */
    private static final int TO_SHRINK_HINT_COLOR_BG_PRESSED = 0x55999999;

    /** 展开省略提示间隔字符串 */
    private String mGapToExpandHint = GAP_TO_EXPAND_HINT;
    /** 收缩省略提示间隔字符串 */
    private String mGapToShrinkHint = GAP_TO_SHRINK_HINT;
    /** 是否开启切换功能，默认开启 */
    private boolean mToggleEnable = TOGGLE_ENABLE;
    /** 是否显示展开省略提示，默认显示 */
    private boolean mShowToExpandHint = SHOW_TO_EXPAND_HINT;
    /** 是否显示收缩省略提示，默认显示 */
    private boolean mShowToShrinkHint = SHOW_TO_SHRINK_HINT;
    /** 最大行数，默认2 */
    private int mMaxLinesOnShrink = MAX_LINES_ON_SHRINK;
    /** 自定义的省略提示，默认".." */
    private String mEllipsisHint;
    /** 自定义的展开省略提示 */
    private String mToExpandHint;
    /** 自定义的收缩省略提示 */
    private String mToShrinkHint;
    /** 展开省略提示文字颜色 */
    private int mToExpandHintColor = TO_EXPAND_HINT_COLOR;
    /** 收缩省略提示文字颜色 */
    private int mToShrinkHintColor = TO_SHRINK_HINT_COLOR;
    /** 展开省略提示按下时背景色 */
    private int mToExpandHintColorBgPressed = TO_EXPAND_HINT_COLOR_BG_PRESSED;
    /** 收缩省略提示按下时背景色 */
    private int mToShrinkHintColorBgPressed = TO_SHRINK_HINT_COLOR_BG_PRESSED;
    /** 整段文字原内容 */
    private CharSequence mOrigText;
    /** TextView 画笔 */
    private TextPaint mTextPaint;
    /** 当前状态 */
    private int mCurrState = STATE_SHRINK;   // shrink
    /**
     * mCurrState is compared only against these two values; any other integer, for example from
     * the XML init state attribute, falls to the default branches, so the text is shown unchanged
     * and the hint is drawn with plain colors.
     */
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    /** {@link #setText(CharSequence, BufferType)} 传参 */
    private BufferType mBufferType = BufferType.NORMAL;
    /** 展开(收缩)监听接口 */
    private OnExpandListener mOnExpandListener;
    /** 展开省略图标Span监听 */
    private TouchableSpan mTouchableSpan;
    /** 文本行数 */
    private int mTextLineCount = -1;
    /** 文本布局 */
    private Layout mLayout;
    /** TextView Width */
    private int mLayoutWidth = 0;

    /**
     * Width in pixels, padding included, used only when neither the layout nor the view has a
     * width yet; 0 means unknown, in which case the original text is shown untruncated.
     */
    private int mFutureTextViewWidth = 0;//将来的tvwidth

    /**
     * 展开(收缩)监听接口
     */
    public interface OnExpandListener {
        /**
         * Called from toggle after mCurrState has changed but before the shown text is rebuilt.
         */
        void onExpand(HogeExpandableTextView view);
        void onShrink(HogeExpandableTextView view);
    }

    /**
     * Without attributes initAttr is skipped, so every option keeps its field default.
     */
    public HogeExpandableTextView(Context context){
        super(context);
        init();
    }

    public HogeExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public HogeExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    /**
     * xml 属性设置
     * @param context
     * @param attrs
     */
    @SuppressWarnings("deprecation")
    private void initAttr(Context context, AttributeSet attrs){
        if(attrs==null) return;
        // getIndexCount covers only attributes actually set in XML, so options left out keep their
        // field initializers.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HogeExpandableTextView);
        if(ta == null) return;

        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = ta.getIndex(i);

            if(attr == R.styleable.HogeExpandableTextView_etv_HogeMaxLinesOnShrink){
                mMaxLinesOnShrink  = ta.getInteger(attr, MAX_LINES_ON_SHRINK);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeEllipsisHint){
                mEllipsisHint  = ta.getString(attr);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeToExpandHint){
                mToExpandHint  = ta.getString(attr);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeToShrinkHint){
                mToShrinkHint  = ta.getString(attr);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeEnableToggle){
                mToggleEnable  = ta.getBoolean(attr, TOGGLE_ENABLE);

            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeToExpandHintShow){
                mShowToExpandHint  = ta.getBoolean(attr, SHOW_TO_EXPAND_HINT);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeToShrinkHintShow){
                mShowToShrinkHint  = ta.getBoolean(attr, SHOW_TO_SHRINK_HINT);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeToExpandHintColor){
                mToExpandHintColor  = ta.getInteger(attr, TO_EXPAND_HINT_COLOR);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeToShrinkHintColor){
                mToShrinkHintColor  = ta.getInteger(attr, TO_SHRINK_HINT_COLOR);

            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeToExpandHintColorBgPressed){
                mToExpandHintColorBgPressed  = ta.getInteger(attr, TO_EXPAND_HINT_COLOR_BG_PRESSED);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeToShrinkHintColorBgPressed){
                mToShrinkHintColorBgPressed  = ta.getInteger(attr, TO_SHRINK_HINT_COLOR_BG_PRESSED);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeInitState){
                mCurrState  = ta.getInteger(attr, STATE_SHRINK);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeGapToExpandHint){
                mGapToExpandHint  = ta.getString(attr);
            }else if(attr == R.styleable.HogeExpandableTextView_etv_HogeGapToShrinkHint){
                mGapToShrinkHint  = ta.getString(attr);
            }
        }
        // The TypedArray must be recycled once all values are copied into fields.
        ta.recycle();
    }

    /**
     * Only stores the color; updateDrawState reads it, so it shows at the span's next draw.
     */
    public void setmToExpandHintColor(int color) {
        this.mToExpandHintColor = color;
    }

    public void setmToShrinkHintColor(int color) {
        this.mToShrinkHintColor = color;
    }

    /**
     * 初始化字符串,切换监听等
     */
    private void init()  {
        mTouchableSpan = new TouchableSpan();
        // This movement method finds the TouchableSpan under the finger and tracks its pressed
        // state; as a LinkMovementMethod it also lets a tap on the span reach
        // ClickableSpan.onClick.
        setMovementMethod(new LinkTouchMovementMethod());

        // 初始化省略提示字符串
        if (TextUtils.isEmpty(mEllipsisHint)) {
            // Runs after initAttr, so XML values win and only unset or empty hints fall back to
            // defaults.
            mEllipsisHint = ELLIPSIS_HINT;
        }
        // 初始化展开省略提示字符串
        if (TextUtils.isEmpty(mToExpandHint)) {
            mToExpandHint = getResources().getString(R.string.to_expand_hint);
        }
        // 初始化收缩省略提示字符串
        if (TextUtils.isEmpty(mToShrinkHint)) {
            mToShrinkHint = getResources().getString(R.string.to_shrink_hint);
        }

        // 设置切换监听
        if (mToggleEnable) {
            mExpandableClickListener = new ExpandableClickListener();
            // Created only when toggle is enabled; TouchableSpan.onClick looks for this exact
            // listener type to avoid toggling twice for one tap.
            setOnClickListener(mExpandableClickListener);
        }

        // 设置TextView改变监听
        ViewTreeObserver vto = getViewTreeObserver();
        // At setText time the view may not be measured yet, so the text is rebuilt once at the
        // first global layout, when a width is known; the listener then removes itself.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ViewTreeObserver vto = getViewTreeObserver();
                // removeOnGlobalLayoutListener exists only from API 16; older levels use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vto.removeOnGlobalLayoutListener(this);
                } else {
                    vto.removeGlobalOnLayoutListener(this);
                }
                setTextInternal(getNewTextByConfig(), mBufferType);
            }
        });
    }

    /**
     * State and width are set before setText so the text is cut at once for a recycled item's
     * saved state and its expected width.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth,int expandState) {
        this.mFutureTextViewWidth = futureTextViewWidth;
        this.mCurrState = expandState;
        setText(text);
    }

    /**
     * 更新数据，并根据特定的宽度文本。
     * @param text
     * @param type
     * @param futureTextViewWidth
     */
    public void updateForRecyclerView(CharSequence text,BufferType type, int futureTextViewWidth) {
        // Unlike the three-argument overload taking a state, this one keeps the current
        // mCurrState.
        this.mFutureTextViewWidth = futureTextViewWidth;
        setText(text, type);
    }

    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth) {
        this.mFutureTextViewWidth = futureTextViewWidth;
        setText(text);
    }

    public int getExpandState() {
        return mCurrState;
    }

    /**
     * 根据配置信息返回新内容.
     * @return 新内容
     */
    private CharSequence getNewTextByConfig() {
        // Null or empty text is returned as is, with no layout work.
        if (TextUtils.isEmpty(mOrigText)) {
            return mOrigText;
        }

        // mLayoutWidth keeps its last value when there is no layout yet.
        mLayout = getLayout();
        if (mLayout != null) {
            mLayoutWidth = mLayout.getWidth();
        }

        // Width source order: TextView's layout width, else view width minus horizontal padding,
        // else mFutureTextViewWidth minus padding; e.g. a future width of 720 with 16 padding on
        // each side gives 720 - 16 - 16 = 688.
        if(mLayoutWidth<=0){
            if(getWidth()==0){
                //For recyclerview STATE_SHRINK,when the viewholder is created,the getWidth()=0
                if(mFutureTextViewWidth==0){
                    return mOrigText;
                }else{
                    mLayoutWidth=mFutureTextViewWidth- getPaddingLeft() - getPaddingRight();
                }
            }else{
                mLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }

        mTextPaint = getPaint();
        // Reset so a stale count never outlives this pass.
        mTextLineCount = -1;
        switch (mCurrState) {
            case STATE_SHRINK:
                // A DynamicLayout of the full original text at mLayoutWidth gives the line count
                // and line offsets to cut at, independent of the possibly truncated text now
                // shown.
                mLayout = new DynamicLayout(mOrigText, mTextPaint,
                        mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLineCount = mLayout.getLineCount();
                // 原始内容行数小于最大行数
                if (mTextLineCount <= mMaxLinesOnShrink) {
                    return mOrigText;
                }
                // 以下表示原始内容行数大于最大行数
                // 最大行最后一个文字的位置
                int endPos = getValidLayout().getLineEnd(mMaxLinesOnShrink - 1);
                // 最大行第一个文字的位置
                int startPos = getValidLayout().getLineStart(mMaxLinesOnShrink - 1);
                // 在显示"展开"时，需要减去为图标位置
                int boundPos = endPos - getLengthOfString(mEllipsisHint)
                        - (mShowToExpandHint
                        ? (getLengthOfString(mToExpandHint) + getLengthOfString(mGapToExpandHint))
                        : 0);
                // boundPos reserves room counted in characters for ellipsis, hint and gap; e.g. a
                // last line ending at 80 with an ellipsis of 2, a hint of 2 and a gap of 1 gives
                // 75, used only while it stays past the line's start, otherwise the pixel loops
                // below do the trimming.
                if (boundPos > startPos) {
                    endPos = boundPos;
                }

                // residualWidth is the pixel room left on the last kept line after the text up to
                // endPos, rounded to the nearest pixel; requireWidth is the pixel width of
                // ellipsis, hint and gap together.
                int residualWidth = getValidLayout().getWidth()
                        - (int) (mTextPaint.measureText(mOrigText.subSequence(startPos, endPos).toString()) + 0.5);
                float requireWidth = mTextPaint.measureText(getContentOfString(mEllipsisHint)
                        + ((mShowToExpandHint)
                        ? (getContentOfString(mToExpandHint) + getContentOfString(mGapToExpandHint)) : ""));
                //Avoid endPos still has characters after the line end
                if (residualWidth > requireWidth) {
                    // With spare room, endPos grows one character at a time while the extra text
                    // plus the suffix still fits strictly; e.g. residual 100, require 40,
                    // characters of 20 px: 1 and 2 characters fit, at 3 the 60 + 40 is not below
                    // 100, the loop stops and endPos advances by 2. It also stops at the end of
                    // the text.
                    int moreIndex = 0;
                    int moreWidth = 0;
                    while (residualWidth > moreWidth + requireWidth) {
                        moreIndex++;
                        if (endPos + moreIndex > mOrigText.length()) {
                            break;
                        }
                        moreWidth = (int) (mTextPaint.measureText(mOrigText.subSequence(endPos, endPos + moreIndex).toString()) + 0.5);
                    }
                    endPos = endPos + (moreIndex - 1);
                } else {
                    // Without room, endPos moves back until the freed width plus the residual
                    // reaches requireWidth, never to or past startPos; e.g. residual 10, require
                    // 40, the last characters 15 then 32 px wide: 25 is too little, 42 is enough,
                    // so endPos drops by 2.
                    int lessIndex = 0;
                    int lessWidth = 0;
                    while (lessWidth + residualWidth < requireWidth) {
                        lessIndex--;
                        if (endPos + lessIndex <= startPos) {
                            break;
                        }
                        lessWidth = (int) (mTextPaint.measureText(mOrigText.subSequence(endPos + lessIndex, endPos).toString()) + 0.5);
                    }
                    endPos = endPos + lessIndex;
                }

                // Trailing line breaks are dropped so the ellipsis and hint follow the last
                // visible text instead of a new line.
                String firstPart = removeEndLineBreak(mOrigText.subSequence(0, endPos));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(firstPart);
                spannableStringBuilder.append(mEllipsisHint);

                if (mShowToExpandHint) {
                    spannableStringBuilder.append(getContentOfString(mGapToExpandHint) + getContentOfString(mToExpandHint));
                    // The span covers only the hint, not the gap or ellipsis, so only the hint is
                    // colored and tappable.
                    spannableStringBuilder.setSpan(mTouchableSpan, spannableStringBuilder.length()
                            - getLengthOfString(mToExpandHint), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                return spannableStringBuilder;
            case STATE_EXPAND:
                // With the shrink hint hidden, the expanded state shows the plain original text
                // and offers no span to tap.
                if (!mShowToShrinkHint) {
                    return mOrigText;
                }
                mLayout = new DynamicLayout(mOrigText, mTextPaint,
                        mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLineCount = mLayout.getLineCount();
                // 原始内容行数小于最大行数
                if (mTextLineCount <= mMaxLinesOnShrink) {
                    return mOrigText;
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(mOrigText).append(mGapToShrinkHint).append(mToShrinkHint);
                ssb.setSpan(mTouchableSpan, ssb.length() - getLengthOfString(mToShrinkHint), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ssb;
            default:
                break;
        }
        // Reached only for a state value that matches neither constant.
        return mOrigText;
    }

    /**
     * Strips every trailing '\n', one at a time; other characters, including '\r', are kept.
     */
    private String removeEndLineBreak(CharSequence charSequence) {

        String text = charSequence.toString();
        while (text.endsWith("\n")){
            text = text.substring(0,text.length()-1);
        }
        return text;
    }

    /**
     * 设置切换监听
     *
     * @param mOnExpandListener 监听
     */
    public void setExpandListener(OnExpandListener mOnExpandListener) {
        this.mOnExpandListener = mOnExpandListener;
    }

    /**
     * 获取布局
     * @return 此视图上次绘制到屏幕的布局, {@link TextView#getLayout()}
     */
    private Layout getValidLayout() {
        // In the shrink branch mLayout was just set to the DynamicLayout, so offsets come from the
        // full text; TextView's own layout is only a fallback.
        return mLayout != null ? mLayout : getLayout();
    }

    /**
     * 切换状态.
     */
    private void toggle() {
        // Flips the state, tells the listener, then rebuilds the shown text from mOrigText with
        // the buffer type of the last setText.
        switch (mCurrState) {
            case STATE_SHRINK:
                mCurrState = STATE_EXPAND;
                if (null != mOnExpandListener) {
                    mOnExpandListener.onExpand(this);
                }
                break;
            case STATE_EXPAND:
                mCurrState = STATE_SHRINK;
                if (null != mOnExpandListener) {
                    mOnExpandListener.onShrink(this);
                }
                break;
            default:
                break;
        }
        setTextInternal(getNewTextByConfig(), mBufferType);
    }

    /**
     * 设置新文字,重置相关参数
     *
     * @param text 新文字
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The full text is kept here so toggles and the layout pass can rebuild from it; only
        // derived text goes to TextView.
        mOrigText = text;
        mBufferType = type;

        setTextInternal(getNewTextByConfig(), type);
    }

    /**
     * 直接调用 {@link TextView#setText} 设置处理后的文字
     */
    private void setTextInternal(CharSequence text, BufferType type) {
        // Calls TextView directly, skipping the override, so derived text never replaces
        // mOrigText.
        super.setText(text, type);
    }

    /**
     * 切换监听
     */
    private ExpandableClickListener mExpandableClickListener;

    /**
     * 切换监听
     */
    private class ExpandableClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Any click on the view toggles, not only a click on the hint.
            toggle();
        }
    }

    /**
     * 展开省略图标Span监听
     */
    private class TouchableSpan extends ClickableSpan {
        /** true 按下 */
        private boolean mIsPressed;

        /**
         * Set by LinkTouchMovementMethod and read by updateDrawState to choose the pressed
         * background.
         */
        public void setPressed(boolean isSelected) {
            mIsPressed = isSelected;
        }

        /**
         * 图标点击监听事件,设置TextView.setText()
         */
        @Override
        public void onClick(View widget) {
            // When the view's own click listener is ExpandableClickListener, the tap already
            // toggles through it, so toggling here too would flip the state twice.
            if (hasOnClickListeners() && getOnClickListener(HogeExpandableTextView.this) instanceof ExpandableClickListener) {
                return;
            }
             toggle();

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Colors follow the current state: expand-hint colors while shrunk, shrink-hint colors
            // while expanded, transparent background unless pressed.
            switch (mCurrState) {
                case STATE_SHRINK:
                    ds.setColor(mToExpandHintColor);
                    ds.bgColor = mIsPressed ? mToExpandHintColorBgPressed : Color.TRANSPARENT;
                    break;
                case STATE_EXPAND:
                    ds.setColor(mToShrinkHintColor);
                    ds.bgColor = mIsPressed ? mToShrinkHintColorBgPressed : Color.TRANSPARENT;
                    break;
                default:
                    break;
            }
            // Turns off the underline ClickableSpan draws by default.
            ds.setUnderlineText(false);
        }
    }

    /**
     * 移动处理类
     */
    public class LinkTouchMovementMethod extends LinkMovementMethod {
        private TouchableSpan mPressedSpan;

        /**
         * Consumes every touch. DOWN records the span under the finger, marks it pressed and
         * selects its range; MOVE onto a different span or off it clears both; UP or CANCEL
         * unpresses and, only if a span is still held, lets LinkMovementMethod handle the event,
         * which calls onClick on UP.
         */
        @Override
        public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
            // 按下
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(textView, spannable, event);
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(true);
                    Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan), spannable.getSpanEnd(mPressedSpan));
                }
            // 移动
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                TouchableSpan touchedSpan = getPressedSpan(textView, spannable, event);
                if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                    mPressedSpan.setPressed(false);
                    mPressedSpan = null;
                    Selection.removeSelection(spannable);
                }
            } else {
             //抬起或取消
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(false);
                    super.onTouchEvent(textView, spannable, event);
                }
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
            return true;
        }

        /**
         * {@link TextView#getTotalPaddingLeft()}
         * @param textView
         * @param spannable
         * @param event
         * @return
         */
        private TouchableSpan getPressedSpan(TextView textView, Spannable spannable,
                                             MotionEvent event) {
            // Turns touch coordinates into a text offset: remove total padding, add scroll, then
            // find the line for y and the offset for x on that line.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans covering that offset; the first one is used,
            // or null when none.
            TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
            TouchableSpan touchedSpan = null;
            if (link.length > 0) {
                touchedSpan = link[0];
            }

            return touchedSpan;
        }
    }
    /**
     * 返回字符长度
     *
     * @param string 字符串
     * @return 有效值为0，表示无字符
     */
    private int getLengthOfString(String string) {
        // Treats null as length 0, so a missing hint reserves no characters.
        return null == string ? 0 : string.length();
    }

    /**
     * 通过反射机制，获取View的OnClickListener对象, 然后判断是否是ExpandableClickListener类型
     *
     * @param view TextView
     * @return android.view.View.OnClickListener
     */
    public View.OnClickListener getOnClickListener(View view) {
        // From API 14 the click listener sits in View's ListenerInfo object; before that it is a
        // field of View itself.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return getOnClickListenerV14(view);
        } else {
            return getOnClickListenerV(view);
        }
    }

    /**
     * API level 小于 14 处理
     *
     * @param view TextView
     * @return android.view.View.OnClickListener
     */
    private View.OnClickListener getOnClickListenerV(View view) {
        View.OnClickListener retrievedListener = null;
        try {
            Field field = Class.forName(CLASS_NAME_VIEW).getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            retrievedListener = (View.OnClickListener)field.get(view);
        } catch (Exception e) {
            // Any reflection failure is printed and null is returned, so TouchableSpan.onClick
            // then toggles by itself.
            e.printStackTrace();
        }
        return retrievedListener;
    }

    /**
     * API level 大于等于 14 处理
     *
     * @param view TextView
     * @return android.view.View.OnClickListener
     */
    private View.OnClickListener getOnClickListenerV14(View view) {
        View.OnClickListener retrievedListener = null;
        try {
            Field viewField = Class.forName(CLASS_NAME_VIEW).getDeclaredField("mListenerInfo");
            Object listenerInfo = null;
            if (viewField != null) {
                viewField.setAccessible(true);
                listenerInfo = viewField.get(view);
            }

            Field listenerField = Class.forName(CLASS_NAME_LISTENER_INFO).getDeclaredField("mOnClickListener");
            if (listenerField != null && listenerInfo != null) {
                listenerField.setAccessible(true);
                retrievedListener = (View.OnClickListener) listenerField.get(listenerInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrievedListener;
    }

    /**
     * 返回字符串并检查空值
     *
     * @param string 字符串
     * @return 字符串
     */
    private String getContentOfString(String string) {
        // Treats null as an empty string so concatenation and measureText never see null.
        return string == null ? "" : string;
    }
}
