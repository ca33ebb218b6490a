/*
 * Feeds a list of words, building every row with WordHelper.createWordView. On the last row of a
 * list with more than three words, it appends a panel of game buttons. The constructor preloads
 * each word's normal and slow sound into the SoundPlayer and counts the words that have a normal
 * sound; that count decides which sound games are offered. In letters mode the panel holds only
 * the letter-writing game, and only when showLetterGame is set. Otherwise it holds the word games,
 * each started with the full word list as the "words" extra.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lorvivio.chinese.R;

public class WordsAdapter extends ArrayAdapter<Word> {
    /**
     * Same list object handed to the superclass, and the one passed to every game.
     */
    ArrayList<Word> words;
    boolean isLettersMode;
    /**
     * Captured once in the constructor; getItemViewType uses it to find the last row.
     */
    int itemCount;
    FavoritesStore favorites;
    boolean showLetterGame;
    /**
     * Counts words whose normal sound resolves; slow sounds are loaded but not counted.
     */
    int soundCount = 0;
    SoundPlayer soundPlayer;
    Dialog dialog = null;

    WordsAdapter(Context context, ArrayList<Word> allWords, SoundPlayer soundPlayer, String selectedCategory, boolean showLetterGame) {
        super(context, 0, allWords);
        this.itemCount = allWords.size();
        this.words = allWords;
        // Letters mode needs an exact match with the letters category name; a null
        // selectedCategory makes equals throw.
        isLettersMode = selectedCategory.equals("الحروف");
        favorites = FavoritesStore.getInstance(context);
        this.showLetterGame = showLetterGame;
        this.soundPlayer = soundPlayer;
        // Preload the normal and slow sounds and count the words that have a sound
        for (Word word : allWords) {
            String soundFileName = word.getSoundFileName();
            int resourceId;
            if (soundFileName != null && !soundFileName.isEmpty() &&
                    (resourceId = getContext().getResources().getIdentifier(soundFileName, "raw", getContext().getPackageName())) != 0) {
                soundPlayer.loadSound(resourceId);
                soundCount++;
            }
            if (soundFileName != null && !soundFileName.isEmpty() &&
                    (resourceId = getContext().getResources().getIdentifier(soundFileName + "_s", "raw", getContext().getPackageName())) != 0) {
                // Slow sound uses the "_s" suffix, matching the name WordHelper looks up for the
                // slow button.
                soundPlayer.loadSound(resourceId);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position itemCount - 1 is the last row: with 10 words, position 9 is type 0 and
        // positions 0 to 8 are type 1.
        if (position == itemCount - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Word word = getItem(position);
        // convertView is ignored, so every call builds a new row.
        View view = WordHelper.createWordView(getContext(), favorites, soundPlayer, word, isLettersMode, parent);

        // With exactly 3 words, the last row is type 0 but still gets no panel.
        if (getItemViewType(position) == 0 && words.size() > 3) {
            View buttonsView = null;
            if (isLettersMode) {
                // In letters mode without showLetterGame, buttonsView stays null and the plain row
                // is returned below.
                if (showLetterGame) {
                    buttonsView = LayoutInflater.from(getContext()).inflate(R.layout.letters_games, parent, false);
                    View writeLetterButton = buttonsView.findViewById(R.id.write_letter_game);
                    writeLetterButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), WriteLetterGame.class);
                            // The writing game always starts at letter A, whatever the list holds.
                            intent.putExtra("letter", "A");
                            getContext().startActivity(intent);
                        }
                    });
                }
            } else {
                buttonsView = LayoutInflater.from(getContext()).inflate(R.layout.words_games, parent, false);
                View wordMeaningGameButton = buttonsView.findViewById(R.id.word_meaning_game);
                wordMeaningGameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WordMeaningGame.class);
                        // ArrayList is Serializable, so this uses the Serializable overload, and
                        // each Word must serialize when the intent is delivered.
                        intent.putExtra("words", words);
                        getContext().startActivity(intent);
                    }
                });

                // This card is hidden in every words-mode panel.
                buttonsView.findViewById(R.id.game6CardView).setVisibility(View.GONE);

                // At least 3 sound words enable the voice and voice-write games, and at least 6
                // also enable the match game; with soundCount 4, the voice games show but match is
                // hidden.
                if (soundCount >= 3) {
                    View voiceGameButton = buttonsView.findViewById(R.id.voice_game);
                    voiceGameButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), VoiceGame.class);
                            intent.putExtra("words", words);
                            getContext().startActivity(intent);
                        }
                    });

                    View voiceWriteGameButton = buttonsView.findViewById(R.id.voice_write_game);
                    voiceWriteGameButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), VoiceWriteGame.class);
                            intent.putExtra("words", words);
                            getContext().startActivity(intent);
                        }
                    });

                    if (soundCount >= 6) {
                        View matchGameButton = buttonsView.findViewById(R.id.match_game_button);
                        matchGameButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), MatchGame.class);
                                intent.putExtra("words", words);
                                getContext().startActivity(intent);
                            }
                        });
                    } else
                        buttonsView.findViewById(R.id.match_game_button).setVisibility(View.GONE);

                } else {
                    // Below 3 sound words, all three sound-based games are hidden.
                    buttonsView.findViewById(R.id.voice_game).setVisibility(View.GONE);
                    buttonsView.findViewById(R.id.voice_write_game).setVisibility(View.GONE);
                    buttonsView.findViewById(R.id.match_game_button).setVisibility(View.GONE);
                }


                // Help buttons open fixed videos through WordHelper, which shows a toast if the
                // YouTube app is missing.
                View matchGameHelpButton = buttonsView.findViewById(R.id.match_game_help);
                matchGameHelpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WordHelper.openYoutubeVideo(v.getContext(), "GQdR4q7Fvbo");
                    }
                });

                View bannerGameHelpButton = buttonsView.findViewById(R.id.banner_game_help);
                bannerGameHelpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WordHelper.openYoutubeVideo(v.getContext(), "fnkOnS-uyf0");
                    }
                });

                // The banner and challenge games need no sounds, so they are wired whatever
                // soundCount is.
                View bannerGameButton = buttonsView.findViewById(R.id.banner_game);
                bannerGameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), BannerGame.class);
                        intent.putExtra("words", words);
                        getContext().startActivity(intent);
                    }
                });

                View challengeGameHelpButton = buttonsView.findViewById(R.id.challenge_game_help);
                challengeGameHelpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WordHelper.openYoutubeVideo(v.getContext(), "huJh05MUmXQ");
                    }
                });

                View challengeGameButton = buttonsView.findViewById(R.id.challenge_game);
                challengeGameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ChallengeActivity.class);
                        intent.putExtra("words", words);
                        getContext().startActivity(intent);
                    }
                });
            }


            if(buttonsView != null) {
                // Stacks the row and the panel in a new vertical layout so the list receives the
                // last item as one view.
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(view);
                linearLayout.addView(buttonsView);
                return linearLayout;
            }else
                return view;
        } else
            return view;
    }
}
