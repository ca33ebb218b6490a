/*
 * Handles the items of a word's popup menu using the row data held by the WordMoreClickListener.
 * Ask-me saves the shown word in FavoritesStore and shows the shared info dialog. Share sends the
 * word and meaning with the app link through a chooser. Report opens an email chooser prefilled
 * with the word, meaning and pronunciation. Each handled item returns true; any other item returns
 * false, leaving it to default menu handling.
 */
package lorvivio.learngerman;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import lorvivio.chinese.R;

 class WordPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    final WordMoreClickListener moreListener;

    WordPopupMenuListener(WordMoreClickListener wordMoreClickListener) {
        this.moreListener = wordMoreClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.askMe) {
            // The dialog is built once per screen and kept in WordHelper.askMeDialog for its later
            // rows. Back and outside touches cannot close it, only its cancel button.
            if (WordHelper.askMeDialog == null || WordHelper.askMeDialog.getOwnerActivity() != moreListener.context) {
                WordHelper.askMeDialog = new Dialog(moreListener.context);
                WordHelper.askMeDialog.setOwnerActivity((Activity) moreListener.context);
                WordHelper.askMeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WordHelper.askMeDialog.setContentView(R.layout.info_dialog_layout);
                WordHelper.askMeDialog.setCancelable(false);
                WordHelper.askMeDialog.setCanceledOnTouchOutside(false);
                WordHelper.askMeDialog.getWindow().setGravity(Gravity.CENTER);
                WordHelper.askMeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The cancel listener only hides the dialog, so the same instance is shown again
                // on the next ask-me choice.
                WordHelper.askMeDialog.findViewById(R.id.cancel).setOnClickListener(new AskMeDialogCancelListener(this));

                ((TextView) WordHelper.askMeDialog.findViewById(R.id.info)).setText("غدا سيظهر إشعار في أعلى الشاشة يسألك عن معنى الكلمة");
            }
            // Saves the text from the row's view rather than the Word item, so the stored ask-me
            // word is the displayed, trimmed word; it is saved on every choice, replacing any
            // earlier one.
            moreListener.favorites.setAskMeWord(moreListener.wordView.getText().toString());
            WordHelper.askMeDialog.show();
            return true;
        } else if (item.getItemId() == R.id.shareWord) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Takes the text from the views as shown, so an absent meaning shares whatever text
            // the layout holds.
            String sharingText = "معنى كلمة " + moreListener.wordView.getText() + " هو " + moreListener.meaningView.getText();
            sharingText += "\n";
            sharingText += "للمزيد من الكلمات من خلال تطبيق " + moreListener.context.getString(R.string.app_name) + " على الرابط";
            sharingText += "\n";
            sharingText += moreListener.context.getString(R.string.applink);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, moreListener.context.getString(R.string.sharingSubject) + moreListener.context.getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
            moreListener.context.startActivity(Intent.createChooser(sharingIntent, moreListener.context.getString(R.string.sharingChooserTitle)));
            return true;
        } else if (item.getItemId() == R.id.reportWord) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // message/rfc822 limits the chooser to apps that accept email; the body ends with an
            // empty error label for the user to fill in.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{moreListener.context.getString(R.string.contactEmail)});
            intent.putExtra(Intent.EXTRA_SUBJECT, moreListener.context.getString(R.string.reportWordContactSubject) + " " + moreListener.context.getString(R.string.app_name));
            String text = "الكلمة هي: " + moreListener.wordView.getText() + "\n";
            text += "المعنى هو: " + moreListener.meaningView.getText() + "\n";
            text += "طريقة اللفظ هي: " + moreListener.pronounceView.getText() + "\n";
            text += "الخطأ هو:";
            intent.putExtra(Intent.EXTRA_TEXT, text);
            try {
                // When no app can take the email, a short toast shows the chooserProblem string
                // instead of crashing.
                moreListener.context.startActivity(Intent.createChooser(intent, moreListener.context.getResources().getString(R.string.chooserTitle)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(moreListener.context, moreListener.context.getString(R.string.chooserProblem), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // Returning false lets other listeners or the default menu handling process unknown items.
        return false;
    }
}
