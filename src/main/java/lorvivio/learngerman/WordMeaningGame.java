package lorvivio.learngerman;

public class WordMeaningGame extends BaseActivity {
}
