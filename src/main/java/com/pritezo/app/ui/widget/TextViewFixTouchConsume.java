/*
 * Lets a text view's clickable spans take taps without swallowing the row's other touches. The
 * view's onTouchEvent first lets TextView handle the event, then claims it only when a
 * ClickableSpan lies under the finger. The nested movement method uses the same hit test, so the
 * view and the method agree on which touches are links.
 */
package com.pritezo.app.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text view whose links can be tapped while every other touch goes on to the views around it,
 * so a long press on the row still works.
 */
public class TextViewFixTouchConsume extends TextView {
    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false for text that is not Spannable or has no link at the point passes the
        // touch on to the parent, which keeps the row's long press working.
        return getText() instanceof Spannable && LocalLinkMovementMethod.linkAt(this, (Spannable) getText(), event) != null;
    }

    /**
     * Clicks a link under the finger and takes no other touch.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * Created on first use and then shared by every text view that asks for it.
         */
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        static ClickableSpan linkAt(TextView widget, Spannable buffer, MotionEvent event) {
            // Moves the touch point into the text layout's coordinates: a touch at x 50 with left
            // padding 10 and no scroll becomes x 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Before the first layout pass there is no layout to hit-test, so no link is found.
            if (layout == null) {
                return null;
            }
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            // When several spans cover the offset, the first one returned is used.
            return links.length > 0 ? links[0] : null;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            ClickableSpan link = linkAt(widget, buffer, event);
            if (link == null) {
                // A touch off any link drops the text selection and is not consumed.
                Selection.removeSelection(buffer);
                return false;
            }
            // Only lifting the finger clicks; down and move still return true, so the view keeps
            // getting the rest of that gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                link.onClick(widget);
            }
            return true;
        }
    }
}
