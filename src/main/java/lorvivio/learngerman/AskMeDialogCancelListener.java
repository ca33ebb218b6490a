/*
 * Hides the shared ask-me dialog in WordHelper.askMeDialog when its cancel button is clicked, so
 * that same dialog instance can be shown again later.
 */
package lorvivio.learngerman;

import android.view.View;

 class AskMeDialogCancelListener implements View.OnClickListener {
    final WordPopupMenuListener popupListener;

    AskMeDialogCancelListener(WordPopupMenuListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void onClick(View v) {
        WordHelper.askMeDialog.hide();
    }
}
