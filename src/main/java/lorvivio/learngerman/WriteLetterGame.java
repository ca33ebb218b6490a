package lorvivio.learngerman;

public class WriteLetterGame extends BaseActivity {
}
