/*
 * Opens the word popup menu anchored at the row's more button, building a new PopupMenu and a new
 * WordPopupMenuListener on each click. The listener keeps the row's context, favorites store and
 * three text views, which the menu handler reads back to act on the word as it is displayed.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import lorvivio.chinese.R;

 class WordMoreClickListener implements View.OnClickListener {
    final Context context;
    final ImageButton button;
    final FavoritesStore favorites;
    final TextView wordView;
    final TextView meaningView;
    final TextView pronounceView;

    WordMoreClickListener(Context context, ImageButton button, FavoritesStore favorites, TextView wordView, TextView meaningView, TextView pronounceView) {
        this.context = context;
        this.button = button;
        this.favorites = favorites;
        this.wordView = wordView;
        this.meaningView = meaningView;
        this.pronounceView = pronounceView;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(context, button);
        popupMenu.getMenuInflater().inflate(R.menu.word_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new WordPopupMenuListener(this));
        popupMenu.show();
    }
}
