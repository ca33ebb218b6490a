package lorvivio.learngerman;

public class MatchGame extends BaseActivity {
}
