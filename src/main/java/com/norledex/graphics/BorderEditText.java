package com.norledex.graphics;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText with a ViewExtra. Back pressed while the field has the keyboard reaches onbacklistener
 * before the keyboard takes it.
 */
public class BorderEditText extends EditText {
    public interface OnBackListener {
        public void onBackKey();
    }

    public ViewExtra extra;
    public OnBackListener onbacklistener;

    public BorderEditText(Activity activity, int x, int y, int width, int height) {
        super(activity);
        extra = new ViewExtra(x, y, width, height, 0, 0);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onbacklistener != null) {
            onbacklistener.onBackKey();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
