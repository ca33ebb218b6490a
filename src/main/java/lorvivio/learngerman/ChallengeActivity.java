/*
 * Adds a second score to WordMeaningGame and picks the player from the parity of questionIndex. An
 * even index is player 1 and an odd index is player 2. addScore sends the points to that player's
 * score, and showEnd adds a popup with both scores over the usual end dialog.
 */
package lorvivio.learngerman;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import lorvivio.chinese.R;

/**
 * WordMeaningGame for two players on one device: they answer in turns, player 1 the first question,
 * player 2 the second, and so on, each with a score of their own. The end shows both scores.
 */
public class ChallengeActivity extends WordMeaningGame {
    /**
     * Starts at 10, the same as player 1's inherited score.
     */
    int score2 = 10;

    @Override
    int layoutId() {
        return R.layout.activity_challenge;
    }

    @Override
    void showQuestion() {
        // questionIndex 0 shows player 1 and index 3 shows player 2, because 3 % 2 + 1 = 2.
        super.showQuestion();
        ((TextView) findViewById(R.id.playerTV)).setText("دور اللاعب " + (questionIndex % 2 + 1));
    }

    @Override
    void addScore(int points) {
        // scoreAnswer runs before showNextQuestion raises questionIndex, so the parity still
        // belongs to the player who answered.
        if (questionIndex % 2 == 0) {
            super.addScore(points);
            return;
        }
        score2 += points;
        ((TextView) findViewById(R.id.result2TV)).setText(String.valueOf(score2));
    }

    @Override
    void showEnd(String body) {
        // The inherited end dialog is shown first, and the popup then appears at the top of the
        // challenge layout.
        super.showEnd(body);
        View popupView = getLayoutInflater().inflate(R.layout.popup_window, null);
        ((TextView) popupView.findViewById(R.id.popUpResult1TV)).setText(String.valueOf(score));
        ((TextView) popupView.findViewById(R.id.popUpResult2TV)).setText(String.valueOf(score2));
        new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.TOP, 0, 0);
    }
}
