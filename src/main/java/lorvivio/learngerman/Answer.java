/*
 * Pairs the text shown for one answer with whether it is the question's right answer;
 * QuestionFactory makes each question's set of these.
 */
package lorvivio.learngerman;

/**
 * One offered answer of a question; correct marks the right one.
 */
public class Answer {
    final String text;
    public final boolean correct;

    Answer(String text, boolean correct) {
        this.text = text;
        this.correct = correct;
    }

    public String getText() {
        return text;
    }
}
