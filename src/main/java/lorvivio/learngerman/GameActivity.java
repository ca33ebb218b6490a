package lorvivio.learngerman;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import lorvivio.chinese.R;

/**
 * What the word games share, as VoiceGame does it: the mute and back buttons, the ad, the score
 * view and answer_dialog_layout. The score starts at 10, a right answer adds 10 and a wrong one
 * takes 5.
 */
public class GameActivity extends BaseActivity {
    /**
     * One dialog is reused for every answer and for the end of the game; each show rewrites its
     * text and its button listener.
     */
    Dialog answerDialog;
    TextView resultTextView;
    /**
     * The starting score. Right answers add 10 and wrong ones take 5, so a score can go below
     * zero.
     */
    int score = 10;

    /** Sets the game's layout, which includes game_header, and the parts every game shares. */
    void initGame(int layoutId) {
        // The layout must be set first, because every findViewById below looks in it.
        setContentView(layoutId);
        setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));
        initSounds(getApplicationContext());

        AdView adView = findViewById(R.id.adView);
        if (AdsHelper.shouldHideAds()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }

        findViewById(R.id.backTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        answerDialog = new Dialog(this);
        answerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        answerDialog.setContentView(R.layout.answer_dialog_layout);
        // The dialog can't be cancelled or closed by a tap outside it, so only its own buttons
        // close it.
        answerDialog.setCancelable(false);
        answerDialog.setCanceledOnTouchOutside(false);
        answerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancel only hides the dialog and does not call showNextQuestion.
        answerDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerDialog.hide();
            }
        });

        // The score view is filled here, so it shows the start value before the first answer.
        resultTextView = findViewById(R.id.resultTV);
        resultTextView.setText(String.valueOf(score));
    }

    /** Plays the answer's sound and scores it. */
    void scoreAnswer(boolean right) {
        playGameSound(right ? R.raw.correct : R.raw.wrong_ans);
        // For example, a score of 10 becomes 20 after a right answer and then 15 after a wrong
        // one.
        addScore(right ? 10 : -5);
    }

    /**
     * ChallengeActivity overrides this to send points to the second player's score.
     */
    void addScore(int points) {
        score += points;
        resultTextView.setText(String.valueOf(score));
    }

    /**
     * Scores the answer and shows its dialog, naming the right answer after a wrong one. Its button
     * shows the next question, or after the last one the dialog ends the game.
     */
    void showAnswer(boolean right, String rightAnswer, boolean last) {
        scoreAnswer(right);
        TextView title = answerDialog.findViewById(R.id.title);
        title.setText(right ? "إجابة صحيحة" : "إجابة خاطئة");
        title.setTextColor(getResources().getColor(right ? R.color.mygreen : R.color.myred));
        // A right answer leaves the body empty, so only a wrong one shows the right answer.
        String body = right ? "" : "الإجابة الصحيحة هي:\n" + rightAnswer;
        // For the last question, showEnd takes over the dialog's text and button instead of
        // offering a next question.
        if (last) {
            showEnd(body);
            return;
        }
        ((TextView) answerDialog.findViewById(R.id.body)).setText(body);
        ((TextView) answerDialog.findViewById(R.id.nextLLTV)).setText("السؤال التالي");
        // The listener is set again on every answer, replacing whatever showEnd or an earlier
        // answer put there.
        answerDialog.findViewById(R.id.nextLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerDialog.hide();
                showNextQuestion();
            }
        });
        answerDialog.show();
    }

    /** Games that use showAnswer move on to their next question here. */
    void showNextQuestion() {
    }

    /** The closing dialog, whose button finishes the game. */
    void showEnd(String body) {
        ((TextView) answerDialog.findViewById(R.id.body)).setText((body + "\nأنهيت المستوى!").trim());
        ((TextView) answerDialog.findViewById(R.id.nextLLTV)).setText("العودة");
        // Because the body is trimmed, an empty body shows only the closing line, with no blank
        // line above it.
        answerDialog.findViewById(R.id.nextLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss rather than hide, since the activity finishes right after.
                answerDialog.dismiss();
                finish();
            }
        });
        answerDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releasing the SoundPool frees its loaded sounds when the game is destroyed.
        soundPlayer.release();
        super.onDestroy();
    }
}
