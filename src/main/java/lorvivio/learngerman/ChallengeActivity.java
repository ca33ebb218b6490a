package lorvivio.learngerman;

public class ChallengeActivity extends BaseActivity {
}
