package lorvivio.learngerman;

public class VoiceWriteGame extends BaseActivity {
}
