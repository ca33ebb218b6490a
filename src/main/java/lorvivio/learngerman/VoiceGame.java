/*
 * Runs a listening quiz built from the "words" extra, one question at a time, each with its audio
 * and three answer buttons. showQuestion resets the screen and rebinds every listener to the
 * current question. Tapping an answer settles the question through onCorrectAnswer or
 * onWrongAnswer, which adjust the score and fill one shared dialog; its button either advances
 * questionIndex and calls showQuestion again, or finishes the activity after the last question.
 * The answered flag links these steps: answer taps are ignored once it is set, and the next button
 * moves on only when it is set. The score starts at 10, gains 10 per right answer and loses 5 per
 * wrong one.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lorvivio.chinese.R;

public class VoiceGame extends BaseActivity {

    /**
     * Filled once in onCreate by QuestionFactory and read at questionIndex.
     */
    ArrayList<Question> questions;
    LinearLayout answer1Layout, answer2Layout, answer3Layout;
    /**
     * Layout of the current question's right answer; it is painted green when a wrong answer is
     * tapped.
     */
    LinearLayout correctLayout;
    TextView resultTextView;
    TextView answer1TextView, answer2TextView, answer3TextView;
    /**
     * One dialog shared by results, warnings and errors. Its title, body, button label and button
     * listener are rewritten before each show.
     */
    Dialog answerDialog;
    /**
     * Text of the current question's right answer, shown in the wrong-answer dialog.
     */
    String correctAnswer;
    int questionIndex = 0;
    /**
     * Running score. For example, right, wrong, right from the start gives 10, 20, 15, 25.
     */
    int score = 10;
    /**
     * Reset to false for each question and set by either answer handler.
     */
    boolean answered = false;
    AlphaAnimation fadeInAnimation;

    private void showQuestion() {
        // Clears the green or red marks left by the previous question.
        answer1Layout.setBackgroundResource(R.drawable.button);
        answer2Layout.setBackgroundResource(R.drawable.button);
        answer3Layout.setBackgroundResource(R.drawable.button);
        // Replays the fade-in on the sound icon for each new question.
        findViewById(R.id.playSoundImageView).startAnimation(fadeInAnimation);
        answered = false;
        resultTextView.setBackgroundColor(Color.TRANSPARENT);

        // Answers are read by position 0 to 2, so an out-of-range index or any answer count other
        // than three shows the dialog with an error and a button that closes the activity.
        if (questionIndex >= questions.size()) {
            TextView tv = answerDialog.findViewById(R.id.body);
            tv.setText("حدثت مشكلة ما! الرجاء المحاولة مرة أخرى");
            LinearLayout nextLayout = answerDialog.findViewById(R.id.nextLL);
            TextView nextTextView = nextLayout.findViewById(R.id.nextLLTV);
            nextTextView.setText("العودة");
            nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerDialog.dismiss();
                    finish();
                }
            });
            answerDialog.show();
            return;
        }

        final Question question = questions.get(questionIndex);
        if (question.getAnswers().size() != 3) {
            TextView tv = answerDialog.findViewById(R.id.body);
            tv.setText("حدثت مشكلة ما! الرجاء المحاولة مرة أخرى");
            LinearLayout nextLayout = answerDialog.findViewById(R.id.nextLL);
            TextView nextTextView = nextLayout.findViewById(R.id.nextLLTV);
            nextTextView.setText("العودة");
            nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerDialog.dismiss();
                    finish();
                }
            });
            answerDialog.show();
            return;
        }

        // The question's clip is looked up by name in res/raw; getIdentifier returns 0 if there is
        // no such resource.
        Context context = getBaseContext();
        final int soundID = context.getResources().getIdentifier(
                question.getAudioName(), "raw", context.getPackageName());
        // Plays once now; the handler at the end of this method plays it again after one second.
        soundPlayer.play(soundID);

        // The sound icon replays the clip at volume 1. Its listener is replaced for each question,
        // so it holds this question's resource id.
        findViewById(R.id.playSoundImageView).setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              soundPlayer.playAtVolume(soundID, 1);
            }
          }
        );

        // Next button: once answered, it shows the next question, or on the last question a
        // finished dialog whose button closes the activity. When not yet answered, it shows a
        // warning whose button only hides the dialog.
        findViewById(R.id.nextBtn).setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (answered) {
                if (questionIndex < questions.size() - 1) {
                  questionIndex++;
                  showQuestion();
                } else {
                  TextView title = answerDialog.findViewById(R.id.title);
                  title.setText("");

                  TextView body = answerDialog.findViewById(R.id.body);
                  body.setText("أنهيت المستوى!");

                  TextView tvNext = answerDialog.findViewById(R.id.nextLLTV);
                  tvNext.setText("العودة");

                  LinearLayout nextLayout = answerDialog.findViewById(R.id.nextLL);
                  nextLayout.setOnClickListener(
                    new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        answerDialog.dismiss();
                        finish();
                      }
                    }
                  );
                  answerDialog.show();
                }
              } else {
                TextView title = answerDialog.findViewById(R.id.title);
                title.setText("");
                TextView body = answerDialog.findViewById(R.id.body);
                body.setText("يجب عليك الإجابة عن السؤال قبل المتابعة للسؤال التالي!");
                TextView tvNext = answerDialog.findViewById(R.id.nextLLTV);
                tvNext.setText("متابعة");
                LinearLayout nextLayout = answerDialog.findViewById(R.id.nextLL);
                nextLayout.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    answerDialog.hide();
                  }
                });
                answerDialog.show();
              }
            }
          }
        );

        // The displayed text is trimmed, but correctAnswer keeps the untrimmed text for the
        // wrong-answer dialog.
        answer1TextView.setText(question.getAnswers().get(0).getText().trim());
        // Whichever answer is flagged correct sets correctAnswer and correctLayout, which the
        // click handlers and onWrongAnswer read later.
        if (question.getAnswers().get(0).correct) {
            correctAnswer = question.getAnswers().get(0).getText();
            correctLayout = answer1Layout;
        }

        answer1Layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps after the question is settled are ignored, so a second tap cannot
                        // change the score or the colours.
                        if (answered)
                            return;
                        if (question.getAnswers().get(0).correct) {
                            view.setBackgroundResource(R.drawable.rounded_corner_green);
                            onCorrectAnswer();
                        } else {
                            view.setBackgroundResource(R.drawable.rounded_corner_red);
                            // A wrong tap marks itself red and the stored right answer green
                            // before the dialog opens.
                            correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
                            onWrongAnswer();
                        }
                    }
                }
        );

        // Same steps as the first answer, for position 1.
        answer2TextView.setText(question.getAnswers().get(1).getText().trim());
        if (question.getAnswers().get(1).correct) {
            correctAnswer = question.getAnswers().get(1).getText();
            correctLayout = answer2Layout;
        }

        answer2Layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (answered)
                            return;

                        if (question.getAnswers().get(1).correct) {
                            view.setBackgroundResource(R.drawable.rounded_corner_green);
                            onCorrectAnswer();
                        } else {
                            view.setBackgroundResource(R.drawable.rounded_corner_red);
                            correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
                            onWrongAnswer();
                        }
                    }
                }
        );

        // Same steps as the first answer, for position 2.
        answer3TextView.setText(question.getAnswers().get(2).getText().trim());
        if (question.getAnswers().get(2).correct) {
            correctAnswer = question.getAnswers().get(2).getText();
            correctLayout = answer3Layout;
        }

        answer3Layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (answered)
                            return;

                        if (question.getAnswers().get(2).correct) {
                            view.setBackgroundResource(R.drawable.rounded_corner_green);
                            onCorrectAnswer();
                        } else {
                            view.setBackgroundResource(R.drawable.rounded_corner_red);
                            correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
                            onWrongAnswer();
                        }
                    }
                }
        );


        // The Handler is bound to the calling main thread's looper and plays the clip again 1000
        // ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                soundPlayer.playAtVolume(soundID, 1);
            }
        }, 1000);
    }

    /**
     * Synchronized and guarded by answered again, so only the first call per question scores. It
     * adds 10 and updates the score label.
     */
    private synchronized void onCorrectAnswer() {
        if (answered)
            return;
        answered = true;

        playGameSound(R.raw.correct);

        score += 10;
        resultTextView.setText(String.valueOf(score));

        // When the index equals the question count, the score is shown in a popup at the top of
        // the activity root instead of the dialog, with the second result field and the separator
        // hidden.
        if (questionIndex == questions.size()) {

            LayoutInflater layoutInflater
                    = (LayoutInflater) getBaseContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popup_window, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation((View) findViewById(R.id.activity_challenge),
                    Gravity.TOP, 0, 0);

            TextView result1View = popupView.findViewById(R.id.popUpResult1TV);
            TextView result2View = popupView.findViewById(R.id.popUpResult2TV);
            TextView separatorView = popupView.findViewById(R.id.popUpResultSepTV);

            result1View.setText(String.valueOf(score));
            result2View.setVisibility(View.INVISIBLE);
            separatorView.setVisibility(View.INVISIBLE);
            return;
        }

        // The title colour is set here and in onWrongAnswer; other uses of the dialog only clear
        // the title text.
        TextView title = answerDialog.findViewById(R.id.title);
        title.setTextColor(getResources().getColor(R.color.mygreen));
        title.setText("إجابة صحيحة");

        TextView body = answerDialog.findViewById(R.id.body);
        body.setText("");

        LinearLayout nextLayout = answerDialog.findViewById(R.id.nextLL);
        // On the last question the dialog's button closes the activity. Otherwise it hides the
        // dialog, advances questionIndex and shows the next question.
        if (questionIndex == questions.size() - 1) {
            body.setText("أنهيت المستوى!");
            TextView tvNext = nextLayout.findViewById(R.id.nextLLTV);
            tvNext.setText("العودة");
            nextLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            answerDialog.dismiss();
                            finish();
                        }
                    });
        } else {
            TextView tvNext = nextLayout.findViewById(R.id.nextLLTV);
            tvNext.setText("السؤال التالي");
            nextLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            answerDialog.hide();
                            questionIndex++;
                            showQuestion();
                        }
                    });
        }

        answerDialog.show();
    }

    /**
     * Unlike onCorrectAnswer, it neither synchronizes nor checks answered; each click handler
     * checks the flag before calling it.
     */
    private void onWrongAnswer() {
        answered = true;

        playGameSound(R.raw.wrong_ans);

        // The score can go below zero: three wrong answers from the start give 10, 5, 0, -5.
        score -= 5;

        resultTextView.setText(String.valueOf(score));

        TextView title = answerDialog.findViewById(R.id.title);
        title.setText("إجابة خاطئة");
        title.setTextColor(getResources().getColor(R.color.myred));

        TextView body = answerDialog.findViewById(R.id.body);
        // The body names the right answer; on the last question a finished line is appended below
        // it.
        String bodyText = "الإجابة الصحيحة هي:\n" + correctAnswer;

        LinearLayout nextLayout = answerDialog.findViewById(R.id.nextLL);
        if (questionIndex == questions.size() - 1) {
            bodyText += "\n";
            bodyText += "أنهيت المستوى!";
            TextView tvNext = nextLayout.findViewById(R.id.nextLLTV);
            tvNext.setText("العودة");
            nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerDialog.dismiss();
                    finish();
                }
            });
        } else {
            TextView tvNext = nextLayout.findViewById(R.id.nextLLTV);
            tvNext.setText("السؤال التالي");
            nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerDialog.hide();
                    questionIndex++;
                    showQuestion();
                }
            });
        }

        // The body is set only after the branch so that the appended line is included.
        body.setText(bodyText);

        answerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_voice);

        // Mute handling and sound setup come from BaseActivity; initSounds is called before
        // showQuestion plays anything.
        setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));

        initSounds(getApplicationContext());

        AdView mAdView = findViewById(R.id.adView);
        if (AdsHelper.shouldHideAds()) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Fades from transparent to opaque over 1200 ms and keeps the final opacity after it ends.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(1200);
        fadeInAnimation.setFillAfter(true);

        // Built once and reused. Back presses and outside taps cannot cancel it, so it closes only
        // through its own controls.
        answerDialog = new Dialog(this);
        answerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        answerDialog.setContentView(R.layout.answer_dialog_layout);
        answerDialog.setCancelable(false);
        answerDialog.setCanceledOnTouchOutside(false);
        answerDialog.getWindow().setGravity(Gravity.CENTER);
        answerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cancel control hides the dialog without moving to another question.
        View cancelTV = answerDialog.findViewById(R.id.cancel);
        cancelTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answerDialog.hide();
                    }
                });

        Context context = getBaseContext();

        // Unchecked cast of the "words" extra, which QuestionFactory turns into the question list.
        questions = QuestionFactory.create(
                context, (ArrayList<Word>) getIntent().getSerializableExtra("words"));

        // All answer views must be looked up before showQuestion runs, because it reads them.
        answer1TextView = findViewById(R.id.answer1);
        answer2TextView = findViewById(R.id.answer2);
        answer3TextView = findViewById(R.id.answer3);

        answer1Layout = findViewById(R.id.ans1LL);
        answer2Layout = findViewById(R.id.ans2LL);
        answer3Layout = findViewById(R.id.ans3LL);

        resultTextView = findViewById(R.id.resultTV);
        // Shows the starting score of 10.
        resultTextView.setText(String.valueOf(score));

        View backView = findViewById(R.id.backTV);
        backView.setOnClickListener(
          new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  finish();
              }
          }
        );

        // Shows the first question, at questionIndex 0.
        showQuestion();
    }

    @Override
    protected void onDestroy() {
        // Frees the game's player when the activity is destroyed.
        soundPlayer.release();
        super.onDestroy();
    }
}
