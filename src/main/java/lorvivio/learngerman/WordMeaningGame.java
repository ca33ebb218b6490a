/*
 * Runs a multiple-choice game. Questions are built from every word of the list, and showQuestion
 * fills the word and three answer views. The answered flag allows one scored tap per question. The
 * last question's answer ends the game, and otherwise the dialog calls showNextQuestion to move to
 * the next index.
 */
package lorvivio.learngerman;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import lorvivio.chinese.R;

/**
 * Shows a word of the list and offers three meanings, a question for every word.
 */
public class WordMeaningGame extends GameActivity {
    /**
     * Exactly three answer views, so each question needs at least three answers, which the factory
     * gives when the list has three distinct meanings.
     */
    final int[] answerIds = {R.id.answer1, R.id.answer2, R.id.answer3};
    ArrayList<Question> questions;
    int questionIndex = 0;
    boolean answered = false;

    /**
     * ChallengeActivity overrides this to use its own layout with the same view ids.
     */
    int layoutId() {
        return R.layout.activity_word_meaning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGame(layoutId());
        // false includes words without a sound, since this game shows the word's text.
        questions = QuestionFactory.create(
                getBaseContext(), (ArrayList<Word>) getIntent().getSerializableExtra("words"), false);
        showQuestion();
    }

    void showQuestion() {
        answered = false;
        final Question question = questions.get(questionIndex);
        ((TextView) findViewById(R.id.questionWordTV)).setText(question.getWord().getWord());
        for (int i = 0; i < answerIds.length; i++) {
            final Answer answer = question.getAnswers().get(i);
            TextView answerView = findViewById(answerIds[i]);
            // The background is reset because the view still has the green or red it got on the
            // previous question.
            answerView.setBackgroundResource(R.drawable.button);
            answerView.setText(answer.getText().trim());
            answerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps after the question is answered are ignored, so it is scored once.
                    if (answered) {
                        return;
                    }
                    answered = true;
                    view.setBackgroundResource(
                            answer.correct ? R.drawable.rounded_corner_green : R.drawable.rounded_corner_red);
                    // The right meaning is passed so that a wrong answer's dialog can name it.
                    showAnswer(answer.correct, question.getWord().getMeaning(),
                            questionIndex == questions.size() - 1);
                }
            });
        }
    }

    @Override
    void showNextQuestion() {
        questionIndex++;
        showQuestion();
    }
}
