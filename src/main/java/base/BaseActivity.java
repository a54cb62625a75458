package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's common activity base. Screens extend it, and helpers that need the support fragment
 * manager or the activity's state take it as their host.
 */
public class BaseActivity extends AppCompatActivity {
}
