package lorvivio.learngerman;

public class BannerGame extends BaseActivity {
}
