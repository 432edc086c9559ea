/*
 * Holds a mode code and a target object, and on run casts the target to a button and requests
 * focus for it.
 */
package unnamed;

import com.afollestad.materialdialogs.internal.button.DialogActionButton;

/**
 * Runnable that requests focus on a dialog action button.
 */
public final class ButtonFocusTask implements Runnable {
    public final int mode;
    public final Object target;

    public ButtonFocusTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 do the same thing, and target must be a DialogActionButton or the cast
        // throws ClassCastException.
        switch (this.mode) {
            case 0:
                ((DialogActionButton)target).requestFocus();
                break;
            case 1:
                ((DialogActionButton) target).requestFocus();
                break;
            default:
                // Any other mode fails with a NullPointerException, because throwing null raises
                // one.
                throw null;
        }
    }
}
